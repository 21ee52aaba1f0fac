/*
 * Android activity whose onCreate shows one fixed layout. Its other members keep no fields and do
 * not call each other: static methods that print Hello, methods that return a new Date, methods
 * that compare clock readings and print which way time moved, methods that always throw, and loops
 * with empty bodies.
 */
package cn.net.mideza.jinbao.ub46;

import android.app.Activity;
import android.os.Bundle;

import cn.net.mideza.jinbao.R;

import java.util.Date;

public class A0Activity extends Activity {

    /**
     * args is never read; the method only writes Hello and a line break to standard output.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date holding the current wall-clock time in milliseconds, so two
     * calls give two separate objects.
     */
    public Date getDateTime() {
        return new Date();
    }

    public void checkTimeStability() {
        // Each condition below calls currentTimeMillis again, so the equality test compares a
        // third reading; e.g. readings 100, 100, then 101 skip both tests and print the
        // moving-forward line.
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getTimestamp() {
        return new Date();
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

    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * The checked Exception is wrapped in a RuntimeException so no throws clause is needed; the
     * method never returns normally, and getCause() on what callers catch carries the message
     * "Failed".
     */
    public void raiseError() {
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

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getToday() {
        return new Date();
    }

    public void checkTimeSync() {
        long begin = System.currentTimeMillis();
        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call must come before setContentView, and Android throws if an overriding
        // onCreate leaves it out.
        super.onCreate(savedInstanceState);
        // Inflates this layout resource and makes it the activity's whole content view.
        setContentView(R.layout.jinbao_qinh_cn_net_mideza_jinbao_ub46_activity_a0);
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same output as sayHello; args is ignored here too.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void logHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    public static void greetHello(String[] args) {
        System.out.println("Hello");
    }

    public void waitBriefly() {
        // The semicolon is the loop's empty body, so the loop only counts i from 0 up to 10 and
        // returns with no other effect.
        for (int i = 0; i < 10; i++);
    }

    public void spinWait() {
        for (int busy = 0; busy < 10; busy++);
    }

    public void busyWait() {
        for (int busy = 0; busy < 10; busy++);
    }

}
