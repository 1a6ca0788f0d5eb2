/*
 * Walks the text-notes screen from the launcher. Texts and folders are stored as LitePal WenBen
 * rows and shown in lists whose rows are found by searching the view tree for R.id.root. One test
 * creates a folder and a text, moves the text in and out, then renames and deletes both, checking
 * the lists and stored rows after each step. The other seeds a row, edits it, hands the edit to
 * the read-aloud screen, and checks the edit is saved on the way back. Dialog steps idle the main
 * looper so posted work finishes before the next assertion.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.home.ttsContentActivity;
import com.example3.wenyu.WenBen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class textActivityTest {

    /** Opens 文本记录 from the launcher, permissions allowed. */
    private static ActivityController<textActivity> openFromLauncher() {
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.text).performClick();
        // Built from the intent the home tap queued.
        return Robolectric.buildActivity(textActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Starts the screen the activity asked for, as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Reads the queued intent at once without waiting, so the screen must already have been
        // started; if none was, intent is null and the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a view of the dialog on top. */
    private static void inDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs what the tap posted, so the list and database reflect it before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a name into the name dialog and confirms it. */
    private static void named(String name) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText(name);
        // Confirming applies the name just typed into editName.
        inDialog(R.id.pay2);
    }

    /** The row names the list shows, top first. */
    private static List<String> shown(View list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static List<View> rows(View view) {
        List<View> found = new ArrayList<>();
        // A view with the root id marks one row; its parent is collected as the row and its
        // children are not searched further.
        if (view.getId() == R.id.root) {
            found.add((View) view.getParent());
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, so rows come out top first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(rows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static View row(View list, String name) {
        // If no row shows that name, indexOf gives -1 and get throws.
        return rows(list).get(shown(list).indexOf(name));
    }

    private static WenBen stored(String name) {
        // Returns the first match, or null if there is none.
        List<WenBen> rows = LitePal.where("name = ?", name).find(WenBen.class);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Writes a text in the editor and leaves it with the back arrow, which saves it. */
    private static void write(Activity from, String content) {
        textContentActivity editor = next(from, textContentActivity.class).get();
        assertEquals("新建文本", editor.title1.getText().toString());
        editor.et.setText(content);
        // Leaving the editor is what stores the new text, so callers run back(...) before looking
        // at the list.
        editor.findViewById(R.id.goBack).performClick();
        assertTrue(editor.isFinishing());
    }

    private static void back(ActivityController<?> screen) {
        // Stopping and then restarting mirrors a return to this screen, which reloads its list.
        screen.pause().stop().restart().resume();
    }

    @Test
    public void textsAndFoldersAreMadeMovedRenamedAndDeleted() {
        ActivityController<textActivity> screen = openFromLauncher();
        textActivity texts = screen.get();
        assertEquals(View.VISIBLE, texts.kongView.getVisibility());

        texts.findViewById(R.id.add).performClick();
        inDialog(R.id.b);
        // This first add sequence ends in the name dialog and yields 工作, stored with type 1 as
        // checked below.
        named("工作");
        texts.findViewById(R.id.add).performClick();
        inDialog(R.id.a);
        // The second add sequence opens the editor on a new, untitled text.
        write(texts, "今天天气很好，我们去公园散步吧");
        back(screen);
        // A text row shows its first 10 characters plus "...": "今天天气很好，我们去" is exactly 10
        // characters.
        assertEquals(Arrays.asList("工作", "今天天气很好，我们去..."), shown(texts.mRecyclerView));
        WenBen folder = stored("工作");
        assertEquals(1, folder.getType());

        // Into the folder: the top list keeps only the folder.
        row(texts.mRecyclerView, "今天天气很好，我们去...").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("工作"), shown(texts.mRecyclerView));

        row(texts.mRecyclerView, "工作").findViewById(R.id.root).performClick();
        ActivityController<textFolderActivity> inFolder = next(texts, textFolderActivity.class);
        textFolderActivity folderScreen = inFolder.get();
        assertEquals("工作", folderScreen.wjjName.getText().toString());
        assertEquals(Arrays.asList("今天天气很好，我们去..."), shown(folderScreen.mRecyclerView));

        // Inside: a second text written, the first renamed, the second deleted, the first moved out.
        folderScreen.findViewById(R.id.add).performClick();
        write(folderScreen, "第二篇");
        back(inFolder);
        // Both texts inside the folder are stored with folder set to its id and vaule "1".
        assertEquals(2, LitePal.where("folder = ? and vaule = ?", folder.getId() + "", "1").find(WenBen.class).size());
        row(folderScreen.mRecyclerView, "今天天气很好，我们去...").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s3);
        named("天气");
        // After the rename, the renamed text is listed below 第二篇.
        assertEquals(Arrays.asList("第二篇", "天气"), shown(folderScreen.mRecyclerView));
        row(folderScreen.mRecyclerView, "第二篇").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s4);
        // The delete removes the stored row, not just the list entry.
        assertNull(stored("第二篇"));
        row(folderScreen.mRecyclerView, "天气").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s1);
        assertEquals(View.VISIBLE, folderScreen.kongView.getVisibility());
        assertEquals(Arrays.asList(), shown(folderScreen.mRecyclerView));
        folderScreen.findViewById(R.id.goBack).performClick();
        back(screen);
        // The moved-out text returns to the top list, after the folder.
        assertEquals(Arrays.asList("工作", "天气"), shown(texts.mRecyclerView));
        // The renamed text is stored as "ø天气" with vaule "0" and an empty folder, while the lists
        // show it without the ø.
        assertEquals(1, LitePal.where("name = ? and vaule = ? and folder = ?", "ø天气", "0", "").find(WenBen.class).size());

        // The folder renamed, the text moved back in, then the folder deleted with it.
        row(texts.mRecyclerView, "工作").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s3);
        named("生活");
        row(texts.mRecyclerView, "天气").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("生活"), shown(texts.mRecyclerView));
        row(texts.mRecyclerView, "生活").findViewById(R.id.shezhi).performClick();
        inDialog(R.id.s4);
        // Deleting the folder also removes the text inside it, leaving no WenBen rows at all.
        assertEquals(0, LitePal.findAll(WenBen.class).size());
        assertEquals(View.VISIBLE, texts.kongView.getVisibility());
        assertEquals(Arrays.asList(), shown(texts.mRecyclerView));
    }

    @Test
    public void aTextOpensIsEditedAndIsReadAloud() {
        // Seeded with the ø prefix a renamed text is stored under, at the top level (vaule "0").
        WenBen renamed = new WenBen();
        renamed.setName("ø诗");
        renamed.setContent("床前明月光");
        renamed.setDate("2024-01-01 08:00:00");
        renamed.setVaule("0");
        renamed.save();
        textActivity texts = openFromLauncher().get();
        // The list shows the name without the ø.
        assertEquals(Arrays.asList("诗"), shown(texts.mRecyclerView));

        row(texts.mRecyclerView, "诗").findViewById(R.id.root).performClick();
        textContentActivity editor = next(texts, textContentActivity.class).get();
        // A stored text opens with the speak view visible.
        assertEquals(View.VISIBLE, editor.speak.getVisibility());
        assertEquals("床前明月光", editor.et.getText().toString());
        editor.et.setText("床前明月光，疑是地上霜。");
        editor.findViewById(R.id.speak).performClick();
        ttsContentActivity reader = next(editor, ttsContentActivity.class).get();
        AppStart.grantAsked(reader);
        assertEquals("床前明月光，疑是地上霜。", reader.et.getText().toString());

        // Leaving the reader, then the editor, saves the edit; the name set by hand stays.
        reader.findViewById(R.id.goBack).performClick();
        editor.findViewById(R.id.goBack).performClick();
        // The edit is saved to the row still named ø诗.
        assertEquals("床前明月光，疑是地上霜。", stored("ø诗").getContent());
    }
}
