/*
 * Demonstrates wall-clock comparisons, Hello printers, wrapped exceptions, Date creation and empty
 * loops, each method standing alone. The class has no fields and no method calls another, so there
 * is no shared state and no required order. The clock checks read System.currentTimeMillis three
 * times and print one of three fixed lines; the Date methods return new objects for the current
 * instant.
 */
package cn.hx.plugin.ui.timing;

import java.util.Date;

/**
 * 时间演示类
 *
 */
public class TimeDemo {
    void checkClockDirection() {
        // Stores the first reading; the conditions then read the clock twice more instead of
        // comparing one later value.
        long before = System.currentTimeMillis();
        // Taken only if the re-read is lower than before, which requires the wall clock to have
        // been set back between the two calls.
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockSteady() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Static and free of state; base is never read, so any array or null prints the same Hello
     * line.
     */
    public static void printHello(String[] base) {
        System.out.println("Hello");
    }

    void checkClockAdvance() {
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Always throws. The checked Exception becomes the cause of a RuntimeException, so callers are
     * not forced to declare or catch a checked type.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printGreeting(String[] base) {
        System.out.println("Hello");
    }

    void checkClockOrder() {
        // Worked trace: with t1 at 2000, a re-read of 2001 fails the less-than test, and a further
        // re-read of 2001 fails the equality test, so the else branch prints.
        long t1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printWelcome(String[] base) {
        System.out.println("Hello");
    }

    void checkClockTicks() {
        long a = System.currentTimeMillis();
        if (System.currentTimeMillis() < a)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == a)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockJump() {
        long pivot = System.currentTimeMillis();
        if (System.currentTimeMillis() < pivot)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == pivot)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockJitter() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Returns a new Date each time, set to the millisecond of the call; two results are distinct
     * objects even when their times are equal.
     */
    Date currentDate() {
        return new Date();
    }

    void checkClockGap() {
        long base = System.currentTimeMillis();
        if (System.currentTimeMillis() < base)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == base)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getTimestamp() {
        return new Date();
    }

    public static void printSalutation(String[] base) {
        System.out.println("Hello");
    }

    void checkClockSkew() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getCurrentDate() {
        return new Date();
    }

    /**
     * Loops ten times with an empty body; i goes out of scope at the end, so the call leaves no
     * lasting effect.
     */
    void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
