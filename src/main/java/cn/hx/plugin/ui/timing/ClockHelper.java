/*
 * Holds small stand-alone helpers that read the wall clock, wrap an exception, build Date values,
 * print a greeting or count in an empty loop. The class has no fields and none of its methods
 * calls another, so instances share no state and the methods can run in any order.
 */
package cn.hx.plugin.ui.timing;

import java.util.Date;

/**
 * 时钟助手
 *
 */
public class ClockHelper {
    void checkClockTrack() {
        long anchor = System.currentTimeMillis();
        // Each condition calls the clock again instead of reusing a single second reading, so the
        // two tests compare different values. With anchor 1000, a first re-read of 1000 fails the
        // less-than test; if the next re-read gives 1001, the equality test fails as well and the
        // last message prints.
        if (System.currentTimeMillis() < anchor)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == anchor)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Never returns normally. The checked Exception is caught at once and rethrown as an unchecked
     * RuntimeException, so callers need no throws clause. getCause() on the caught exception gives
     * back the original with message Failed.
     */
    void throwAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds a new mutable Date set to the current millisecond on every call, so two callers never
     * share one object and changing one leaves the other as it was.
     */
    Date getLaunchDate() {
        return new Date();
    }

    Date getStartupDate() {
        return new Date();
    }

    /**
     * The array is never read, so null, an empty array or any contents all print the same Hello
     * line.
     */
    public static void printTitle(String[] base) {
        System.out.println("Hello");
    }

    void rethrowCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwRuntimeCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date getRecordDate() {
        return new Date();
    }

    public static void printCaption(String[] base) {
        System.out.println("Hello");
    }

    Date getSampleDate() {
        return new Date();
    }

    Date getReferenceDate() {
        return new Date();
    }

    void checkClockStable() {
        long snapshot = System.currentTimeMillis();
        if (System.currentTimeMillis() < snapshot)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == snapshot)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void rethrowAsUnchecked() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockFlow() {
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == stamp)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockRate() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Counts i from 0 to 9 with an empty body and keeps no result, so the call changes no state
     * and returns nothing.
     */
    void spinDelay() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinPause() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinRest() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinBreak() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinHold() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
