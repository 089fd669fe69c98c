package com.calrino;

import android.app.Activity;

import com.quaraLia.QuaraLiaActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HGDQPluginTest {

    static String item(String machineId, String userId) {
        return "{\"machine_id\":\"" + machineId + "\",\"user_id\":\"" + userId + "\",\"machine_number\":\"1号娃娃机\",\"machine_price\":20,"
                + "\"user_cost\":1000,\"user_code\":1,\"user_music\":\"\",\"user_is_music\":\"1\",\"machine_alias\":\"WWJ01\","
                + "\"kf_url\":\"http://app.example/kefu.html\",\"machine_live_url1\":\"rtmp://media.example/live/201\","
                + "\"machine_detail_img\":\"http://media.example/img/detail_201.png\",\"machine_explain\":\"\"}";
    }

    @Test
    public void openMachineWaWaNativeOpensTheClawRoom() throws Exception {
        AppHarness app = new AppHarness();
        app.call("openMachineWaWaNative", new JSONArray().put("x").put(item("201", "10001")));
        Activity room = app.openStarted();
        assertEquals(QuaraLiaActivity.class, room.getClass());
        AppHarness.run(3000);
        System.out.println(AppHarness.texts(room.getWindow().getDecorView()));
        assertTrue(AppHarness.texts(room.getWindow().getDecorView()).contains("1号娃娃机"));
    }
}
