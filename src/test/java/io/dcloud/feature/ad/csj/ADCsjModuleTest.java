/*
 * Tests ADCsjModule as the DCloud ad host calls it, checking each result through the listener
 * events it records. Every test starts a fresh AppHarness, which supplies the launcher activity
 * and the web view's app. Reward tests load then show; list tests call getADs and then look the
 * returned JSON up with findADs and findAdpIdMap; view tests bind an AdFlowView and release or
 * clean ads by id. The heights test compares the module's pixel sizes with the image sizes the ads
 * carry.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;

import com.calrino.AppHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CSJ ad module as the DCloud ad host drives it, on the ByteDance ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ADCsjModuleTest {
    private Activity activity;
    private IApp app;
    /**
     * Each callback appends one line, so a single equals checks both which callbacks ran and their
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private JSONArray ads;

    private final IADBaseModule.RewardResultListener reward = new IADBaseModule.RewardResultListener() {
        public void load() { events.add("load"); }
        public void error(int code, String message, boolean fromShow) { events.add("error " + code + " " + message + " " + fromShow); }
        public void verify(boolean rewardVerify) { events.add("verify " + rewardVerify); }
        public void close(boolean videoEnded) { events.add("close " + videoEnded); }
    };

    private final IADBaseModule.ADsRequestResultListener list = new IADBaseModule.ADsRequestResultListener() {
        // Keeps the latest result so that tests can look ads up by the JSON the module returned.
        public void success(JSONArray result, String provider) { ads = result; events.add("success " + provider); }
        public void fail(JSONObject error, String provider) { events.add("fail " + error + " " + provider); }
    };

    @Before
    public void startHost() throws Exception {
        AppHarness harness = new AppHarness();
        activity = harness.launcher;
        app = harness.webview.obtainApp();
        // Cleared so that index 0 of a log tag is this test's first entry.
        ShadowLog.clear();
    }

    @Test
    public void rewardVideoLoadsShowsVerifiesAndClosesOnce() throws Exception {
        ADCsjModule module = new ADCsjModule();
        module.loadReward(app, activity, "9001", "dc-reward", reward, new JSONObject().put("userId", "10001").put("amount", "10").put("name", "金币"));
        // The app key comes from the manifest's meta data and is set by the load.
        assertEquals("YOUR_CSJ_APP_ID", AdCsjHandler.AD_APP_KEY);
        module.showReward();
        module.showReward();
        // The first show runs the ad through verify and close. The second finds no loaded ad and
        // reports -9999 with fromShow true.
        assertEquals(List.of("load", "verify true", "close true", "error -9999 请先加载广告 true"), events);
        // The show logs a report carrying the ad's ids.
        String report = ShadowLog.getLogsForTag("ADCsjFlowView").get(0).msg;
        assertTrue(report, report.contains("\"t\":40") && report.contains("\"adpid\":\"9001\"") && report.contains("\"dcloud_adpid\":\"dc-reward\""));
    }

    @Test
    public void rewardWithoutAdIdOrAppKeyFails() throws Exception {
        // An empty ad id fails with the same appid error as a missing UNIAD_CSJ_APPID in the
        // manifest below.
        new ADCsjModule().loadReward(app, activity, "", "dc-reward", reward, null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("UNIAD_CSJ_APPID");
        new ADCsjModule().loadReward(app, activity, "9001", "dc-reward", reward, null);
        assertEquals(List.of("error -9999 appid为空 false", "error -9999 appid为空 false"), events);
    }

    @Test
    public void customAdsCarryTextsAndImagesByImageMode() throws Exception {
        ADCsjModule module = new ADCsjModule();
        // An empty ad id fails with an empty error object, while a set one succeeds with four ads.
        module.getADs(app, activity, "", "dc-list", 4, "custom", "", list);
        module.getADs(app, activity, "9101", "dc-list", 4, "custom", "", list);
        assertEquals(List.of("fail {} csj", "success csj"), events);
        assertEquals(4, ads.length());
        JSONObject large = ads.getJSONObject(0);
        assertEquals("csj", large.getString("provider"));
        assertEquals("9101", large.getString("adpid"));
        assertEquals("dc-list", large.getString("dcloudAdpid"));
        assertEquals("广告1 · 9101", large.getString("title"));
        assertEquals("查看详情", large.getString("buttonText"));
        // Each row is showMode, image width, image height. Mode 4 has an imgs array and no img, so
        // optInt gives 0 for both sizes.
        int[][] modes = {{3, 640, 320}, {2, 320, 160}, {4, 0, 0}, {5, 640, 320}};
        for (int i = 0; i < modes.length; i++) {
            JSONObject ad = ads.getJSONObject(i);
            assertEquals(modes[i][0], ad.getInt("showMode"));
            assertEquals(modes[i][1], ad.optInt("imgWidth"));
            assertEquals(modes[i][2], ad.optInt("imgHeight"));
            assertEquals(modes[i][0] == 4, ad.has("imgs") && !ad.has("img"));
        }
        // A group-mode ad carries three images.
        assertEquals(3, ads.getJSONObject(2).getJSONArray("imgs").length());
        // The module's status field reads 2 after these loads.
        assertEquals(2, module.mCsjStatus);
    }

    @Test
    public void templateAdsAreFoundShownReleasedAndCleanedById() throws Exception {
        ADCsjModule module = new ADCsjModule();
        module.getADs(app, activity, "9201", "dc-tpl", 2, "template", "-1", list);
        JSONObject first = ads.getJSONObject(0), second = ads.getJSONObject(1);
        // The returned JSON alone is enough to find the ad's ids: the DCloud id and the CSJ id.
        assertEquals("dc-tpl", module.findAdpIdMap(first).get("adid_dcloud"));
        assertEquals("9201", module.findAdpIdMap(first).get("adid_ad"));

        AdFlowView flowView = new AdFlowView(activity);
        assertTrue(module.createADFlowView(flowView, "9201", "dc-tpl") == flowView.getChildView());
        flowView.getChildView().setADData(first);
        // Binding the returned JSON puts the module's own ad object on the child view.
        assertTrue(flowView.getChildView().getADData() == module.findADs(first));
        assertEquals(1, flowView.getChildCount());

        // An ad still bound to the flow view survives release, while the unbound second one is
        // dropped.
        module.releaseAdData(first, flowView);
        module.releaseAdData(second, flowView);
        assertTrue(module.findADs(first) != null);
        assertEquals(null, module.findADs(second));

        // Cleaning the view drops the bound ad too, along with its id map.
        module.cleanAdData(flowView);
        assertEquals(null, module.findADs(first));
        assertEquals(null, module.findAdpIdMap(first));
    }

    @Test
    public void heightsComeFromTheAdsData() throws Exception {
        ADCsjModule module = new ADCsjModule();
        module.getADs(app, activity, "9301", "dc-h", 2, "custom", "", list);
        Object large = module.findADs(ads.getJSONObject(0)); // 640x320
        Object small = module.findADs(ads.getJSONObject(1)); // 320x160, a third of the width
        module.getADs(app, activity, "9302", "dc-h", 1, "template", "50%", list);
        Object template = module.findADs(ads.getJSONObject(0)); // its view: half the screen wide, 2:1
        float density = activity.getResources().getDisplayMetrics().density;
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The top bar is 40 dp, rounded to pixels. For a density of 2 that is 80.
        assertEquals((int) (40 * density + 0.5f), module.getTopHeight(activity, large), 0);
        assertEquals((int) (36 * density + 0.5f), module.getBottomHeight(activity), 0);
        // Content is the given width times the image's height over width: 600 × 320 / 640 = 300.
        // The small ad takes a third of the width: 600 / 3 × 160 / 320 = 100.
        assertEquals(300, module.getContentHeight(activity, 600, large), 0);
        assertEquals(100, module.getContentHeight(activity, 600, small), 0);
        // A template ad has no top bar, and its 2:1 view at 600 wide gives about 300 after dp
        // rounding.
        assertEquals(0, module.getTopHeight(activity, template), 0);
        assertEquals(300, module.getContentHeight(activity, 600, template), 2);
        // With 1 the content is sized from the full screen width, so the large ad gives half the
        // screen width between the bars.
        assertEquals(module.getTopHeight(activity, large) + screen / 2f + module.getBottomHeight(activity), module.getTotalHeight(activity, large, 1), 1);
    }
}
