/*
 * Lists the user's own scores and opens the editor screen zjjp for a tapped entry or for a new
 * empty one. Scores live in private preferences as one JSON array string, which getZjjp parses and
 * setZjjp writes back whole. The selected score reaches the editor only through the static fields
 * pianoContant.title and pianoContant.content, set just before the activity is started. The list
 * is rebuilt in onResume, so jsonArray is always loaded before any row can be tapped.
 */
package com.synotro.piano;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.wenyu.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自建简谱: the user's own scores, kept in prefs "zjjp" (key "zjjp") as a JSON array of
 * {"title","content"}, the same shape JianPuHome builds.
 */
public class zjjpHome extends AppCompatActivity {

    private ListView listview;
    public JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjjp_home);

        listview = findViewById(R.id.listView);
        // The tapped position indexes straight into jsonArray, the same array the adapter was
        // built from, so row and entry match; optString returns "" for a missing key.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pianoContant.title = jsonArray.optJSONObject(position).optString("title");
                pianoContant.content = jsonArray.optJSONObject(position).optString("content");
                startActivity(new Intent(zjjpHome.this, zjjp.class));
            }
        });
    }

    /**
     * Re-reads the list on return, so a score saved in zjjp shows up.
     */
    public void onResume() {
        super.onResume();
        jsonArray = getZjjp(this);
        listview.setAdapter(new JianPuHomeAdapter(zjjpHome.this, jsonArray));
    }

    /** 新建: an empty score opened in zjjp. */
    public void xinjian(View v) {
        // Both fields are cleared, or the editor would show whichever score was opened last.
        pianoContant.title = "";
        pianoContant.content = "";
        startActivity(new Intent(zjjpHome.this, zjjp.class));
    }

    public void goBack(View v) {
        finish();
    }

    public void onBackPressed() {
        finish();
    }

    public static JSONArray getZjjp(Context context) {
        // With nothing saved yet the default "[]" parses to an empty array, and a string that
        // fails to parse also yields an empty list instead of a crash.
        String json = context.getSharedPreferences("zjjp", Context.MODE_PRIVATE).getString("zjjp", "[]");
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public static void setZjjp(Context context, JSONArray jsonArray) {
        // The whole array replaces the stored string, and apply writes to disk in the background.
        context.getSharedPreferences("zjjp", Context.MODE_PRIVATE).edit().putString("zjjp", jsonArray.toString()).apply();
    }
}
