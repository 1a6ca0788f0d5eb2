/*
 * Builds the open book's chapter list by scanning the shared PageFactory text with a line-anchored
 * pattern, keeping each heading's trimmed text and its start offset in two parallel lists. Tapping
 * a row moves the factory's current page to the one holding that offset and finishes the host
 * activity, so the reader shows that page when it resumes.
 */
package com.example.wenyu.txt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.wenyu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The catalogue of the open book: its chapter lines, such as "第一章 ...". Tapping one returns
 * to the reader at that chapter.
 */
public class CatalogFragment extends Fragment {

    /**
     * MULTILINE makes ^ and $ bound each line, and since . stops at a newline a heading is one
     * whole line: optional ASCII or full-width spaces, 第, numerals, one chapter word, then at most
     * 30 more characters.
     */
    private static final Pattern CHAPTER = Pattern.compile(
            "^[ \\t\u3000]*第[0-9０-９零〇一二三四五六七八九十百千万两]+[章节回卷集部篇].{0,30}$", Pattern.MULTILINE);

    public List<String> titles = new ArrayList<>();
    /**
     * offsets.get(i) is where the match for titles.get(i) starts, leading spaces included, so a
     * list position indexes both.
     */
    public List<Integer> offsets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_catalog, container, false);
        final PageFactory pageFactory = PageFactory.createPageFactory(getActivity());
        // openBook has already turned every line break into \n, so $ ends each line.
        Matcher matcher = CHAPTER.matcher(pageFactory.content);
        while (matcher.find()) {
            titles.add(matcher.group().trim());
            offsets.add(matcher.start());
        }
        ListView list = root.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For pages starting at 0, 500 and 1000, an offset of 730 makes page index 1
                // current.
                pageFactory.jumpTo(offsets.get(position));
                getActivity().finish();
            }
        });
        return root;
    }
}
