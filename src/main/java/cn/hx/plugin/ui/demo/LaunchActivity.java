/*
 * An Android screen that inflates one layout when created; the other members are standalone
 * helpers that touch no activity state. Those helpers print Hello, return the current Date,
 * compare wall-clock readings, rethrow a wrapped checked exception or spin an empty loop. None of
 * them is invoked from onCreate, so they run only if other code calls them.
 */
package cn.hx.plugin.ui.demo;

import android.app.Activity;
import android.os.Bundle;

import com.example.wenyu.R;

import java.util.Date;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come before setContentView; the framework throws if an Activity
        // subclass skips it. savedInstanceState is null on a first launch and non-null when the
        // system recreates the activity, and it is handed through unchanged.
        super.onCreate(savedInstanceState);
        // Replaces the window content with the inflated layout, whose id is generated into R at
        // build time.
        setContentView(R.layout.junk_cn_hx_plugin_ui_zzkjnu20_activity_plldja0);
    }

    /**
     * Returns a newly allocated Date holding the current time; repeated calls never share an
     * instance.
     */
    Date getLaunchDate() {
        return new Date();
    }

    public static void printLaunchNotice(String[] args) {
        System.out.println("Hello");
    }

    Date getLaunchStamp() {
        return new Date();
    }

    /**
     * Always throws: the checked Exception is caught right away and rethrown as a RuntimeException
     * with it as the cause, so callers need no throws clause.
     */
    void throwWrappedLaunch() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwLaunchFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareLaunchClock() {
        // With start at 5000, a first comparison reading of 5000 fails the less-than test, and a
        // second reading of 5000 selects the still message; a second reading of 5001 selects the
        // forward message.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwStartupSnag() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwStartupError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printStartupNote(String[] args) {
        System.out.println("Hello");
    }

    public static void printStartupBanner(String[] args) {
        System.out.println("Hello");
    }

    void throwStartupIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printStartupSlogan(String[] args) {
        System.out.println("Hello");
    }

    void compareStartupClock() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwStartupProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printStartupTagline(String[] args) {
        System.out.println("Hello");
    }

    void throwStartupGlitch() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwStartupFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getStartupDate() {
        return new Date();
    }

    void waitLaunchBriefly() {
        for (int i = 0; i < 10; i++) {}
    }

    /**
     * Loops i from 0 through 9 doing nothing; it returns after the tenth step with no state
     * changed.
     */
    void pauseLaunchLater() {
        for (int i = 0; i < 10; i++) {}
    }
}
