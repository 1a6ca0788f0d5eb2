package com.synotro.piano;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.wenyu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the score in pianoContant.title/content for editing; it can become the piano's current
 * score (musicName/music) or be saved among the user's own scores.
 */
public class zjjp extends AppCompatActivity {

    public EditText title;
    public EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjjp);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        title.setText(pianoContant.title);
        content.setText(pianoContant.content);
    }

    /** 设为当前: PianoHomeActivity shows the name on resume, PianoActivity the score. */
    public void dangqian(View v) {
        // Only the shared static fields change here. Nothing is written to storage.
        pianoContant.musicName = title.getText().toString();
        pianoContant.music = content.getText().toString();
        Toast.makeText(this, "已设为当前乐谱", Toast.LENGTH_SHORT).show();
    }

    /** 保存: a score of the same title is replaced, any other is added. */
    public void baocun(View v) {
        String scoreTitle = title.getText().toString();
        JSONArray jsonArray = zjjpHome.getZjjp(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", scoreTitle);
            jsonObject.put("content", content.getText().toString());
            int i = 0;
            // The title match is exact. With no match, i ends at the array length.
            while (i < jsonArray.length() && !scoreTitle.equals(jsonArray.getJSONObject(i).optString("title"))) {
                i++;
            }
            // This replaces the entry at i, or appends when i equals the length.
            jsonArray.put(i, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        zjjpHome.setZjjp(this, jsonArray);
        // The shared title and content follow the saved score, so reopening the editor shows it.
        pianoContant.title = scoreTitle;
        pianoContant.content = content.getText().toString();
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
    }

    public void goBack(View v) {
        finish();
    }

    public void onBackPressed() {
        finish();
    }
}
