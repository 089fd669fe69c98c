/*
 * Tests that bind beans into each list and recycler adapter on the launcher activity, then read
 * back the row texts, checkbox states, tap callbacks and whether avatar ImageViews got a drawable.
 * ListView adapters are driven by calling getView directly. RecyclerView adapters are attached
 * through show, which runs a measure and layout pass so rows are created and bound. Beans come
 * either from JSON parsed with GsonUtils or from setters, and every avatar points at IMG.
 */
package com.calrino.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.adapter.PositionAdapter;
import com.adapter.RoomPeopleAdapter;
import com.bean.PayItem;
import com.bean.RoomUser;
import com.calrino.AppHarness;
import com.calrino.bean.ChatBean;
import com.calrino.bean.ZhuawawadarenBean;
import com.calrino.bean.ZuijinBean;
import com.calrino.view.adapter.LiveTitleRightUserIconAdapter;
import com.calrino.view.adapter.PayListViewAdapter;
import com.calrino.wangshengye.R;
import com.game.bean.GameStartReturn;
import com.landezo.baselibrary.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The adapters bind their beans into their item layouts (avatars loaded from the media host of the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    static final String IMG = "http://media.example/img/user_10001.png";
    private Activity screen;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh AppHarness, and its launcher activity serves as the Context for
        // every adapter and view built here.
        screen = new AppHarness().launcher;
    }

    /**
     * Returns AppHarness.until's verdict, so it waits for the ImageView with this id to receive a
     * drawable, which may be set after getView has returned.
     */
    private static boolean imageShown(View row, int id) {
        return AppHarness.until(() -> ((ImageView) row.findViewById(id)).getDrawable() != null);
    }

    @Test
    public void listAdaptersBindTheirRows() {
        ListView parent = new ListView(screen);
        // A null convertView makes the adapter inflate a new row for position 0.
        View recent = new ListView1Adapter(screen, Arrays.asList(GsonUtils.fromJson(
                "{\"user_nickname\":\"南瓜灯\",\"gxsj\":\"10:30\",\"user_img\":\"" + IMG + "\"}", ZuijinBean.class))).getView(0, null, parent);
        assertEquals(Arrays.asList("南瓜灯", "10:30"), AppHarness.texts(recent));
        assertTrue(imageShown(recent, R.id.user_img));

        ZhuawawadarenBean master = GsonUtils.fromJson("{\"user_nickname\":\"小幽灵\",\"num\":\"5\",\"user_img\":\"" + IMG + "\"}", ZhuawawadarenBean.class);
        // The same bean is passed twice so a second position exists: position 1 shows rank "2",
        // and num "5" comes out as "5次".
        ListView2Adapter ranking = new ListView2Adapter(screen, Arrays.asList(master, master));
        assertEquals(Arrays.asList("2", "小幽灵", "5次"), AppHarness.texts(ranking.getView(1, null, parent)));
        assertTrue(imageShown(ranking.getView(0, null, parent), R.id.user_img));

        ChatBean chat = new ChatBean();
        chat.setName("南瓜灯");
        chat.setTalk("这台机器爪子很稳");
        // Only the name reaches a TextView of the row; the talk text set above does not appear
        // among the texts.
        assertEquals(Arrays.asList("南瓜灯"), AppHarness.texts(new FindBuGridViewAdapter(screen, Arrays.asList(chat)).getView(0, null, parent)));
    }

    @Test
    public void payListKeepsOneChoice() {
        List<PayItem> items = Arrays.asList(new PayItem("1", "60币", "60", "1", "6", "首充"), new PayItem("2", "300币", "300", "1", "30", ""));
        // Starts with the first item checked, so the initial rows show exactly one checked box.
        items.get(0).setCheck(true);
        PayListViewAdapter adapter = new PayListViewAdapter(items, screen);
        List<PayItem> chosen = new ArrayList<>();
        adapter.setOnItemClickListener(chosen::add);
        View first = adapter.getView(0, null, null);
        View second = adapter.getView(1, null, null);
        assertEquals(Arrays.asList("30元", "共300币"), AppHarness.texts(second));
        assertTrue(((CheckBox) first.findViewById(R.id.pay_check)).isChecked());

        // The click hands the tapped item to the listener and moves the check to it in the items.
        second.performClick();
        assertEquals(Arrays.asList(items.get(1)), chosen);
        // Rebinding with the old rows as convertView refreshes their checkboxes from the changed
        // items: the first is now unchecked and the second checked.
        adapter.getView(0, first, null);
        adapter.getView(1, second, null);
        assertFalse(((CheckBox) first.findViewById(R.id.pay_check)).isChecked());
        assertTrue(((CheckBox) second.findViewById(R.id.pay_check)).isChecked());
    }

    /**
     * A RecyclerView creates child views only after it has a layout manager and a measure and
     * layout pass. Without this the child counts asserted below would be zero.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void recyclerAdaptersCapTheirRowsAndPositionsReportTaps() throws Exception {
        StringBuilder room = new StringBuilder("{\"roomData\":[");
        StringBuilder about = new StringBuilder("{\"aboutList\":[");
        // Starts with "]," so appending it to room closes roomData and opens machine_group_data in
        // the same object.
        StringBuilder group = new StringBuilder("],\"machine_group_data\":[");
        for (int i = 1; i <= 9; i++) {
            // Only the first machine gets an image path and the rest get an empty one, yet row 1's
            // image is still asserted to load.
            String img = i == 1 ? "/img/user_10001.png" : "";
            room.append(i > 1 ? "," : "").append("{\"user_img\":\"" + IMG + "\",\"user_nickname\":\"玩家" + i + "\"}");
            about.append(i > 1 ? "," : "").append("{\"user_id\":\"" + i + "\",\"user_img\":\"" + IMG + "\",\"is_about\":\"n\",\"user_game\":\"n\"}");
            group.append(i > 1 ? "," : "").append("{\"user_img\":\"" + img + "\",\"machine_id\":\"9" + i + "\",\"machine_number\":\"" + i
                    + "号魔界\",\"machine_alias\":\"MJ9" + i + "\"}");
        }
        // The parsed text is {"roomData":[9 users],"machine_group_data":[9 machines]}.
        GameStartReturn reply = GameStartReturn.getStartGameReturnInfo(room.append(group).append("]}").toString());

        PositionAdapter positions = new PositionAdapter(screen, reply.getPositionData());
        List<String> taps = new ArrayList<>();
        positions.setOnPostionClickListener((number, id, alias) -> taps.add(number + " " + id + " " + alias));
        RecyclerView seats = show(positions);
        // Nine machines are supplied, but eight rows are expected.
        assertEquals(8, seats.getChildCount());
        assertEquals(Arrays.asList("1号魔界", "2号魔界", "3号魔界"), AppHarness.texts(seats).subList(0, 3));
        // The third row is i = 3, so the listener gets number "3号魔界", id "9" + 3 = "93" and alias
        // "MJ93".
        seats.getChildAt(2).performClick();
        assertEquals(Arrays.asList("3号魔界 93 MJ93"), taps);
        assertTrue(imageShown(seats.getChildAt(0), R.id.item_live_title_img));
        assertTrue(imageShown(seats.getChildAt(1), R.id.item_live_title_img));

        // Each of the three avatar adapters gets nine users: the first two from roomData, the
        // third from the separately built aboutList.
        RecyclerView[] avatars = {show(new RoomPeopleAdapter(screen, reply.getRoomData())),
                show(new LiveTitleRightUserIconAdapter(screen, reply.getRoomData())),
                show(new RoomUserIconAdapter(screen, GsonUtils.fromJson(about.append("]}").toString(), RoomUser.class).getAboutList()))};
        for (RecyclerView list : avatars) {
            // Only three of the nine avatars are expected as rows, and the last of them must show
            // its image.
            assertEquals(3, list.getChildCount());
            assertTrue(imageShown(list.getChildAt(2), R.id.item_live_title_img));
        }
    }
}
