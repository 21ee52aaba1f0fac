/*
 * Collects stateless helpers with no fields, so no call order matters. The void methods either run
 * an empty ten-step loop, compare successive clock readings and print one of three messages, print
 * Hello, or always throw. The two Date methods each return a new Date for the current time.
 */
package app.debug;

import java.util.Date;

public class TimeProbeB {

    /**
     * Counts from 0 to 9 with an empty body, so the seven loop methods differ only in name and
     * none of them changes any state.
     */
    public void idleLoop() {
        for (int i = 0; i < 10; i++){}
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++){}
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++){}
    }

    public void pauseBriefly() {
        for (int i = 0; i < 10; i++){}
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++){}
    }

    public void sleepTick() {
        for (int i = 0; i < 10; i++){}
    }

    public void yieldCpu() {
        for (int i = 0; i < 10; i++){}
    }

    public void checkTimeDirection() {
        // The comparisons make fresh clock reads rather than reusing one value. The "stood still"
        // message therefore needs the third read to equal t, even if the second read already did.
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void checkTimeStill() {
        // Same three-way check as above: a clock that goes back between reads prints the
        // travelling message, one unchanged on the third read prints the still message, and one
        // moving forward prints the last.
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void checkTimeFlow() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void checkTimeOrder() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void checkTimeSpan() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public void checkTimeSequence() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Ignores args and writes Hello to standard output; the three print methods are
     * interchangeable.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public void throwFinal() {
        // Each throwing method creates a checked Exception and immediately rethrows it wrapped, so
        // its callers always receive a RuntimeException whose cause carries the message "Failed".
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwNested() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwChained() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwRethrow() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    public void throwWrapped() {
        try { throw new Exception("Failed"); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Returns a new Date each call, so two calls made in different milliseconds give different
     * values.
     */
    public Date todayDate() {
        return new Date();
    }

    public Date dateSnapshot() {
        return new Date();
    }
}
