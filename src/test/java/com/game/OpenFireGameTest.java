/*
 * Tests the shooting-game room: an OpenFireGameActivity whose OpenFireGameFragment talks to
 * GameServer. GameServer records per machine the player, credit and last motion, per user the
 * balance, and every request sent. Each test opens its own machine and user ids so server state
 * from one test does not affect another's checks. otherDevice posts room orders over HTTP as a
 * second device of a user. Helpers find the fragment's showing dialogs, read toasts, and read the
 * stream mute through reflection. Time is advanced with run, until and Looper idleFor, except for
 * press, which sleeps on the wall clock. Before each test the NotificationCenter observers are
 * cleared, and after it the room is destroyed.
 */
package com.game;

import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrino.AppHarness;
import com.calrino.HGDQPluginTest;
import com.calrino.application.BocaiApplication;
import com.calrino.view.AddMoneyDialog;
import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.view.GameHelpDialog;
import com.calrino.view.LastTimeGameDialog;
import com.calrino.view.OutMoneyFailFragmentDialog;
import com.calrino.view.OutMoneyResultDialog;
import com.calrino.view.WaitSixSecondDialog;
import com.calrino.wangshengye.R;
import com.daniulive.smartplayer.SmartPlayerJniV2;
import com.enums.GameOrderType;
import com.game.activity.OpenFireGameActivity;
import com.game.fragment.OpenFireGameFragment;
import com.model.BaseAppModel;
import com.talrodor.notificationframe.NotificationCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.GameServer;

import static com.calrino.AppHarness.background;
import static com.calrino.AppHarness.run;
import static com.calrino.AppHarness.sent;
import static com.calrino.AppHarness.texts;
import static com.calrino.AppHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shooting game, opened through HGDQPlugin.openMachineWanShengYeNative, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OpenFireGameTest {
    /**
     * controller and room are set by open(); tests that never call open leave controller null, so
     * close() skips them.
     */
    private ActivityController<?> controller;
    private OpenFireGameActivity room;
    private OpenFireGameFragment game;
    private View screen;

    /**
     * Empties NotificationCenter's private observers list through reflection before every test.
     */
    @Before
    public void dropScreensOfEarlierTests() {
        // Robolectric never destroys the rooms earlier tests left open, so their fragments would still get the replies.
        ReflectionHelpers.<List<?>>getField(NotificationCenter.INSTANCE, "observers").clear();
    }

    @After
    public void close() {
        // Skips a room already destroyed; finishing alone does not destroy it.
        if (controller != null && !room.isDestroyed()) {
            controller.pause().stop().destroy();
            // Lets work posted during the destroy run before the next test.
            run(300);
        }
    }

    /** Launcher -> the web app's call (index 1 a JSON object) -> the room the app started, after its first 2 s refresh. */
    private void open(String machineId, String userId) throws Exception {
        AppHarness app = new AppHarness();
        // The item carries user_cost 0, machine_price 100, the rule shown by help, kf_url for the
        // service button and a live stream url.
        app.call("openMachineWanShengYeNative", new JSONArray().put("x").put(new JSONObject()
                .put("machine_id", machineId).put("user_id", userId).put("machine_number", machineId + "号机")
                .put("machine_alias", "MJ" + machineId).put("machine_price", 100).put("user_code", 1).put("user_cost", 0)
                .put("user_is_music", "1").put("kf_url", "http://app.example/kefu.html").put("rule", "打中怪物得币")
                .put("machine_live_url1", "rtmp://media.example/live/" + machineId).put("machine_position", "1")));
        room = app.openStarted();
        controller = app.started;
        // The fragment is read from the application singleton, not from the activity's fragment
        // manager.
        game = BocaiApplication.getInstance().openFireGameFragment;
        screen = room.getWindow().getDecorView();
        run(2500);
    }

    /** Another device of a user sends a room order (state) for a machine. */
    private static void otherDevice(String userId, String machineId, String state) throws Exception {
        // Starts the server so a post can be made before any room has opened.
        GameServer.start();
        String mapStr = new JSONObject().put("user_id", userId).put("machine_id", machineId).put("state", state).toString();
        // The state goes in the mapStr form field as JSON; the call is synchronous and its
        // response is closed.
        new OkHttpClient().newCall(new Request.Builder().url("http://app.example/game_web/doll_updateDollData.do")
                .post(new FormBody.Builder().add("mapStr", mapStr).build()).build()).execute().close();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Holds a button for the given time (the app measures it on the wall clock), then lets the reply arrive. */
    private static void press(View v, long millis) throws InterruptedException {
        touch(v, MotionEvent.ACTION_DOWN);
        Thread.sleep(millis);
        touch(v, MotionEvent.ACTION_UP);
        run(500);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view is read from its toast_normal_text view; otherwise the plain
        // toast text is returned.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_normal_text)).getText().toString();
    }

    /** The open dialog of the fragment's own dialogs of that type, or null. */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        T found = null;
        for (Fragment f : game.getChildFragmentManager().getFragments()) {
            // Only dialogs that are still showing count, and if several match, the last in
            // fragment order wins.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static String text(DialogFragment d) {
        // Joins the dialog's texts with "|" so a whole dialog is compared as one string, such as
        // "...|取消|确定".
        return String.join("|", texts(d.getDialog().getWindow().getDecorView()));
    }

    private static void click(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        // Idles the main looper so work posted by the click has run before the test goes on.
        AppHarness.idle();
    }

    /** The live stream's mute on a room's open player handle (a field of the room's class), as the SmartPlayer stand-in keeps it. */
    private static int streamMute(String handleField, Object room) {
        // The player map is keyed by the handle value stored in the room's field, and "mute" is
        // read from the player found.
        Map<?, ?> players = ReflectionHelpers.getStaticField(SmartPlayerJniV2.class, "players");
        Object player = players.get(ReflectionHelpers.getField(room, handleField));
        return ReflectionHelpers.<Integer>getField(player, "mute");
    }

    /** The timed room refreshes (state 1) the server got from a user for a machine. */
    private static int refreshes(String machineId, String userId) {
        // Counts the "1" values among the state fields of doll_updateDollData.do requests sent for
        // this machine and user.
        return Collections.frequency(sent("doll_updateDollData.do", machineId, userId, "state"), "1");
    }

    /** Start, then push one coin: the game runs with 100 on the machine. */
    private void startAndPush(String machineId, String userId) throws InterruptedException {
        view(R.id.frt_mojie_btn_start_game).performClick();
        // Waits until the server holds the user as the machine's player and the mover panel is
        // shown, before pushing the coin.
        assertTrue(until(() -> userId.equals(GameServer.player(machineId)) && view(R.id.frt_mojie_rl_mover).isShown()));
        press(view(R.id.frt_mojie_right_bottom_ibt_coin), 0);
        assertEquals(100, GameServer.credit(machineId));
    }

    @Test
    public void enterShowsRoomBalancePlayerAndAnnouncement() throws Exception {
        // User 60002 enters and then plays machine 403; 60005 and 60006 enter. With the opened
        // user 60001 that makes four in the room.
        otherDevice("60002", "403", "0");
        otherDevice("60002", "403", "2");
        otherDevice("60005", "403", "0");
        otherDevice("60006", "403", "0");
        open("403", "60001");
        List<String> shown = texts(screen);
        // balance from the refresh (the web app sent 0), the other player, room count, positions, announcement poll
        assertTrue(shown.toString(), shown.containsAll(List.of("403号机", "4人在房间", "射手2", "1000", "3号魔界：测试用机", "3号魔界", "8号魔界")));
        // The user id in the app's user model comes from the call's user_id.
        assertEquals("60001", BaseAppModel.INSTANCE.userModel().getUserId());
        assertTrue(room.rechargeList.contains("充值即时到账"));
        View start = view(R.id.frt_mojie_btn_start_game);
        // With 60002 playing, start stays disabled and shows the wait drawable.
        assertFalse(start.isEnabled());
        assertEquals(R.drawable.ic_btn_wait_game, background(start));

        // State -1 takes 60002 out; one 2 s refresh later start is enabled and the count drops to
        // three.
        otherDevice("60002", "403", "-1");
        run(2000);
        assertTrue(start.isEnabled());
        assertEquals(R.drawable.begin_tuibi, background(start));
        assertTrue(texts(screen).contains("3人在房间"));   // 4 -> 3, past the three avatars shown
        assertFalse(view(R.id.push_coin_machine_game_user).isShown());

        // With no game running, BACK finishes the room without a confirm dialog.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }

    @Test
    public void ownGameCountsDownAndSendsMovesFireUpgradeAndCoins() throws Exception {
        open("404", "60003");
        startAndPush("404", "60003");
        // One push at machine_price 100 leaves user 60003 with 900.
        assertEquals(900, GameServer.balance("60003"));
        assertTrue(texts(screen).containsAll(List.of("900", "射手3", "投币", "发炮", "升级")));
        // Right after the push the countdown reads between 70 and 79 seconds.
        assertTrue(((TextView) view(R.id.test_A1_time)).getText().toString().matches("7[0-9]s"));

        // Pairs of button id and the motion the server must record while it is held; releasing any
        // of them records "2".
        int[][] moves = {{R.id.fire_machine_upward_btn, 12}, {R.id.fire_machine_down_btn, 11},
                {R.id.fire_machine_left_btn, 1}, {R.id.fire_machine_right_btn, 3}};
        for (int[] move : moves) {
            touch(view(move[0]), MotionEvent.ACTION_DOWN);
            assertTrue(until(() -> String.valueOf(move[1]).equals(GameServer.motion("404"))));
            touch(view(move[0]), MotionEvent.ACTION_UP);
            assertTrue(until(() -> "2".equals(GameServer.motion("404"))));
        }

        View fire = view(R.id.frt_mojie_right_bottom__ibtn_open_cannon);
        // A shot costs one credit (100 to 99). After the upgrade a shot costs two (99 to 97).
        press(fire, 0);
        assertEquals(99, GameServer.credit("404"));
        press(view(R.id.frt_mojie_right_bottom__ibt_strengthen_cannon), 0);
        press(fire, 0);
        assertEquals(97, GameServer.credit("404"));

        press(fire, 1000);   // auto fire every 200 ms until a tap
        assertEquals("启动自动发炮", toast());
        run(1000);
        press(fire, 0);
        assertEquals("取消自动发炮", toast());
        int credit = GameServer.credit("404");
        // About a second of auto fire at one shot per 200 ms must spend more than the 7 credits
        // between 97 and 90.
        assertTrue(credit < 90);
        run(1000);
        // After the cancelling tap no further shots are spent.
        assertEquals(credit, GameServer.credit("404"));

        View coin = view(R.id.frt_mojie_right_bottom_ibt_coin);
        press(coin, 1000);   // auto coin every 125 ms until a tap
        assertEquals("启动自动投币", toast());
        run(300);
        press(coin, 0);
        assertEquals("取消自动投币", toast());
        run(500);
        int balance = GameServer.balance("60003");
        // Auto coin must push at least three more coins of 100 after the first, taking 900 down to
        // 600 or less.
        assertTrue(balance <= 600);
        assertTrue(until(() -> texts(screen).contains(String.valueOf(balance))));   // at the latest from the 2 s refresh
        assertEquals(balance, GameServer.balance("60003"));
    }

    @Test
    public void cashOutUploadsSnapshotAndShowsCoinsAndBalance() throws Exception {
        open("405", "60004");
        startAndPush("405", "60004");
        press(view(R.id.frt_mojie_right_bottom__ibtn_open_cannon), 0);
        view(R.id.out_money_btn).performClick();
        AppHarness.idle();
        DialogFragment confirm = dialog(BackTuibiFragmentDialog.class);
        // Cash-out asks for confirmation first; OK then shows the waiting dialog.
        assertTrue(text(confirm).startsWith("结算成功将立马下机？"));
        click(confirm, R.id.dialog_normal_ok);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitSixSecondDialog && wait.isShowing());
        assertTrue(texts(wait.getWindow().getDecorView()).contains("正在结算，请稍候"));
        // 2 s later the player's snapshot is uploaded and MJ_SELECT_ICON carries its url: only then the server pays out
        assertTrue(until(() -> dialog(OutMoneyResultDialog.class) != null));
        // 100 credit minus one shot leaves 99 coins to pay out, and 900 + 99 gives the balance of
        // 999.
        assertEquals("结算成功，本次退币99币\n当前余额：999币|取消|确定", text(dialog(OutMoneyResultDialog.class)));
        assertFalse(wait.isShowing());
        assertEquals(999, GameServer.balance("60004"));
        assertEquals(0, GameServer.credit("405"));
        // The server frees the machine and the start button comes back.
        assertTrue(until(() -> GameServer.player("405") == null && view(R.id.frt_mojie_btn_start_game).isShown()));
        assertTrue(texts(screen).contains("999"));
    }

    @Test
    public void lastTenSecondsDialogThenTimeRunningOutCashesOut() throws Exception {
        open("406", "60005");
        startAndPush("406", "60005");
        // 68 s of an 80 s countdown leaves about 12 s, just before the dialog that appears at 10
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(68));
        assertTrue(until(() -> dialog(LastTimeGameDialog.class) != null));
        LastTimeGameDialog last = dialog(LastTimeGameDialog.class);
        assertEquals("离下机还剩10秒|是否继续投币？|下机|继续投币", text(last));
        click(last, R.id.dialog_normal_confirm);   // pushes a coin, the countdown starts over at 80 s
        run(1500);
        // Two pushes of 100 take the balance from 1000 to 800.
        assertEquals(800, GameServer.balance("60005"));
        // The countdown restarted and reads 78 or 79 s after 1.5 s.
        assertTrue(((TextView) view(R.id.test_A1_time)).getText().toString().matches("7[89]s"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(68));
        assertTrue(until(() -> dialog(LastTimeGameDialog.class) != null));
        run(11000);   // no answer: the dialog goes at 0, then the game's time runs out
        assertTrue(until(() -> dialog(OutMoneyResultDialog.class) != null));
        // The 200 credit from two pushes is paid out: 800 + 200 = 1000.
        assertTrue(text(dialog(OutMoneyResultDialog.class)).startsWith("结算成功，本次退币200币\n当前余额：1000币"));
        assertTrue(until(() -> GameServer.player("406") == null));
        assertEquals(1000, GameServer.balance("60005"));
    }

    @Test
    public void backWhilePlayingCashesOutAndLeaves() throws Exception {
        open("407", "60006");
        startAndPush("407", "60006");
        // While a game runs, BACK asks to confirm leaving instead of finishing at once.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.idle();
        DialogFragment confirm = dialog(BackTuibiFragmentDialog.class);
        assertTrue(text(confirm).startsWith("确定要退出房间吗？"));
        click(confirm, R.id.dialog_normal_ok);
        assertTrue(until(room::isFinishing));   // after MJ_OUT_MONEY with the snapshot's url
        // The 100 credit returns to the balance: 900 + 100 = 1000.
        assertEquals(1000, GameServer.balance("60006"));
        assertTrue(until(() -> GameServer.player("407") == null));
    }

    @Test
    public void failedCashOutShowsFailDialogThenLeaves() throws Exception {
        // On machine 402 the cash-out fails, the fail dialog replaces the waiting dialog, and the
        // balance stays at 900.
        open("402", "60007");
        startAndPush("402", "60007");
        view(R.id.out_money_btn).performClick();
        AppHarness.idle();
        click(dialog(BackTuibiFragmentDialog.class), R.id.dialog_normal_ok);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(until(() -> dialog(OutMoneyFailFragmentDialog.class) != null));
        assertFalse(wait.isShowing());
        OutMoneyFailFragmentDialog fail = dialog(OutMoneyFailFragmentDialog.class);
        assertEquals("结算失败，确定后下机|取消|确定", text(fail));
        click(fail, R.id.dialog_normal_ok);
        // OK on the fail dialog finishes the room, and the server still frees the machine.
        assertTrue(room.isFinishing());
        assertTrue(until(() -> GameServer.player("402") == null));
        assertEquals(900, GameServer.balance("60007"));
    }

    @Test
    public void helpRechargeServiceSoundAndPanel() throws Exception {
        open("401", "60000");
        view(R.id.frt_mojie_btn_start_game).performClick();   // 100 is not above the price of 100
        AppHarness.idle();
        AddMoneyDialog recharge = dialog(AddMoneyDialog.class);
        assertTrue(text(recharge).contains("充值即时到账，如有疑问请联系客服"));
        // With the recharge dialog shown instead, the server never records 60000 as the player.
        assertFalse("60000".equals(GameServer.player("401")));
        click(recharge, R.id.dialog_add_money_back);
        // The room's own recharge button opens the same dialog.
        view(R.id.test_btn_add_money).performClick();
        AppHarness.idle();
        assertTrue(dialog(AddMoneyDialog.class) != null);

        view(R.id.ibtn_game_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog shows the rule text from the call's item.
        assertTrue(help instanceof GameHelpDialog && texts(help.getWindow().getDecorView()).contains("打中怪物得币"));
        help.dismiss();

        view(R.id.push_coin_kefu_btn).performClick();
        // The service button starts an ACTION_VIEW intent for the kf_url from the item.
        Intent kefu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kefu.getAction());
        assertEquals("http://app.example/kefu.html", kefu.getDataString());

        View sound = view(R.id.push_coin_sound);
        // Each tap on the sound button toggles between the mute and sound drawables.
        sound.performClick();
        assertEquals(R.drawable.push_icon_muke, background(sound));
        sound.performClick();
        assertEquals(R.drawable.push_icon_sound, background(sound));

        // The first tap hides the service and announcement texts; the second brings back the
        // service, help and recharge texts.
        view(R.id.open_fire_close_all).performClick();
        assertFalse(texts(screen).contains("客服"));
        assertFalse(texts(screen).contains("3号魔界：测试用机"));
        view(R.id.open_fire_close_all).performClick();
        assertTrue(texts(screen).containsAll(List.of("客服", "说明", "充值")));
    }

    @Test
    public void enteringWhilePlayingElsewhereLeaves() throws Exception {
        // 60008 is already playing 408, so opening 401 shows a toast naming that machine and
        // finishes the room.
        otherDevice("60008", "408", "2");
        open("401", "60008");
        assertEquals("您正在8号魔界游戏中", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
        // Takes 60008 out of machine 408 again after the check.
        otherDevice("60008", "408", "-1");
    }

    @Test
    public void orderRepliesByStatusAndType() throws Exception {
        open("401", "60001");
        game.onGameOrderSuc("-1", "0", "0", GameOrderType.MJ_PUSH_COIN);   // too little on a push
        AppHarness.idle();
        assertTrue(dialog(AddMoneyDialog.class) != null);
        // Fail code "1" disables start and toasts the server message; code "666" sets the wait
        // drawable and toasts its message.
        game.onGameRoomOrderFail("1", "有人正在游戏中，请稍后", "2");
        assertFalse(view(R.id.frt_mojie_btn_start_game).isEnabled());
        assertEquals("有人正在游戏中，请稍后", toast());
        game.onGameRoomOrderFail("666", "余额不足，请充值", "2");
        assertEquals(R.drawable.ic_btn_wait_game, background(view(R.id.frt_mojie_btn_start_game)));
        assertEquals("余额不足，请充值", toast());

        // a select-coin reply outside a cash-out shows the result, leaves and queues START_GAME again
        game.onGameOrderSuc("1", "0", "1000", GameOrderType.MJ_SELECT_ICON);
        AppHarness.idle();
        // The reply's credit "0" and balance "1000" fill the result text.
        assertTrue(text(dialog(OutMoneyResultDialog.class)).startsWith("结算成功，本次退币0币\n当前余额：1000币"));

        // Status "-4" on a select-coin reply shows the fail dialog.
        game.onGameOrderSuc("-4", "0", "0", GameOrderType.MJ_SELECT_ICON);
        AppHarness.idle();
        assertTrue(dialog(OutMoneyFailFragmentDialog.class) != null);
        game.onGameOrderSuc("-2", "0", "0", GameOrderType.MJ_OPEN_FIRE);   // not in the room
        assertTrue(room.isFinishing());
    }

    @Test
    public void soundOffAndOneRefreshLoopSurvivePauseAndResume() throws Exception {
        open("401", "60000");
        view(R.id.push_coin_sound).performClick();   // sound off: the stream is muted
        // Turning the sound off sets mute 1 on the player behind the room's playerHandle field.
        assertEquals(1, streamMute("playerHandle", room));
        controller.pause();
        long refreshes = refreshes("401", "60000");
        run(3000);
        assertEquals(refreshes, refreshes("401", "60000"));   // nothing refreshes behind another screen
        // After resuming, a new handle is in use but still muted.
        controller.resume().pause().resume();
        assertEquals(1, streamMute("playerHandle", room));   // the new handle keeps the choice
        refreshes = refreshes("401", "60000");
        run(4500);
        long sent = refreshes("401", "60000") - refreshes;
        // 4.5 s at one refresh per 2 s allows one or two; a second loop running would send more.
        assertTrue("refreshes " + sent, sent >= 1 && sent <= 2);   // one loop, every 2 s
    }

    @Test
    public void panelClosedAndOpenedBeforeAGameKeepsTheCashOutButton() throws Exception {
        open("408", "60002");
        view(R.id.open_fire_close_all).performClick();
        view(R.id.open_fire_close_all).performClick();
        // Toggling the panel before any game must not show the cash-out wait text.
        assertFalse(texts(screen).contains("退币中，请稍候"));   // no cash-out is pending
        startAndPush("408", "60002");
        // Once a game runs, the cash-out button is shown.
        assertTrue(view(R.id.out_money_btn).isShown());
    }

    /** A claw room, then a coin pusher room over it (the README's start); the claw room closes first. */
    @Test
    public void roomOpenedOverAnotherKeepsItsRefreshPlayerAnnouncementAndMute() throws Exception {
        AppHarness app = new AppHarness();
        // HGDQPluginTest.item builds each machine item; the claw room 201 opens first, then pusher
        // 301.
        app.call("openMachineWaWaNative", new JSONArray().put("x").put(HGDQPluginTest.item("201", "1号娃娃机", 20, "10001").toString()));
        app.openStarted();
        ActivityController<?> claw = app.started;
        app.call("openMachineTuiBiJiNative", new JSONArray().put("x").put(HGDQPluginTest.item("301", "1号推币机", 10, "10002").toString()));
        FragmentActivity pusher = app.openStarted();
        // Destroying the claw room must not stop the pusher's refreshes.
        claw.pause().stop().destroy();
        long refreshes = refreshes("301", "10002");
        run(4500);
        assertTrue(refreshes("301", "10002") > refreshes);
        assertNotNull(ReflectionHelpers.getField(pusher, "mPlayer"));   // its background music player is its own

        // The pusher's GameViewModel announcement LiveData drives the announcement view.
        MutableLiveData<String> text = ViewModelProviders.of(pusher).get(GameViewModel.class).getAnnouncementLiveData();
        View announcement = pusher.findViewById(R.id.push_coin_tv_announcement);
        text.setValue("推币机每投三次必返币，快来试试手气！");
        text.setValue("");
        // An empty text hides the announcement; setting the earlier text again shows it once more.
        assertEquals(View.GONE, announcement.getVisibility());
        text.setValue("推币机每投三次必返币，快来试试手气！");   // the same text again
        assertEquals(View.VISIBLE, announcement.getVisibility());

        pusher.findViewById(R.id.push_coin_sound).performClick();   // sound off
        app.started.pause().resume();
        // The pusher keeps its handle in handleLong, and the mute survives the pause and resume.
        assertEquals(1, streamMute("handleLong", pusher));   // the new handle keeps it
        // This test never calls open, so the pusher must be destroyed here, since close() skips
        // it.
        app.started.pause().stop().destroy();
    }
}
