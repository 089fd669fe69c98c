package com.calrino.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line announcement text that scrolls (marquee) without end. It reports itself focused so
 * the marquee runs without taking the focus.
 */
public class CustomScrollBar extends TextView {

    public CustomScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
