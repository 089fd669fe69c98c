package com.game.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game screens' image button: the same pressed mask as com.calrino.view.MaskImageView.
 */
public class MaskImageView extends com.calrino.view.MaskImageView {

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
