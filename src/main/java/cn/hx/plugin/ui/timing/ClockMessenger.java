/*
 * Collects static print methods, wall-clock comparisons, exception wrappers, a Date getter and
 * empty counting loops. No fields exist and no method calls another, so the methods share no state
 * and need no call order. Instances are needed for the package-private methods; the print methods
 * can be called through the class.
 */
package cn.hx.plugin.ui.timing;

import java.util.Date;

/**
 * 时钟传讯者
 *
 */
public class ClockMessenger {
    /**
     * Ignores base entirely and always writes Hello plus a line separator to standard output.
     * Passing null is harmless because the parameter is never touched.
     */
    public static void printFooter(String[] base) {
        System.out.println("Hello");
    }

    void checkClockMeter() {
        long first = System.currentTimeMillis();
        // Compares fresh readings with the first. Because System.currentTimeMillis is a wall
        // clock, a reading below first can happen when the system time is set back between calls,
        // which selects the first message. Two reads inside the same millisecond select the
        // second.
        if (System.currentTimeMillis() < first)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == first)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockSpan() {
        long a = System.currentTimeMillis();
        if (System.currentTimeMillis() < a)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == a)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printSalute(String[] base) {
        System.out.println("Hello");
    }

    public static void printRecap(String[] base) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date for the instant of the call; repeated calls yield separate objects whose
     * times are equal or later, unless the system clock is moved back.
     */
    Date getRecentDate() {
        return new Date();
    }

    void checkClockOffset() {
        long base = System.currentTimeMillis();
        if (System.currentTimeMillis() < base)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == base)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * The try block always throws, so the catch always runs and the method always ends with a
     * RuntimeException whose cause is the Exception with message Failed.
     */
    void throwNotice() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockPace() {
        long previous = System.currentTimeMillis();
        if (System.currentTimeMillis() < previous)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == previous)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void throwIoFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printHello(String[] base) {
        System.out.println("Hello");
    }

    public static void printNotes(String[] base) {
        System.out.println("Hello");
    }

    void throwSilently() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockEpoch() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printFooterAlt(String[] base) {
        System.out.println("Hello");
    }

    void checkClockPeriod() {
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == stamp)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printClosing(String[] base) {
        System.out.println("Hello");
    }

    public static void printSlogan(String[] base) {
        System.out.println("Hello");
    }

    /**
     * Runs exactly ten empty iterations; i is local and discarded, so nothing outside the method
     * sees any effect.
     */
    void spinIdleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

}
