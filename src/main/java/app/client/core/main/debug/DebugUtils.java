/*
 * Standalone helpers for quick checks: static printers of a fixed greeting, empty ten-step loops,
 * clock-direction reports, current-date getters and methods that always throw. Nothing is stored
 * between calls, so each method's effect depends only on the call itself and the system clock.
 */
package app.client.core.main.debug;

import java.util.Date;

public class DebugUtils {
    /**
     * Every printHello variant here takes an array named _args, ignores it and prints "Hello"
     * once.
     */
    public static void printHello(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello2(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] _args) {
        System.out.println("Hello");
    }

    public static void printHello7(String[] _args) {
        System.out.println("Hello");
    }

    /**
     * i goes from 0 to 9 with nothing done per step, so the method has no observable effect.
     */
    public void loopTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen2() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The clock is sampled into start, then sampled again by each test that runs. For start 500, a
     * second read of 499 prints the first line, which needs a backward clock change. If the second
     * read is 500 or more, a third read equal to 500 prints "stood still".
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
     * Each call yields an independent mutable Date for the current moment.
     */
    public Date currentDate() {
        return new Date();
    }

    /**
     * Wrapping lets the checked Exception escape as an unchecked one. Callers that need the
     * message "Failed" must read it from getCause.
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date currentDate2() {
        return new Date();
    }

    public Date currentDate3() {
        return new Date();
    }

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

    public void throwFailure2() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex2) {
            throw new RuntimeException(ex2);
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

    public Date currentDate5() {
        return new Date();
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

    public Date currentDate6() {
        return new Date();
    }
}
