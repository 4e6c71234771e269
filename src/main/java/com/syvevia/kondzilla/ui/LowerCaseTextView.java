package com.syvevia.kondzilla.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Only the layout constructors exist, so this view cannot be built from code with just a Context.
 */
public class LowerCaseTextView extends AppCompatTextView {

    public LowerCaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowerCaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(toLowerCaseText(text.toString()), type);
    }

    private String toLowerCaseText(String string) {
        // Only the empty string gives "", so "X" becomes "x".
        if (string.length() > 0) {
            return string.toLowerCase();
        }
        return "";
    }
}
