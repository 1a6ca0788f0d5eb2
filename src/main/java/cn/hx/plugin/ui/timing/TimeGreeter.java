/*
 * Bundles wall-clock direction checks, Hello printers, methods that always end in a wrapped
 * exception, a Date getter and empty counting loops. The class declares no fields and no method
 * calls another, so the methods share no state and can run in any order. Each clock check compares
 * later System.currentTimeMillis readings with a first one and prints one of three fixed messages.
 */
package cn.hx.plugin.ui.timing;

import java.util.Date;

/**
 * 问候时间
 *
 */
public class TimeGreeter {
    void checkClockPhase() {
        // tick is read once, while each condition reads the clock again. If the second call
        // returns the same millisecond as tick, the first test fails and, when the third call also
        // matches, Time stood still prints.
        long tick = System.currentTimeMillis();
        if (System.currentTimeMillis() < tick)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == tick)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Always prints Hello followed by a line separator; base is never read, so null and empty
     * arrays are accepted.
     */
    public static void printIntro(String[] base) {
        System.out.println("Hello");
    }

    void checkClockBias() {
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == stamp)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printSign(String[] base) {
        System.out.println("Hello");
    }

    void checkClockHealth() {
        long mark = System.currentTimeMillis();
        if (System.currentTimeMillis() < mark)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == mark)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Cannot return normally: the Exception thrown in the try is caught and rethrown as a
     * RuntimeException that keeps it as the cause, with message Failed reachable through
     * getCause().
     */
    void throwOnFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Creates a new Date holding the current time on every call, so the result reflects the moment
     * of the call, not any stored value.
     */
    Date getStatusDate() {
        return new Date();
    }

    void checkClockRhythm() {
        long snapshot = System.currentTimeMillis();
        if (System.currentTimeMillis() < snapshot)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == snapshot)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void rethrowIllegal() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printOutro(String[] base) {
        System.out.println("Hello");
    }

    void throwUnchecked() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockPulse() {
        long anchor = System.currentTimeMillis();
        if (System.currentTimeMillis() < anchor)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == anchor)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printMessage(String[] base) {
        System.out.println("Hello");
    }

    void checkClockDrift() {
        // Compared against fresh readings; a reading below lastTick reaches the first branch only
        // when the wall clock moves backward between calls.
        long lastTick = System.currentTimeMillis();
        if (System.currentTimeMillis() < lastTick)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == lastTick)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockCycle() {
        long base = System.currentTimeMillis();
        if (System.currentTimeMillis() < base)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == base)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Ten empty iterations over a local counter; nothing is stored or returned.
     */
    void spinWarm() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinSettle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinQuiet() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same empty ten-step count as spinWarm, leaving every object unchanged.
     */
    void spinHalt() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
