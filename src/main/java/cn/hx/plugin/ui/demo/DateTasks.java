/*
 * Holds unrelated helper methods that share no state and never call one another, so they can be
 * invoked in any order and any number of times. The methods fall into five groups: date getters
 * that return the current time, static printers that write Hello to standard output, clock checks
 * that compare successive wall-clock readings, methods that throw an unchecked exception wrapping
 * a checked one, and ten-step loops with empty bodies.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class DateTasks {

    /**
     * Each call builds a new Date set to the current time in milliseconds, so every caller gets
     * its own mutable object and changing one does not touch another.
     */
    Date getStartDate() {
        return new Date();
    }

    /**
     * The args array is never read, so a null or empty array is fine; each call prints Hello
     * followed by the line separator.
     */
    public static void printWelcomeNote(String[] args) {
        System.out.println("Hello");
    }

    void checkClockSpread() {
        // Every later currentTimeMillis call reads the clock again, so the two comparisons can see
        // different values. With start 1000, readings of 1000 and then 1000 print the still
        // message, while 1000 and then 1001 fall through to the forward message.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDelta() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreetingLine(String[] args) {
        System.out.println("Hello");
    }

    void throwFault() {
        try {
            // Wrapping the checked exception means no throws clause is needed. Callers catch
            // RuntimeException and reach the original through getCause, and the method never
            // returns normally.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwRethrownIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getEndDate() {
        return new Date();
    }

    void throwPropagatedIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareClockTicks() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printGreetingBanner(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreetingNote(String[] args) {
        System.out.println("Hello");
    }

    void checkClockGap() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwRethrownProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    void countDownBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    void sleepMomentarily() {
        for (int i = 0; i < 10; i++) {}
    }

    void pauseAgainRound() {
        for (int i = 0; i < 10; i++) {}
    }

    void loopTen() {
        // Counts i from 0 to 9 with an empty body and leaves nothing observable afterwards; it
        // does not consult the clock, so it is not a timed wait.
        for (int i = 0; i < 10; i++) {}
    }
}
