/*
 * Displays the shared PageFactory's current page and its progress, and sends the user to the
 * catalogue, bookmark and sleep-timer screens. The static openBook must run before this activity
 * starts, since it loads the book that onCreate reads its name from. The other screens move the
 * same factory, and onResume redraws from it each time. The timer is a delayed finish posted on
 * the handler and cancelled in onDestroy.
 */
package com.example.wenyu.txt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;
import com.example6.txt.BookList;
import com.example6.txt.BookMark;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The TXT reader: shows the open book of PageFactory page by page, opens the catalogue, the
 * bookmarks and the sleep timer, and closes itself when the timer runs out.
 */
public class ReadActivity extends AppCompatActivity {

    public Activity context;
    public PageFactory pageFactory;
    public TextView title, page, progress;
    /**
     * Built during field setup on the main thread, so its posts run on that thread.
     */
    public Handler handler = new Handler();
    public Runnable timing = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Reads the book into the page factory and opens the reader at its first page.
     */
    public static void openBook(BookList book, Activity context) {
        try {
            // Only the first call to createPageFactory measures the screen with this context.
            PageFactory.createPageFactory(context).openBook(book);
        } catch (IOException e) {
            utils.setToast("文件打开失败", context);
            // A failed read shows a toast and leaves the reader closed.
            return;
        }
        context.startActivity(new Intent(context, ReadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        context = this;
        pageFactory = PageFactory.createPageFactory(this);
        title = findViewById(R.id.title);
        page = findViewById(R.id.page);
        progress = findViewById(R.id.progress);
        page.setTextSize(PageFactory.TEXT_SIZE);
        title.setText(pageFactory.book.getBookname());
    }

    /**
     * Shows the current page, which the catalogue or a bookmark may have moved, and starts the
     * sleep timer once it has been set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPage();
        if (Constant.isTiming) {
            // Clearing the flag keeps later resumes, such as coming back from the catalogue, from
            // restarting the countdown.
            Constant.isTiming = false;
            // Removing any pending finish first makes the new countdown replace the old one.
            handler.removeCallbacks(timing);
            // timingTime counts seconds: 1800 gives a 1,800,000 ms delay, and the toast shows 1800
            // / 60 = 30.
            handler.postDelayed(timing, Constant.timingTime * 1000L);
            utils.setToast(Constant.timingTime / 60 + "分钟后关闭", this);
        }
    }

    public void showPage() {
        page.setText(pageFactory.getPage());
        progress.setText(pageFactory.getProgress());
    }

    public void shangyiye(View view) {
        if (pageFactory.prePage()) {
            showPage();
        } else {
            utils.setToast("已经是第一页了", this);
        }
    }

    public void xiayiye(View view) {
        if (pageFactory.nextPage()) {
            showPage();
        } else {
            utils.setToast("已经是最后一页了", this);
        }
    }

    public void mulu(View view) {
        Intent intent = new Intent(this, muluShuqianActivity.class);
        // Only this extra differs from shuqian.
        intent.putExtra("fragment", "fragment1");
        startActivity(intent);
    }

    public void shuqian(View view) {
        Intent intent = new Intent(this, muluShuqianActivity.class);
        intent.putExtra("fragment", "fragment2");
        startActivity(intent);
    }

    /**
     * Marks the current page with its first words.
     */
    public void addShuqian(View view) {
        String text = pageFactory.getPage().trim();
        BookMark bookMark = new BookMark();
        bookMark.setBookpath(pageFactory.book.getBookpath());
        bookMark.setBegin(pageFactory.getBegin());
        // Math.min keeps a page shorter than 20 characters in range.
        bookMark.setText(text.substring(0, Math.min(20, text.length())));
        bookMark.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bookMark.save();
        utils.setToast("书签已添加", this);
    }

    public void dingshi(View view) {
        startActivity(new Intent(this, timingActivity.class));
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending finish so it cannot fire after the activity is gone.
        handler.removeCallbacks(timing);
    }
}
