/*
 * Dialog styled DialogStyleBottom that shows a help text given at construction, with a close icon
 * as its way out. Touches outside do not cancel it, and on KitKat and newer its window is made
 * fullscreen.
 */
package com.calrino.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrino.wangshengye.R;

public class GameHelpDialog extends Dialog {
    Context context;
    private String mGameHelpStr;

    public GameHelpDialog(Context context, String gameHelpStr) {
        super(context, R.style.DialogStyleBottom);
        // Only the close icon, or a back press, dismisses the dialog.
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.mGameHelpStr = gameHelpStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_help);
        applyCompat();

        TextView game_help_tv = findViewById(R.id.game_help_tv);
        findViewById(R.id.ic_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A null text leaves the layout's own text in game_help_tv.
        if (mGameHelpStr != null) {

            game_help_tv.setText(mGameHelpStr);
        }
    }

    private void applyCompat() {
        // Below KitKat the window keeps its default flags and is not made fullscreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
