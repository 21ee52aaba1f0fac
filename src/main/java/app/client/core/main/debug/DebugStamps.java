/*
 * Utility methods that only produce output, time or exceptions: static printHello variants print
 * "Hello", and checkTimeDirection variants classify how the clock changed across several reads.
 * loopTen variants count without effect, currentDate variants return new Date objects, and
 * throwFailure variants always throw an unchecked wrapper. No fields exist, so no call depends on
 * any earlier one.
 */
package app.client.core.main.debug;

import java.util.Date;

public class DebugStamps {
    /**
     * The parameter is never touched, so the result is the same for null, empty or filled arrays.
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
     * The first read is saved as start, then the clock is read afresh for the "<" test and again
     * for the "==" test. The earlier-than-start message needs the wall clock to be adjusted
     * backwards. Equality needs the later read to fall in the same millisecond as start.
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
     * With an empty body the loop does nothing visible. It only advances i through 0 to 9 and
     * exits.
     */
    public void loopTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * A new Date reflecting the current time is built and returned on every call, never cached.
     */
    public Date currentDate() {
        return new Date();
    }

    /**
     * The checked Exception cannot escape without a throws clause, so the catch rethrows it inside
     * a RuntimeException. The original remains reachable through getCause with message "Failed".
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Behaves like checkTimeDirection. Because the branches use separate clock reads, two calls in
     * the same millisecond can still print different lines.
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

    public Date currentDate2() {
        return new Date();
    }

    public void loopTen2() {
        for (int i = 0; i < 10; i++) {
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

    public Date currentDate3() {
        return new Date();
    }

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex2) {
            throw new RuntimeException(ex2);
        }
    }

    public void loopTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex3) {
            throw new RuntimeException(ex3);
        }
    }

    public Date currentDate4() {
        return new Date();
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

    /**
     * Another empty ten-step loop, so there is nothing to test beyond normal return.
     */
    public void loopTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void throwFailure4() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex4) {
            throw new RuntimeException(ex4);
        }
    }

    public void throwFailure5() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex5) {
            throw new RuntimeException(ex5);
        }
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

    public void loopTen5() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
