/*
 * Drives the Word-document shelf end to end under Robolectric. Helpers write real .docx and .doc
 * files into the Download folder, register them in a test media provider, and reach list rows by
 * view index. The main test goes from the home screen through the scan screen and back to the
 * shelf. There it opens both documents as text, copies one and hands it to the read-aloud screen.
 * The other two tests seed a WordList row directly and check what a tap does when the file is
 * missing or is a zip without a document part.
 */
package com.example.wenyu.localword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.txt.atxtShelfActivityTest;
import com.example2.localWord.WordList;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class wordShelfActivityTest {

    /**
     * Built from the emulated external storage root, so the files the helpers write sit at the
     * paths the media rows carry.
     */
    private static final String FOLDER = Environment.getExternalStorageDirectory() + "/Download/";

    /** Adds the file's row as the media scanner would. */
    private static void scanned(ContentProvider media, File file, String mime, long modified) {
        ContentValues values = new ContentValues();
        // DATA holds the full path the shelf later opens, and SIZE is read from the file, so the
        // file must be written before this call.
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mime);
        values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, modified);
        // The insert goes through the provider passed in, so that provider must already be
        // registered under the media authority, as the scan test does first.
        media.insert(MediaStore.Files.getContentUri("external"), values);
    }

    /** A .docx: a zip whose word/document.xml holds two paragraphs. */
    private static File docx(String name) throws Exception {
        File file = new File(FOLDER + name);
        // Creates the Download folder on first use; doc() writes there without creating it, so the
        // scan test calls docx() before doc().
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // The scan test expects each w:p paragraph to come back as one line: "年度报告\n收入增长。\n".
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + "<w:p><w:r><w:t>年度报告</w:t></w:r></w:p><w:p><w:r><w:t>收入增长。</w:t></w:r></w:p>"
                    + "</w:body></w:document>").getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * A Word 97 .doc: the WordDocument stream holds the file information block, the text as one
     * unicode piece at 1024 and one plain character run's page at 2048; 1Table holds the run table
     * and the piece table.
     */
    private static File doc(String name, String text) throws Exception {
        // Two bytes per character: "旧稿第一行\r第二行\r" is 10 characters, so 20 bytes, and the text
        // spans 1024 to 1044.
        byte[] chars = text.getBytes("UTF-16LE");
        ByteBuffer word = ByteBuffer.allocate(2560).order(ByteOrder.LITTLE_ENDIAN);
        word.putShort(2, (short) 193).putShort(10, (short) 0x0200)   // Word 97, tables in 1Table
                .putInt(24, 1024).putInt(28, 1024 + chars.length)     // fcMin, fcMac
                .putInt(250, 0).putInt(254, 12)                       // runs at 0 in 1Table
                .putInt(418, 12).putInt(422, 21);                     // pieces at 12 in 1Table
        // The text is written at 1024, the same offset given as fcMin above; fcMac is 1024 plus
        // the byte count.
        word.position(1024);
        word.put(chars);
        // The page at 2048 repeats the same 1024 and 1024 + length bounds, so the single run
        // covers exactly the text.
        word.putInt(2048, 1024).putInt(2052, 1024 + chars.length).put(2559, (byte) 1);
        // Sized 33 so that the piece table placed at 12 fits its 21 bytes (12 + 21 = 33).
        ByteBuffer table = ByteBuffer.allocate(33).order(ByteOrder.LITTLE_ENDIAN);
        table.putInt(0, 1024).putInt(4, 1024 + chars.length).putInt(8, 4)    // the run's page: 4 * 512
                .put(12, (byte) 2).putInt(13, 16).putInt(17, 0).putInt(21, text.length()).putInt(27, 1024);
        // Both streams go into one POI filesystem, which is written out whole as the .doc file.
        POIFSFileSystem fs = new POIFSFileSystem();
        fs.createDocument(new ByteArrayInputStream(word.array()), "WordDocument");
        fs.createDocument(new ByteArrayInputStream(table.array()), "1Table");
        File file = new File(FOLDER + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
        return file;
    }

    /** Row i of a list. */
    private static View row(RecyclerView list, int i) {
        // Walks three levels: the list's first child, that child's i-th child, then its first
        // child; the shelf and scan assertions rely on rows being reachable this way.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(i)).getChildAt(0);
    }

    private static String text(View row, int id) {
        // Casts to TextView, so an id that names another view type throws here.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits (bounded) for the activity to start a screen, then starts it as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
        Intent intent = null;
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
        // time so work posted back from other threads can start the screen; an intent without a
        // component does not count.
        for (int i = 0; i < 500 && (intent == null || intent.getComponent() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        // If nothing was started within the bound, intent is still null here and the test fails at
        // this point.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the captured intent, so the new screen sees
        // the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void scanAddsADocxAndADocThatOpenAsTextToCopyAndReadAloud() throws Exception {
        // Registered under the "media" authority so the rows inserted below are what the scan
        // screen reads.
        ContentProvider media = Robolectric.setupContentProvider(atxtShelfActivityTest.MediaProvider.class, "media");
        // The test expects the scan to list only the two Word files, the .docx (modified 200)
        // before the .doc (100), leaving out the text/plain file despite its newer 300.
        scanned(media, docx("年度报告.docx"), null, 200);
        scanned(media, doc("旧稿.doc", "旧稿第一行\r第二行\r"), "application/msword", 100);
        File notes = new File(FOLDER + "说明.txt");
        notes.createNewFile();
        scanned(media, notes, "text/plain", 300);

        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        // Grants what the home screen asked for, so the tap below is not held behind a permission
        // request.
        AppStart.grantAsked(home);
        home.findViewById(R.id.word).performClick();
        ActivityController<wordShelfActivity> shelf = next(home, wordShelfActivity.class);
        // Nothing has been added yet, so the shelf shows its empty view.
        assertEquals(View.VISIBLE, shelf.get().kongView.getVisibility());
        shelf.get().findViewById(R.id.tips).performClick();
        // Pausing and stopping the shelf mirrors it going to the background under the scan screen,
        // so restart().resume() later runs the return path that reloads the list.
        shelf.pause().stop();
        wordScanActivity scan = next(shelf.get(), wordScanActivity.class).get();
        // The scan list is filled off the main thread, so this waits up to about 5 seconds for its
        // adapter to exist.
        for (int i = 0; i < 500 && scan.mAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, scan.mAdapter.getItemCount());
        assertEquals("年度报告.docx", text(row(scan.mRecyclerView, 0), R.id.name));
        assertEquals("旧稿.doc", text(row(scan.mRecyclerView, 1), R.id.name));
        for (int i = 0; i < 2; i++) {
            // Adding a row shows its R.id.text view; both files are added, the .docx first.
            row(scan.mRecyclerView, i).findViewById(R.id.add).performClick();
            assertEquals(View.VISIBLE, row(scan.mRecyclerView, i).findViewById(R.id.text).getVisibility());
        }
        scan.findViewById(R.id.goBack).performClick();
        assertTrue(scan.isFinishing());
        shelf.restart().resume();

        // Newest added first: the .doc, then the .docx.
        RecyclerView books = shelf.get().mRecyclerView;
        assertEquals(View.GONE, shelf.get().kongView.getVisibility());
        row(books, 0).findViewById(R.id.root).performClick();
        // The .doc's \r paragraph ends come back as \r\n.
        assertEquals("旧稿第一行\r\n第二行\r\n", next(shelf.get(), wordContentActivity.class).get().et.getText().toString());
        row(books, 1).findViewById(R.id.root).performClick();
        wordContentActivity content = next(shelf.get(), wordContentActivity.class).get();
        // Each .docx paragraph ends with \n, including the last.
        assertEquals("年度报告\n收入增长。\n", content.et.getText().toString());

        content.findViewById(R.id.fuzhi).performClick();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) content.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("年度报告\n收入增长。\n", clipboard.getText().toString());
        content.findViewById(R.id.langdu).performClick();
        ActivityController<ttsContentActivity> reader = next(content, ttsContentActivity.class);
        assertEquals("年度报告\n收入增长。\n", reader.get().et.getText().toString());
        // Ends the reader's lifecycle before the test returns.
        reader.pause().stop().destroy();
    }

    @Test
    public void aDocumentWhoseFileIsGoneOffersToDeleteItsRow() {
        WordList gone = new WordList();
        gone.setName("丢失.docx");
        gone.setPath(FOLDER + "丢失.docx");
        // The row points at a file that was never written.
        gone.save();
        wordShelfActivity shelf = Robolectric.buildActivity(wordShelfActivity.class).setup().get();

        // findViewById returns the first matching view, so this taps the first row.
        shelf.mRecyclerView.findViewById(R.id.root).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件不存在，是否删除该文档记录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion's posted work before the database and adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LitePal.findAll(WordList.class).size());
        assertEquals(0, shelf.mAdapter.getItemCount());
    }

    @Test
    public void aZipWithoutADocumentPartStillOpensTheViewer() throws Exception {
        File file = new File(FOLDER + "表格.docx");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Holds only a spreadsheet part and no word/document.xml.
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
        }
        WordList row = new WordList();
        row.setName("表格.docx");
        row.setPath(file.getPath());
        row.save();
        wordShelfActivity shelf = Robolectric.buildActivity(wordShelfActivity.class).setup().get();

        shelf.mRecyclerView.findViewById(R.id.root).performClick();
        next(shelf, wordContentActivity.class);
        // Once the viewer has started, the shelf's pd must not be left showing.
        assertFalse(shelf.pd.isShowing());
    }
}
