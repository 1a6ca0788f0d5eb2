/*
 * Drives the txt reader under Robolectric the way a user reaches it. Each test writes a text file
 * to external storage, saves a BookList row for it, taps the launcher's shelf entry and builds
 * ReadActivity from the intent the launcher started. Screens the reader opens are started through
 * next, which stops the reader first, so a later restart().resume() brings it back with the choice
 * applied. The tests check paging, GBK decoding, the chapter catalogue, bookmarks and the sleep
 * timer by reading the reader's page, title and progress views.
 */
package com.example.wenyu.txt;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example6.txt.BookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    /**
     * Two headings, each followed by 600 characters. That is enough text that the first page holds
     * only part of it and a second page exists, and the catalogue test expects exactly these two
     * headings in this order.
     */
    private static final String TEXT = "第一章 开始\n" + "甲".repeat(600) + "\n第二章 继续\n" + "乙".repeat(600);

    /**
     * Writes the bytes as given, so the caller chooses the encoding, then saves the BookList row
     * the launcher's shelf lists. The mkdirs call is needed because Files.write throws if the
     * parent directory does not exist.
     */
    private static BookList shelve(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        BookList book = new BookList();
        book.setBookname(name);
        book.setBookpath(file.getPath());
        book.save();
        return book;
    }

    /** Taps the book on the launcher's shelf and starts the reader it opens. */
    private static ActivityController<ReadActivity> openFromShelf() {
        // findViewById returns the first root view, so each test shelves a single book and that
        // view is the book's row.
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        home.findViewById(R.id.root).performClick();
        return Robolectric.buildActivity(ReadActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Starts the screen the reader opened; the reader waits behind it. */
    private static <T extends android.app.Activity> T next(ActivityController<ReadActivity> reader, Class<T> type) {
        // The intent is checked against the expected class first, so a wrong screen fails here.
        // Pausing and stopping the reader mirrors the system sending it behind the new screen.
        // Idling the main looper lets work the new screen posted run before it is returned.
        Intent intent = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        reader.pause().stop();
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Tests compare these strings with slices of TEXT to tell which part of the book is showing.
     */
    private static String page(ReadActivity reader) {
        return reader.page.getText().toString();
    }

    @Test
    public void theShelfOpensTheBookAndItPagesForward() throws Exception {
        shelve("书.txt", TEXT.getBytes("UTF-8"));
        ReadActivity reader = openFromShelf().get();
        assertEquals("书.txt", reader.title.getText().toString());
        String first = page(reader);
        assertTrue(first.startsWith("第一章 开始\n甲"));
        // A page shorter than TEXT shows the text was split into pages.
        assertTrue(first.length() < TEXT.length());

        reader.findViewById(R.id.xiayiye).performClick();
        // The first page followed by the second must be a prefix of TEXT, so the second page
        // starts exactly where the first ended, with nothing skipped or repeated.
        assertTrue(TEXT.startsWith(first + page(reader)));
        assertTrue(reader.progress.getText().toString().startsWith("2/"));
        // The first click returns to page one. The second, already on page one, leaves the page as
        // it is and raises the toast checked below.
        reader.findViewById(R.id.shangyiye).performClick();
        reader.findViewById(R.id.shangyiye).performClick();
        assertEquals(first, page(reader));
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGbkFileReadsRight() throws Exception {
        // The bytes are GBK rather than UTF-8, so the page matches only if the reader decodes them
        // with the right charset.
        shelve("gbk.txt", "第一回 风雪山神庙，林冲夜奔。".getBytes("GBK"));
        assertEquals("第一回 风雪山神庙，林冲夜奔。", page(openFromShelf().get()));
    }

    @Test
    public void theCatalogueJumpsToAChapter() throws Exception {
        shelve("书.txt", TEXT.getBytes("UTF-8"));
        ActivityController<ReadActivity> reader = openFromShelf();
        reader.get().findViewById(R.id.mulu).performClick();
        muluShuqianActivity mulu = next(reader, muluShuqianActivity.class);
        ListView list = mulu.findViewById(R.id.list);
        // There is one entry per heading in TEXT, in file order, so position 1 is the second
        // heading.
        assertEquals(2, list.getCount());
        assertEquals("第二章 继续", list.getItemAtPosition(1));

        // Clicking the entry finishes the catalogue. The reader is then restarted to take the
        // choice and must show the second heading and its text.
        list.performItemClick(null, 1, 1);
        assertTrue(mulu.isFinishing());
        reader.restart().resume();
        assertTrue(page(reader.get()).contains("第二章 继续\n乙"));
    }

    @Test
    public void aBookmarkIsAddedAndReopensAtItsPage() throws Exception {
        shelve("书.txt", TEXT.getBytes("UTF-8"));
        // This reader pages forward twice, so the bookmarked page is the third page, not the
        // first.
        ReadActivity first = openFromShelf().get();
        first.findViewById(R.id.xiayiye).performClick();
        first.findViewById(R.id.xiayiye).performClick();
        String marked = page(first);
        first.findViewById(R.id.addShuqian).performClick();
        assertEquals("书签已添加", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.goBack).performClick();

        ActivityController<ReadActivity> reader = openFromShelf();
        // A freshly opened reader does not show the marked page, so the final equality proves the
        // bookmark, not the reopened position, chose the page.
        assertFalse(marked.equals(page(reader.get())));
        reader.get().findViewById(R.id.shuqian).performClick();
        muluShuqianActivity shuqian = next(reader, muluShuqianActivity.class);
        assertEquals("书签", ((TextView) shuqian.findViewById(R.id.text)).getText().toString());
        ListView list = shuqian.findViewById(R.id.list);
        // Only the single bookmark added above is listed.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        reader.restart().resume();
        assertEquals(marked, page(reader.get()));
    }

    @Test
    public void theSleepTimerClosesTheReader() throws Exception {
        shelve("书.txt", TEXT.getBytes("UTF-8"));
        ActivityController<ReadActivity> reader = openFromShelf();
        reader.get().findViewById(R.id.dingshi).performClick();
        timingActivity timing = next(reader, timingActivity.class);
        // Clicking b picks the delay that the toast below reports once the reader resumes.
        timing.findViewById(R.id.b).performClick();
        assertTrue(timing.isFinishing());
        reader.restart().resume();
        assertEquals("30分钟后关闭", ShadowToast.getTextOfLatestToast());

        // The main looper clock is moved forward. After 29 minutes the reader is still open, and
        // the one more minute that reaches 30 finishes it, which pins the delay to the announced
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(reader.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(reader.get().isFinishing());
    }
}
