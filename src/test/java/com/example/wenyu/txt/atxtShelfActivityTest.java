/*
 * Tests the txt shelf and its scan screen against an in-memory media provider registered under the
 * "media" authority, so the scan reads rows the test inserts. The first test inserts three text
 * files, opens the scan screen from the empty shelf and waits for its adapter to fill. It then
 * adds the single listed file and checks it in LitePal and back on the shelf. The second test
 * saves a row whose file does not exist and checks that the dialog's positive button removes it
 * from both the database and the list.
 */
package com.example.wenyu.txt;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example6.txt.BookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class atxtShelfActivityTest {

    /** The system's media provider: the files table the media scanner fills. */
    public static class MediaProvider extends ContentProvider {
        /**
         * This SQLite database is created with a null path, so it lives only in memory with this
         * provider and each test starts with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore names that scanned puts. scanned leaves
            // date_modified null.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT, date_modified INTEGER)");
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                    + " mime_type TEXT, artist TEXT, duration INTEGER, date_modified INTEGER)");
            return true;
        }

        /** The files table, or the audio table for content://media/.../audio/... */
        private static String table(Uri uri) {
            // Any Uri with an "audio" path segment goes to the audio table; every other Uri,
            // including the Files content Uri, goes to files.
            return uri.getPathSegments().contains("audio") ? "audio" : "files";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The projection, selection, args and sort order pass straight to SQLite, so the
            // scan's own where clause runs as written. Grouping and having are always null.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned Uri carries the id of the new row.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes the file and adds its row as the media scanner would. */
    private static void scanned(ContentProvider media, String path, String text) throws Exception {
        // The file is written before its row is built, so the SIZE column records the real length;
        // an empty string gives zero.
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, path);
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
        media.insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Test
    public void scanFindsTheTxtFileAndAddsItToTheShelf() throws Exception {
        ContentProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        String book = Environment.getExternalStorageDirectory() + "/Download/三国.txt";
        // Three files are inserted: a non-empty one in Download, an empty one, and one under
        // Constant.txtPath. The count of one asserted below means only the first is listed.
        scanned(media, book, "第一回 宴桃园豪杰三结义");
        scanned(media, Environment.getExternalStorageDirectory() + "/Download/空.txt", "");
        scanned(media, Constant.txtPath + "导出.txt", "本应用导出的文本");

        ActivityController<atxtShelfActivity> shelf = Robolectric.buildActivity(atxtShelfActivity.class).setup();
        // Nothing is shelved yet, so the empty-shelf view shows.
        assertEquals(View.VISIBLE, shelf.get().kongView.getVisibility());
        shelf.get().findViewById(R.id.tips).performClick();
        // Stopping the shelf mirrors it going behind the scan screen, so restart().resume() later
        // returns to it.
        shelf.pause().stop();
        ActivityController<atxtScanActivity> scan = Robolectric.buildActivity(atxtScanActivity.class,
                shadowOf(shelf.get()).getNextStartedActivity()).setup();
        // mAdapter is set only after the scan's query finishes. The loop sleeps and drains the
        // main looper up to 500 times, about five seconds, until it appears.
        for (int i = 0; i < 500 && scan.get().mAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, scan.get().mAdapter.getItemCount());
        assertEquals(View.GONE, scan.get().kongView.getVisibility());
        assertEquals("三国.txt", ((TextView) scan.get().mRecyclerView.findViewById(R.id.name)).getText().toString());

        // Clicking add saves one BookList row, whose path must equal the path given to scanned,
        // and shows the row's text view.
        scan.get().mRecyclerView.findViewById(R.id.add).performClick();
        assertEquals(View.VISIBLE, scan.get().mRecyclerView.findViewById(R.id.text).getVisibility());
        List<BookList> books = LitePal.findAll(BookList.class);
        assertEquals(1, books.size());
        assertEquals(book, books.get(0).getBookpath());

        scan.get().findViewById(R.id.goBack).performClick();
        assertTrue(scan.get().isFinishing());
        // Back on the restarted shelf, the added book shows and the empty view hides.
        shelf.restart().resume();
        assertEquals(View.GONE, shelf.get().kongView.getVisibility());
        assertEquals("三国.txt", ((TextView) shelf.get().mRecyclerView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aBookWhoseFileIsGoneOffersToDeleteItsRow() {
        BookList book = new BookList();
        book.setBookname("丢失.txt");
        book.setBookpath(Environment.getExternalStorageDirectory() + "/Download/丢失.txt");
        book.save();
        atxtShelfActivity shelf = Robolectric.buildActivity(atxtShelfActivity.class).setup().get();

        // The file was never written, so clicking the row brings up the delete prompt instead of a
        // reader.
        shelf.mRecyclerView.findViewById(R.id.root).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件不存在，是否删除该文档记录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button's handler finish before the database and adapter
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, LitePal.findAll(BookList.class).size());
        assertEquals(0, shelf.mAdapter.getItemCount());
    }
}
