/*
 * An EditText which, when built as multi-line, lets the keyboard's enter key run the editor
 * action.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LinesEditText extends EditText {
    private boolean mMultiLine;

    public LinesEditText(Context context, boolean isMultiLine) {
        super(context);

        mMultiLine = isMultiLine;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // With no connection there is no keyboard input, so the flags are left as they are.
        if (conn == null) {
            return null;
        }

        if (mMultiLine) {
            // Clears the flag that suppresses the enter key's action for multi-line text.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return conn;
    }
}
