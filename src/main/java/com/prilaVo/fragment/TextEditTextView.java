/*
 * EditText that reports when the back key is released while it has focus. The pre-IME hook sees
 * that key before the input method does, which marks the keyboard being dismissed. onKeyPreIme
 * calls the registered OnKeyBoardHideListener on that release and returns false so normal handling
 * continues.
 */
package com.prilaVo.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Edittext监听软键盘回退键
 */

public class TextEditTextView extends AppCompatEditText {
    OnKeyBoardHideListener onKeyBoardHideListener;
    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP){
            // Runs the default pre-IME handling first; its result is not used.
            super.onKeyPreIme(keyCode, event);
            // Called without a null check, so setOnKeyBoardHideListener must be called before the
            // first back press.
            onKeyBoardHideListener.onKeyHide(keyCode,event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.onKeyBoardHideListener = onKeyBoardHideListener;
    }

    public interface OnKeyBoardHideListener{
        void onKeyHide(int code, KeyEvent event);
    }

}
