/*
 * Tests data rules: head and reservation counts in RoomUser parsed from JSON, index lookups in
 * GameOrderType and Direction, GameStartReturn parsing of the player and room data, and the form
 * of every URLConfig endpoint.
 */
package com.bean;

import android.content.Context;

import com.calrino.view.Direction;
import com.enums.GameOrderType;
import com.enums.GameStatusTypeEnum;
import com.game.bean.GameStartReturn;
import com.landezo.baselibrary.utils.GsonUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds one aboutList entry, with reserved and playing set to "y" or "n" and the nickname 玩家
     * followed by the id.
     */
    static String about(String id, String reserved, String playing) {
        return "{\"user_id\":\"" + id + "\",\"user_nickname\":\"玩家" + id + "\",\"is_about\":\"" + reserved + "\",\"user_game\":\"" + playing + "\"}";
    }

    @Test
    public void roomUserCountsPeopleAndReservations() {
        Context context = RuntimeEnvironment.getApplication();
        RoomUser room = GsonUtils.fromJson("{\"aboutList\":[" + about("A", "y", "y") + "," + about("B", "n", "n") + ","
                + about("C", "y", "n") + "," + about("D", "n", "n") + "]}", RoomUser.class);
        assertEquals("4人在房间", room.getRoomCount(context));
        assertEquals("玩家A", room.getRoomOneUser().getUser_nickname());
        // With reservations in the list the expected state is RESERVE, while the single
        // non-reserving user below gives START.
        assertEquals(GameStatusTypeEnum.RESERVE, room.getGameType());
        // A and C have is_about "y"; the expected count is 2 for D and for an unknown id X, but 0
        // for A, who also has user_game "y".
        assertEquals(2, room.getReserveCount("D"));
        assertEquals(0, room.getReserveCount("A"));
        assertEquals(2, room.getReserveCount("X"));

        RoomUser waiting = GsonUtils.fromJson("{\"aboutList\":[" + about("B", "n", "n") + "]}", RoomUser.class);
        assertEquals(GameStatusTypeEnum.START, waiting.getGameType());
        // A RoomUser made without JSON must give 0 people and no first user rather than failing on
        // the missing list.
        RoomUser empty = new RoomUser();
        assertEquals("0人在房间", empty.getRoomCount(context));
        assertEquals(0, empty.getReserveCount("A"));
        assertNull(empty.getRoomOneUser());
    }

    @Test
    public void orderTypesAndDirectionsByIndex() {
        // Indices with an entry give their text, while GameOrderType 4 and Direction 9 have none
        // and give null.
        assertEquals("投币|", GameOrderType.getType(1));
        assertEquals("上", GameOrderType.getType(12));
        assertNull(GameOrderType.getType(4));
        assertEquals("1", Direction.getName(0));
        assertEquals("-1", Direction.getName(8));
        assertNull(Direction.getName(9));
    }

    @Test
    public void gameStartReturnReadsThePlayerOnlyWhenSomeonePlays() throws Exception {
        // Shared by both parses below: roomData holds two player objects and a bare string "x".
        String rooms = "\"roomData\":[{\"user_nickname\":\"南瓜灯\"},\"x\",{\"user_nickname\":\"小幽灵\"}],\"machine_group_data\":[]";
        GameStartReturn playing = GameStartReturn.getStartGameReturnInfo("{\"cost\":\"880\",\"is_gameUser\":\"1\",\"is_my_game\":\"0\","
                + "\"gameUser\":{\"user_nickname\":\"南瓜灯\",\"grade_icon\":\"g.png\"}," + rooms + "}");
        // The string cost "880" is expected back as the int 880.
        assertEquals(880, playing.getUserCost());
        assertEquals("0", playing.getIs_my_game());
        assertEquals("南瓜灯", playing.getGameUser().getUser_nickname());
        assertEquals(1, playing.getRoomData().size());
        assertEquals(GameStartReturn.CORRECT_CODE, playing.getResultCode());

        GameStartReturn free = GameStartReturn.getStartGameReturnInfo("{\"is_gameUser\":\"0\",\"is_my_game\":\"1\",\"gameUser\":{\"user_nickname\":\"南瓜灯\"}," + rooms + "}");
        // With is_gameUser "0", is_my_game and the player's nickname come back null even though
        // both are in the JSON.
        assertNull(free.getIs_my_game());
        assertNull(free.getGameUser().getUser_nickname());
        try {
            // Without roomData the parse must throw JSONException; reaching fail() means the input
            // was accepted.
            GameStartReturn.getStartGameReturnInfo("{\"is_gameUser\":\"0\",\"machine_group_data\":[]}");
            fail("roomData is required");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void urlConfigEndpointsAreTheBasePlusTheirPath() throws Exception {
        // Reads every public field of URLConfig as a static String, and each must be a doll_ or
        // myBabyCurrency_ .do path under the same base.
        for (Field field : URLConfig.class.getFields()) {
            String url = (String) field.get(null);
            assertTrue(url, url.matches("http://app\\.dollgame\\.example/Doll_Web/doll_\\w+\\.do|http://app\\.dollgame\\.example/Doll_Web/myBabyCurrency_\\w+\\.do"));
        }
    }
}
