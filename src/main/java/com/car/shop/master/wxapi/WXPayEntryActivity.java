package com.car.shop.master.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.car.shop.master.bean.WxPayStateEvent;
import com.car.shop.master.sp.MasterSp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands a payment's result to this screen of the app. It posts the result as a
 * {@link WxPayStateEvent} for OilShopGoodsFragment and closes; it has no view of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id that the pay request was made with.
        mWxapi = WXAPIFactory.createWXAPI(this, MasterSp.getAppId());
        mWxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayStateEvent event = new WxPayStateEvent();
            event.state = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
