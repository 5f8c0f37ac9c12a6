/*
 * Checks how LinesEditText fills EditorInfo for the input method. In multi-line mode the
 * IME_FLAG_NO_ENTER_ACTION bit is expected to be cleared. Otherwise it is expected to be left as
 * TextView sets it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.garririx.lib.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinesEditTextTest {
    private static int imeOptions(boolean isMultiLine) {
        LinesEditText text = new LinesEditText(NativeGame.launch(), isMultiLine);
        // For a text class with the multi-line flag, TextView sets IME_FLAG_NO_ENTER_ACTION, so
        // the single-line case has the flag to keep.
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        EditorInfo outAttrs = new EditorInfo();
        assertNotNull(text.onCreateInputConnection(outAttrs));
        // Masking to this one flag gives either 0 or the flag's value.
        return outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION;
    }

    @Test
    public void multiLineShowsTheActionKey() {
        assertEquals(0, imeOptions(true));
    }

    @Test
    public void singleLineKeepsTheFlagThatTheFrameworkSets() {
        assertEquals(EditorInfo.IME_FLAG_NO_ENTER_ACTION, imeOptions(false));
    }
}
