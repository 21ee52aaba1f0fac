/*
 * Holds stateless utility methods with no fields, in no particular order. They return a new Date
 * for now, print whether the clock moved between reads, print Hello while ignoring args, run an
 * empty ten-iteration loop, or throw a RuntimeException wrapping a checked one.
 */
package app.debug;

import java.util.Date;

public class TimeProbeC {

    /**
     * The loop body is empty, so the method returns after ten increments with no effect.
     */
    public void idleLoop() {
        for (int i = 0; i < 10; i++){}
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++){}
    }

    /**
     * A new Date is made on every call, fixed at the clock time of that call.
     */
    public Date currentDate() {
        return new Date();
    }

    public void checkTimeFlow() {
        // The clock is re-read for each comparison. If the second read equals t but the third is
        // larger, the method prints the forward message rather than the still one.
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * The argument is unused, and the same line is printed on every call.
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public Date todayDate() {
        return new Date();
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++){}
    }

    public void throwFailure() {
        // The try block always throws, and the catch always rethrows the exception wrapped, so the
        // method never returns normally.
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void checkTimeSpan() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void throwWrapped() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwRethrow() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++){}
    }

    public void throwAlert() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public Date nowDate() {
        return new Date();
    }

    public void throwChained() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwFinal() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public void throwNested() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public static void printNotice(String[] args) {
        System.out.println("Hello");
    }

    public Date dateSnapshot() {
        return new Date();
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++){}
    }
}
