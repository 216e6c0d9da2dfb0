/*
 * Reports a pay tap with its type, position, amount and remaining balance.
 */
package com.car.shop.master.listener;

public interface OnPayClickListener {
    void onPayClick(String type,int pos,float money,float RemainingSum);
}
