/*
 * Lists the WenBen rows whose folder column matches the folder passed in the intent, reading them
 * through LitePal and handing them to textFolderAdapter. The adapter's settings button calls
 * shezhi with a row id, which opens a textDialog in mode 4 to move the row out of the folder,
 * rename it or delete it; each choice writes to the database and calls setData to rebuild the
 * adapter. The add button starts textContentActivity after setting shared Constant fields, and
 * onResume reloads the list when isAdd or Constant.isYC was set. The static context holds the
 * running instance until onDestroy clears it.
 */
package com.example.wenyu.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wenyu.Constant;
import com.example.wenyu.R;
import com.example.wenyu.utils;
import com.example3.wenyu.WenBen;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class textFolderActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public textFolderAdapter mAdapter;
    public static Activity context;
    /**
     * list is what the adapter shows; wenbenList and wenjianjiaList are scratch partitions cleared
     * and refilled on every setData call.
     */
    public List<WenBen> list, wenbenList = new ArrayList<>(), wenjianjiaList = new ArrayList<>();

    public TextView wjjName;
    public LinearLayout kongView;
    public String name = "", folder = "";
    public boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_folder);
        context = this;
        mRecyclerView = findViewById(R.id.re);
        // One span makes the grid a single-column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name", "");
            folder = bundle.getString("folder", "");
        }
        wjjName = findViewById(R.id.name);
        wjjName.setText(name);
        kongView = findViewById(R.id.kongView);

        setData();

    }

    /**
     * Reloads the records of this folder. If there are none, it shows the empty view and attaches
     * an empty adapter in place of the old one.
     */
    public void setData() {
        list = LitePal.where("folder = ?", folder).find(WenBen.class);
        wenbenList.clear();
        wenjianjiaList.clear();
        if (list.size() == 0) {
            kongView.setVisibility(View.VISIBLE);
            mAdapter = new textFolderAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            kongView.setVisibility(View.GONE);

            // Puts type 0 rows first and all other rows after them, each group keeping query
            // order. Example: types [1, 0, 1, 0] for rows A, B, C, D become B, D, A, C; the
            // adapter then draws the list in reverse, so C and A appear at the top.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == 0) wenbenList.add(list.get(i));
                else wenjianjiaList.add(list.get(i));
            }
            // With no non-zero rows the query result already holds only type 0 rows, so it is used
            // as it stands.
            if (wenjianjiaList.size() != 0) {
                wenbenList.addAll(wenjianjiaList);
                list = wenbenList;
            }

            mAdapter = new textFolderAdapter(this, list);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * id is the database id of the row whose settings button was tapped.
     */
    public void shezhi(final int id) {
        textDialog dialog = new textDialog(this, 4, R.style.dialog, new textDialog.OnCloseListener() {
            @Override
            public void onClick(final Dialog dialog, int position, EditText edit) {
                // Code 4 is s1. Sets folder to empty and vaule to "0". Constant.isYC stays true
                // until the next onResume, which clears it and reloads once more.
                if (position == 4) {//移出文件夹
                    Constant.isYC=true;
                    ContentValues values = new ContentValues();
                    values.put("folder", "");
                    values.put("vaule", "0");
                    LitePal.update(WenBen.class, values, id);
                    list = LitePal.where("folder = ?", folder).find(WenBen.class);
                    setData();
                    dialog.dismiss();
                } else if (position == 6) {//修改名称

                    dialog.dismiss();
                    textDialog dialog0 = new textDialog(textFolderActivity.this, 1, R.style.dialog, new textDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, int position, EditText edit) {
                            if (position == 2) {//取消
                                dialog.dismiss();
                            } else if (position == 3) {//录入文件夹名称
                                String name = edit.getText().toString();
                                // Only spaces and newlines are stripped for this test, so "  \n"
                                // is rejected while a name made only of tabs passes.
                                if (name.replaceAll(" ", "").replaceAll("\n", "").equals("")) {
                                    utils.setToast("名称不能为空！", textFolderActivity.this);
                                } else {
                                    ContentValues values = new ContentValues();
                                    // The stored name gets a leading "ø", which textFolderAdapter
                                    // removes before display.
                                    values.put("name", "ø" + name);
                                    LitePal.update(WenBen.class, values, id);
                                    list = LitePal.where("folder = ?", folder).find(WenBen.class);
                                    setData();
                                }
                                // Runs for both outcomes, so a blank name closes the prompt right
                                // after its toast.
                                dialog.dismiss();

                            }
                        }
                    });
                    dialog0.show();


                } else if (position == 7) {//删除
                    // Code 7 is s4. The row is deleted by id with no confirmation step.
                    LitePal.delete(WenBen.class, id);
                    list = LitePal.where("folder = ?", folder).find(WenBen.class);
                    setData();

                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * isAdd makes onResume reload when the user returns. Constant.isWenjianjia and
     * wenjianjiaFolder are shared static state that this class sets but never clears; isXinjian 0
     * here differs from the 1 the adapter sends when opening an existing row.
     */
    public void add(View v) {
        isAdd = true;
        Constant.isWenjianjia=true;
        Constant.wenjianjiaFolder=folder;
        Intent intent = new Intent(textFolderActivity.this, textContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isXinjian", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goBack(View view) {


        finish();
    }


    /**
     * Reloads only when a flag is set, so an ordinary return to this screen keeps the current
     * adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdd || Constant.isYC) {
            Constant.isYC = false;
            isAdd = false;
            setData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from pointing at a destroyed activity.
        context = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; repeated events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
