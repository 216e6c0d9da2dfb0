package com.car.shop.master.bean;

import com.android.common.network.base.BaseApiResult;

/**
 * Answer of the video detail call. The app reads only code and msg from it.
 */
public class VideoDetailsBean extends BaseApiResult {
}
