/*
 * Helper methods that keep no fields and do not interact, so any can be called alone and in any
 * order. Some return a fresh Date for the current time, some print Hello to standard output, some
 * compare wall-clock readings taken one after another, some always end by throwing a
 * RuntimeException that wraps a checked Exception, and some run empty loops of ten steps.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class SampleTasks {

    /**
     * Returns a Date built at call time; every call allocates a new object.
     */
    Date getNowDate() {
        return new Date();
    }

    /**
     * args is ignored, so null or an empty array behaves the same; Hello is printed with a
     * trailing line separator.
     */
    public static void printIntro(String[] args) {
        System.out.println("Hello");
    }

    void checkClockSpan() {
        // The comparisons below each read the clock again. With start 3000, readings 3000 and 3001
        // skip both tests and print the forward message; readings 3000 and 3000 print the still
        // message.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printIntroLine(String[] args) {
        System.out.println("Hello");
    }

    Date getTodayDate() {
        return new Date();
    }

    void throwWrappedBreak() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Rethrowing as a RuntimeException frees the method from declaring the checked type;
            // the cause carries the message Failed.
            throw new RuntimeException(e);
        }
    }

    public static void printIntroNote(String[] args) {
        System.out.println("Hello");
    }

    void compareClockLapse() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getReferenceDate() {
        return new Date();
    }

    void throwWrappedGlitch() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareClockGap() {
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
     * Each call returns a separate Date for the current millisecond.
     */
    Date getSampleDate() {
        return new Date();
    }

    void throwWrappedSnag() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedHiccup() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void countLater() {
        for (int i = 0; i < 10; i++) {}
    }

    void countMomentarily() {
        for (int i = 0; i < 10; i++) {}
    }

    void countShortly() {
        for (int i = 0; i < 10; i++) {}
    }

    void countTen() {
        for (int i = 0; i < 10; i++) {}
    }

    void countAgain() {
        for (int i = 0; i < 10; i++) {}
    }

    void countTenTimes() {
        // Ten passes over an empty body; nothing outside the loop is read or written.
        for (int i = 0; i < 10; i++) {}
    }
}
