package com.syvevia.kondzilla.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that capitalises the first character and lowercases the rest.
 */
public class FirstCharUpperTextView extends AppCompatTextView {
    public FirstCharUpperTextView(Context context) {
        super(context);
    }

    public FirstCharUpperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstCharUpperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(capitalizeFirst(text.toString()), type);
    }

    private String capitalizeFirst(String string) {
        // Only the empty string falls through to "", so a single letter such as "a" shows as
        // "A".
        if (string.length() > 0) {
            return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
        }
        return "";
    }
}
