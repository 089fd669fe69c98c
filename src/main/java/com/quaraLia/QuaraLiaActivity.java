/*
 * Launches and runs a room screen for one GameItem, whose view model supplies announcement and
 * room-state results. newInstance puts the item in the launch intent under the key GAME_ITEM_DATA.
 * onCreate runs after super.onCreate and relies on the inherited viewModel, viewDelegate and
 * gameItem. Into-room, refresh and obtain-machine results all pass through the same success filter
 * into updateData. That method writes the user cost back into the shared gameItem and redraws the
 * room members and the current player. The activity passes itself to the fragment as both the
 * music and the recharge listener, and forwards those calls to the inherited playDollMusic and
 * getRechargeList.
 */
package com.quaraLia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.SurfaceView;

import com.bean.GameItem;
import com.quaraLia.fragment.QuaraLiaFragment;
import com.game.GameActivity;
import com.game.GameDelegate;
import com.game.bean.GameStartReturn;
import com.interfaces.OnOperationMusicListener;
import com.interfaces.OnRechargeClickListener;
import com.calrino.bean.ChatBean;
import com.calrino.wangshengye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Doll machine room screen. It feeds room LiveData results into the delegate and hosts
 * QuaraLiaFragment.
 */
public class QuaraLiaActivity extends GameActivity<GameDelegate> implements OnOperationMusicListener, OnRechargeClickListener {
    private static final String TAG = "QuaraLiaActivity";

    private List<ChatBean> chatList = new ArrayList<>();

    /**
     * The item goes into the intent as an extra, so its type must be one that Intent.putExtra
     * accepts.
     */
    public static void newInstance(Context context, GameItem item) {
        Intent intent = new Intent(context, QuaraLiaActivity.class);
        intent.putExtra("GAME_ITEM_DATA", item);
        context.startActivity(intent);
    }

    @Override
    protected Class<GameDelegate> getDelegateClass() {
        return GameDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new announcement goes straight to the delegate, and the observer is bound to this
        // activity's lifecycle.
        viewModel.getAnnouncementLiveData().observe(this, s -> viewDelegate.setAnnouncement(s));
        viewDelegate.setGameTitle(gameItem.getMachine_number());
        initResultLiveData();
        addFragment(QuaraLiaFragment.newInstance(gameItem, this, this));
    }

    private void initResultLiveData() {
        Log.e(TAG, "initResultLiveData");
        // A null value is dropped before the log line reads it. Only results whose code equals
        // CORRECT_CODE update the screen, so a failed answer leaves the current view unchanged.
        viewModel.getIntoRoomLiveData().observe(this, gsr -> {
            if (gsr == null) return;
            Log.e(TAG, "into state=" + gsr.getIs_gameUser() + "  ==" + gsr.getGameUser());
            if (gsr != null && (gsr.getResultCode() == GameStartReturn.CORRECT_CODE)) {
                updateData(gsr);
            }
        });
        // This applies the same null and CORRECT_CODE filter to refresh results, so a refresh and
        // an entry redraw the screen the same way.
        viewModel.getRefreshRoomLiveData().observe(this, gsr -> {
            if (gsr == null) return;
            Log.e(TAG, "Refresh state=" + gsr.getIs_gameUser() + "  ==" + gsr.getGameUser());
            if (gsr != null && (gsr.getResultCode() == GameStartReturn.CORRECT_CODE)) {
                updateData(gsr);
            }
        });
        viewModel.getObtainMachineLiveData().observe(this, gsr -> {
            if (gsr == null) return;
            if (gsr != null && (gsr.getResultCode() == GameStartReturn.CORRECT_CODE)) {
                updateData(gsr);
            }
        });
        viewModel.getDownMachineLiveData().observe(this, gsr -> {

        });
        viewModel.getSignOutRoomLiveData().observe(this, gsr -> {

        });
    }

    private void updateData(GameStartReturn gsr) {
        // This overwrites the cost kept on gameItem, so later readers of that item see the value
        // from the latest result.
        gameItem.setUser_cost(gsr.getUserCost());
        viewDelegate.setRoomPeopleAdapter(gsr.getRoomData());
        // The player flag is a string, and only exactly "1" counts as true. For example "1" gives
        // true, while "0" or null gives false.
        viewDelegate.setGameUserData("1".equals(gsr.getIs_gameUser()), gsr.getGameUser());
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return viewDelegate.getSurfaceView();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    private void addFragment(Fragment fragment) {
        // The fragment is added to game_content_fl rather than replacing it, and is put on the
        // back stack. Because of this, Back first removes the fragment before it leaves the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("")
                .add(R.id.game_content_fl, fragment).commit();
    }

    @Override
    public void onOperationMusic(int type) {
        // The type argument is not used, so every request plays the same doll music.
        playDollMusic();
    }

    @Override
    public void onRecharge() {
        getRechargeList();
    }
}
