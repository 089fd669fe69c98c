package com.calrino.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button: image and background are darkened while it is pressed.
 */
public class MaskImageView extends ImageView {

    private static final int MASK_COLOR = Color.GRAY;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The background is mutated first so drawables shared with other views stay as they are.
        Drawable background = getBackground() == null ? null : getBackground().mutate();
        if (isPressed()) {
            setColorFilter(MASK_COLOR, PorterDuff.Mode.MULTIPLY);
            if (background != null) background.setColorFilter(MASK_COLOR, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
            if (background != null) background.clearColorFilter();
        }
    }
}
