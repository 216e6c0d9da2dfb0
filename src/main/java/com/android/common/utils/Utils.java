package com.android.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the library, and the app's login hook that BaseActivity
 * reads for {@code @ActivityOption(reqLogin = true)}.
 */
public class Utils {

    /**
     * Answers whether a user is logged in.
     */
    public interface LoginCheck {
        boolean isLogin();
    }

    private static Context sContext;
    private static Class<? extends Activity> sLoginActivity;
    private static LoginCheck sLoginCheck;

    /**
     * Call first in Application.onCreate.
     *
     * @param loginActivity the screen that logs a user in
     * @param loginCheck    tells whether a user is logged in
     */
    public static void init(Application application, Class<? extends Activity> loginActivity, LoginCheck loginCheck) {
        sContext = application.getApplicationContext();
        sLoginActivity = loginActivity;
        sLoginCheck = loginCheck;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Class<? extends Activity> getLoginActivity() {
        return sLoginActivity;
    }

    /**
     * True when no login hook is set.
     */
    public static boolean isLogin() {
        return sLoginCheck == null || sLoginCheck.isLogin();
    }
}
