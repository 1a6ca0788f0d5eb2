/*
 * Sets the current music name to the first built-in title, opens the piano, and checks the name it
 * shows and the frequency each tapped key leaves in piano.frequency.
 */
package com.synotro.piano;

import android.widget.TextView;

import com.example.wenyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PianoActivityTest {

    @Test
    public void keyToneFollowsNoteAndOctave() {
        // Set before the activity is built, so the set-up piano shows this name.
        pianoContant.musicName = jianpu.title[0];
        PianoActivity piano = Robolectric.buildActivity(PianoActivity.class).setup().get();
        assertEquals("天空之城", ((TextView) piano.findViewById(R.id.musicName)).getText().toString());

        piano.findViewById(R.id.z1).performClick();
        // z keys are the middle octave (z1 = 261.63 Hz, z6 = 440 Hz). A d key is an octave lower,
        // so d6 = 220, half of z6. A g key is an octave higher, so g3 = 659.26, twice 329.63.
        assertEquals(261.63, piano.frequency, 0.01);
        piano.findViewById(R.id.z6).performClick();
        assertEquals(440.0, piano.frequency, 0.01);
        piano.findViewById(R.id.d6).performClick();
        assertEquals(220.0, piano.frequency, 0.01);
        piano.findViewById(R.id.g3).performClick();
        assertEquals(659.26, piano.frequency, 0.01);
    }
}
