/*
 * Has no imports or fields and holds only self-contained methods, so calls can come in any order.
 * The clock checks compare successive currentTimeMillis readings and print which way time seemed
 * to move. The print methods write Hello, the throw methods always fail with a wrapped checked
 * exception, and the loop methods count to ten with empty bodies.
 */
package cn.hx.plugin.ui.demo;

public class TimeTasks {

    void checkClockSkew() {
        // start is the reference for both comparisons, but each comparison takes its own reading.
        // For example, start 9000 then 8999 prints the travelling message, because the system wall
        // clock was set back.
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
     * Static, needs no instance, and never reads args, so null is accepted.
     */
    public static void printSalute(String[] args) {
        System.out.println("Hello");
    }

    void checkClockJitter() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    void checkClockRollback() {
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
     * The final else catches every case where the second reading is not less than start and the
     * third is not equal to it. That also includes a third reading below start, which prints the
     * forward message.
     */
    void checkClockAdvance() {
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
     * The caught checked Exception is wrapped as the cause of the thrown RuntimeException; the
     * method has no normal return path.
     */
    void throwWrappedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printBanner(String[] args) {
        System.out.println("Hello");
    }

    void throwNestedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwChainedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwCaughtFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwRewrappedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printTagline(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Writes Hello followed by the platform line separator to System.out.
     */
    public static void printSlogan(String[] args) {
        System.out.println("Hello");
    }

    void pauseShortly() {
        for (int i = 0; i < 10; i++) {}
    }

    void pauseMomentarily() {
        for (int i = 0; i < 10; i++) {}
    }

    void stallBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    void stallMomentarily() {
        for (int i = 0; i < 10; i++) {}
    }

    void stallShortly() {
        for (int i = 0; i < 10; i++) {}
    }

    void idleBriefly() {
        // Counts from 0 to 9 with no body and returns; it neither sleeps nor reads the clock.
        for (int i = 0; i < 10; i++) {}
    }
}
