/*
 * Provides independent helpers without fields: methods returning a new current Date, static
 * methods printing Hello, clock checks that print one of three messages, and loops that count to
 * ten with empty bodies. No method relies on another, so there is no required call order.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class HelloGreeter {

    /**
     * Allocates a new Date for the moment of the call.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * Does not touch args, so a null array prints Hello without error.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    Date makeDate() {
        return new Date();
    }

    /**
     * Keeps s1 and compares it with a second and then a third clock read. Only a backwards clock
     * change prints the first message, and same-millisecond reads print the second. Any later
     * reading prints the third.
     */
    void checkClock() {
        long s1 = System.currentTimeMillis();
        if (System.currentTimeMillis() < s1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == s1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date createDate() {
        return new Date();
    }

    void compareClockTicks() {
        // comparing clocks
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == stamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void inspectClockDrift() {
        long start = System.currentTimeMillis();
        //noinspection ConstantConditions
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The stored t0 is compared with two later reads, so a clock tick between them moves the
     * outcome to the last branch.
     */
    void verifyClockOrder() {
        //noinspection ConstantConditions
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date newDateValue() {
        return new Date();
    }

    Date fetchDate() {
        return new Date();
    }

    /**
     * Counts i from 0 to 9 with an empty body and returns without output or changes.
     */
    void countToTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void repeatTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void idleTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void iterateTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void tallyToTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pulseTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void marchTen() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
