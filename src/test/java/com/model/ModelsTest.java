/*
 * Tests drive the app's models, reached through BaseAppModel.INSTANCE, and check what each call
 * delivers to one observer registered on NotificationCenter. Before every test a new AppHarness is
 * built, GAME is loaded as the current user info and the inner Observer is registered; it is
 * removed again after the test. The Observer turns each callback into one space-separated string
 * in heard. The tests wait for exact strings with AppHarness.until and compare the coin figures
 * against balances read from GameServer.
 */
package com.model;

import com.bean.StartGame;
import com.calrino.AppHarness;
import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;
import com.talrodor.callback.OnMojieAddGameCallBack;
import com.talrodor.callback.OnMojieQuiryCallBack;
import com.talrodor.callback.OnMojieStartGameCallBack;
import com.talrodor.callback.game.OnGameRoomOrderCallBack;
import com.talrodor.callback.game.PostDownWWCallBack;
import com.talrodor.notificationframe.NotificationCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The models' calls reach the server stand-in and report through NotificationCenter to a registered observer. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /** 8号魔界 (801) and the faulty 9号魔界 (802) of group 8, played by user 80001 (seed.json). */
    static final String GAME = "{\"user_id\":\"80001\",\"user_code\":8,\"user_cost\":1000,\"machine_id\":\"801\",\"machine_alias\":\"MJ08\","
            + "\"machine_number\":\"8号魔界\",\"machine_price\":10,\"machine_group_num\":\"8\",\"machine_types\":\"3\",\"machine_position\":\"1\"}";
    /**
     * Same id as user_id in GAME; it is used to read that user's balance from GameServer.
     */
    static final String USER = "80001";

    /**
     * Each callback adds one string here, and the tests match whole strings, so the formats built
     * in Observer must stay in step with the expected strings below.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Set only by onGameRoomOrderSuc, so it stays null until a room order succeeds.
     */
    private GameStartReturn room;
    private final Object observer = new Observer();

    @Before
    public void start() throws Exception {
        new AppHarness();
        // The models take user, machine and price from this info, e.g. machine_price 10 is the
        // amount AddGameCoin is expected to take from the balance.
        BaseAppModel.INSTANCE.userModel().setUserInfo(GAME);
        NotificationCenter.INSTANCE.addObserver(observer);
    }

    @After
    public void stop() {
        // Unregisters this test's observer, so callbacks from later tests are not added to this
        // instance's list.
        NotificationCenter.INSTANCE.removeObserver(observer);
    }

    private void hear(String what) {
        // On a timeout the message shows the whole list, so a mismatch shows what arrived instead.
        assertTrue("heard " + heard + ", waited for " + what, AppHarness.until(() -> heard.contains(what)));
    }

    @Test
    public void mojieModelQueriesAddsCoinsAndStarts() throws Exception {
        MojieModel mojie = BaseAppModel.INSTANCE.mojieModel();
        JSONObject info = new JSONObject("{\"user_id\":\"80001\",\"proPrice\":\"10\",\"product_alias\":\"MJ08\",\"product_id\":\"801\","
                + "\"product_name\":\"8号魔界\",\"user_nickname\":\"小南瓜\",\"user_img\":\"http://media.example/img/user_80001.png\"}");
        mojie.quiryGameCoin(info);
        // The first message has the form "quiry message status coinCount cost", so after the split
        // before[3] is the coin count and before[4] the balance.
        assertTrue(AppHarness.until(() -> !heard.isEmpty()));
        String[] before = heard.get(0).split(" ");
        assertEquals("quiry 8 1", before[0] + " " + before[1] + " " + before[2]);
        int balance = GameServer.balance(USER);
        assertEquals(String.valueOf(balance), before[4]);

        // Adding coins takes the price of 10, so with a count of 0 and a balance of 1000 the next
        // query must report "quiry 8 1 10 990".
        mojie.AddGameCoin(info);
        hear("add true");
        assertEquals(balance - 10, GameServer.balance(USER));
        mojie.quiryGameCoin(info);
        hear("quiry 8 1 " + (Integer.parseInt(before[3]) + 10) + " " + (balance - 10));

        mojie.startMoJieGame(info, 3);
        hear("start 3");
        // put returns the same JSONObject, so the unknown product 999 is what reaches the server,
        // and the failure arrives with status 400.
        mojie.AddGameCoin(info.put("product_id", "999"));
        hear("addFail 请求出错 400");
    }

    @Test
    public void refusedOrFailedRequestsReachTheObserversAsFailures() throws Exception {
        MojieModel mojie = BaseAppModel.INSTANCE.mojieModel();
        // 穷光蛋 (10003) has 5 coins, 8号魔界 costs 10
        JSONObject info = new JSONObject("{\"user_id\":\"10003\",\"proPrice\":\"10\",\"product_alias\":\"MJ08\",\"product_id\":\"801\"}");
        // This user cannot pay the price, so only the failure callback may fire and "add true"
        // must never be recorded.
        mojie.AddGameCoin(info);
        hear("addFail 请求出错 400");
        assertFalse(heard.contains("add true"));
        mojie.quiryGameCoin(info.put("product_id", "999"));
        hear("quiryFail 请求出错 400");
        mojie.startMoJieGame(info, 3);
        hear("startFail");
        // With machine 999 in the user info, the room order names an unknown machine; the expected
        // "roomFail  " means both status and message arrive as empty strings.
        BaseAppModel.INSTANCE.userModel().setUserInfo(GAME.replace("801", "999"));
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.ENTERING_THE_ROOM);
        hear("roomFail  ");
    }

    @Test
    public void gameModelStoresTakesAndChecksCoins() {
        GameModel game = BaseAppModel.INSTANCE.gameModel();
        // With "-1111" the reply reports 0 coins and leaves the server balance unchanged; the
        // "1111" call below is the one that takes 10.
        game.dollOperation_Tan("-1111", "801", "MJ08", USER);
        assertTrue(AppHarness.until(() -> !heard.isEmpty()));
        assertEquals("suc -1111 0 " + GameServer.balance(USER), heard.get(0));
        game.CheckPostDownStatus("-1111", "801", "MJ08", USER, "1");
        hear("finish 0");

        int balance = GameServer.balance(USER);
        game.dollOperation_Tan("1111", "801", "MJ08", USER);
        hear("suc 1111 0 " + (balance - 10));
        assertEquals(balance - 10, GameServer.balance(USER));
        // The list is cleared so the next check can show that nothing arrives within its first
        // 1000 ms, and that "suc 1111 10 0" only comes later.
        heard.clear();
        game.CheckPostDownStatus("1111", "801", "MJ08", USER, "1");
        AppHarness.run(1000);
        assertTrue(heard.isEmpty());
        hear("suc 1111 10 0");

        // 802 is the faulty machine of group 8 named in the GAME comment, so the same check ends
        // in the failure callback.
        game.CheckPostDownStatus("1111", "802", "MJ09", USER, "1");
        hear("fail");
    }

    @Test
    public void roomOrderReplyIsParsedAndDeliveredToRegisteredObserversOnly() {
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.ENTERING_THE_ROOM);
        // The two fields after the order type are isGameUser (false) and isGame ("0"); the last
        // field must equal the server balance.
        hear("room 801 ENTERING_THE_ROOM false 0 " + GameServer.balance(USER));
        assertEquals(GameServer.balance(USER), room.getUserCost());
        List<String> people = new ArrayList<>();
        for (GameStartReturn.RoomDataBean user : room.getRoomData()) {
            people.add(user.getUser_nickname());
        }
        assertTrue(people.contains("小南瓜"));
        // The positions list both machines of group 8; index 1 is 802.
        assertEquals(2, room.getPositionData().size());
        assertEquals("9号魔界", room.getPositionData().get(1).getMachine_number());
        assertEquals("MJ09", room.getPositionData().get(1).getMachine_alias());
        assertFalse(room.getUser_come_log_id().isEmpty());
        // The model keeps the log id from the reply, so both must hold the same value.
        assertEquals(room.getUser_come_log_id(), BaseAppModel.INSTANCE.gameModel().getUser_come_log_id());

        // After removal, a callback sent through the observer that NotificationCenter hands out
        // for PostDownWWCallBack must not reach this list.
        NotificationCenter.INSTANCE.removeObserver(observer);
        NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();
        assertFalse(heard.contains("fail"));
    }

    @Test
    public void userModelKeepsUserInfoGameTimeAndOldCoin() throws Exception {
        UserModel user = BaseAppModel.INSTANCE.userModel();
        // Each getter must return the matching field of GAME, e.g. user_code 8 and
        // machine_group_num 8.
        assertEquals("80001 801 MJ08 8 8 3 1 10 1000", String.join(" ", user.getUserId(), user.getProductId(), user.productAlias(),
                user.getUserCode(), user.getGroupCode(), user.getMachineTypes(), user.getMachinePosition(),
                String.valueOf(user.getProPrice()), String.valueOf(user.getMyCoin())));
        // The old coin stays 0 until setMyOldCoin is called; it then takes user_cost from the JSON
        // it is given, 900 here.
        assertEquals(0, user.getMyOldCoin());
        user.setMyOldCoin(GAME.replace("1000", "900"));
        assertEquals(900, user.getMyOldCoin());

        // The game time counts down by the wall clock, so after 1.1 s of sleep the value must lie
        // strictly between 70 and 80.
        user.setGameTime(80);
        assertEquals(80, user.getGameTime());
        Thread.sleep(1100);
        int left = user.getGameTime();
        assertTrue(String.valueOf(left), left < 80 && left > 70);
    }

    /**
     * A single object implements all five callback interfaces, so one addObserver call covers
     * every kind of callback these models send.
     */
    private class Observer implements OnMojieQuiryCallBack, OnMojieAddGameCallBack, OnMojieStartGameCallBack, PostDownWWCallBack,
            OnGameRoomOrderCallBack {
        @Override
        public void onQuirySuc(String message, int status, int cionCount, int cost) {
            heard.add("quiry " + message + " " + status + " " + cionCount + " " + cost);
        }

        @Override
        public void onQuiryFail(String message, int status) {
            heard.add("quiryFail " + message + " " + status);
        }

        @Override
        public void onAddGameFail(String message, int status) {
            heard.add("addFail " + message + " " + status);
        }

        @Override
        public void onAddGameSuc(String message, boolean isSuccess, int cionCount, int cost, long postTime) {
            heard.add("add " + isSuccess);
        }

        @Override
        public void onMojieStartGameSuc(StartGame startGame, int sign) {
            heard.add("start " + sign);
        }

        @Override
        public void onMojieStartGameFail() {
            heard.add("startFail");
        }

        @Override
        public void onPostDownWWFail() {
            heard.add("fail");
        }

        @Override
        public void onPostDownWWSuc(String direction, String cionCount, String cost) {
            heard.add("suc " + direction + " " + cionCount + " " + cost);
        }

        @Override
        public void onPostDownCheckFinish(String cionCount) {
            heard.add("finish " + cionCount);
        }

        @Override
        public void onGameRoomOrderFail(String status, String message, String orderTypeIndex) {
            heard.add("roomFail " + status + " " + message);
        }

        @Override
        public void onGameRoomOrderSuc(String machineId, GameRoomOrderType type, boolean isGameUser, String isGame, GameStartReturn gameStartReturn,
                                       String cost) {
            // Keeps the parsed reply so the test can check its room and position data after the
            // wait.
            room = gameStartReturn;
            heard.add("room " + machineId + " " + type + " " + isGameUser + " " + isGame + " " + cost);
        }
    }
}
