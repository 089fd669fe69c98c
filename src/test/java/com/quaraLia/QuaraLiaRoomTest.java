/*
 * Drives the claw machine room end to end: the web app's openMachineWaWaNative call opens the room
 * screen, then each test clicks and touches its views and checks what the screen shows against
 * what GameServer recorded. A round starts with the start button, moves through touch press and
 * release, ends by lowering or by the countdown, and shows a result that is left by play again,
 * cancel or a timeout. Server traffic is read back per machine and user through claw and
 * roomStates. Since replies arrive asynchronously, every check that depends on them goes through
 * await, which keeps running the app until the condition holds.
 */
package com.quaraLia;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrino.AppHarness;
import com.calrino.view.AddMoneyDialog;
import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.view.WaWaJiCustomDialog;
import com.calrino.wangshengye.R;
import com.game.GameViewModel;
import com.game.bean.GameStartReturn;

import android.arch.lifecycle.ViewModelProviders;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.GameServer;

import static com.calrino.AppHarness.background;
import static com.calrino.AppHarness.fragment;
import static com.calrino.AppHarness.sent;
import static com.calrino.AppHarness.shown;
import static com.calrino.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claw machine room: opened by the web app through HGDQPlugin, played with the screen's own controls. */
@RunWith(RobolectricTestRunner.class)
public class QuaraLiaRoomTest {
    /**
     * Built lazily by the first open, so later opens in the same test share one harness and one
     * server and see each other in the room.
     */
    private AppHarness app;

    /** The web app opens machine mid (seeded as "N号娃娃机", 20 coins a round) for user uid with the server's balance. */
    private FragmentActivity open(String mid, String uid) throws Exception {
        if (app == null) app = new AppHarness();
        // The machine number is the id less 200, so "203" is shown as 3号娃娃机. user_cost is the
        // server's current balance, which keeps the screen's coin count in step with GameServer.
        String item = "{\"machine_id\":\"" + mid + "\",\"user_id\":\"" + uid + "\",\"machine_number\":\"" + (Integer.parseInt(mid) - 200)
                + "号娃娃机\",\"machine_price\":20,\"user_cost\":" + GameServer.balance(uid) + ",\"user_code\":1,\"user_is_music\":\"0\","
                + "\"machine_alias\":\"WWJ\",\"kf_url\":\"http://app.example/kefu.html\",\"machine_live_url1\":\"rtmp://media.example/live/" + mid + "\"}";
        // The first argument is unused here. Only the second, the machine item as JSON text,
        // describes the room.
        app.call("openMachineWaWaNative", new JSONArray().put("x").put(item));
        return app.openStarted();
    }

    /**
     * The order codes sent to doll_ZhuaWaWa.do for this machine and user, in sending order, as
     * AppHarness.sent collects them.
     */
    private static List<String> claw(String mid, String uid) {
        return sent("doll_ZhuaWaWa.do", mid, uid, "message");
    }

    /**
     * The room states sent to doll_updateDollData.do for this machine and user, in sending order.
     */
    private static List<String> roomStates(String mid, String uid) {
        return sent("doll_updateDollData.do", mid, uid, "state");
    }

    /** Presses start and waits for the controls of a new round. */
    private static void startRound(Activity room) throws Exception {
        room.findViewById(R.id.doll_machine_start_game_btn).performClick();
        await(() -> shown(room, R.id.doll_machine_handle_layout));
    }

    /** Presses and releases a direction button, each time until the server got the order. */
    private static void move(Activity room, int id, String mid, String uid) throws Exception {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The count is taken before touching, so the wait below needs exactly one new order.
            // Without it, orders already sent would satisfy the condition at once.
            int sent = claw(mid, uid).size();
            long t = SystemClock.uptimeMillis();
            // Down time and event time are equal and the touch is at 5,5 with no meta state. Only
            // the action differs between the two passes.
            room.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
            await(() -> claw(mid, uid).size() > sent);
        }
    }

    /** Lets the app run until the condition holds, with up to 15 s of real time for the server's replies on a busy machine. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each sleeping 30 ms for the server and then running the app for 50
        // ms. The condition is checked before each round, so one that already holds costs nothing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            AppHarness.run(50);
        }
        // Checked once more so that running out of rounds fails the test here rather than later on
        // a misleading assertion.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void enterRoomShowsMachinePriceBalancePeoplePlayerAndChat() throws Exception {
        FragmentActivity room = open("203", "10001");
        // The people count is the last thing to arrive, so waiting for it ensures the other texts
        // have loaded too.
        await(() -> texts(room).contains("1人在房间"));
        List<String> shown = texts(room);
        // The texts come from the opened item (name, price 20) and the server (balance, the
        // machine's hint).
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("3号娃娃机", "20币", GameServer.balance("10001") + "币",
                "3号娃娃机：移动偶数次再下爪更容易抓中")));
        // The first state the server gets for this user on entering is "0".
        assertEquals("0", roomStates("203", "10001").get(0));
        // The player panel stays hidden while nobody plays.
        assertFalse(shown(room, R.id.push_coin_machine_game_user));
        ListView chat = room.findViewById(R.id.push_coin_machine_chat_lv);
        // The chat history loads asynchronously; the server has one message for machine 203.
        await(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1);
        assertTrue(AppHarness.texts(chat.getAdapter().getView(0, null, chat)).contains("3号机今天抓中两次了"));

        // another user comes in and plays: the 2 s refresh of the first screen shows both and the player
        startRound(open("203", "10012"));
        await(() -> texts(room).contains("2人在房间") && shown(room, R.id.push_coin_machine_game_user));
        assertTrue(texts(room).contains("黑猫"));
        // One avatar per user in the room: 10001 and 10012.
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.view_room_count_img_recycler_view)).getAdapter().getItemCount());
        assertTrue(roomStates("203", "10001").contains("1"));
    }

    @Test
    public void startRoundSendsStartAndShowsControlsWithCountdown() throws Exception {
        // For user 10003 the start button leads to the recharge dialog instead of a round, and no
        // state "2" reaches the server.
        FragmentActivity poor = open("204", "10003");
        poor.findViewById(R.id.doll_machine_start_game_btn).performClick();
        await(() -> fragment(poor, AddMoneyDialog.class) != null);
        assertFalse(roomStates("204", "10003").contains("2"));

        // Read before opening so the check below can see exactly the machine price of 20 taken for
        // the round.
        int balance = GameServer.balance("10013");
        FragmentActivity room = open("204", "10013");
        startRound(room);
        // A started round sends only "8". No other order goes out until the player acts.
        assertEquals(Arrays.asList("8"), claw("204", "10013"));
        assertEquals("10013", GameServer.player("204"));
        assertEquals(balance - 20, GameServer.balance("10013"));
        assertFalse(shown(room, R.id.doll_machine_start_game_btn));
        TextView countdown = room.findViewById(R.id.push_coin_machine_down_time_tv);
        // After 3 s of app time, a countdown of 25 to 27 leaves room for when the count began
        // relative to the start reply.
        AppHarness.run(3000);
        assertTrue(shown(room, R.id.push_coin_machine_down_time_tv));
        int left = Integer.parseInt(countdown.getText().toString());
        assertTrue("countdown " + left, left >= 25 && left <= 27);
    }

    @Test
    public void directionsSendTheirOrderOnPressAndStopOnRelease() throws Exception {
        FragmentActivity room = open("205", "10014");
        startRound(room);
        for (int id : new int[]{R.id.doll_machine_upward_btn, R.id.doll_machine_down_btn, R.id.doll_machine_left_btn, R.id.doll_machine_right_btn}) {
            move(room, id, "205", "10014");
        }
        // Start sends 8. Each button sends its own code on press (up 1, down 2, left 3, right 4)
        // and 5 on release.
        assertEquals(Arrays.asList("8", "1", "5", "2", "5", "3", "5", "4", "5"), claw("205", "10014"));
    }

    @Test
    public void lowerInspectsThenPlayAgainOrCancel() throws Exception {
        FragmentActivity room = open("206", "10015");
        startRound(room);
        move(room, R.id.doll_machine_upward_btn, "206", "10015");
        move(room, R.id.doll_machine_left_btn, "206", "10015");
        // Lowering hides the direction controls at once, before the server has answered.
        room.findViewById(R.id.push_coin_machine_confirm_btn).performClick();
        assertFalse(shown(room, R.id.doll_machine_handle_layout));
        await(() -> claw("206", "10015").size() == 6);
        // One more second must add nothing, so the list below is exact: start, up and its release,
        // left and its release, then the lowering order 6.
        AppHarness.run(1000);
        assertEquals(Arrays.asList("8", "1", "5", "3", "5", "6"), claw("206", "10015"));
        await(() -> texts(room).contains("恭喜你，抓到娃娃了！"));
        // Showing the result sends a seventh order.
        assertEquals(7, claw("206", "10015").size());
        AppHarness.run(3000);
        // After 3 s the play-again button shows a count between 6 and 8, allowing for when its
        // count began.
        assertTrue(texts(room).toString(), texts(room).stream().anyMatch(t -> t.matches("再来一局\\([6-8]\\)")));
        // The result must not be shown as a WaWaJiCustomDialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WaWaJiCustomDialog && d.isShowing()));

        // play again: START, a new round; lowering with no move misses; cancel leaves the machine
        room.findViewById(R.id.dialog_continute_again).performClick();
        await(() -> shown(room, R.id.doll_machine_handle_layout));
        // Play again sends start once more, as the eighth order at index 7.
        assertEquals("8", claw("206", "10015").get(7));
        room.findViewById(R.id.push_coin_machine_confirm_btn).performClick();
        // With no move before lowering, this round ends in a miss. The round above, with two
        // moves, ended in a catch.
        await(() -> texts(room).contains("很遗憾，没有抓到"));
        room.findViewById(R.id.cancel).performClick();
        await(() -> GameServer.player("206") == null);
        // Cancelling leaves the machine, which the server records as state "-2".
        assertTrue(roomStates("206", "10015").contains("-2"));
        // the server may have the leave before the app ran the screen's queued removal
        AppHarness.idle();
        assertFalse(texts(room).contains("很遗憾，没有抓到"));
    }

    @Test
    public void countdownEndLowersOnceAndResultTimeoutLeavesTheMachine() throws Exception {
        FragmentActivity room = open("207", "10016");
        startRound(room);
        // 29 s of a round with no action must not send any order beyond the start.
        AppHarness.run(29000);
        assertEquals(Arrays.asList("8"), claw("207", "10016"));
        await(() -> texts(room).contains("很遗憾，没有抓到"));
        // When the countdown ends, the round is lowered exactly once (6), and the result adds 7.
        assertEquals(Arrays.asList("8", "6", "7"), claw("207", "10016"));
        // The player keeps the machine while the result is on screen.
        assertEquals("10016", GameServer.player("207"));
        // Leaving the result unanswered for 10 s frees the machine, just as cancel does.
        AppHarness.run(10000);
        await(() -> GameServer.player("207") == null);
        assertTrue(roomStates("207", "10016").contains("-2"));
        // the server may have the leave before the app ran the screen's queued removal
        AppHarness.idle();
        assertFalse(texts(room).contains("很遗憾，没有抓到"));
    }

    @Test
    public void resultTimeoutInTheBackgroundLeavesTheMachineAndTheScreenOnReturn() throws Exception {
        FragmentActivity room = open("207", "10017");
        startRound(room);
        move(room, R.id.doll_machine_upward_btn, "207", "10017");
        move(room, R.id.doll_machine_left_btn, "207", "10017");
        room.findViewById(R.id.push_coin_machine_confirm_btn).performClick();
        await(() -> texts(room).contains("恭喜你，抓到娃娃了！"));
        // The screen goes to the background while the result is on, so the timeout must run
        // without a visible screen.
        app.started.pause().stop();
        AppHarness.run(10000);
        await(() -> GameServer.player("207") == null);
        app.started.restart().resume();
        AppHarness.idle();
        // On return the result screen is gone, not still waiting for an answer.
        assertFalse(texts(room).contains("恭喜你，抓到娃娃了！"));
    }

    @Test
    public void faultyMachineShowsFaultAndCloses() throws Exception {
        // Machine 202 is faulty: starting a round shows the fault toast and finishes the screen.
        FragmentActivity room = open("202", "10017");
        room.findViewById(R.id.doll_machine_start_game_btn).performClick();
        await(room::isFinishing);
        assertEquals("机器故障", ShadowToast.getTextOfLatestToast());
        app.started.pause().stop().destroy();   // what the system does with a finished activity
        // The machine is freed only after the finished screen is destroyed, so the wait comes
        // after destroy.
        await(() -> GameServer.player("202") == null);
    }

    @Test
    public void startReplyCodesRechargeRetryOrLeave() throws Exception {
        FragmentActivity room = open("208", "10002");
        // Sets the view model's start replies directly, so each is_game code is tested without the
        // server.
        GameViewModel vm = ViewModelProviders.of(room).get(GameViewModel.class);
        // The reply is completed by appending an is_game code and the closing brace.
        String reply = "{\"cost\":\"500\",\"is_gameUser\":\"0\",\"roomData\":[],\"machine_group_data\":[],\"info\":\"您正在9号娃娃机游戏中\",\"is_game\":";
        // -1 opens the recharge dialog.
        vm.getObtainMachineLiveData().setValue(GameStartReturn.getStartGameReturnInfo(reply + "\"-1\"}"));
        await(() -> fragment(room, AddMoneyDialog.class) != null);
        // 1 shows the retry toast and keeps the screen.
        vm.getObtainMachineLiveData().setValue(GameStartReturn.getStartGameReturnInfo(reply + "\"1\"}"));
        assertEquals("上机失败请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(room.isFinishing());
        // -2 shows the server's info text and finishes the screen.
        vm.getObtainMachineLiveData().setValue(GameStartReturn.getStartGameReturnInfo(reply + "\"-2\"}"));
        assertEquals("您正在9号娃娃机游戏中", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }

    @Test
    public void chatInputSendAndHistory() throws Exception {
        FragmentActivity room = open("208", "10001");
        // With no chat history yet, the comment button shows the no-content toast instead of the
        // list.
        room.findViewById(R.id.push_coin_machine_comment_btn).performClick();
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
        // The comment icon toggles the input row: this click shows it, and the last click in this
        // test hides it again.
        room.findViewById(R.id.push_coin_machine_comment_iv).performClick();
        assertTrue(shown(room, R.id.test_chat_ll));
        room.findViewById(R.id.test_chat_send).performClick();
        // Sending empty input is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.test_chat_edt)).setText("今晚抓个南瓜");
        room.findViewById(R.id.test_chat_send).performClick();
        // A sent message clears the input field.
        assertEquals("", ((EditText) room.findViewById(R.id.test_chat_edt)).getText().toString());
        ListView chat = room.findViewById(R.id.push_coin_machine_chat_lv);
        await(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1);
        // With one message in the chat now, the comment button shows the chat list.
        room.findViewById(R.id.push_coin_machine_comment_btn).performClick();
        assertTrue(shown(room, R.id.push_coin_machine_chat_lv));
        AppHarness.run(100);
        assertTrue(texts(room).toString(), texts(room).contains("今晚抓个南瓜"));
        room.findViewById(R.id.push_coin_machine_comment_iv).performClick();
        assertFalse(shown(room, R.id.test_chat_ll));
    }

    @Test
    public void soundServiceAndBackLeaveTheRoom() throws Exception {
        FragmentActivity room = open("208", "10018");
        startRound(room);
        CheckBox sound = room.findViewById(R.id.push_coin_sound);
        sound.performClick();
        assertTrue(sound.isChecked());
        // A checked sound box switches to the mute icon, and unchecking restores the sound icon.
        assertEquals(R.drawable.push_icon_muke, background(sound));
        sound.performClick();
        assertEquals(R.drawable.push_icon_sound, background(sound));

        room.findViewById(R.id.push_coin_kefu_btn).performClick();
        // The service button opens the item's kf_url in a VIEW intent.
        Intent kf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kf.getAction());
        assertEquals("http://app.example/kefu.html", kf.getDataString());

        // Back does not leave directly: it asks for confirmation, and only OK finishes the screen.
        room.findViewById(R.id.base_title_ibt_back).performClick();
        AppHarness.idle();
        BackTuibiFragmentDialog confirm = fragment(room, BackTuibiFragmentDialog.class);
        assertTrue(confirm.getDialog().isShowing());
        assertFalse(room.isFinishing());
        confirm.getDialog().findViewById(R.id.dialog_normal_ok).performClick();
        assertTrue(room.isFinishing());
        app.started.pause().stop().destroy();   // what the system does with a finished activity
        // The leave reaches the server only after destroy, as state "-1", and frees the machine.
        await(() -> roomStates("208", "10018").contains("-1"));
        assertNull(GameServer.player("208"));
    }
}
