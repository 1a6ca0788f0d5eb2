/*
 * Holds unrelated helpers with no fields and no calls between them: methods returning a new
 * current Date, methods that always throw a wrapped RuntimeException, static methods printing
 * Hello, and empty counting loops.
 */
package cn.hx.plugin.ui.demo;

import java.util.Date;

public class DateLoopSample {

    /**
     * Each call allocates its own Date holding the moment of the call.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * Always throws. The checked Exception with message Failed becomes the cause of an unchecked
     * RuntimeException, so callers need not declare it.
     */
    void throwWrappedSecond() {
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

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    Date dateSecond() {
        return new Date();
    }

    /**
     * Prints Hello without reading args, so passing null is harmless.
     */
    public static void sayHelloFifth(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloSixth(String[] args) {
        System.out.println("Hello");
    }

    Date dateAt() {
        return new Date();
    }

    void wrapFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date dateAgain() {
        return new Date();
    }

    Date dateThird() {
        return new Date();
    }

    Date dateFourth() {
        return new Date();
    }

    Date dateFifth() {
        return new Date();
    }

    Date dateSixth() {
        return new Date();
    }

    void throwWrappedAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs ten iterations, i from 0 to 9, with an empty body, so nothing is printed or stored.
     */
    void spinIdleA() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinIdleB() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinIdleC() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinIdleD() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void spinIdleE() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
