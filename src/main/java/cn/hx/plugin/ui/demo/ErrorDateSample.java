/*
 * Collects standalone helpers with no fields or shared state. Clock-check methods read
 * System.currentTimeMillis several times and print which ordering they saw. Other methods build a
 * new Date, wrap a checked Exception in a RuntimeException and always throw it, or print Hello.
 * None calls another, so each can be used alone in any order.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class ErrorDateSample {

    /**
     * Never completes normally. The checked Exception is caught at once and rethrown as the cause
     * of a RuntimeException, so the caller sees an unchecked exception whose cause carries the
     * message Failed.
     */
    void throwWrapped() {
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

    /**
     * Stores one reading, then takes fresh ones for each comparison. Less-than holds only if the
     * wall clock was set back between reads. Equality needs the same millisecond. Otherwise time
     * moved forward, so that message is printed.
     */
    void checkClockTwice() {
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == stamp) {
            // Reached after a third read, which must still equal the stored value; a tick between
            // the second and third reads sends control to the final branch.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Returns a newly built Date for the current instant, so callers own separate objects.
     */
    Date dateThird() {
        return new Date();
    }

    Date nowDate() {
        return new Date();
    }

    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ignores args entirely; null or an empty array prints Hello just the same.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    Date dateAt() {
        return new Date();
    }

    void compareClockTicks() {
        // comparing clocks
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date dateAgain() {
        return new Date();
    }

    /**
     * Loops i from 0 to 9 with an empty body and leaves no trace.
     */
    void spinIdle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDate() {
        return new Date();
    }

    void checkClockFlow() {
        long ms = System.currentTimeMillis();
        if (System.currentTimeMillis() < ms) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ms) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSkew() {
        long startMs = System.currentTimeMillis();
        //noinspection ConstantConditions
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwWrappedThird() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayHelloSeventh(String[] args) {
        System.out.println("Hello");
    }

    Date dateFourth() {
        return new Date();
    }

    void rethrowWrappedAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
