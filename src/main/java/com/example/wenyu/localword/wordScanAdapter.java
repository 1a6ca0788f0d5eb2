/*
 * Binds each JSON object from the scan (name, size, date, path) to a row with an add control and
 * an alternative text view. Tapping add builds a WordList from the row's JSON and saves it with
 * LitePal, then swaps add for text right away. Each bind queries LitePal for WordList records with
 * the same path: with none, add is shown, otherwise text. This keeps the row state in line with
 * what is already saved.
 */
package com.example.wenyu.localword;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wenyu.R;
import com.example2.localWord.WordList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

public class wordScanAdapter extends RecyclerView.Adapter<wordScanAdapter.MyViewHolder> {
    public Activity context;
    public JSONArray jsonArray;
    /**
     * Overwritten by the query in every onBindViewHolder call, so it holds only the result for the
     * most recently bound row.
     */
    public List<WordList> wordLists;


    public wordScanAdapter(Activity context, JSONArray jsonArray){
        super();
        this.context = context;
        this.jsonArray = jsonArray;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView name,size,date,add,text;

        public MyViewHolder(View view){
            super(view);

            name = view.findViewById(R.id.name);
            size = view.findViewById(R.id.size);
            date = view.findViewById(R.id.date);
            add = view.findViewById(R.id.add);
            text = view.findViewById(R.id.text);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_word_scan,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each field is read in its own try, so a missing key logs the error and leaves only that
        // view without new text.
        try {
            holder.name.setText(jsonArray.getJSONObject(position).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            holder.size.setText(jsonArray.getJSONObject(position).getString("size"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            holder.date.setText(jsonArray.getJSONObject(position).getString("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler captures the bind-time position and reads the JSON for that row only when
        // tapped.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存到本地
                WordList wordList = new WordList();
                try {
                    wordList.setName(jsonArray.getJSONObject(position).getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    wordList.setSize(jsonArray.getJSONObject(position).getString("size"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    wordList.setDate(jsonArray.getJSONObject(position).getString("date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    wordList.setPath(jsonArray.getJSONObject(position).getString("path"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No duplicate check happens here; a second save of the same path is avoided only
                // because add is hidden once a matching record exists.
                wordList.save();

                // The views are swapped directly, so the row updates without waiting for a rebind.
                holder.add.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
            }
        });

        try {
            // Looks up saved records whose path matches this row; the result decides which of add
            // and text is shown.
            wordLists = LitePal.where("path = ?",jsonArray.getJSONObject(position).getString("path")).find(WordList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(wordLists.size() == 0){
            holder.add.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        }else {
            holder.add.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per scanned file.
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
