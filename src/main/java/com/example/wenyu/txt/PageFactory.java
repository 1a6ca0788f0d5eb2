package com.example.wenyu.txt;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.example6.txt.BookList;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The paging of the open book, shared by the reader and the catalogue and bookmark fragments. A
 * page holds as many characters as fit the screen at the reader's text size: lineChars to a line,
 * pageLines lines, a line also ending at a line break.
 */
public class PageFactory {

    /**
     * One instance is shared by every screen, so lineChars and pageLines stay fixed from the first
     * creation.
     */
    private static PageFactory pageFactory;

    /** Text size of the reader, in sp. */
    public static final int TEXT_SIZE = 18;
    public int lineChars;
    public int pageLines;
    public BookList book;
    /** The whole text of the open book. */
    public String content = "";
    /** Offsets of the first character of each page. */
    public List<Integer> pages = new ArrayList<>();
    public int current;

    private PageFactory(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, dm);
        // 16dp padding on each side; title, progress and button bars take 150dp of the height.
        float width = dm.widthPixels - 32 * dm.density;
        float height = dm.heightPixels - 150 * dm.density;
        // Example: a screen 1080x2160 px at density 3 and font scale 1 gives a 54 px text size.
        // The width is 1080-96=984, so 984/54 = 18 chars. The height is 2160-450=1710, so
        // 1710/75.6 = 22 lines. The floor of 1 keeps paging moving.
        lineChars = Math.max(1, (int) (width / textSize));
        pageLines = Math.max(1, (int) (height / (textSize * 1.4f)));
    }

    /**
     * Made once; later calls return the same factory.
     */
    public static PageFactory createPageFactory(Context context) {
        if (pageFactory == null) {
            pageFactory = new PageFactory(context);
        }
        return pageFactory;
    }

    /**
     * Reads the book's file (UTF-8, else GBK) and opens it at its first page.
     */
    public void openBook(BookList book) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(book.getBookpath()).toPath());
        String text = decode(bytes);
        // A leading byte order mark is dropped, so offsets start at the first real character.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        this.book = book;
        // Every CRLF or lone CR becomes one '\n'. Page offsets and bookmark offsets refer to this
        // normalised text.
        content = text.replace("\r\n", "\n").replace('\r', '\n');
        pages.clear();
        int line = 0, col = 0;
        for (int i = 0; i < content.length(); i++) {
            // Checked before the character is counted, so the character after the last full line
            // opens the next page.
            if (i == 0 || line == pageLines) {
                pages.add(i);
                line = 0;
            }
            // A '\n' ends the line without adding to col. A line also ends at lineChars
            // characters.
            if (content.charAt(i) == '\n' || ++col == lineChars) {
                line++;
                col = 0;
            }
        }
        // An empty book still gets one page at 0, so getPage and getBegin never index an empty
        // list.
        if (pages.isEmpty()) {
            pages.add(0);
        }
        current = 0;
    }

    /**
     * Bytes that are not valid UTF-8 are read as GBK.
     */
    public static String decode(byte[] bytes) {
        try {
            // REPORT makes bad bytes throw instead of being replaced, which is what lets the GBK
            // fallback run.
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    public String getPage() {
        // The last page runs to the end of the content.
        int end = current + 1 < pages.size() ? pages.get(current + 1) : content.length();
        return content.substring(pages.get(current), end);
    }

    /** Offset of the first character of the current page. */
    public int getBegin() {
        return pages.get(current);
    }

    public boolean nextPage() {
        if (current + 1 >= pages.size()) {
            return false;
        }
        current++;
        return true;
    }

    public boolean prePage() {
        if (current == 0) {
            return false;
        }
        current--;
        return true;
    }

    /**
     * Makes the page holding the character at offset the current page.
     */
    public void jumpTo(int offset) {
        current = 0;
        // Example: pages [0, 500, 1000] and offset 700 give current 1. An offset past the end
        // gives the last page.
        while (current + 1 < pages.size() && pages.get(current + 1) <= offset) {
            current++;
        }
    }

    /** For example "3/120". */
    public String getProgress() {
        // current counts from 0, so it is shown plus 1.
        return (current + 1) + "/" + pages.size();
    }
}
