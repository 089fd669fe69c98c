/*
 * Tests open the coin pusher room through the app call openMachineTuiBiJiNative, then click, hold
 * and time its buttons. They check the views, toasts and sounds, and the requests GameServer
 * recorded for each path and machine. open builds the machine JSON from a machine id and a user id
 * and waits for the person count, and start waits until the game controls show. seen counts
 * recorded requests by a field value. tap holds a button for real time, while fastForward moves
 * the main looper clock with short real sleeps so replies can arrive. Each test uses its own
 * machine id, and seen counts per machine.
 */
package com.prilaVo;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrino.AppHarness;
import com.calrino.view.AddMoneyDialog;
import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.wangshengye.R;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.GameServer;

import static com.calrino.AppHarness.fragment;
import static com.calrino.AppHarness.sent;
import static com.calrino.AppHarness.shown;
import static com.calrino.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin pusher room, opened through the plug-in, against the game's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushCoinsRoomTest {

    static PrilaVoActivity open(AppHarness app, String machineId, String userId) throws Exception {
        // The machine name is the id minus 300 (301 gives 1号推币机, 310 gives 10号推币机), and user_cost
        // is the user's current server balance, so the room shows that balance, e.g. 1000币.
        String item = "{\"machine_id\":\"" + machineId + "\",\"user_id\":\"" + userId + "\",\"machine_number\":\"" + (Integer.parseInt(machineId) - 300)
                + "号推币机\",\"machine_price\":10,\"user_cost\":" + GameServer.balance(userId) + ",\"user_code\":1,\"user_is_music\":\"0\","
                + "\"machine_alias\":\"TBJ\",\"kf_url\":\"http://app.example/kefu.html\",\"machine_live_url1\":\"rtmp://media.example/live/" + machineId + "\"}";
        app.call("openMachineTuiBiJiNative", new JSONArray().put("x").put(item));
        // Takes the activity that the call above started.
        PrilaVoActivity room = app.openStarted();
        // The person count text appearing is the sign that the room's entry data has arrived.
        assertTrue(AppHarness.until(() -> text(room, R.id.view_room_count_tv_person_count).endsWith("人在房间")));
        return room;
    }

    static void start(PrilaVoActivity room) {
        room.findViewById(R.id.push_coin_machine_start_game_btn).performClick();
        // The swing layout only shows once the game has started, so it serves as the sign that
        // start succeeded.
        assertTrue(AppHarness.until(() -> shown(room, R.id.push_coin_machine_swing_layout)));
    }

    static String text(PrilaVoActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** The orders the server got from this machine at this path whose field has the value. */
    static long seen(String path, String machineId, String field, String value) {
        // A request that lacks the field is skipped rather than read, so it is never counted.
        return GameServer.requests(path, machineId).stream().filter(p -> p.has(field) && p.get(field).getAsString().equals(value)).count();
    }

    static boolean rechargeShown(PrilaVoActivity room) {
        // The dialog must exist and be showing, so an AddMoneyDialog that has been added but
        // dismissed does not count.
        return room.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AddMoneyDialog && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing());
    }

    /** Presses the button for the given time (the app times the hold by the wall clock). */
    static void tap(View button, long holdMillis) throws InterruptedException {
        // Both events carry the same down time. The up event is stamped after a real sleep because
        // the app measures the hold by the wall clock, not by the looper.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(holdMillis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the work that the touch posted run before the caller checks its effects.
        AppHarness.idle();
    }

    /** Moves the app's clock on a second at a time, with a little real time for the server's replies. */
    static void fastForward(long millis) throws InterruptedException {
        // Each step sleeps 25 ms of real time before moving the looper one second, so 50_000 means
        // 50 steps and about 1.25 s of real time.
        for (long t = 0; t < millis; t += 1000) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void enterShowsTheRoomAndARefreshWithMinus2LeavesIt() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "301", "10501");
        assertTrue(AppHarness.until(() -> texts(room).contains("推币机每投三次必返币，快来试试手气！")));
        List<String> shown = texts(room);
        assertTrue(shown.toString(), shown.containsAll(List.of("1号推币机", "10币", "1000币")));
        assertTrue(((RecyclerView) room.findViewById(R.id.view_room_count_img_recycler_view)).getAdapter().getItemCount() >= 1);
        // At least two state-1 refreshes show that the periodic refresh is running, not just a
        // single call at entry.
        assertTrue(AppHarness.until(() -> seen("doll_updateDollData.do", "301", "state", "1") >= 2));

        // The same user then starts on machine 303, so the first room (301) must close with the
        // toast naming 3号推币机 while the new room stays open.
        PrilaVoActivity other = open(app, "303", "10501");
        start(other);
        assertEquals("10501", GameServer.player("303"));
        assertTrue(AppHarness.until(room::isFinishing));
        assertTrue(ShadowToast.showedToast("您正在3号推币机游戏中"));
        assertFalse(other.isFinishing());
    }

    @Test
    public void startShowsTheControlsAndRefreshesTheBalanceOrAsksForRecharge() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "302", "10502");
        start(room);
        assertEquals("10502", GameServer.player("302"));
        assertFalse(shown(room, R.id.push_coin_machine_start_game_btn));
        // Either value is allowed because the countdown may already have ticked once.
        assertTrue(text(room, R.id.push_coin_machine_down_time_tv).matches("60|59"));
        assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "302", "message", "3") >= 2));
        assertTrue(AppHarness.until(() -> texts(room).contains("推币客2")));

        // User 10508 cannot pay the price, so start opens the recharge dialog, the controls never
        // show and no state-2 update is sent.
        PrilaVoActivity poor = open(app, "301", "10508");
        poor.findViewById(R.id.push_coin_machine_start_game_btn).performClick();
        assertTrue(AppHarness.until(() -> rechargeShown(poor)));
        assertFalse(shown(poor, R.id.push_coin_machine_swing_layout));
        assertFalse(sent("doll_updateDollData.do", "301", "10508", "state").contains("2"));
    }

    @Test
    public void pushCoinShowsTheBalanceAndTheReturnedCoinsWithSound() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "304", "10503");
        start(room);
        // Reads the room's private SoundPool so its shadow can count playbacks per sound resource.
        SoundPool pool = ReflectionHelpers.getField(room, "mSoundPool");
        View coin = room.findViewById(R.id.push_coin_machine_coin_btn);
        for (int push = 1; push <= 6; push++) {
            // Before the fourth push, three pushes of 10 have left 970, and the 20 coins returned
            // after the third push bring it to 990 (shown as +20); one add-coin sound has played.
            if (push == 4) {   // 每投三次返两个币
                assertEquals(990, GameServer.balance("10503"));
                assertTrue(AppHarness.until(() -> text(room, R.id.frt_push_coin_machine_game_add_coin_1).equals("+20")));
                assertEquals("990币", text(room, R.id.push_coin_machine_balance_coin_tv));
                assertEquals(3, shadowOf(pool).getResourcePlaybacks(R.raw.push_coin_btn).size());
                assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.ic_add_coin).size());
                // After muting, pushes 4 to 6 play no sounds, so the counts checked after the loop
                // stay at 3 and 1.
                room.findViewById(R.id.push_coin_sound).performClick();   // 静音
            }
            tap(coin, 100);
            // Copied because the lambda below needs an effectively final value; each tap must
            // raise the message-1 count to exactly the push number.
            int n = push;
            assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "304", "message", "1") == n
                    && text(room, R.id.push_coin_machine_balance_coin_tv).equals(GameServer.balance("10503") + "币")));
        }
        assertEquals(3, shadowOf(pool).getResourcePlaybacks(R.raw.push_coin_btn).size());
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.ic_add_coin).size());
    }

    @Test
    public void autoPushStartsOnAHoldAndStopsOnATapOrWhenTheBalanceRunsOut() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "305", "10504");
        start(room);
        View coin = room.findViewById(R.id.push_coin_machine_coin_btn);
        // A hold of 1100 ms turns on automatic pushing, which sends pushes without further taps.
        tap(coin, 1100);
        assertTrue(ShadowToast.showedToast("启动自动投币"));
        assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "305", "message", "1") >= 3));
        tap(coin, 100);
        assertTrue(ShadowToast.showedToast("取消自动投币"));
        // Waits 600 ms so any push already in flight is counted, then checks that no new push
        // arrives in the next second.
        AppHarness.run(600);
        long pushes = seen("doll_TuiBiJi.do", "305", "message", "1");
        AppHarness.run(1000);
        assertEquals(pushes, seen("doll_TuiBiJi.do", "305", "message", "1"));

        // The second automatic run goes on until the balance drops below the price of 10, then the
        // recharge dialog shows; a later tap sends no push.
        tap(coin, 1100);
        assertTrue(AppHarness.until(() -> rechargeShown(room)));
        assertTrue(GameServer.balance("10504") < 10);
        pushes = seen("doll_TuiBiJi.do", "305", "message", "1");
        tap(coin, 100);
        AppHarness.run(1000);
        assertEquals(pushes, seen("doll_TuiBiJi.do", "305", "message", "1"));
    }

    @Test
    public void startRepliesRetryWhenAnotherStartedFirstAndLeaveWhenPlayingElsewhere() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity first = open(app, "310", "10510");
        PrilaVoActivity late = open(app, "310", "10511");
        start(first);
        // The late room has not yet refreshed since the first player took the machine, so its
        // start button is still enabled and its start reaches the server.
        assertTrue(late.findViewById(R.id.push_coin_machine_start_game_btn).isEnabled());   // 它的下一次刷新还没到
        late.findViewById(R.id.push_coin_machine_start_game_btn).performClick();
        // The server keeps 10510 as the player, so the late room only shows the retry toast and
        // its controls stay hidden.
        assertTrue(AppHarness.until(() -> ShadowToast.showedToast("上机失败请重试！")));
        assertFalse(shown(late, R.id.push_coin_machine_swing_layout));
        assertEquals("10510", GameServer.player("310"));

        // 10510 is still playing on 310, so starting on 301 closes that room with the toast naming
        // 10号推币机.
        PrilaVoActivity elsewhere = open(app, "301", "10510");
        elsewhere.findViewById(R.id.push_coin_machine_start_game_btn).performClick();
        assertTrue(AppHarness.until(elsewhere::isFinishing));
        assertTrue(ShadowToast.showedToast("您正在10号推币机游戏中"));
    }

    @Test
    public void swingStartsAndStopsTheSwing() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "306", "10505");
        start(room);
        room.findViewById(R.id.push_coin_machine_swing_btn).performClick();
        // Each press of the swing button sends one message-2 request, so two presses give a count
        // of 2.
        assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "306", "message", "2") == 1));
        room.findViewById(R.id.push_coin_machine_swing_btn).performClick();
        assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "306", "message", "2") == 2));
    }

    @Test
    public void fixReportIsSentOnlyWhilePlaying() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "307", "10506");
        // Before start the report is refused with a toast; the request list for 307 is still empty
        // when the later report is read at index 0.
        room.findViewById(R.id.push_coin_machine_fix_btn).performClick();
        assertTrue(ShadowToast.showedToast("还没有上机，无法机器报修"));
        start(room);
        // Waits for one state-1 refresh after start before reporting.
        long refreshes = seen("doll_updateDollData.do", "307", "state", "1");
        assertTrue(AppHarness.until(() -> seen("doll_updateDollData.do", "307", "state", "1") > refreshes));
        AppHarness.run(100);
        room.findViewById(R.id.push_coin_machine_fix_btn).performClick();
        assertTrue(AppHarness.until(() -> ShadowToast.showedToast("上报成功，感谢您的反馈！")));
        // The report carries the user id and the machine name, where 307 minus 300 gives 7号推币机.
        JsonObject report = GameServer.requests("doll_addMachineService.do", "307").get(0);
        assertEquals("10506", report.get("user_id").getAsString());
        assertEquals("7号推币机", report.get("machine_name").getAsString());
    }

    @Test
    public void countdownWarnsAt5SecondsAndLeavesTheMachineAt0() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "308", "10507");
        start(room);
        Fragment game = room.getSupportFragmentManager().findFragmentById(R.id.game_content_fl);
        // After 50 of the 60 seconds the warning dialog must appear in the game fragment, and its
        // text counts down to the 3-second message.
        fastForward(50_000);
        assertTrue(AppHarness.until(() -> game.getChildFragmentManager().findFragmentByTag("dialog") != null));
        DialogFragment dialog = (DialogFragment) game.getChildFragmentManager().findFragmentByTag("dialog");
        TextView tv = dialog.getView().findViewById(R.id.tv);
        assertTrue(AppHarness.until(() -> tv.getText().toString().equals("还剩3秒自动下机，确定继续投币？")));
        // Confirming sends exactly one push, closes the dialog and resets the countdown to between
        // 58 and 60.
        dialog.getView().findViewById(R.id.dialog_normal_ok).performClick();
        assertTrue(AppHarness.until(() -> seen("doll_TuiBiJi.do", "308", "message", "1") == 1));
        AppHarness.run(1000);
        assertFalse(dialog.isAdded());
        assertTrue(text(room, R.id.push_coin_machine_down_time_tv).matches("60|59|58"));

        // This time the dialog is left unanswered, so at 0 it is removed and the room goes back to
        // its start state. The server clears the player, and exactly one state -2 update is sent.
        fastForward(50_000);
        assertTrue(AppHarness.until(() -> dialog.isAdded()));
        assertTrue(AppHarness.until(() -> shown(room, R.id.push_coin_machine_start_game_btn)));
        assertFalse(dialog.isAdded());
        assertFalse(shown(room, R.id.push_coin_machine_swing_layout));
        assertFalse(shown(room, R.id.push_coin_machine_down_time_tv));
        assertTrue(AppHarness.until(() -> GameServer.player("308") == null));
        assertEquals(1, seen("doll_updateDollData.do", "308", "state", "-2"));
    }

    @Test
    public void chatFullScreenCustomerServiceAndBack() throws Exception {
        AppHarness app = new AppHarness();
        PrilaVoActivity room = open(app, "309", "10509");
        room.findViewById(R.id.push_coin_machine_comment_btn).performClick();
        // With no messages yet, the comment button only shows a toast.
        assertTrue(ShadowToast.showedToast("暂无内容"));
        room.findViewById(R.id.push_coin_machine_comment_iv).performClick();
        assertTrue(shown(room, R.id.test_chat_ll));
        // An empty send is refused. A real text hides the input and sends one doll_addMsg request
        // with that text.
        room.findViewById(R.id.test_chat_send).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        ((TextView) room.findViewById(R.id.test_chat_edt)).setText("推一把");
        room.findViewById(R.id.test_chat_send).performClick();
        assertFalse(shown(room, R.id.test_chat_ll));
        assertTrue(AppHarness.until(() -> seen("doll_addMsg.do", "309", "info_text", "推一把") == 1));
        // Waits 2.5 s so the new message can reach the chat list before it is opened.
        AppHarness.run(2500);
        room.findViewById(R.id.push_coin_machine_comment_btn).performClick();
        assertTrue(shown(room, R.id.push_coin_machine_chat_lv));
        AppHarness.run(100);
        assertTrue(texts(room).toString(), texts(room).contains("推一把"));

        // These four side views hide on the first close_all click and show again on the second.
        int[] side = {R.id.push_coin_sound, R.id.push_coin_kefu_btn, R.id.push_coin_machine_fix_btn, R.id.push_coin_machine_chat_lv};
        room.findViewById(R.id.push_coin_machine_close_all).performClick();   // 全屏
        for (int id : side) {
            assertFalse(shown(room, id));
        }
        room.findViewById(R.id.push_coin_machine_close_all).performClick();
        for (int id : side) {
            assertTrue(shown(room, id));
        }

        // The customer service button opens the kf_url from the machine JSON as an ACTION_VIEW
        // intent.
        room.findViewById(R.id.push_coin_kefu_btn).performClick();
        Intent kefu = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kefu.getAction());
        assertEquals("http://app.example/kefu.html", kefu.getDataString());

        // Leaving during a game goes through a confirm dialog. Confirming finishes the activity,
        // and once the lifecycle is driven to destroy, one state -1 and one state -2 update are
        // sent and the server no longer lists a player for 309.
        start(room);
        room.findViewById(R.id.base_title_ibt_back).performClick();
        AppHarness.idle();
        BackTuibiFragmentDialog back = fragment(room, BackTuibiFragmentDialog.class);
        back.getView().findViewById(R.id.dialog_normal_ok).performClick();
        assertTrue(room.isFinishing());
        app.started.pause().stop().destroy();   // 系统在 finish 之后做的
        assertTrue(AppHarness.until(() -> seen("doll_updateDollData.do", "309", "state", "-1") == 1
                && seen("doll_updateDollData.do", "309", "state", "-2") == 1));
        assertEquals(null, GameServer.player("309"));
    }
}
