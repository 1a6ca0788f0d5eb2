/*
 * An Android activity that inflates its layout on creation, plus independent helper methods that
 * read no activity state. The helpers print Hello, hand back a new Date for the current time,
 * compare two or three wall-clock readings, throw a RuntimeException wrapping a checked Exception,
 * or run a ten-step loop with no body. onCreate calls none of them.
 */
package cn.hx.plugin.ui.demo;

import android.app.Activity;
import android.os.Bundle;

import com.example.wenyu.R;

import java.util.Date;

public class SampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling the superclass first is required, since the framework throws when an Activity
        // subclass omits it. The bundle is null on first creation and is passed on unchanged.
        super.onCreate(savedInstanceState);
        // Inflates the layout resource with this generated R id and sets it as the window content.
        setContentView(R.layout.junk_cn_hx_plugin_ui_zzkjnu20_activity_qajbwb1);
    }

    /**
     * A static method that ignores args, so a null array is accepted, and prints Hello once.
     */
    public static void printSampleOne(String[] args) {
        System.out.println("Hello");
    }

    void throwSampleFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Always reached because the try block always throws; the original Exception is kept
            // as the cause so its message survives.
            throw new RuntimeException(e);
        }
    }

    public static void printSampleTwo(String[] args) {
        System.out.println("Hello");
    }

    void throwSampleIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * new Date() records the current millisecond, and each call produces a separate mutable
     * instance.
     */
    Date getSampleStamp() {
        return new Date();
    }

    public static void printSampleThree(String[] args) {
        System.out.println("Hello");
    }

    public static void printSampleFour(String[] args) {
        System.out.println("Hello");
    }

    void compareSampleClock() {
        long start = System.currentTimeMillis();
        // This branch needs the system clock to move back between readings, which can happen
        // because currentTimeMillis tracks wall time.
        if (System.currentTimeMillis() < start) {
            // Given start 7000, a first reading of 6999 lands here; a reading of 7000 goes on to
            // the equality test, which reads the clock a third time.
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getSampleTime() {
        return new Date();
    }

    void checkSampleClock() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Taken when the third reading equals start, which is common because readings have
            // millisecond resolution and adjacent calls often fall in the same millisecond.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwSampleError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkSampleTicks() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getSampleMoment() {
        return new Date();
    }

    public static void printSampleFive(String[] args) {
        System.out.println("Hello");
    }

    Date getSampleInstant() {
        return new Date();
    }

    void checkSampleSkew() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getSampleWindow() {
        return new Date();
    }

    public static void printSampleSix(String[] args) {
        System.out.println("Hello");
    }

    void pauseSampleLater() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Ten iterations of an empty body; it changes nothing and returns immediately afterwards.
     */
    void pauseSampleMoment() {
        for (int i = 0; i < 10; i++) {}
    }
}
