/*
 * Receives a coin query result: message, status, coin count and cost, or failure.
 */
package com.talrodor.callback;

public interface OnMojieQuiryCallBack {
    void onQuirySuc(String message, int status, int cionCount, int cost);

    void onQuiryFail(String message, int status);
}
