/*
 * Tests the recharge dialog opened from a room's recharge button: its option list, the selection
 * background, and the Alipay and WeChat buttons. A room is started through AppHarness.call with a
 * plug-in method name and a machine item. dialog() then looks for the AddMoneyDialog anywhere in
 * the room's fragment tree. Orders are checked against GameServer.orders() as "channel user_id
 * list_id" of the last entry, and a count taken before each tap proves whether exactly one order
 * was added. WeChat's answer is delivered by starting WXPayEntryActivity.
 */
package com.calrino.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrino.AppHarness;
import com.calrino.view.AddMoneyDialog;
import com.calrino.wangshengye.R;
import com.calrino.wangshengye.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.quaraLia.QuaraLiaActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.GameServer;

import static com.calrino.AppHarness.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge from the rooms' recharge buttons: AddMoneyDialog, Alipay and WeChat through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private AppHarness app;
    /**
     * Set by openRecharge or by a test itself; dialog() searches this activity's fragments.
     */
    private FragmentActivity room;

    /**
     * Returns null while no recharge dialog is shown, which serves both to wait for one and to
     * assert it closed.
     */
    private AddMoneyDialog dialog() {
        return find(room.getSupportFragmentManager());
    }

    /**
     * Searches depth first through each fragment's child manager. Only a dialog that still has a
     * view counts, so a closed one yields null.
     */
    private static AddMoneyDialog find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof AddMoneyDialog && f.getView() != null) return (AddMoneyDialog) f;
            AddMoneyDialog inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Builds a machine item for user 10007 with user_cost 200; alias fills both machine_number and
     * machine_alias.
     */
    private static String item(String machineId, String alias, int price) {
        return "{\"machine_id\":\"" + machineId + "\",\"user_id\":\"10007\",\"user_code\":7,\"machine_number\":\"" + alias
                + "\",\"machine_price\":" + price + ",\"user_cost\":200,\"machine_alias\":\"" + alias + "\",\"user_is_music\":\"1\"}";
    }

    /** Opens a room for user 10007 through the plug-in, taps its recharge button and returns the dialog's view. */
    private View openRecharge(String method, Object item, int button) throws Exception {
        app = new AppHarness();
        // The plug-in call takes a two-element array whose index 1 holds the item.
        app.call(method, new JSONArray().put("x").put(item));
        room = app.openStarted();
        // Gives the room 500 ms to start before its recharge button is tapped.
        AppHarness.run(500);
        room.findViewById(button).performClick();
        assertTrue(AppHarness.until(() -> dialog() != null));
        // Lets the dialog bind its option rows before its view is returned.
        AppHarness.run(200);
        return dialog().getView();
    }

    private View openRecharge() throws Exception {
        // Defaults to claw machine 201 with price 20 and its push_coin_machine_recharge_btn.
        return openRecharge("openMachineWaWaNative", item("201", "WWJ01", 20), R.id.push_coin_machine_recharge_btn);
    }

    /** The server's last recharge order: channel, user and option. */
    private static String lastOrder() {
        List<JsonObject> orders = GameServer.orders();
        // Throws if the server has no orders yet; callers only use it after an order was counted.
        JsonObject order = orders.get(orders.size() - 1);
        return order.get("channel").getAsString() + " " + order.get("user_id").getAsString() + " " + order.get("list_id").getAsString();
    }

    @Test
    public void rechargeButtonListsTheServersOptionsAndATapMovesTheSelection() throws Exception {
        View view = openRecharge();
        // The three options come from the server as price and coins: ￥6/60, ￥30/300 and ￥98/1000.
        assertEquals(Arrays.asList("充值", "关闭", "充值即时到账，如有疑问请联系客服", "￥6", "60", "￥30", "300", "￥98", "1000",
                "支付宝支付", "微信支付"), AppHarness.texts(view));
        RecyclerView rv = view.findViewById(R.id.rv);
        assertEquals(3, rv.getChildCount());
        // The first option starts selected.
        assertEquals(R.drawable.recharge_select_item, background(rv.getChildAt(0)));
        // Tapping the third option moves the selected background from row 0 to row 2.
        rv.getChildAt(2).performClick();
        AppHarness.run(100);
        assertEquals(R.drawable.recharge_unselect_item, background(rv.getChildAt(0)));
        assertEquals(R.drawable.recharge_select_item, background(rv.getChildAt(2)));
        view.findViewById(R.id.dialog_add_money_back).performClick();
        AppHarness.run(100);
        assertNull(dialog());
    }

    @Test
    public void alipayOrdersTheSelectedOptionAndFailsUnpaid() throws Exception {
        View view = openRecharge();
        int before = GameServer.orders().size();
        view.findViewById(R.id.pay_ali).performClick();
        // Nothing completes the Alipay payment, so the test waits for the failure toast.
        assertTrue(AppHarness.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, GameServer.orders().size());
        // No option was tapped, so the order carries the default first option, list_id 1.
        assertEquals("alipay 10007 1", lastOrder());
    }

    @Test
    public void shootingGameRechargeButtonPaysThroughItsOwnAlipayAnswer() throws Exception {
        // The shooting game takes the item as a JSONObject and uses its own recharge button,
        // test_btn_add_money.
        View view = openRecharge("openMachineWanShengYeNative", new JSONObject(item("401", "MJ01", 100)), R.id.test_btn_add_money);
        assertEquals(3, ((RecyclerView) view.findViewById(R.id.rv)).getChildCount());
        int before = GameServer.orders().size();
        view.findViewById(R.id.pay_ali).performClick();
        assertTrue(AppHarness.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, GameServer.orders().size());
        assertEquals("alipay 10007 1", lastOrder());
    }

    /** Taps the second option in the claw room and pays with WeChat: the order goes to the server and WeChat is asked. */
    private void payWithWeChat() throws Exception {
        View view = openRecharge();
        ((RecyclerView) view.findViewById(R.id.rv)).getChildAt(1).performClick();
        int before = GameServer.orders().size();
        view.findViewById(R.id.pay_wx).performClick();
        assertTrue(AppHarness.until(() -> GameServer.orders().size() > before));
        AppHarness.run(200);
        // Once the order has reached the server the dialog is closed.
        assertNull(dialog());
        assertEquals("wechat 10007 2", lastOrder());
    }

    @Test
    public void weChatPaymentUnpaidFinishesWithoutSuccess() throws Exception {
        payWithWeChat();
        // openStarted now yields the answer activity launched without a paid result: it finishes
        // and shows no success toast.
        Activity answer = app.openStarted();
        assertEquals(WXPayEntryActivity.class, answer.getClass());
        assertTrue(answer.isFinishing());
        assertFalse(ShadowToast.showedToast("充值成功"));
    }

    @Test
    public void weChatPaymentPaidShowsSuccess() throws Exception {
        payWithWeChat();
        // WeChat's app delivers a paid answer (errCode 0) to the app's answer screen
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", PayResp.COMMAND_PAY_BY_WX).putExtra("_wxapi_baseresp_errcode", 0);
        // setup runs the activity through create, start and resume, and the paid answer makes it
        // finish at once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup().get().isFinishing());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingOrEmptyPayListSelectsNothingUntilSetPayListFillsIt() throws Exception {
        app = new AppHarness();
        app.call("openMachineWaWaNative", new JSONArray().put("x").put(item("201", "WWJ01", 20)));
        room = app.openStarted();
        QuaraLiaActivity claw = (QuaraLiaActivity) room;
        // An empty list string leaves the dialog with no option, so neither pay button sends an
        // order.
        claw.showRechargeDialog("", "10007");
        AppHarness.run(500);
        int before = GameServer.orders().size();
        dialog().getView().findViewById(R.id.pay_ali).performClick();
        dialog().getView().findViewById(R.id.pay_wx).performClick();
        AppHarness.run(500);
        assertEquals(before, GameServer.orders().size());
        // setPayList takes a bare array with init_id, init_name, give_num and init_val fields,
        // unlike the data list.
        dialog().setPayList("[{\"init_id\":\"2\",\"init_name\":\"300币\",\"give_num\":\"300\",\"init_val\":\"30\"}]");
        AppHarness.run(100);
        // The row shows init_val 30 as "￥30" and give_num as "300".
        assertEquals(Arrays.asList("￥30", "300"), AppHarness.texts(dialog().getView().findViewById(R.id.rv)));
        dialog().getView().findViewById(R.id.pay_ali).performClick();
        assertTrue(AppHarness.until(() -> GameServer.orders().size() > before));
        // The order's list_id comes from init_id "2".
        assertEquals("alipay 10007 2", lastOrder());

        dialog().getView().findViewById(R.id.dialog_add_money_back).performClick();
        AppHarness.run(100);
        // An empty data array binds zero rows.
        claw.showRechargeDialog("{\"data\":[]}", "10007");
        AppHarness.run(200);
        assertEquals(0, ((RecyclerView) dialog().getView().findViewById(R.id.rv)).getChildCount());
    }

    @Test
    public void weChatReplyWithRetcodeSendsNothing() throws Exception {
        openRecharge().findViewById(R.id.dialog_add_money_back).performClick();
        AppHarness.run(100);
        ((QuaraLiaActivity) room).showRechargeDialog("{\"data\":[{\"list_id\":\"99\",\"list_close_money\":\"1\",\"list_get_num\":\"10\"}]}", "10007");
        AppHarness.run(200);
        int before = GameServer.orders().size();
        dialog().getView().findViewById(R.id.pay_wx).performClick();
        AppHarness.run(1500);
        assertEquals(before, GameServer.orders().size());
        assertNull(app.openStarted());
    }
}
