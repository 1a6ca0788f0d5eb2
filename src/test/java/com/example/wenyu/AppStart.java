/*
 * Drives the app under Robolectric by keeping a stack of activity controllers whose top is the
 * screen on view. Each tap clicks a view, idles the main looper, follows the last explicit intent
 * started by pushing a new controller, and pops the top when it is finishing. Permission requests
 * are answered after every step through grantAsked, so code that waits on a grant goes on running.
 * print walks the visible view tree of the screen and of any showing dialog.
 */
package com.example.wenyu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.home.homeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.VoiceServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: starts the stand-in voice server, opens the launcher and
 * prints the screen's texts. With -Dtap=id,id,... it clicks the views of those id names in turn
 * (in the open dialog first) and prints each resulting screen. Run: mvn -B -q test -Dtest=AppStart [-Dtap=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Grows when a tap starts an activity and shrinks when the top one finishes; the launcher at
     * the bottom is never popped.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        startVoiceServer();
        screens.push(Robolectric.buildActivity(homeActivity.class).setup());
        // Answers the permission requests made while the launcher was created, before its texts
        // are printed.
        grantAsked(screens.peek().get());
        print();
        String taps = System.getProperty("tap", "");
        // An unset property gives "", which splits to one empty name and is skipped like the gap
        // in "a,,b".
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            tap(name.trim());
            print();
        }
    }

    private void tap(String name) throws Exception {
        Activity current = screens.peek().get();
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so its button wins over a view with the same id name
        // in the activity beneath it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = current.findViewById(id);
        }
        System.out.println("== tap " + name + (view == null ? " (not on this screen)" : ""));
        if (view != null) {
            view.performClick();
        }
        // Runs the work the click posted, such as showing a dialog or calling startActivity,
        // before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = null;
        // All started intents are drained and the last one with an explicit component is kept;
        // implicit ones with no component are skipped.
        for (Intent started; (started = shadowOf(current).getNextStartedActivity()) != null; ) {
            next = started.getComponent() != null ? started : next;
        }
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The old screen is paused and stopped first, in the order the platform uses when a
            // new activity covers it.
            screens.peek().pause().stop();
            screens.push(Robolectric.buildActivity(type, next).setup());
        }
        grantAsked(screens.peek().get());
        // A screen that finished itself, for example through a back button that calls finish, is
        // destroyed, and the one below is restarted and resumed as it would be on return.
        if (screens.size() > 1 && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
        }
    }

    /**
     * Extras that the platform's permission request intent carries, holding the asked names and
     * their results.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** Starts the stand-in online voice service on 127.0.0.1 (once) and points Constant.ttsServer at it. */
    public static void startVoiceServer() {
        try {
            Constant.ttsServer = VoiceServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Grants what the activity (or one of its Fragments) asked for and answers it through the
     * platform's permission screen, as the user's tap on "allow" would.
     */
    public static void grantAsked(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Several queued requests are answered in turn; the loop stops at the first started intent
        // that is not a permission request and leaves it queued.
        for (ShadowActivity.IntentForResult asked; (asked = shadow.peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction()); ) {
            shadow.getNextStartedActivityForResult();
            String[] names = asked.intent.getStringArrayExtra(PERMISSION_NAMES);
            shadowOf(activity.getApplication()).grantPermissions(names);
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, new int[names.length]));
        }
        // Lets the result callback and anything it posts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() {
        Activity current = screens.peek().get();
        System.out.println("== screen " + current.getClass().getName());
        printTexts(current.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printTexts(View view) {
        // A subtree that is gone or invisible is skipped whole, so only what the user could see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Only ids whose top byte is 0x7f, the app's own resource package, get a name; for
            // example 0x7f0a0012 >>> 24 is 0x7f, while framework or generated ids print as [].
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println("  [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
