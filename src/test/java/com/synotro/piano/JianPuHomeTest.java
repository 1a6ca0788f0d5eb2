/*
 * Opens the built-in score list, clicks its tenth and last row, and checks that the score editor
 * it starts shows that score's title and text.
 */
package com.synotro.piano;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.wenyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JianPuHomeTest {

    @Test
    public void builtInScoreOpensInZjjp() {
        JianPuHome home = Robolectric.buildActivity(JianPuHome.class).setup().get();
        ListView list = home.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        // performItemClick needs the row's view. Position 9 is the last of the 10 rows counted
        // above, and it is passed again as the item id.
        list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(zjjp.class.getName(), next.getComponent().getClassName());
        // Building zjjp from the captured intent runs the editor as the list launched it.
        zjjp score = Robolectric.buildActivity(zjjp.class, next).setup().get();
        assertEquals("时间煮雨", ((EditText) score.findViewById(R.id.title)).getText().toString());
        String content = ((EditText) score.findViewById(R.id.content)).getText().toString();
        // The editor must show element 9 of jianpu.content unchanged.
        assertEquals(jianpu.content[9], content);
        // bars are separated by "‖" only
        assertFalse(content.contains("|"));
    }
}
