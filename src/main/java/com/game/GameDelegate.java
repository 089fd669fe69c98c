/*
 * Binds the game screen's views from the push_coin_game_activity layout and gives the activity
 * setters to call with data from the view model. Views are looked up by id through get. The room
 * people list keeps one adapter and feeds it new lists, and the announcement view is found on
 * first use and only updated when its text changes.
 */
package com.game;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.RoomPeopleAdapter;
import com.base.view.AppDelegate;
import com.game.bean.GameStartReturn;
import com.game.view.TuibiGameUserView;
import com.calrino.view.CustomScrollBar;
import com.calrino.wangshengye.R;

import java.util.List;

/**
 * activity UI操作类
 */
public class GameDelegate extends AppDelegate{

    private EditText mEdtComment;
    private Button btnHideShowComment;
    private ListView chatListView;
    /**
     * This starts as "" so equals works on the first message. Repeating the same text is skipped,
     * so the view is not set again; hiding clears it, so the next text shows again.
     */
    private String mLastInfoData = "";
    private CustomScrollBar tvAnnouncement;//公告
    private InputMethodManager imm;
    private RoomPeopleAdapter adapter;



    @Override
    public void initWidget() {
        super.initWidget();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public SurfaceView getSurfaceView(){
       return get(R.id.game_sv);
    }


    public void setGameTitle(String gameTitle){
        TextView pushCoinMachineTitleTv = get(R.id.push_coin_machine_title_tv);
        pushCoinMachineTitleTv.setText(gameTitle);
    }

    /**
     * 房间中用户列表
     * @param gameUserBeans
     */
    public void setRoomPeopleAdapter(List<GameStartReturn.RoomDataBean> gameUserBeans){
         // E.g. a list of 3 users shows "3人在房间". The list must not be null, since size() is called
         // on it first.
         TextView countTv = get(R.id.view_room_count_tv_person_count);
        //房间总人数
        countTv.setText(gameUserBeans.size()+"人在房间");

        RecyclerView recyclerView = get(R.id.view_room_count_img_recycler_view);

        // The adapter and the horizontal layout manager are set up on the first call only; later
        // calls hand the new list to the same adapter.
        if (adapter == null){
            adapter = new RoomPeopleAdapter(getActivity(),gameUserBeans);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setRoomUserList(gameUserBeans);
        }
    }
    public void setGameUserData(boolean isGame,GameStartReturn.GameUserBean gameUserInfo){

        TuibiGameUserView gameUserView = get(R.id.push_coin_machine_game_user);
        // Tags are cleared before either branch. The user view shows only when isGame is true and
        // user info is present; otherwise it is hidden.
        gameUserView.removeTag();
        if (gameUserInfo != null && isGame) {
            gameUserView.setVisibility(View.VISIBLE);
            gameUserView.setCurrentUser(gameUserInfo.getUser_img(), gameUserInfo.getGrade_icon(), gameUserInfo.getUser_nickname());

        } else {
            gameUserView.setVisibility(View.GONE);
            gameUserView.removeTag();
        }
    }

    public void setAnnouncement(String msg){
        // Looked up on the first call and kept for later calls.
        if (tvAnnouncement == null) {
            tvAnnouncement = get(R.id.push_coin_tv_announcement);
        }
        // Null or empty text hides the view and resets mLastInfoData.
        if (msg != null && !msg.isEmpty()) {
            if (!mLastInfoData.equals(msg)) {
                mLastInfoData = msg;
                tvAnnouncement.setVisibility(View.VISIBLE);
                tvAnnouncement.setText(msg);
            }
        } else {
            mLastInfoData = "";
            tvAnnouncement.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootLayoutId(){
        return R.layout.push_coin_game_activity;
    }



}
