/*
 * Loads the BookMark rows whose bookpath equals the current book's path through LitePal and lists
 * each as its text over its date. A tap jumps the shared PageFactory to the mark's start and
 * finishes the hosting activity.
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
import com.example6.txt.BookMark;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * The bookmarks of the open book. Tapping one returns to the reader at its page.
 */
public class BookMarkFragment extends Fragment {

    public List<BookMark> bookMarks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_mark, container, false);
        // Relies on the factory already holding the open book, since book.getBookpath() is read
        // straight away.
        final PageFactory pageFactory = PageFactory.createPageFactory(getActivity());
        bookMarks = LitePal.where("bookpath = ?", pageFactory.book.getBookpath()).find(BookMark.class);
        List<String> items = new ArrayList<>();
        for (BookMark bookMark : bookMarks) {
            // The items list is built in the same order as bookMarks, so a list position indexes
            // both.
            items.add(bookMark.getText() + "\n" + bookMark.getDate());
        }
        ListView list = root.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page position is moved before finish(), so the screen below sees the new
                // position when it resumes.
                pageFactory.jumpTo(bookMarks.get(position).getBegin());
                getActivity().finish();
            }
        });
        return root;
    }
}
