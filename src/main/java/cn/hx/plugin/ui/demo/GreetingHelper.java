/*
 * Collects standalone static and instance helpers with no fields, so calls have no ordering
 * requirement. Some print Hello, some compare successive wall-clock readings, some return a fresh
 * current Date, some always fail with a wrapped exception, and the rest run empty ten-step loops.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class GreetingHelper {

    /**
     * Ignores args entirely, so passing null is harmless, and writes Hello plus a line separator
     * to System.out.
     */
    public static void printGreetingOne(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreetingTwo(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedNotice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The caught Exception becomes the cause of the thrown RuntimeException, keeping the
            // message Failed reachable through getCause. Because the try block always throws, this
            // line always runs.
            throw new RuntimeException(e);
        }
    }

    void checkClockHold() {
        // currentTimeMillis follows the system wall clock, which can be set back, so the less-than
        // branch is reachable. Millisecond granularity makes the equal branch common when the
        // calls run within the same millisecond.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockShift() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreetingThree(String[] args) {
        System.out.println("Hello");
    }

    /**
     * new Date() captures the moment of the call, so two calls a few milliseconds apart return
     * different values.
     */
    Date getCurrentStamp() {
        return new Date();
    }

    Date getRecordedDate() {
        return new Date();
    }

    public static void printGreetingFour(String[] args) {
        System.out.println("Hello");
    }

    void checkClockOffset() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedCaution() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedWarning() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printGreetingFive(String[] args) {
        System.out.println("Hello");
    }

    void repeatLater() {
        for (int i = 0; i < 10; i++) {}
    }

    void repeatMomentarily() {
        for (int i = 0; i < 10; i++) {}
    }

    void repeatShortly() {
        for (int i = 0; i < 10; i++) {}
    }

    void repeatTen() {
        for (int i = 0; i < 10; i++) {}
    }

    void repeatAgain() {
        for (int i = 0; i < 10; i++) {}
    }

    void repeatTenTimes() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Ten empty iterations with no side effects; the counter is local and discarded on return.
     */
    void repeatSoon() {
        for (int i = 0; i < 10; i++) {}
    }
}
