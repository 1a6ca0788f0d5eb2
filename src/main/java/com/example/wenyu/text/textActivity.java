/*
 * Shows the top-level list of saved texts and folders from the LitePal WenBen table and lets the
 * user create, move, rename and delete them. setData reads every row whose vaule is "0", puts
 * texts before folders and hands the result to a new textAdapter. The adapter calls back into
 * shezhi when a row's settings area is tapped. Each change made through a dialog writes to the
 * database and then calls setData to rebuild the list. Creating a text opens textContentActivity.
 * On return, onResume reloads the list if the isAdd flag or Constant.isYC is set; Constant.isYC is
 * set by that screen's update.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;
import com.example3.wenyu.WenBen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class textActivity extends AppCompatActivity {
    /**
     * Rows currently handed to the adapter; setData reassigns it either to the raw query result or
     * to wenbenList after reordering.
     */
    public List<WenBen> list;
    public RecyclerView mRecyclerView;
    public textAdapter mAdapter;
    /**
     * Static handle to the live instance, set in onCreate and set back to null in onDestroy so the
     * field does not keep a destroyed activity reachable.
     */
    public static Activity context = null;
    /**
     * Both lists are scratch space refilled by every setData call; when folders exist, wenbenList
     * also becomes the adapter's list.
     */
    public List<WenBen> wenbenList = new ArrayList<>(); //文本集合
    public List<WenBen> wenjianjiaList = new ArrayList<>(); //文件夹集合
    /**
     * Empty-state view, shown only when the top-level query returns no rows.
     */
    public LinearLayout kongView;
    /**
     * Set before a create action and consumed by onResume, which reloads the list once and clears
     * it.
     */
    public boolean isAdd = false;
    /**
     * Folder rows queried when the move dialog opens; kept in a field so the list dialog's click
     * handler can map the chosen entry back to a folder id.
     */
    public List<WenBen> wjjList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        context = this;
        kongView = findViewById(R.id.kongView);
        mRecyclerView = findViewById(R.id.re);
        // A one-column grid, so rows are laid out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(textActivity.this, 1));
        setData();
    }

    /**
     * Rebuilds the list from the database. Rows with vaule "0" are the ones not inside a folder;
     * moving a text into a folder, or saving one from inside a folder, writes "1" instead.
     */
    public void setData(){
        wenbenList.clear();
        wenjianjiaList.clear();
        list = LitePal.where("vaule = ?","0").find(WenBen.class);
        if(list.size()==0){
            kongView.setVisibility(View.VISIBLE);
            // An empty adapter replaces the old one, whose rows would otherwise stay on screen.
            mAdapter = new textAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            kongView.setVisibility(View.GONE);
            // Type 0 rows are texts and any other type goes with the folders, so the result is
            // texts in query order followed by folders in query order. Example: a query of [T1,
            // F1, T2] becomes [T1, T2, F1], which the adapter draws bottom-up as F1, T2, T1,
            // putting folders at the top.
            for(int i = 0;i<list.size();i++){
                if(list.get(i).getType()==0){
                    wenbenList.add(list.get(i));
                }else{
                    wenjianjiaList.add(list.get(i));
                }
            }
            // Without folders the query result holds only texts, so it is used as is.
            if(wenjianjiaList.size()!=0){
                wenbenList.addAll(wenjianjiaList);
                list = wenbenList;
            }
            // A new adapter is built on every reload instead of notifying the old one.
            mAdapter = new textAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Opens the settings dialog for a row. Flag 0 is a text and uses dialog mode 2 with move,
     * rename and delete. Flag 1 is a folder and uses mode 3 with rename and delete. id is the
     * row's database id; any other flag value does nothing.
     */
    public void shezhi(int flag,int id){
        if(flag==0){
            new textDialog(textActivity.this, 2, R.style.dialog, new textDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int position, EditText editText) {
                    // Position 5 moves the text into a folder picked from a list.
                    if(position==5){
                        dialog.dismiss();
                        List<String> nameList = new ArrayList<>();
                        // All rows of type 1 are folders.
                        wjjList = LitePal.where("type = ?","1").find(WenBen.class);
                        if(wjjList.size()==0){
                            utils.setToast("没有文件夹！",textActivity.this);
                        }else {
                            // Names are added in reverse query order, matching the adapter's
                            // bottom-up order.
                            for(int i = wjjList.size()-1;i>=0;--i){
                                nameList.add(wjjList.get(i).getName());
                            }
                            AlertDialog.Builder listDialog =
                                    new AlertDialog.Builder(textActivity.this);
                            listDialog.setItems(nameList.toArray(new String[wjjList.size()]), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which 是你点击的选项的index
                                    int id2 = wjjList.get(wjjList.size()-1-which).getId();
                                    ContentValues values = new ContentValues();
                                    values.put("folder", id2 + "");
                                    // Setting vaule "1" drops the text from the top-level query,
                                    // and folder stores the chosen folder's id as a string.
                                    values.put("vaule","1");
                                    LitePal.update(WenBen.class, values, id);

                                    list = LitePal.where("vaule = ?","0").find(WenBen.class);
                                    setData();
                                }
                            });
                            listDialog.setTitle("选择文件夹");
                            listDialog.show();
                        }
                    }else if(position == 6){
                        // Position 6 renames through the single-field dialog (mode 1), where
                        // position 2 cancels and position 3 confirms.
                        dialog.dismiss();
                        new textDialog(textActivity.this, 1, R.style.dialog, new textDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int position, EditText editText) {
                                if(position==2){
                                    dialog.dismiss();
                                }else if(position==3){
                                    final String wjjName = editText.getText().toString();
                                    // Blank means nothing but spaces and newlines; other
                                    // whitespace such as tabs still counts as a name.
                                    if(wjjName.replaceAll(" ","").replaceAll("\n","").equals("")){
                                        utils.setToast("名称不能为空！",textActivity.this);
                                    }else{
                                        ContentValues values = new ContentValues();
                                        // The leading ø marks a name the user chose. textAdapter
                                        // strips it for display, and textContentActivity.update
                                        // then keeps the name instead of rebuilding it from the
                                        // start of the content.
                                        values.put("name", "ø"+wjjName);
                                        LitePal.update(WenBen.class, values, id);

                                        list = LitePal.where("vaule = ?","0").find(WenBen.class);
                                        setData();
                                    }
                                    // The dialog closes after confirm even when the name was
                                    // rejected as blank.
                                    dialog.dismiss();
                                }
                            }
                        }).show();
                    }else if(position == 7){
                        // Position 7 deletes only this text row.
                        LitePal.delete(WenBen.class, id);
                        list = LitePal.where("vaule = ?","0").find(WenBen.class);
                        setData();
                        dialog.dismiss();
                    }
                }
            }).show();
        }else if(flag==1){
            new textDialog(textActivity.this, 3, R.style.dialog, new textDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int position, EditText editText) {
                    if(position == 6){
                        dialog.dismiss();
                        new textDialog(textActivity.this, 1, R.style.dialog, new textDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int position, EditText editText) {
                                if(position==2){
                                    dialog.dismiss();
                                }else if(position==3){
                                    final String wjjName = editText.getText().toString();
                                    if(wjjName.replaceAll(" ","").replaceAll("\n","").equals("")){
                                        utils.setToast("名称不能为空！",textActivity.this);
                                    }else{
                                        ContentValues values = new ContentValues();
                                        // Folder names are stored as typed, without the ø marker.
                                        values.put("name", wjjName);
                                        LitePal.update(WenBen.class, values, id);

                                        list = LitePal.where("vaule = ?","0").find(WenBen.class);
                                        setData();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }).show();
                    }else if(position == 7){
                        LitePal.delete(WenBen.class, id);
                        // Deleting a folder also deletes every row whose folder column holds this
                        // folder's id as a string, so texts saved inside it go with it.
                        LitePal.deleteAll(WenBen.class, "folder = ?",id+"");
                        list = LitePal.where("vaule = ?","0").find(WenBen.class);
                        setData();
                        dialog.dismiss();
                    }
                }
            }).show();
        }
    }

    /**
     * Click handler for adding. Dialog mode 0 offers position 0, a new text, and position 1, a new
     * folder.
     */
    public void add(View v){
        new textDialog(textActivity.this, 0, R.style.dialog, new textDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int position, EditText editText) {
                if (position == 0) {
                    dialog.dismiss();
                    // isAdd makes onResume reload on return, and isWenjianjia false makes
                    // textContentActivity.baocun save at the top level rather than in a folder.
                    // isXinjian 0 opens the editor empty in create mode.
                    isAdd = true;
                    Constant.isWenjianjia = false;
                    Intent intent = new Intent(textActivity.this, textContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("isXinjian", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 1) {
                    dialog.dismiss();
                    new textDialog(textActivity.this, 1, R.style.dialog, new textDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int position, EditText editText) {
                            if (position == 2) {
                                dialog.dismiss();
                            } else if (position == 3) {
                                // isAdd is set before the blank check, so even a rejected name
                                // leads to one reload on the next onResume.
                                isAdd = true;
                                final String name = editText.getText().toString();
                                final String date = dataTime();
                                if (name.replaceAll(" ", "").replaceAll("\n", "").equals("")) {
                                    utils.setToast("名称不能为空！", textActivity.this);
                                }else{
                                    // Hidden right away; setData below would also hide it, since
                                    // the new row makes the query non-empty.
                                    kongView.setVisibility(View.GONE);
                                    WenBen wenBen = new WenBen();
                                    wenBen.setDate(date);
                                    wenBen.setName(name);
                                    // A folder is a WenBen row of type 1 with vaule "0", so it
                                    // appears in the top-level list; it has no content.
                                    wenBen.setType(1);
                                    wenBen.setVaule("0");
                                    wenBen.save();
                                    list = LitePal.where("vaule = ?","0").find(WenBen.class);
                                    setData();
                                    dialog.dismiss();
                                }
                            }
                        }
                    }).show();
                }
            }
        }).show();
    }

    /**
     * Stamp stored as a row's date and shown under its name in the list, formatted from the
     * current local time.
     */
    public String dataTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void goBack(View view) {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a create action here or after an edit saved by
        // textContentActivity.update, which sets Constant.isYC. Both flags are cleared so each
        // change triggers one reload.
        if(isAdd  || Constant.isYC){
            Constant.isYC = false;
            isAdd = false;
            setData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes; key repeats from holding the key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
