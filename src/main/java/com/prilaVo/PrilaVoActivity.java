/*
 * Screen for one coin-pushing game machine, opened through newInstance with a GameItem extra.
 * After super.onCreate, when gameItem is set, it shows the machine number as the title, observes
 * the announcement and three room-result streams, and adds a PushCoinsFragment. The fragment
 * receives this activity three times: as its music, recharge and balance-refresh listener. Room
 * results with the correct result code copy the user cost, room members and current-player state
 * into the shared gameItem and view delegate.
 */
package com.prilaVo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.bean.GameItem;
import com.landezo.baselibrary.utils.ToastUtils;
import com.game.GameActivity;
import com.game.GameDelegate;
import com.game.bean.GameStartReturn;
import com.interfaces.OnOperationMusicListener;
import com.interfaces.OnRechargeClickListener;
import com.interfaces.OnRefreshUserBalanceListener;
import com.calrino.util.ViewUtil;
import com.calrino.wangshengye.R;
import com.prilaVo.fragment.PushCoinsFragment;

/**
 * 游戏详情页面
 */
public class PrilaVoActivity extends GameActivity<GameDelegate> implements OnOperationMusicListener
        , OnRechargeClickListener, OnRefreshUserBalanceListener {

    private static final String TAG = "PrilaVoActivity";
    /**
     * onOperationMusic plays the get-coin sound only for GET_COIN_MUSIC_STATE; any other value,
     * COIN_MUSIC_STATE included, plays the coin-button sound.
     */
    public static final int GET_COIN_MUSIC_STATE = 10;
    public static final int COIN_MUSIC_STATE = 11;


    /**
     * The item travels under the key "GAME_ITEM_DATA"; the supplied context starts the activity.
     */
    public static void newInstance(Context context, GameItem item) {
        Intent intent = new Intent(context, PrilaVoActivity.class);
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
        // With no game item, no title, observers or fragment are set up, and the screen stays
        // empty.
        if(gameItem==null)
            return;
        viewDelegate.setGameTitle(gameItem.getMachine_number());

        viewModel.getAnnouncementLiveData().observe(this,(String s)->viewDelegate.setAnnouncement(s));//公告
        initResultLiveData();

        if (gameItem != null) {
            addFragment(PushCoinsFragment.newInstance(gameItem, this, this,this));
        }

        ViewUtil.Toast("长按3秒松开手指可以开启自动投币");


    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * All three observers drop null results and results whose code is not CORRECT_CODE, so failed
     * requests leave the displayed state unchanged.
     */
    private void initResultLiveData() {
        Log.e(TAG, "initResultLiveData");
        viewModel.getIntoRoomLiveData().observe(this, gsr -> {
            if(gsr==null)
                return;

            Log.e(TAG, "into state=" + gsr.getIs_gameUser() + "  ==" + gsr.getGameUser());
            if (gsr != null && GameStartReturn.CORRECT_CODE==gsr.getResultCode()  ) {
                updateData(gsr);
            }
        });
        viewModel.getRefreshRoomLiveData().observe(this, gsr -> {
            if(gsr==null)
                return;
            Log.e(TAG, "Refresh state=" + gsr.getIs_gameUser() + "  ==" + gsr.getGameUser());
            // Only refresh results carry the "-2" leave signal; the into-room and obtain-machine
            // results are always applied.
            if (gsr != null&& GameStartReturn.CORRECT_CODE==gsr.getResultCode()) {
                //is_game "-2": show the info and leave the room
                if(!TextUtils.equals(gsr.getIs_game(),"-2")) {
                    updateData(gsr);
                }else {
                    ToastUtils.showToast(this,gsr.getInfo());
                    finish();
                }
                }


        });
        viewModel.getObtainMachineLiveData().observe(this, gsr -> {
            if(gsr==null)
                return;

            if (gsr != null && GameStartReturn.CORRECT_CODE==gsr.getResultCode() ) {
                updateData(gsr);
            }
        });
    }

    /**
     * Writes the cost into the shared gameItem, so later readers see the latest value; any
     * is_gameUser other than "1", null included, counts as not being the player.
     */
    private void updateData(GameStartReturn gsr) {
        gameItem.setUser_cost(gsr.getUserCost());
        viewDelegate.setRoomPeopleAdapter(gsr.getRoomData());
        viewDelegate.setGameUserData("1".equals(gsr.getIs_gameUser()), gsr.getGameUser());
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
    }

    @Override
    protected SurfaceView getSurfaceView() {
        return viewDelegate.getSurfaceView();
    }


    private void addFragment(Fragment fragment) {
        // Adding to the back stack makes the first back press remove the fragment before the
        // activity closes.
        getSupportFragmentManager().beginTransaction().addToBackStack("").add(R.id.game_content_fl, fragment).commit();

    }

    @Override
    public void onOperationMusic(int musicState) {
        if(GET_COIN_MUSIC_STATE==musicState){
            playGetCoinMusic();
        }else {
            playCoinBtn();
        }

    }

    @Override
    public void onRecharge() {
        getRechargeList();
    }

    /**
     * True starts the periodic in-game refresh; false stops it by removing its runnable.
     */
    @Override
    public void onRefreshUserBalance(boolean refresh) {
        if(refresh){
            inGameRefresh();
        }else {
            removeInGameRunnable();
        }

    }
}
