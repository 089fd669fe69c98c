/*
 * Game screen that reports GameType.MJ, supplies an OpenFireGameFragment as its bottom fragment
 * with sound switched on, and passes back-key presses to that fragment.
 */
package com.game.activity;

import android.view.KeyEvent;

import com.enums.GameType;
import com.game.base.act.BaseGameActivity;
import com.game.base.frt.BaseFragment;
import com.game.fragment.OpenFireGameFragment;

public class OpenFireGameActivity extends BaseGameActivity {
    public static final String JSON_DATA = "json_data";

    @Override
    public GameType getGameType() {
        return GameType.MJ;
    }

    OpenFireGameFragment openFireGameFragment;
    /**
     * BaseGameActivity.findView calls this twice, once for the null test and once to add, so the
     * field ends up holding the second instance, the one actually added.
     */
    protected BaseFragment getBottomFragment() {
        initVoice();
        setMusic(true);
        openFireGameFragment = new OpenFireGameFragment();
        return openFireGameFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the press, so the default back handling never runs and backGame
        // decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            openFireGameFragment.backGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
