/*
 * Android activity that shows its own layout in onCreate. Its remaining members hold no state and
 * never call one another; they print fixed text, return new Dates, compare successive clock
 * readings, throw wrapped exceptions, or run empty counting loops.
 */
package cn.net.mideza.jinbao.ub46;

import android.app.Activity;
import android.os.Bundle;

import cn.net.mideza.jinbao.R;

import java.util.Date;

public class B1Activity extends Activity {

    /**
     * Static and independent of any instance; args is ignored and only "Hello" is printed.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Always ends by throwing a RuntimeException whose cause is a checked Exception with message
     * "Failed", so code after a call never runs.
     */
    public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a fresh Date set to the moment of the call.
     */
    public Date getDateTime() {
        return new Date();
    }

    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getTimestamp() {
        return new Date();
    }

    public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkTimeMonotonic() {
        // t1 is the only stored reading; each comparison below takes its own new reading from the
        // clock.
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void crashWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkTimeOrder() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * If the second reading is below tStart, e.g. 100 then 99 after the system clock is set back,
     * the first branch prints; otherwise a third reading chooses between the other two messages.
     */
    public void checkTimeStability() {
        long tStart = System.currentTimeMillis();
        if (System.currentTimeMillis() < tStart) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == tStart) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first so the framework can restore state from savedInstanceState and mark the
        // call as made.
        super.onCreate(savedInstanceState);
        // The layout differs from the one the same-named activity in the other package uses.
        setContentView(R.layout.jinbao_qinh_cn_net_mideza_jinbao_ub46_activity_b1);
    }

    public void checkTimeDirection() {
        long timeBegin = System.currentTimeMillis();
        if (System.currentTimeMillis() < timeBegin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeBegin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public Date getNow() {
        return new Date();
    }

    public void checkTimeSync() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void pauseBriefly() {
        // The body is the empty statement, so the method returns after ten increments of pause and
        // changes nothing.
        for (int pause = 0; pause < 10; pause++);
    }

    public void idleLoop() {
        for (int iter = 0; iter < 10; iter++);
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++);
    }

    public void spinWait() {
        for (int spin = 0; spin < 10; spin++);
    }

    public void busyWait() {
        // Same empty ten-step count as the loops above, using i as its counter.
        for (int i = 0; i < 10; i++);
    }

}
