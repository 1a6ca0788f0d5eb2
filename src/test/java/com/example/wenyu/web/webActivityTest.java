/*
 * Tests the web reader with ShadowWebView, where no page really loads. load replays a page load by
 * calling the WebView and Chrome client callbacks directly, then passes HTML to the java_obj
 * JavaScript interface. Screens are followed through the intents each activity starts. The first
 * test extracts page text into the reader, saves and reopens a favourite, then checks the editor,
 * which stays in web mode until destroying it clears Constant.isWeb. The second covers a page
 * without paragraphs and the sheet's refresh, new and exit entries.
 */
package com.example.wenyu.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.wenyu.AppStart;
import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.homeActivity;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.utils;
import com.example.wenyu.wzs.MainActivity;
import com.example.wenyu.wzs.SelectDialog;
import com.example5.web.WebList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class webActivityTest {
    /**
     * The page has a title and two p elements. The div's text does not appear in the reader text
     * the first test asserts.
     */
    private static final String PAGE = "<html><head><title>春天来了 - 腾讯网</title></head><body>"
            + "<div>导航</div><p>第一段。</p><p>第二 段。</p></body></html>";
    /** The page the user followed a link to from the start page. */
    private static final String LINK = "https://news.qq.com/a/1.html";

    /** The last screen asked for (the permission screen aside), or null. */
    private static Intent started(Activity from) {
        // The looper is drained first so activities started by posted work are recorded. The loop
        // empties the queue and keeps the last intent that names a component, so intents without
        // one are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent last = null;
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = intent.getComponent() != null ? intent : last;
        }
        return last;
    }

    /** Starts the screen the activity asked for, as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = started(from);
        // A null from started, meaning nothing was started, fails here on getComponent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text the reader it opened shows; then the user leaves the reader. */
    private static String reader(Activity from) {
        ActivityController<ttsContentActivity> reader = next(from, ttsContentActivity.class);
        String text = reader.get().et.getText().toString();
        reader.pause().stop().destroy();
        return text;
    }

    /** The launcher's web entry. */
    private static webActivity openWeb() {
        // Answers the launcher's permission request before the web entry is tapped.
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        AppStart.grantAsked(home);
        home.findViewById(R.id.web).performClick();
        return next(home, webActivity.class).get();
    }

    /** What the WebView does on loading a page: its callbacks, then the page's script hands over its HTML. */
    private static void load(webActivity web, String html) {
        WebView view = web.findViewById(R.id.mwebview);
        ShadowWebView shadow = shadowOf(view);
        // The callbacks run in the order a real load gives: start, title, progress 100, finish.
        // The HTML is handed over last, as the page's script would after finishing.
        shadow.getWebViewClient().onPageStarted(view, LINK, null);
        shadow.getWebChromeClient().onReceivedTitle(view, "春天来了 - 腾讯网");
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebViewClient().onPageFinished(view, LINK);
        ((webActivity.InJavaScriptLocalObj) shadow.getJavascriptInterface("java_obj")).getSource(html);
    }

    private static void sheet(webActivity web, int option) {
        // Opens the settings sheet and clicks the given option in the newest dialog.
        web.findViewById(R.id.shezhiTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void readsThePageSavesItOpensItFromFavouritesAndTheEditorTakesItInWebMode() {
        webActivity web = openWeb();
        assertEquals(Constant.webUrl, shadowOf((WebView) web.findViewById(R.id.mwebview)).getLastLoadedUrl());
        // Before any load, play only warns with a toast.
        web.playLinear.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网页还没加载完成！"));

        load(web, PAGE);
        web.playLinear.performClick();
        // This is the title up to its hyphen, then each paragraph, each followed by a blank line;
        // the space inside the second paragraph is kept.
        String text = "春天来了 \n\n第一段。\n\n第二 段。\n\n";
        assertEquals(text, reader(web));

        sheet(web, R.id.tianjia);
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // Adding the same LINK again is refused, leaving one row with LINK and the title from
        // onReceivedTitle.
        sheet(web, R.id.tianjia);
        assertEquals("已经收藏过了！", ShadowToast.getTextOfLatestToast());
        List<WebList> saved = LitePal.findAll(WebList.class);
        assertEquals(1, saved.size());
        assertEquals(LINK, saved.get(0).getUrl());
        assertEquals("春天来了 - 腾讯网", saved.get(0).getTitle());

        sheet(web, R.id.shoucang);
        collectionActivity favourites = next(web, collectionActivity.class).get();
        assertEquals("春天来了 - 腾讯网", ((TextView) favourites.mRecyclerView.findViewById(R.id.title)).getText().toString());
        // Clicking the favourite finishes the list and starts webActivity, which loads LINK.
        favourites.mRecyclerView.findViewById(R.id.root).performClick();
        assertTrue(favourites.isFinishing());
        assertEquals(LINK, shadowOf((WebView) next(favourites, webActivity.class).get()
                .findViewById(R.id.mwebview)).getLastLoadedUrl());

        // The reading left the app in web mode: the editor shows the page with its web settings sheet.
        homeActivity home = Robolectric.buildActivity(homeActivity.class).setup().get();
        // Constant.isWeb is still set from the reading, so the editor shows the extracted text,
        // baocun is labelled for settings and bView is hidden.
        home.findViewById(R.id.main).performClick();
        ActivityController<MainActivity> editor = next(home, MainActivity.class);
        MainActivity main = editor.get();
        assertEquals(text, main.et.getText().toString());
        assertEquals("设置", main.baocun.getText().toString());
        assertEquals(View.GONE, main.bView.getVisibility());
        main.baocun.performClick();
        // Option a opens the SelectDialog with l2 visible; anchor3 then stores 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.a).performClick();
        SelectDialog speakers = (SelectDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, speakers.l2.getVisibility());
        speakers.findViewById(R.id.anchor3).performClick();
        assertEquals(3, utils.getAnchor(main));
        main.baocun.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.c).performClick();
        // ziti4 sets the text size. Dividing the pixel size by scaledDensity gives 28 sp.
        ShadowDialog.getLatestDialog().findViewById(R.id.ziti4).performClick();
        assertEquals(28f, main.et.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // lin2 strips every space and newline: the text above becomes the title words followed
        // directly by both paragraphs.
        main.findViewById(R.id.lin2).performClick();
        assertEquals("春天来了第一段。第二段。", main.et.getText().toString());
        // Destroying the editor leaves web mode, so isWeb is false.
        editor.pause().stop().destroy();
        assertFalse(Constant.isWeb);
    }

    @Test
    public void theSettingsSheetAndAPageWithoutParagraphs() {
        webActivity web = openWeb();
        // The page has no p elements, so play only toasts and started returns null.
        load(web, "<html><body><div>只有图片</div></body></html>");
        web.playLinear.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法抓取此网页内容！"));
        assertNull(started(web));

        sheet(web, R.id.shuaxin);
        // shuaxin reloads the WebView exactly once.
        assertEquals(1, shadowOf((WebView) web.findViewById(R.id.mwebview)).getReloadInvocations());
        sheet(web, R.id.xinjian);
        // xinjian opens the reader with a prompt followed by seven newlines.
        assertEquals("请把复制的内容粘贴到这里！\n\n\n\n\n\n\n", reader(web));
        sheet(web, R.id.tuichu);
        assertTrue(web.isFinishing());
    }
}
