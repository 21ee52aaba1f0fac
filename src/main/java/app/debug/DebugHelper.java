/*
 * Holds small helpers: getters that each return a new Date for the current moment, methods that
 * throw a checked exception wrapped in a RuntimeException, empty ten-step loops, a clock-direction
 * printout, and static methods that print a greeting and ignore their arguments. No method reads
 * or writes instance state.
 */
package app.debug;

import java.util.Date;

public class DebugHelper {
    /**
     * Each Date getter works the same way, returning the time at the moment of the call.
     */
    public Date getCreationDate() {
        return new Date();
    }

    public Date getSystemDate() {
        return new Date();
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public Date getTimestampDate() {
        return new Date();
    }

    public Date getNowDate() {
        return new Date();
    }

    /**
     * The checked exception is caught at once and rethrown as the cause, so callers get an
     * unchecked RuntimeException whose getCause message is "Failed".
     */
    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public void throwWrappedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    // 空转
    public void busyWait() {
        // The loop body is empty; it only counts i from 0 to 9 and has no effect.
        for (int i = 0; i < 10; i++) {}
    }

    public void spinLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void tickLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void stallLoop() {
        for (int i = 0; i < 10; i++) {}
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Reads the clock up to three times: it prints the first message if a later read is below
     * start, the second if the next read equals start, and otherwise the third.
     */
    public void checkClockDirection() {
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
     * args is unused; each of these static printers writes Hello.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void showGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void displayGreeting(String[] args) {
        System.out.println("Hello");
    }
}
