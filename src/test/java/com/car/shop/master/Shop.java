package com.car.shop.master;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.car.shop.master.bean.UserBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.net.MasterService;
import com.car.shop.master.server.ShopServer;
import com.car.shop.master.sp.MasterSp;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the run, the app's hosts pointed at it, waiting for
 * answers that arrive on RxJava's io threads, and a logged-in shop.
 */
public final class Shop {

    private static ShopServer sServer;
    private static Application sApp;
    private static ScheduledExecutorService sComputation;
    private static final Set<String> sOffline = ConcurrentHashMap.newKeySet();
    private static MasterService sOfflineService;

    private Shop() {
    }

    public static synchronized ShopServer server() {
        if (sServer == null) {
            try {
                sServer = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("master.api.host", sServer.url());
            System.setProperty("master.vin.host", sServer.url());
            System.setProperty("master.img.host", sServer.url());
        }
        if (sApp != RuntimeEnvironment.getApplication()) {
            // A new test: what an earlier test's screens still wait for (HomePresenter delays its
            // answer 5 s on the computation scheduler) is dropped, not shown in this test.
            sApp = RuntimeEnvironment.getApplication();
            sOffline.clear();
            if (sComputation != null) {
                sComputation.shutdownNow();
            }
            ScheduledExecutorService computation = Executors.newSingleThreadScheduledExecutor();
            sComputation = computation;
            RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.from(computation));
        }
        return sServer;
    }

    /**
     * Makes the named MasterService calls fail as a dropped connection does, until {@link #online()}
     * or the next test.
     */
    public static void offline(String... calls) {
        sOffline.addAll(Arrays.asList(calls));
        MasterService service = MasterApi.newInstance().getMasterService();
        if (service == sOfflineService) {
            return;
        }
        sOfflineService = (MasterService) Proxy.newProxyInstance(MasterService.class.getClassLoader(),
                new Class<?>[]{MasterService.class}, (proxy, method, args) -> sOffline.contains(method.getName())
                        ? Observable.error(new ConnectException("offline")) : method.invoke(service, args));
        try {
            Field field = MasterApi.class.getDeclaredField("masterService");
            field.setAccessible(true);
            field.set(MasterApi.newInstance(), sOfflineService);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void online() {
        sOffline.clear();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the given text is toasted. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a shop through the app's net layer and stores it as the login screen does. */
    public static UserBean.DataBean.StaffBean login(String phone, String shopName) {
        server();
        UserBean user = MasterApi.newInstance().getMasterService()
                .register(shopName, phone, 116.4, 39.9, "北京市", "北京市", "东城区").blockingFirst();
        UserBean.DataBean.StaffBean staff = user.getData().getStaff();
        MasterSp.setUserId(staff.getId());
        MasterSp.setShopName(staff.getShop_name());
        MasterSp.setUserPhone(staff.getPhone());
        return staff;
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
