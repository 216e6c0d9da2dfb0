/*
 * Tests the base library with a fake view that records toasts, successes and hideLoading calls.
 * BaseSuccessAction is checked to split answers by code, and BaseErrorAction to turn a failure
 * into the network toast. After detachView, further answers are expected to reach neither the view
 * nor its toast list. Further tests check that a stored user id survives MasterSp.init, and that a
 * Retrofit service built by RetrofitWrapper posts to the local test server and has its answer
 * handled the same way.
 */
package com.car.shop.master;

import android.content.Context;

import com.android.common.base.BaseActivity;
import com.android.common.base.BasePresenter;
import com.android.common.base.BaseView;
import com.android.common.network.LoggerInterceptor;
import com.android.common.network.RetrofitWrapper;
import com.android.common.network.base.BaseApiResult;
import com.android.common.network.base.BaseErrorAction;
import com.android.common.network.base.BaseSuccessAction;
import com.android.common.view.LoadingDialog;
import com.car.shop.master.net.MasterService;
import com.car.shop.master.sp.MasterSp;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The library that every screen stands on: the answer split, the error path, preferences, the network. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** A view that records what the actions do to it. */
    private static class View implements BaseView {
        /**
         * toasts and successes keep their entries in arrival order, and hidden counts hideLoading
         * calls.
         */
        final List<String> toasts = new ArrayList<>();
        final List<String> successes = new ArrayList<>();
        int hidden;

        /**
         * getContext and getBaseActivity return null; the actions tested here are expected to work
         * without them.
         */
        public Context getContext() {
            return null;
        }

        public BaseActivity getBaseActivity() {
            return null;
        }

        public String TAG() {
            return "test";
        }

        public void showToast(String toast) {
            toasts.add(toast);
        }

        public void showLoading() {
        }

        public void showLoading(LoadingDialog.Option option) {
        }

        public void hideLoading() {
            hidden++;
        }
    }

    /**
     * Gson fills BaseApiResult from raw JSON, so each test can state the code and message
     * directly.
     */
    private static BaseApiResult result(String json) {
        return new Gson().fromJson(json, BaseApiResult.class);
    }

    @Test
    public void answersSplitOnCodeOne() {
        BasePresenter<View> presenter = new BasePresenter<>();
        View view = new View();
        presenter.attachView(view);
        BaseSuccessAction<View, BaseApiResult> action = new BaseSuccessAction<View, BaseApiResult>(presenter) {
            @Override
            public void onSuccess(View v, BaseApiResult data) {
                v.successes.add(data.getMessage());
            }
        };
        // Code 1 is a success. Code 0 toasts the server's msg, and code 2 with no msg toasts the
        // fallback text.
        action.accept(result("{\"code\":1,\"msg\":\"好\"}"));
        action.accept(result("{\"code\":0,\"msg\":\"用户不存在\"}"));
        action.accept(result("{\"code\":2}"));
        assertEquals(Collections.singletonList("好"), view.successes);
        assertEquals(java.util.Arrays.asList("用户不存在", "数据异常"), view.toasts);
        // Each of the three answers hides the loading view once, whether it succeeded or not.
        assertEquals(3, view.hidden);

        presenter.detachView();
        // Once the view is detached, a failing answer adds no toast, so the count stays at 2.
        action.accept(result("{\"code\":0,\"msg\":\"晚了\"}"));
        assertEquals(2, view.toasts.size());
    }

    @Test
    public void errorsToastWhileTheViewIsThere() {
        BasePresenter<View> presenter = new BasePresenter<>();
        View view = new View();
        presenter.attachView(view);
        BaseErrorAction<View> action = new BaseErrorAction<>(presenter);
        // An IOException becomes the generic network toast and also hides the loading view once.
        action.accept(new IOException("down"));
        assertEquals(Collections.singletonList("网络异常，请稍后重试"), view.toasts);
        assertEquals(1, view.hidden);

        presenter.detachView();
        action.accept(new IOException("down"));
        assertEquals(1, view.toasts.size());
    }

    @Test
    public void userIdOutlivesTheNextStart() {
        // Writing the id and then calling init must not lose it, as on the app's next start.
        MasterSp.setUserId("1001");
        MasterSp.init();
        assertEquals("1001", MasterSp.getUserId());
    }

    @Test
    public void formIsPostedAndAnswerParsed() {
        MasterService service = RetrofitWrapper.createInstance(Shop.server().url(), "gson",
                Collections.singletonList(new LoggerInterceptor()), false).create(MasterService.class);
        BasePresenter<View> presenter = new BasePresenter<>();
        View view = new View();
        presenter.attachView(view);
        BaseSuccessAction<View, BaseApiResult> action = new BaseSuccessAction<View, BaseApiResult>(presenter) {
            @Override
            public void onSuccess(View v, BaseApiResult data) {
                v.successes.add("sent");
            }
        };
        // blockingFirst waits for the reply. The server records the code sent for the phone, and
        // the int 4321 comes back as the string "4321".
        action.accept(service.sendSms("13800000201", 4321, "register").blockingFirst());
        assertEquals("4321", Shop.server().smsCode("13800000201"));
        assertEquals(Collections.singletonList("sent"), view.successes);

        // An empty phone must fail with a message of its own from the server, not the fallback
        // used when an answer has no msg.
        action.accept(service.sendSms("", 4321, "register").blockingFirst());
        assertEquals(1, view.toasts.size());
        assertNotEquals("数据异常", view.toasts.get(0));
    }
}
