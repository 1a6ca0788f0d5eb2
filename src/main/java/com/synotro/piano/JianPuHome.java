/*
 * Lists the built-in scores. onCreate packs the parallel arrays jianpu.title and jianpu.content
 * into a JSONArray of title/content objects, which backs JianPuHomeAdapter. Tapping a row copies
 * that entry into the static pianoContant.title and pianoContant.content and then starts zjjp. The
 * selection is handed over through these shared static fields rather than Intent extras.
 */
package com.synotro.piano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.wenyu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JianPuHome extends AppCompatActivity {

    private ListView listview;
    private JianPuHomeAdapter jphAdapter;
    public JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jian_pu_home);

        /*用JSONArray封装谱名称*/
        jsonArray = new JSONArray();
        // The loop is bounded by title.length, so content needs at least as many entries or
        // indexing throws.
        for (int i = 0; i < jianpu.title.length; i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", jianpu.title[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("content", jianpu.content[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }


        listview = findViewById(R.id.listView);

        jphAdapter = new JianPuHomeAdapter(JianPuHome.this, jsonArray);
        listview.setAdapter(jphAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes jsonArray directly; the two line up because the adapter was
                // given this same array.
                try {
                    pianoContant.title = jsonArray.getJSONObject(position).getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    pianoContant.content = jsonArray.getJSONObject(position).getString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(JianPuHome.this, zjjp.class);
                startActivity(intent);
            }
        });
    }

    public void goBack(View v){
        finish();
    }

    /**
     * Finishes without calling super, so only this screen closes.
     */
    public void onBackPressed(){
        finish();
    }
}
