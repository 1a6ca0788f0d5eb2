/*
 * Plays the attention games from the launcher through their real views: the Schulte board, the odd
 * number, the odd character and the odd colour. Helpers open a screen by clicking a button and
 * building the activity its intent names, collect grid cells by id under the view R.id.re, find
 * the cell that looks unlike the rest, and check the result dialog's text. Each test wins one
 * level, checks the level label, record and stored level, then loses and checks what the chosen
 * dialog button does.
 */
package com.example.wenyu.attention;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class attentionGamesTest {

    /**
     * Idling after the click lets posted work such as result dialogs appear before the test looks
     * for them.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds whatever activity the click started, with its intent; a class name that cannot be
     * loaded fails the test.
     */
    private static Activity open(Activity from, int button) {
        click(from.findViewById(button));
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth first, so cells are added in layout order and list indexes follow the grid.
     */
    private static List<View> cells(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static List<View> cells(Activity game, int id) {
        // Cells are searched only under the grid container R.id.re, so the level and record labels
        // are not counted.
        return cells(game.findViewById(R.id.re), id, new ArrayList<View>());
    }

    /** The cell that looks unlike all the others: by its text, or by its colour for id se. */
    private static int odd(List<View> cells) {
        List<Object> looks = new ArrayList<>();
        for (View cell : cells) {
            looks.add(cell instanceof TextView ? ((TextView) cell).getText().toString()
                    : ((ColorDrawable) cell.getBackground()).getColor());
        }
        // Returns the first look that occurs exactly once; for ["3","3","8","3"] that is index 2,
        // and colours compare as Integer values.
        for (int i = 0; i < looks.size(); i++) {
            if (Collections.frequency(looks, looks.get(i)) == 1) {
                return i;
            }
        }
        throw new AssertionError("no odd cell in " + looks);
    }

    private static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing and its R.id.text must match, which tells success from
        // failure.
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        return dialog;
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static Activity schulte16() {
        Activity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        // Launcher to the Schulte menu, then but1 for the 16-cell board.
        return open(open(home, R.id.shuerte), R.id.but1);
    }

    private static void tapNumber(Activity game, int n) {
        for (View cell : cells(game, R.id.text)) {
            if (((TextView) cell).getText().toString().equals(n + "")) {
                click(cell);
                return;
            }
        }
        throw new AssertionError("no cell " + n);
    }

    @Test
    public void schulteBoardIsPlayedInOrderAndAWrongTapFails() {
        Activity game = schulte16();
        // Sixteen cells make the 4 by 4 board of level 1.
        assertEquals(16, cells(game, R.id.text).size());
        assertEquals("第1关", text(game, R.id.number));
        for (int n = 1; n <= 16; n++) {
            tapNumber(game, n);
        }
        // xiayilun on the success dialog moves to level 2, and the record label and the stored
        // level in prefs "x12" follow.
        click(dialog("恭喜您，本关挑战成功！").findViewById(R.id.xiayilun));
        assertEquals("第2关", text(game, R.id.number));
        assertEquals("最高纪录：第2关", text(game, R.id.jilu));
        assertEquals(2, utils_home.getX12(game.getSharedPreferences("x12", 0)));

        // Tapping 3 after 1 skips 2, which fails the level; play1 then restarts at level 1 and
        // resets the stored level.
        tapNumber(game, 1);
        tapNumber(game, 3);
        click(dialog("答错了，本关挑战失败！").findViewById(R.id.play1));
        assertEquals("第1关", text(game, R.id.number));
        assertEquals(1, utils_home.getX12(game.getSharedPreferences("x12", 0)));
        assertEquals(16, cells(game, R.id.text).size());
    }

    @Test
    public void reviveWatchesTheAdAndSpendsOneOfTheGamesRevives() {
        Activity game = schulte16();
        // The static revive counters are set directly so the count the dialog shows is known.
        utils_home.shuerte1jh = 5;
        utils_home.ziti1jh = 5;
        tapNumber(game, 2);
        Dialog failed = dialog("答错了，本关挑战失败！");
        assertEquals("（还剩5次复活）", ((TextView) failed.findViewById(R.id.jihui)).getText().toString());
        click(failed.findViewById(R.id.fuhuo));
        assertEquals("已复活！", ShadowToast.getTextOfLatestToast());
        // One revive is spent, 5 becomes 4, and the failure dialog closes so play goes on.
        assertEquals(4, utils_home.shuerte1jh);
        assertFalse(failed.isShowing());

        // With no revives left fuhuo only shows a toast and the dialog stays open.
        utils_home.shuerte1jh = 0;
        tapNumber(game, 3);
        failed = dialog("答错了，本关挑战失败！");
        click(failed.findViewById(R.id.fuhuo));
        assertEquals("没有复活次数了！", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isShowing());
    }

    @Test
    public void numberGameAdvancesOnTheOddNumberAndExitsOnAnother() {
        Activity game = open(Robolectric.buildActivity(homeActivity.class).setup().get(), R.id.number);
        List<View> cells = cells(game, R.id.text);
        click(cells.get(odd(cells)));
        click(dialog("恭喜您，本关挑战成功！").findViewById(R.id.xiayilun));
        assertEquals("第2关", text(game, R.id.number));
        assertEquals("最高纪录：第2关", text(game, R.id.jilu));
        assertEquals(2, utils_home.getX11(game.getSharedPreferences("x11", 0)));

        cells = cells(game, R.id.text);
        // With four cells, (odd + 1) % 4 always picks a different one; an odd index of 3 gives 0.
        click(cells.get((odd(cells) + 1) % 4));
        click(dialog("答错了，本关挑战失败！").findViewById(R.id.play3));
        // play3 leaves the game: the stored level in "x11" drops to 1 while the best in "jl4"
        // keeps 2.
        assertTrue(game.isFinishing());
        assertEquals(1, utils_home.getX11(game.getSharedPreferences("x11", 0)));
        assertEquals(2, utils_home.getjl4(game.getSharedPreferences("jl4", 0)));
    }

    @Test
    public void hanziGameAdvancesOnTheOddCharacterAndRestartsOnAnother() {
        Activity game = open(Robolectric.buildActivity(homeActivity.class).setup().get(), R.id.hanzi);
        List<View> cells = cells(game, R.id.text);
        click(cells.get(odd(cells)));
        click(dialog("恭喜您，本关挑战成功！").findViewById(R.id.xiayilun));
        assertEquals("第2关", text(game, R.id.number));
        assertEquals(2, utils_home.getX10(game.getSharedPreferences("x10", 0)));

        cells = cells(game, R.id.text);
        click(cells.get((odd(cells) + 1) % 4));
        // play1 restarts this game at level 1 and resets the stored level in "x10".
        click(dialog("答错了，本关挑战失败！").findViewById(R.id.play1));
        assertEquals("第1关", text(game, R.id.number));
        assertEquals(1, utils_home.getX10(game.getSharedPreferences("x10", 0)));
    }

    @Test
    public void colourGameRefillsItsGridOnTheOddShadeAndFailsOnAnother() {
        Activity game = open(Robolectric.buildActivity(homeActivity.class).setup().get(), R.id.color);
        List<View> cells = cells(game, R.id.se);
        click(cells.get(odd(cells)));
        click(dialog("恭喜您，本关挑战成功！").findViewById(R.id.xiayilun));
        assertEquals("第2关", text(game, R.id.number));
        assertEquals(2, utils_home.getX9(game.getSharedPreferences("x9", 0)));

        cells = cells(game, R.id.se);
        // The grid is refilled for level 2 and still holds four colour cells.
        assertEquals(4, cells.size());
        click(cells.get((odd(cells) + 1) % 4));
        dialog("答错了，本关挑战失败！");
    }
}
