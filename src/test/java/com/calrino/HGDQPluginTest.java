/*
 * Drives HGDQPlugin through AppHarness the way the web app does. Each test starts GameServer and
 * the launcher, calls a plug-in method by name with a JSON argument array, then opens whatever
 * activity that call started. The tests check that each open-machine method starts its room and
 * shows the machine, and that the coin pusher ignores text that is not a game item. They also
 * check that quitRoomNative finishes a running game and only logs without one, and that chat calls
 * store the webview and the data on the application.
 */
package com.calrino;

import android.app.Activity;

import com.calrino.application.BocaiApplication;
import com.game.activity.OpenFireGameActivity;
import com.prilaVo.PrilaVoActivity;
import com.quaraLia.QuaraLiaActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The web app's calls reach HGDQPlugin by name through the DCloud stand-in's bridge (registered in assets/data). */
@RunWith(RobolectricTestRunner.class)
public class HGDQPluginTest {

    /** A game item as the web app sends it, for a machine and user of the server stand-in's seed. */
    public static JSONObject item(String machineId, String number, int price, String userId) throws Exception {
        // Fills a complete game item; alias, live URL and detail image all embed the machine id,
        // e.g. 201 gives the alias M201.
        return new JSONObject().put("machine_id", machineId).put("machine_number", number).put("machine_price", price)
                .put("machine_alias", "M" + machineId).put("user_id", userId).put("user_code", 1).put("user_cost", 0)
                .put("user_music", "").put("user_is_music", "1").put("kf_url", "http://app.example/kefu.html")
                .put("machine_live_url1", "rtmp://media.example/live/" + machineId)
                .put("machine_detail_img", "http://media.example/img/detail_" + machineId + ".png").put("machine_explain", "")
                .put("machine_group_num", "1").put("machine_types", "1").put("machine_position", "1").put("class_id", 1);
    }

    @Test
    public void openMachineWaWaNativeOpensTheClawRoom() throws Exception {
        AppHarness app = new AppHarness();
        // The item goes in the second array element, here as a JSON string.
        app.call("openMachineWaWaNative", new JSONArray().put("x").put(item("201", "1号娃娃机", 20, "10001").toString()));
        Activity room = app.openStarted();
        assertEquals(QuaraLiaActivity.class, room.getClass());
        // The head count appears only after the server replies, so the test waits up to ten
        // seconds of app time for text such as 3人在房间.
        assertTrue(AppHarness.until(() -> AppHarness.texts(room).toString().matches(".*\\d人在房间.*")));
        assertTrue(AppHarness.texts(room).toString().contains("1号娃娃机"));
    }

    @Test
    public void openMachineTuiBiJiNativeOpensTheCoinPusherOnlyForAGameItem() throws Exception {
        AppHarness app = new AppHarness();
        // A plain string is no game item, so no activity starts and openStarted returns null.
        app.call("openMachineTuiBiJiNative", new JSONArray().put("x").put("not a game item"));
        assertNull(app.openStarted());
        app.call("openMachineTuiBiJiNative", new JSONArray().put("x").put(item("301", "1号推币机", 10, "10002").toString()));
        Activity room = app.openStarted();
        assertEquals(PrilaVoActivity.class, room.getClass());
        assertTrue(AppHarness.until(() -> AppHarness.texts(room).toString().contains("1号推币机")));
    }

    @Test
    public void openMachineWanShengYeNativeAndQuitRoomNative() throws Exception {
        AppHarness app = new AppHarness();
        // Called before any game exists, and must not throw.
        app.call("quitRoomNative", new JSONArray());
        JSONObject item = item("401", "1号魔界", 100, "10001");
        // Here the item is passed as a JSONObject rather than as a string.
        app.call("openMachineWanShengYeNative", new JSONArray().put("x").put(item));
        Activity game = app.openStarted();
        assertEquals(OpenFireGameActivity.class, game.getClass());
        // The game receives the item unchanged as its json_data extra.
        assertEquals(item.toString(), game.getIntent().getStringExtra("json_data"));
        assertFalse(game.isFinishing());
        app.call("quitRoomNative", new JSONArray());
        assertTrue(game.isFinishing());
        // Destroys the game so that the last quitRoomNative finds none.
        app.started.pause().stop().destroy();
        app.call("quitRoomNative", new JSONArray());   // no game any more: only logs
    }

    @Test
    public void chatCallsHandTheWebviewAndChatDataToTheApplication() throws Exception {
        AppHarness app = new AppHarness();
        for (String method : new String[]{"addCahtMsgNative", "addHoodleCahtMsgNative"}) {
            app.call(method, new JSONArray().put(method + " data"));
            // Each chat call must store the calling webview and the raw argument on the
            // application, read back here by reflection.
            assertSame(app.webview, field("iWebview"));
            assertEquals(method + " data", field("chatData"));
        }
    }

    /**
     * Reads a field of the application instance by name, private ones included.
     */
    private static Object field(String name) {
        return ReflectionHelpers.getField(BocaiApplication.getInstance(), name);
    }
}
