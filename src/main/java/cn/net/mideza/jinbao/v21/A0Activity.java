/*
 * Android activity that inflates its own layout in onCreate. The rest of the class is members with
 * no shared state and no calls between them: static Hello printers, methods returning a new Date,
 * clock comparisons that print a message, methods that throw, and empty counting loops.
 */
package cn.net.mideza.jinbao.v21;

import android.app.Activity;
import android.os.Bundle;

import cn.net.mideza.jinbao.R;

import java.util.Date;

public class A0Activity extends Activity {

    /**
     * Ignores args and writes "Hello" followed by a line separator to standard output.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public void checkTimeSync() {
        // begin is read once, while each test below takes a fresh reading, so the two tests can
        // see different times.
        long begin = System.currentTimeMillis();
        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeStability() {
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
     * The checked Exception is caught right away and rethrown as an unchecked RuntimeException
     * keeping it as cause, so callers need no catch clause but still get an exception every time.
     */
    public void triggerFailure() {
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

    /**
     * Every call returns a new Date object holding the current time.
     */
    public Date getToday() {
        return new Date();
    }

    public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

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

    public void checkTimeMonotonic() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Required before anything else in onCreate; leaving it out makes the framework throw.
        super.onCreate(savedInstanceState);
        // Sets the content view from this package's own layout resource.
        setContentView(R.layout.jinbao_qinh_cn_net_mideza_jinbao_v21_activity_a0);
    }

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void yieldBriefly() {
        // The trailing semicolon is the whole loop body, so nothing happens beyond counting i from
        // 0 to 10.
        for (int i = 0; i < 10; i++);
    }

    public void spinWait() {
        for (int i = 0; i < 10; i++);
    }

    public void sleepBriefly() {
        // Like the other empty loops here, it takes no time argument and runs exactly ten steps
        // with no effect.
        for (int delay = 0; delay < 10; delay++);
    }

    public void waitBriefly() {
        for (int i = 0; i < 10; i++);
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++);
    }

    public void pauseBriefly() {
        for (int pause = 0; pause < 10; pause++);
    }

    public void idleLoop() {
        // Ends after ten empty iterations of iter.
        for (int iter = 0; iter < 10; iter++);
    }

}
