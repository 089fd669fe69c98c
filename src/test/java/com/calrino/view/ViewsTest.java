/*
 * Covers dialogs hosted in a claw room and custom views attached to the launcher activity. For
 * each, the test checks what the user sees and what reaches the listeners. The dialogs are shown,
 * answered or closed, and the test checks which callbacks fired and whether each dialog is still
 * added or showing. The views are fed synthetic touches and key events, and the test checks what
 * their listeners receive.
 */
package com.calrino.view;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calrino.AppHarness;
import com.calrino.wangshengye.R;
import com.enums.GameOrderType;
import com.game.view.MoveViewButton;
import com.prilaVo.fragment.TextEditTextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** The claw room of 8号娃娃机 (803, seed.json) hosts the dialogs. */
    @Test
    public void dialogsShowAndCloseOnTheRoom() throws Exception {
        AppHarness app = new AppHarness();
        // Opens claw room 803 for user 80001; the returned activity hosts the dialog fragments
        // below.
        app.call("openMachineWaWaNative", new JSONArray().put("x").put("{\"machine_id\":\"803\",\"user_id\":\"80001\",\"machine_number\":\"8号娃娃机\","
                + "\"machine_price\":20,\"user_cost\":1000,\"user_code\":8,\"machine_alias\":\"WWJ08\",\"user_is_music\":\"0\"}"));
        FragmentActivity room = app.openStarted();

        List<String> heard = new ArrayList<>();
        IsOutMoneyFragmentDialog outMoney = new IsOutMoneyFragmentDialog();
        outMoney.setOnClearingClickListener(() -> heard.add("clearing"));
        outMoney.show(room.getSupportFragmentManager(), "out");
        AppHarness.idle();
        assertTrue(AppHarness.texts(outMoney.getView()).contains("确定要退币吗？"));
        // The close button dismisses without calling the listener, so heard stays empty here.
        outMoney.getView().findViewById(R.id.dialog_normal_close).performClick();
        AppHarness.idle();
        assertFalse(outMoney.isAdded());
        // The same instance can be shown again after its dismissal.
        outMoney.show(room.getSupportFragmentManager(), "out");
        AppHarness.idle();
        // OK reports "clearing" once and dismisses the dialog.
        outMoney.getView().findViewById(R.id.dialog_normal_ok).performClick();
        AppHarness.idle();
        assertEquals(Arrays.asList("clearing"), heard);
        assertFalse(outMoney.isAdded());

        List<Boolean> answers = new ArrayList<>();
        LastTimeGameDialog last = new LastTimeGameDialog();
        last.setYesOnclickListener(answers::add);
        last.show(room.getSupportFragmentManager(), "last");
        AppHarness.idle();
        app.started.pause().stop().start().resume();   // to the background and back: still one second a step
        AppHarness.run(1200);
        // After 1.2 s of clock the countdown text must read 4 seconds left, even after the pause
        // and resume above.
        assertTrue(AppHarness.texts(last.getView()).contains("离下机还剩4秒"));
        last.dismiss();   // closed without an answer: the countdown goes with it
        // Six more seconds pass with the dialog dismissed, and no Boolean answer may arrive.
        AppHarness.run(6000);
        assertTrue(answers.isEmpty());

        GameHelpDialog help = new GameHelpDialog(room, "每局80秒，退币按机器上的币结算");
        help.show();
        assertTrue(AppHarness.texts(help.getWindow().getDecorView()).contains("每局80秒，退币按机器上的币结算"));
        // The close icon dismisses this plain Dialog.
        help.findViewById(R.id.ic_close_dialog).performClick();
        assertFalse(help.isShowing());
    }

    /**
     * Each event comes from MotionEvent's pool, so it is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchAndKeyViewsReportToTheirListeners() throws Exception {
        AppHarness app = new AppHarness();
        LinearLayout screen = new LinearLayout(app.launcher);
        IconFontTextView icon = new IconFontTextView(app.launcher);
        MoveViewButton stick = new MoveViewButton(app.launcher);
        TextEditTextView input = new TextEditTextView(app.launcher);
        screen.addView(icon);
        // The stick is given a 100x100 size, so (50, 50) below is its center.
        screen.addView(stick, 100, 100);
        screen.addView(input);
        app.launcher.setContentView(screen);
        // Lets the layout pass run so the views have their sizes before the touches.
        AppHarness.idle();

        // The icon view loads its typeface from the asset path "iconfont/iconfont.ttf", read back
        // through Robolectric's ShadowTypeface.
        assertEquals("iconfont/iconfont.ttf", ((ShadowTypeface) Shadow.extract(icon.getTypeface())).getFontDescription().getFamilyName());

        List<GameOrderType> orders = new ArrayList<>();
        stick.setOnMoveTouchEventListener(orders::add);
        touch(stick, MotionEvent.ACTION_DOWN, 50, 50);
        // A move to (55, 0) sends nothing, while (56, 0) sends MJ_MOVE_TOP.
        touch(stick, MotionEvent.ACTION_MOVE, 55, 0);
        assertTrue(orders.isEmpty());
        touch(stick, MotionEvent.ACTION_MOVE, 56, 0);
        // Each later move sends one direction: (100, 40) right, (60, 100) bottom, (0, 60) left,
        // and lifting the finger sends MJ_STOP_ORDER.
        touch(stick, MotionEvent.ACTION_MOVE, 100, 40);
        touch(stick, MotionEvent.ACTION_MOVE, 60, 100);
        touch(stick, MotionEvent.ACTION_MOVE, 0, 60);
        touch(stick, MotionEvent.ACTION_UP, 0, 60);
        assertEquals(Arrays.asList(GameOrderType.MJ_MOVE_TOP, GameOrderType.MJ_MOVE_RIGHT, GameOrderType.MJ_MOVE_BOTTOM,
                GameOrderType.MJ_MOVE_LEFT, GameOrderType.MJ_STOP_ORDER), orders);

        input.setOnKeyBoardHideListener((code, event) -> input.setVisibility(View.GONE));
        // The key-down of BACK leaves the input visible; only the key-up reaches the hide
        // listener.
        input.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, input.getVisibility());
        input.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, input.getVisibility());
    }
}
