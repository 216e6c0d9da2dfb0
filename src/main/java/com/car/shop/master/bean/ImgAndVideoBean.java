package com.car.shop.master.bean;

/**
 * A recorded video handed to the video dialog; the code reads no member of it.
 */
public class ImgAndVideoBean {
}
