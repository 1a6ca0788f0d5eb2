/*
 * Offers wall-clock self-checks, several methods that always fail with a wrapped exception, static
 * Hello printers and empty counting loops. No state is kept between calls, since the class
 * declares no fields, and no method depends on another having run first.
 */
package cn.hx.plugin.ui.timing;

/**
 * 时钟观察器
 *
 */
public class ClockWatcher {
    void checkClockMark() {
        // beginning is the baseline for both tests below, yet each test takes its own new reading.
        // For example, with beginning 500 and later reads 500 then 500, the less-than test fails
        // and the equality test passes, so Time stood still prints.
        long beginning = System.currentTimeMillis();
        if (System.currentTimeMillis() < beginning)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == beginning)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void checkClockMeter() {
        long base = System.currentTimeMillis();
        if (System.currentTimeMillis() < base)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == base)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Always throws: the checked Exception raised inside the try is turned into a RuntimeException
     * carrying it as the cause, so nothing after a call to this method runs unless the caller
     * catches it.
     */
    void throwPropagated() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Prints Hello on standard output whatever base holds, including null, because the array is
     * never read.
     */
    public static void printPrologue(String[] base) {
        System.out.println("Hello");
    }

    void checkClockBand() {
        long first = System.currentTimeMillis();
        if (System.currentTimeMillis() < first)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == first)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void throwRaw() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwBoxed() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockLimit() {
        long previous = System.currentTimeMillis();
        if (System.currentTimeMillis() < previous)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == previous)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    public static void printNotification(String[] base) {
        System.out.println("Hello");
    }

    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwIntermediate() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printHeader(String[] base) {
        System.out.println("Hello");
    }

    void throwTagged() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void printSummary(String[] base) {
        System.out.println("Hello");
    }

    void throwLater() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Counts from 0 to 9 with nothing in the loop body and returns, leaving no trace in any
     * object.
     */
    void spinCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinYield() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinRepeat() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinFill() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinGap() {
        for (int i = 0; i < 10; i++) {
        }
    }

}
