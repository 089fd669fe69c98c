/*
 * TextView that draws its text with the font at iconfont/iconfont.ttf in the app assets and has
 * all padding set to zero.
 */
package com.calrino.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    private Context mContext;

    public IconFontTextView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The font is loaded from assets each time a view is built; createFromAsset throws if that
        // file is absent.
        Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont/iconfont.ttf");
        setTypeface(iconfont);
        // Runs after super, so any padding set in XML is replaced by zero.
        setPadding(0, 0, 0, 0);
    }
}
