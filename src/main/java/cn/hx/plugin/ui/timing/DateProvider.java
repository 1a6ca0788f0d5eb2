/*
 * Supplies Date objects under many getter names, plus wall-clock checks, exception wrappers, two
 * Hello printers and an empty loop. Every getter shown builds new Date(), so start, end, expiry
 * and deadline values alike hold the moment of the call. The class has no fields, so providers
 * share nothing and calls are independent of order.
 */
package cn.hx.plugin.ui.timing;

import java.util.Date;

/**
 * 日期提供者
 *
 */
public class DateProvider {
    /**
     * Creates a new Date on each call, holding the current time in milliseconds; the caller owns
     * the object and may change it without touching other results.
     */
    Date getStartDate() {
        return new Date();
    }

    Date getEndDate() {
        return new Date();
    }

    /**
     * Never completes normally: the checked Exception is wrapped into a RuntimeException, whose
     * getCause() returns that Exception with message Failed.
     */
    void rethrowError() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date getCreationDate() {
        return new Date();
    }

    Date getUpdatedDate() {
        return new Date();
    }

    void checkClockRun() {
        // Takes the reference reading; the two comparisons below each read the clock again, so the
        // printed line depends on readings taken after this one.
        long beginning = System.currentTimeMillis();
        if (System.currentTimeMillis() < beginning)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == beginning)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getExpiryDate() {
        return new Date();
    }

    Date getReleaseDate() {
        return new Date();
    }

    void checkClockTrend() {
        long prev = System.currentTimeMillis();
        if (System.currentTimeMillis() < prev)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == prev)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    Date getDeadlineDate() {
        return new Date();
    }

    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void checkClockShift() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == before)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    /**
     * Writes Hello to standard output and never reads base, so any array or null gives the same
     * output.
     */
    public static void printNotice(String[] base) {
        System.out.println("Hello");
    }

    Date getAnchorDate() {
        return new Date();
    }

    public static void printBanner(String[] base) {
        System.out.println("Hello");
    }

    Date getBaseDate() {
        return new Date();
    }

    void checkClockLag() {
        long anchor = System.currentTimeMillis();
        if (System.currentTimeMillis() < anchor)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == anchor)
            System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Ten empty passes over a local counter; no state changes and nothing is returned.
     */
    void idleCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
