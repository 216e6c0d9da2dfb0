/*
 * Carries one boolean payment outcome; it is false until set.
 */
package com.car.shop.master.bean;

public class WxPayStateEvent {
    public boolean state;//成功或失败
}
