/*
 * Wraps a room's list of users and derives from it a head count, the first user, a game status and
 * a reserve count. The counting methods treat a null list like an empty one. List order carries
 * meaning: index 0 is treated as the user whose game state decides the room status, and
 * getReserveCount walks the entries from the front.
 */
package com.bean;

import android.content.Context;

import com.enums.GameStatusTypeEnum;
import com.calrino.wangshengye.R;

import java.util.List;

public class RoomUser {

    private List<AboutListBean> aboutList;
    public List<AboutListBean> getAboutList() {
        return aboutList;
    }
    public void setAboutList(List<AboutListBean> aboutList) {
        this.aboutList = aboutList;
    }

    /**
     * 房间人数
     */
    public String getRoomCount(Context context){
        // Fills the localized template with the list size as a string, or with "0" when the list
        // is null. For example, three entries fill it with "3".
        return String.format(context.getString(R.string.str_room_count),aboutList!= null? aboutList.size()+"":"0");
    }

    /**
     * 获取第一个用户
     */
    public AboutListBean getRoomOneUser(){
        if(aboutList!= null && aboutList.size() >0){
            return aboutList.get(0);
        }
        return null;
    }

   /**
    * 排队人数
    */
   public int getRoomCount(){
        return aboutList!=null?aboutList.size():0;

   }

   public GameStatusTypeEnum getGameType(){
     // Returns RESERVE if the first user's user_game is exactly "y", and START otherwise. Callers
     // must ensure the list is non-empty, because getRoomOneUser returns null for a null or empty
     // list.
     return   getRoomOneUser().isGame()?GameStatusTypeEnum.RESERVE:GameStatusTypeEnum.START;

   }

   // Counts reserved users ahead of the given user (all reserved users if not found)
   public int getReserveCount(String userId){
        // Example: for entries A(about y), B(about n), C(about y), D, asking for D counts A and C
        // and returns 2, while asking for B returns 1. Each entry needs a non-null user_id,
        // because equals is called on it. A null userId never matches, so the call returns the
        // total reserved count.
        int about = 0;
       if(aboutList != null && aboutList.size() >0){
           for (int i = 0; i <aboutList.size(); i++) {
               AboutListBean aboutListBean = aboutList.get(i);
               if(aboutListBean.getUser_id().equals(userId)){
                   return about;
               }
               if(aboutListBean.isAbout()){
                   about++;
               }
           }
           return about;
       }
       return 0;
   }


    public static class AboutListBean {

        public boolean isAbout(){
           // Only the exact lowercase string "y" counts as true. is_about must be non-null,
           // because equals is called on it.
           return is_about.equals("y");
        }
        public boolean isGame(){
            // Same rule as isAbout: true only for the exact string "y", and user_game must not be
            // null.
            return user_game.equals("y");
        }

        private String user_id;
        private String user_img;
        private String user_nickname;
        //预约
        private String is_about;
        //正在游戏
        private String user_game;
        private long comeTime; //进入时间
        private int index;

        public long getComeTime() {
            return comeTime;
        }

        public void setComeTime(long comeTime) {
            this.comeTime = comeTime;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getIs_about() {
            return is_about;
        }

        public void setIs_about(String is_about) {
            this.is_about = is_about;
        }

        public String getUser_game() {
            return user_game;
        }

        public void setUser_game(String user_game) {
            this.user_game = user_game;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
