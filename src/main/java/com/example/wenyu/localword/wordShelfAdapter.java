/*
 * Binds the stored document records to rows in newest-first order and, when a row is tapped,
 * extracts the file's text on a worker thread. The tap shows a spinner through wordHandler
 * (message 0) and stores the extracted text in Constant.wordContent. It then sends message 1,
 * which the handler runs on the thread that built the adapter to close the spinner and open
 * wordContentActivity. The path field is shared between the tap and the handler, so it holds the
 * most recently tapped file. Rows whose file is missing, or whose delete control is tapped, are
 * removed from both LitePal and the list.
 */
package com.example.wenyu.localword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;
import com.example2.localWord.WordList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.litepal.LitePal;
import org.textmining.text.extraction.WordExtractor;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class wordShelfAdapter extends RecyclerView.Adapter<wordShelfAdapter.MyViewHolder> {


    public List<WordList> wordLists;
    public Activity context;
    public ProgressDialog pd;
    public String path;

    public wordShelfAdapter(Activity context, List<WordList> wordLists, ProgressDialog pd) {
        this.context = context;
        this.wordLists = wordLists;
        this.pd = pd;
    }


    //创建ViewHolder  加载Item的布局
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word_shelf, parent, false));
    }


    //绑定ViewHolder
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Rows are shown in reverse: position p reads index size-1-p, so with 3 records position 0
        // shows the last one stored (index 2).
        holder.name.setText(wordLists.get(wordLists.size() - 1 - position).getName());
        holder.size.setText(wordLists.get(wordLists.size() - 1 - position).getSize());
        holder.date.setText(wordLists.get(wordLists.size() - 1 - position).getDate());

        // 监听列表 跳转到文件对应页面
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                path = wordLists.get(wordLists.size() - 1 - position).getPath();

                // 判断文件是否存在,不存在提示，存在就解析
                if (utils.isFileExist(path, false)) {
                    // The spinner message is queued before the thread starts, so it is handled
                    // ahead of message 1.
                    wordHandler.sendEmptyMessage(0);

                    // 文件加载以及解析子线程
                    new Thread() {
                        public void run() {

                            // Only a .doc suffix goes to the old-format extractor; every other
                            // path, whatever its suffix, is read as a .docx zip.
                            if (path.endsWith(".doc")) {
                                Constant.wordContent = readDoc(path);
                            } else {
                                Constant.wordContent = readDocx(path);
                            }
                            wordHandler.sendEmptyMessage(1);
                        }
                    }.start();


                } else {
                    // 文件不存在提示删除记录
                    new AlertDialog.Builder(context)
                            .setTitle("温馨提示：")
                            .setMessage("文件不存在，是否删除该文档记录？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 删除记录
                                    LitePal.delete(WordList.class, wordLists.get(wordLists.size() - 1 - position).getId());
                                    wordLists.remove(wordLists.size() - 1 - position);
                                    notifyDataSetChanged();
                                }
                            })
                            .setCancelable(true)
                            .show();
                }
            }
        });


        // 点击删除数据库记录
        holder.detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same removal as for a missing file, but without asking first.
                LitePal.delete(WordList.class, wordLists.get(wordLists.size()-1-position).getId());
                wordLists.remove(wordLists.size()-1-position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, so RecyclerView keeps a separate holder
        // pool per row and does not reuse one row's holder at another position.
        return position;
    }

    @Override
    public int getItemCount() {
        return wordLists.size();
    }

    // 缓存列表项中的控件
    class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root, detele;
        public TextView name, date, size;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            detele = itemView.findViewById(R.id.detele);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
        }
    }


    //===============================//文档解析//===============================
    private Handler wordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 shows a spinner that cannot be cancelled; message 1 closes it. The Handler
            // is created without a Looper argument, so this runs on the thread that built the
            // adapter even when the worker thread sends.
            if (msg.what == 0) {
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("解析中...");
                pd.show();
            } else if (msg.what == 1) {
                pd.dismiss();
                // Only .doc and .docx paths open the content screen; for any other suffix the text
                // is still stored, but nothing is opened.
                if (path.endsWith(".doc")) {
                    context.startActivity(new Intent(context, wordContentActivity.class));
                } else if (path.endsWith(".docx")) {
                    context.startActivity(new Intent(context, wordContentActivity.class));
                }
            }
        }
    };

    // 读取doc内容
    public String readDoc(String path) {

        // On any exception the stack trace is printed and a fixed error message is returned in
        // place of the text, instead of throwing.
        try {
            FileInputStream fis = new FileInputStream(new File(path));
            WordExtractor ex = new WordExtractor();
            String text = ex.extractText(fis);
            fis.close();
            return text;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "解析文件出现问题";
    }

    // 读取docx内容
    public static String readDocx(String path) {

        // 定义一个字符串缓存，将字符串存放缓存中
        StringBuilder docText = new StringBuilder("");
        ZipFile docxFile;
        try {
            docxFile = new ZipFile(new File(path));
            ZipEntry entry = docxFile.getEntry("word/document.xml");
            // A zip without the document part is no .docx: it goes the way of a damaged file.
            if (entry == null) {
                throw new ZipException("no word/document.xml");
            }
            InputStream is = docxFile.getInputStream(entry);

            // The document part is streamed as XML. The loop walks events until END_DOCUMENT, and
            // the text of each start tag named t (in any case) is appended with a trailing
            // newline, so each such run becomes its own line.
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(is, "utf-8");
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        // Prints every start tag name to standard output while parsing.
                        System.out.println(tag);
                        if (tag.equalsIgnoreCase("t")) {

                            docText.append(xmlParser.nextText() + "\n");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                evtType = xmlParser.next();
            }
            docxFile.close();

        } catch (ZipException e) {
            e.printStackTrace();
            // Setting the builder to null marks failure for the check below, which turns it into
            // the same fixed error message that readDoc uses.
            docText = null;
        } catch (IOException e) {
            e.printStackTrace();
            docText = null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            docText = null;
        }
        if (docText == null) {
            return "解析文件出现问题";
        } else {
            return docText.toString();
        }
    }
}
