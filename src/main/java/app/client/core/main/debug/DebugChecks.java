/*
 * Independent checks that print, spin, throw or read the clock, with no fields and no shared
 * state, so calls may come in any order. Static printHello variants write a fixed greeting, and
 * loopTen variants count to ten and do nothing. throwFailure variants always end in an unchecked
 * exception. checkTimeDirection variants report how the clock moved between reads, and currentDate
 * variants return the present moment.
 */
package app.client.core.main.debug;

import java.util.Date;

public class DebugChecks {
    /**
     * The array argument is never read, so null, an empty array or any contents give the same
     * single line on standard output.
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

    /**
     * The body is empty, so i runs from 0 to 9 and the method returns with no result and no side
     * effect.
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
     * A checked Exception is created and caught at once, then wrapped so it can leave a method
     * with no throws clause. Callers receive a RuntimeException whose getCause is the Exception
     * with message "Failed".
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void loopTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen5() {
        for (int i = 0; i < 10; i++) {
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
     * start holds the first clock reading, and each comparison reads the clock again, so the
     * equality test uses a third reading. The first branch runs only if the wall clock was set
     * back between reads. Otherwise the output depends on whether a millisecond boundary passed.
     */
    public void checkTimeDirection() {
        long start2 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start2) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start2) {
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

    public void checkTimeDirection2() {
        long start3 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start3) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start3) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex4) {
            throw new RuntimeException(ex4);
        }
    }

    public void checkTimeDirection3() {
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
     * Each call returns a new mutable Date for the moment of the call, so changing it affects no
     * other caller.
     */
    public Date currentDate() {
        return new Date();
    }

    public void throwFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex5) {
            throw new RuntimeException(ex5);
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

    public void throwFailure6() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex6) {
            throw new RuntimeException(ex6);
        }
    }

    public Date currentDate2() {
        return new Date();
    }

    public Date currentDate3() {
        return new Date();
    }

    public void throwFailure7() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex7) {
            throw new RuntimeException(ex7);
        }
    }
}
