/*
 * Android activity that shows its own layout when created. The other members are independent: they
 * print fixed text, build Dates, compare clock readings, throw wrapped exceptions, or run empty
 * loops, and none of them reads or writes instance state.
 */
package cn.net.mideza.jinbao.v21;

import android.app.Activity;
import android.os.Bundle;

import cn.net.mideza.jinbao.R;

import java.util.Date;

public class B1Activity extends Activity {

    /**
     * args is not used; the only effect is printing "Hello".
     */
    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public void checkTimeDirection() {
        // Only timeBegin is stored; if the clock ticks between the two later readings, e.g. 500
        // then 501, the equality test fails and the last branch prints.
        long timeBegin = System.currentTimeMillis();
        if (System.currentTimeMillis() < timeBegin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeBegin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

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

    /**
     * Creates a new Date for the instant of the call.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Throws on every call: the checked "Failed" Exception is rethrown as the cause of a
     * RuntimeException, so the method never returns.
     */
    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getNow() {
        return new Date();
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getTimestamp() {
        return new Date();
    }

    public void raiseError() {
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

    public void abortRun() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void triggerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first so the activity is set up before its content view is
        // set.
        super.onCreate(savedInstanceState);
        // Inflates this package's B1 layout as the full content of the window.
        setContentView(R.layout.jinbao_qinh_cn_net_mideza_jinbao_v21_activity_b1);
    }

    public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void crashWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static, so callable without an instance; prints "Hello" and ignores args.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void spinWait() {
        // Empty loop body: i counts from 0 to 10 and the method returns with no side effect.
        for (int i = 0; i < 10; i++);
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++);
    }

    public void pauseBriefly() {
        for (int pause = 0; pause < 10; pause++);
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++);
    }

    public void idleLoop() {
        // The last of the empty loops; ten iterations of iter with nothing done in each.
        for (int iter = 0; iter < 10; iter++);
    }

}
