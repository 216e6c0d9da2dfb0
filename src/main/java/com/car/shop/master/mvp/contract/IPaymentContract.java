/*
 * Declares the debt detail screen's requests: a paged debt list filtered by status, and a
 * repayment that sends its amount as a String for one maintain id.
 */
package com.car.shop.master.mvp.contract;

import com.android.common.base.BaseView;
import com.android.common.network.base.BaseApiResult;
import com.car.shop.master.bean.PaymentBean;

public interface IPaymentContract {

    // 欠账明细
    interface Presenter {

        void noeRepay(String userId, String maintainId, String money);

        /**
         * status and page are both chosen by the caller.
         */
        void debtlist(String userId, int status, int page);

    }

    // 欠账明细
    interface View extends BaseView {

        /**
         * Repayment reports the raw BaseApiResult rather than a parsed bean.
         */
        void onNoeRepay(boolean success, BaseApiResult result);

        void onDebtlist(boolean success, PaymentBean bean);

    }

}
