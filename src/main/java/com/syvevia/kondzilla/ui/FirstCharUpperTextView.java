package com.syvevia.kondzilla.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that capitalises the first character and lowercases the rest; any text of one
 * character or less is shown as empty.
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
        // Strings of length 0 or 1 both fall through to "", so a single letter such as "a" is
        // never displayed.
        if (string.length() > 1) {
            return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
        }
        return "";
    }
}
