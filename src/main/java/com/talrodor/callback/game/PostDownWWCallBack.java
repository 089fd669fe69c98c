/*
 * Reports a post-down result: failure, success with a direction and counts, or a finished check.
 */
package com.talrodor.callback.game;

public interface PostDownWWCallBack {

    void onPostDownWWFail();

    void onPostDownWWSuc(String direction, String cionCount, String cost);

    void onPostDownCheckFinish(String cionCount);

}
