/*
 * Browser screen that opens the URL left in webData.url, pulls the rendered page's HTML back into
 * Java, and turns its paragraph text into content for a text-to-speech screen. After each page
 * finishes loading, injected JavaScript hands document.documentElement.outerHTML to Java. On API
 * 17 and above it goes through the java_obj bridge; below that it goes through a prompt call
 * caught in onJsPrompt. play then parses that HTML with Jsoup. The url, html and isWeb fields
 * track the page currently shown, and pageTitle names the page when it is saved as a LitePal
 * WebList bookmark.
 */
package com.example.wenyu.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.home.ttsContentActivity;
import com.example.wenyu.home.ttsUtils;
import com.example.wenyu.utils;
import com.example.wenyu.xf.TTS;
import com.example5.web.WebList;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.litepal.LitePal;

public class webActivity extends AppCompatActivity {
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * isWeb turns true once a page has finished loading; isClick blocks repeated play taps until
     * an attempt fails or the screen resumes.
     */
    private boolean isWeb=false,isClick=false;
    public  String url="",html;
    private String pageTitle="";
    public LinearLayout playLinear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // openUrl keeps the starting address for the first load, while onPageStarted overwrites
        // url as the user navigates.
        url=openUrl=webData.url;
        initHardwareAccelerate();
        initWebView();
        playLinear=findViewById(R.id.playLinear);
        shezhiTextView=findViewById(R.id.shezhiTextView);
        title=findViewById(R.id.title);
        // Constant.isSet is a one-shot flag: it is cleared here, so only this launch hides the
        // play and settings controls and shows Constant.setTitle.
        if(Constant.isSet){
            Constant.isSet=false;
            playLinear.setVisibility(View.GONE);
            shezhiTextView.setVisibility(View.GONE);
            title.setText(Constant.setTitle);
        }else {
            playLinear.setVisibility(View.VISIBLE);
            shezhiTextView.setVisibility(View.VISIBLE);
            title.setText("网页");
        }
    }
    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string; the try block swallows any parse failure and leaves
            // the window flags unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                // The hardware-accelerated window flag, set for both the flags and the
                // mask.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }
    private String openUrl;
    /**
     * Marker message for the prompt path; onJsPrompt treats only a prompt with exactly this text
     * as carrying page source.
     */
    private static final String SOURCE_PROMPT = "java_obj.getSource";
    public TextView title;
    public void play(View view){
        Constant.isWeb=true;
        // isClick is set before the work, so a second tap during extraction or while the reader
        // screen starts is ignored.
        if(isClick==false){
            isClick=true;
            // isWeb alone is not enough: it turns true in onPageFinished as soon as the script is
            // injected, but the bridge fills html later, so html can still be null.
            if (isWeb==true&&html!=null&&html.length()>0) {
                StringBuffer sb=new StringBuffer();
                Document doc = Jsoup.parse(html.trim());
                if (doc != null) {
                    // The text starts with the page title, with a fixed site suffix removed,
                    // followed by a blank line.
                    sb.append(doc.getElementsByTag("title").text().replace("- 腾讯网","")+"\n\n");
                    Elements paragraphs = doc.getElementsByTag("p");
                    // A page without p elements has nothing to read, so webData.content keeps its
                    // previous value and isClick is reset so play can be tried again.
                    if(paragraphs.size()==0){
                        isClick=false;
                        Toast.makeText(webActivity.this, "无法抓取此网页内容！\n解决办法：手动复制内容，然后到设置里新建朗读！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for(Element paragraph:paragraphs){
                        // For title T and paragraphs P1 and P2, the result is T, P1 and P2, each
                        // followed by two newlines.
                        sb.append(paragraph.text()+"\n\n");
                    }
                    webData.content=sb.toString();
                }
                // The reader screen is started from the handler, after play has returned to the
                // main loop.
                handler.sendEmptyMessage(1);
           } else {
                isClick=false;
                Toast.makeText(webActivity.this, "网页还没加载完成！\n解决办法：\n1.等待网页加载完成\n2.到设置里刷新网页", Toast.LENGTH_SHORT).show();
            }
        }
    } private Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // Which reader opens depends on utils.getPl and Constant.hideAd; both paths
                // receive the same webData.content.
                if(utils.getPl(webActivity.this)==1&& Constant.hideAd){
                    utils.setTTSContent(webData.content,webActivity.this);
                    startActivity(new Intent(webActivity.this, TTS.class));
                }else {
                    ttsUtils.setTtsContent(webData.content,webActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(webActivity.this, ttsContentActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    private void initWebView() {
        progressBar = this.findViewById(R.id.progressBar1);
        mWebView = this.findViewById(R.id.mwebview);
        //启用支持javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //开启缓存和DOM storage
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDisplayZoomControls(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        //设置5.0以上可以加载http页面，图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.loadUrl(openUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The java_obj bridge is registered only on versions that honor
            // JavascriptInterface-annotated methods; older versions use the prompt path in
            // onPageFinished.
            mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Follows redirects and link clicks, so saving and playing act on the shown page,
                // not the first one; the old page's source is dropped until the new one arrives.
                webActivity.this.url = url;
                isWeb=false;
                html=null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成之后，通过js调用getSource方法，传入网页源码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // outerHTML is the DOM after page scripts have run, not the raw download, so
                    // text that scripts insert is included.
                    view.loadUrl("javascript:window.java_obj.getSource(" +
                            "document.documentElement.outerHTML);" +
                            "void(0)");
                } else {
                    view.loadUrl("javascript:prompt('" + SOURCE_PROMPT + "'," +
                            "document.documentElement.outerHTML);" +
                            "void(0)");
                }
                isWeb=true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }
        });
        mWebView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                        } else {
                            progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                            progressBar.setProgress(newProgress);//设置进度值
                        }
                    }

                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        if (SOURCE_PROMPT.equals(message)) {
                            webActivity.this.html = defaultValue;
                            // Confirming the result and returning true stops the default prompt
                            // dialog from appearing; any other prompt goes to the default
                            // handling.
                            result.confirm();
                            return true;
                        }
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                    }

                    //获取加载网页的标题
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // This is the last title the page reported, and it is used when the page
                        // is bookmarked.
                        pageTitle=title;
                    }
                }
        );
    }
  //将与js交互的代码作为一个本地的java代码，放在应用程序java代码中；
  // 然后将与这些java函数的接口传递给webview，
  // 同时通过webview告知我们的js代码；接下来在js代码中调用这些开放的java方法。
  //创建一个类，给这个类添加JavascriptInterface注解
  public final class InJavaScriptLocalObj {
      @JavascriptInterface
      public void getSource(String html) {
          // JavascriptInterface methods run on a WebView background thread, not the main thread;
          // this replaces html for the page just loaded.
          webActivity.this.html = html;
      }
    }

    public TextView shezhiTextView;
    public void shezhi(View view){
        // Menu positions: 0 starts a reading from a paste placeholder, 1 opens the bookmark list,
        // 2 saves the current page, 3 reloads, and any other value closes this screen.
        webDialog dialog=new webDialog(this, R.style.dialog, new webDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position) {
                if(position==0){
                    dialog.dismiss();
                    Constant.isWeb=true;
                    webData.content="请把复制的内容粘贴到这里！\n\n\n\n\n\n\n";
                    ttsUtils.setTtsContent(webData.content,webActivity.this);
                    Intent intent=new Intent();
                    intent.setClass(webActivity.this, ttsContentActivity.class);
                    startActivity(intent);
                }else if(position==1){
                    dialog.dismiss();
                    //收藏列表
                    Intent intent=new Intent(webActivity.this,collectionActivity.class);
                    // The list opens on top of this screen; picking a bookmark there starts a new
                    // webActivity rather than loading the page into this one.
                    webActivity.this.startActivity(intent);

                }else if(position==2){
                    dialog.dismiss();
                    //收藏网址
                    webLists= LitePal.where("url = ?",url+"").find(WebList.class);
                    if(webLists.size()==0) {
                        WebList webList = new WebList();
                        // pageTitle is empty if the page gave no title before saving.
                        webList.setTitle(pageTitle);
                        webList.setUrl(url);
                        webList.save();
                        Toast.makeText(webActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(webActivity.this, "已经收藏过了！", Toast.LENGTH_SHORT).show();
                    }
                }else if(position==3){
                    dialog.dismiss();
                    //刷新
                    mWebView.reload();

                }else{
                    dialog.dismiss();
                    //退出
                    finish();
                }
            }
        });
        dialog.show();

    }
    public LinearLayout tuichu,shuaxin,shoucang,tianjia,xinjian;
    public List<WebList>webLists;
    @Override
    public void onBackPressed() {
        if(mWebView!=null){
            // Back walks the WebView history first and closes the screen only when no earlier page
            // remains; goBack below does the same.
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                finish();
            }
        }else {
            finish();

        }
    }
    public void goBack(View view){
        if(mWebView!=null) {
            if(mWebView.canGoBack()) {
                mWebView.goBack();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView!=null) {
            // Destroying the WebView here releases its resources once the screen is gone.
            mWebView.destroy();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Returning from the reader screen re-enables play.
        isClick=false;
    }
}
