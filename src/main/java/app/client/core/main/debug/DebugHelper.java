/*
 * Static greeting printers, empty counting loops, clock readers and throwing methods, none of
 * which use fields or each other. Each instance method behaves the same on any instance and in any
 * order. The eight checkTimeDirection variants share one body and differ only in the name of their
 * start variable. The throwFailure variants never complete normally.
 */
package app.client.core.main.debug;

import java.util.Date;

public class DebugHelper {
    /**
     * _args is unused, so output is always the single line "Hello" whatever array is passed,
     * including null.
     */
    public static void printHello(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello2(String[] _args2) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] _args3) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] _args4) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] _args5) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] _args6) {
        System.out.println("Hello");
    }

    /**
     * The loop body is empty, so the call only spends ten iterations of i from 0 to 9.
     */
    public void loopTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Up to three clock reads happen here: one for start and one for each comparison that runs. If
     * the second read is below start, the wall clock went back. Otherwise the third read decides
     * between equal and later. For example, start 1000, second read 1000 and third read 1001
     * prints "moving forward".
     */
    public void checkTimeDirection() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The returned Date is a new object set to the call time, so callers may modify it without
     * affecting later calls.
     */
    public Date currentDate() {
        return new Date();
    }

    public Date currentDate2() {
        return new Date();
    }

    /**
     * The Exception thrown inside try is caught by the matching catch and rethrown as a
     * RuntimeException cause. Callers must catch RuntimeException, or the thread ends with
     * "Failed" in the cause.
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Same logic as checkTimeDirection: the clock is read again for each comparison rather than
     * reusing one second reading.
     */
    public void checkTimeDirection2() {
        long start2 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start2) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start2) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection3() {
        long start3 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start3) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start3) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection4() {
        long start4 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start4) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start4) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex2) {
            throw new RuntimeException(ex2);
        }
    }

    /**
     * Like the other currentDate variants, this allocates a fresh Date each call.
     */
    public Date currentDate3() {
        return new Date();
    }

    public void checkTimeDirection5() {
        long start5 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start5) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start5) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection6() {
        long start6 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start6) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start6) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection7() {
        long start7 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start7) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start7) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeDirection8() {
        long start8 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start8) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start8) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex3) {
            throw new RuntimeException(ex3);
        }
    }
}
