package com.calrino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button: image and background are darkened while it is pressed. The placeholder art has no
 * word, so the button's description is written over it.
 */
public class MaskImageView extends ImageView {

    private static final int MASK_COLOR = Color.GRAY;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null || word.length() == 0) return;
        float maxSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        labelPaint.setTextSize(Math.min(maxSize, getWidth() * 0.9f / word.length()));
        float baseline = (getHeight() - labelPaint.ascent() - labelPaint.descent()) / 2;
        canvas.drawText(word.toString(), getWidth() / 2f, baseline, labelPaint);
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
