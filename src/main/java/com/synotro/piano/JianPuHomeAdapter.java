/*
 * Fills a list with the entries of a JSON array of score objects, one row per entry. Count and
 * rows are read from the array on each call, so changes to it show once the list redraws.
 */
package com.synotro.piano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.wenyu.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per score object {"title","content"}, showing its title.
 */
public class JianPuHomeAdapter extends BaseAdapter {

    public Context context;
    public JSONArray jsonArray;

    public JianPuHomeAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject yields null for an entry that is not an object.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only their title is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jian_pu, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        JSONObject jsonObject = jsonArray.optJSONObject(position);
        title.setText(jsonObject == null ? "" : jsonObject.optString("title"));
        return convertView;
    }
}
