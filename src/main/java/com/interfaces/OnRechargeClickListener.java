/*
 * Single-method callback for a recharge action, with no arguments.
 */
package com.interfaces;

public interface OnRechargeClickListener {
    void onRecharge();
}
