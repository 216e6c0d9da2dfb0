package com.car.shop.master.view.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.car.shop.master.view.tab.utils.UnreadMsgUtils;

/**
 * A tab row whose tabs share the width equally, each able to show a count badge.
 */
public class MsgTabLayout extends SlidingScaleTabLayout {

    public MsgTabLayout(Context context) {
        this(context, null);
    }

    public MsgTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabSpaceEqual = true;
    }

    /** Shows num on the badge of the tab at position; 0 or less hides it. */
    public void showMsg(int position, int num) {
        UnreadMsgUtils.show(getMsgView(position), num);
    }
}
