/*
 * Tests the user's own scores. The first test creates a score from zjjpHome and saves it twice
 * under one title. It then checks that the list shows one entry, which reopens with the second
 * text. The second test puts a built-in score in the static pianoContant fields and presses
 * dangqian in zjjp. It then checks that the piano home shows that score's name and that
 * pianoContant.music holds its content.
 */
package com.synotro.piano;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wenyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class zjjpTest {

    @Test
    public void savedScoreIsListedAmongOwnScores() {
        ActivityController<zjjpHome> home = Robolectric.buildActivity(zjjpHome.class).setup();
        ListView list = home.get().findViewById(R.id.listView);
        // The list starts empty. The count of 1 checked later therefore proves that the second
        // save replaced the first rather than adding a row.
        assertEquals(0, list.getAdapter().getCount());

        // xinjian starts the editor. Its intent is captured here and run by hand on the next line.
        home.get().findViewById(R.id.xinjian).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<zjjp> edit = Robolectric.buildActivity(zjjp.class, next).setup();
        edit.get().title.setText("小星星");
        edit.get().content.setText("11 55 66 5");
        edit.get().findViewById(R.id.baocun).performClick();
        // saving under the same title replaces that score
        edit.get().content.setText("11 55 66 5‖44 33 22 1");
        edit.get().findViewById(R.id.baocun).performClick();
        edit.get().findViewById(R.id.goBack).performClick();
        // The list is checked only after home is paused and resumed, the point at which it is
        // expected to show newly saved scores.
        home.pause().resume();

        list = home.get().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // Each row is expected to be a plain TextView holding the score's title.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("小星星", row.getText().toString());

        // Clicking the row must open the editor with the latest saved text, not the first one.
        list.performItemClick(row, 0, 0);
        zjjp opened = Robolectric.buildActivity(zjjp.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertEquals("11 55 66 5‖44 33 22 1", opened.content.getText().toString());
    }

    @Test
    public void currentScoreNameShowsOnPianoHome() {
        ActivityController<PianoHomeActivity> home = Robolectric.buildActivity(PianoHomeActivity.class).setup();
        // zjjp is built without an intent, so the score it works on comes only from these static
        // fields.
        pianoContant.title = jianpu.title[1];
        pianoContant.content = jianpu.content[1];
        zjjp score = Robolectric.buildActivity(zjjp.class).setup().get();
        // Home is paused while the editor is in front and resumed after dangqian is pressed. The
        // shown name is checked after that resume.
        home.pause();
        score.findViewById(R.id.dangqian).performClick();
        home.resume();

        assertEquals("菊花台", ((TextView) home.get().findViewById(R.id.text)).getText().toString());
        assertEquals(jianpu.content[1], pianoContant.music);
    }
}
