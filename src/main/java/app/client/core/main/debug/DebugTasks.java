/*
 * Self-contained methods that print fixed text, loop without effect, report clock movement, return
 * the current date or throw. No field or shared value links them, so callers can invoke them in
 * any order and on any instance. All throwFailure variants end by throwing a RuntimeException, and
 * every currentDate variant returns a separate new Date.
 */
package app.client.core.main.debug;

import java.util.Date;

public class DebugTasks {
    /**
     * No element of the array is read, so passing null is fine and the output is always "Hello".
     */
    public static void printHello(String[] _args) {
        System.out.println("Hello");
    }

    /**
     * The loop runs ten times with an empty body, so calling it changes nothing.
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
     * start2 is the reference reading, and the two tests each take a new reading. So "stood still"
     * means a later read still equals start2, while a backwards wall-clock step produces the first
     * message.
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

    public void loopTen3() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen4() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The Exception is caught by its own try block and rewrapped. The method never returns
     * normally, and the thrown RuntimeException carries the "Failed" exception as its cause.
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns a newly allocated Date set to the time of this call.
     */
    public Date currentDate() {
        return new Date();
    }

    public Date currentDate2() {
        return new Date();
    }

    public void loopTen5() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTen6() {
        for (int i = 0; i < 10; i++) {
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
     * Same structure as checkTimeDirection; the local name start2 is reused here without conflict
     * since each method has its own scope.
     */
    public void checkTimeDirection4() {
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

    public void throwFailure3() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex3) {
            throw new RuntimeException(ex3);
        }
    }

    public Date currentDate3() {
        return new Date();
    }

    public void checkTimeDirection5() {
        long start3 = System.currentTimeMillis();
        if (System.currentTimeMillis() < start3) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start3) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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

    public Date currentDate6() {
        return new Date();
    }

    /**
     * Placed after the instance methods but static like printHello. It ignores its argument and
     * prints the same line.
     */
    public static void printHello2(String[] _args2) {
        System.out.println("Hello");
    }
}
