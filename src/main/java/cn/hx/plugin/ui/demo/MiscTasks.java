/*
 * Standalone utilities grouped in one class with no fields. Some write Hello to standard output,
 * some compare successive wall-clock readings and print which way time appeared to move, some
 * return a new Date for the current time, some always throw a wrapped checked exception, and some
 * run empty ten-step loops. Nothing links the methods, so each can be called alone.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class MiscTasks {

    /**
     * The checked Exception thrown in the try block is caught at once, so control always reaches
     * the rethrow; the method never completes normally.
     */
    void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Static and independent of any instance; args is not read, so callers may pass null.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    void throwAndWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    void compareClockTime() {
        // Each later currentTimeMillis call takes a new reading, so the equality test uses a
        // different sample than the less-than test. For example, start 2000 with readings 2000
        // then 2000 prints the still message; 2000 then 2002 prints the forward message.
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
     * Allocates a new Date on every call, so callers can modify the result without affecting other
     * callers.
     */
    Date getCurrentDate() {
        return new Date();
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The wrapped cause keeps its message Failed; catch RuntimeException and inspect
            // getCause to reach it.
            throw new RuntimeException(e);
        }
    }

    void checkClockDrift() {
        long start = System.currentTimeMillis();
        // A wall-clock step backwards between readings is the only way into this branch, since
        // currentTimeMillis follows the system time setting.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSteady() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void raiseWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void verifyClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date fetchCurrentDate() {
        // Same result as getCurrentDate: a fresh Date for the moment of the call.
        return new Date();
    }

    /**
     * Writes Hello and a line separator to System.out and ignores args.
     */
    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    void waitBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    void pauseBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    void delayBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty ten-step loop; it does not sleep or read the clock, so it gives no guaranteed
     * delay.
     */
    void holdBriefly() {
        for (int i = 0; i < 10; i++) {}
    }
}
