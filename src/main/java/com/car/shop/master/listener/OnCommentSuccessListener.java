/*
 * Reports a loaded result with its type, page number and count.
 */
package com.car.shop.master.listener;

public interface OnCommentSuccessListener {
    void onDataSuccess(int type , int page , int count);
}
