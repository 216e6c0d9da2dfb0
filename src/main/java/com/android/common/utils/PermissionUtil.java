/*
 * One shared instance with no state of its own. A request checks each permission; if all are
 * granted, or the list is empty, the callback gets true at once on the calling thread. Otherwise a
 * headless PermissionFragment that carries the callback is added and asked to request the
 * permissions. The system answers in its onRequestPermissionsResult, which works out the result,
 * removes the fragment and calls deliver.
 */
package com.android.common.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.functions.Consumer;

/**
 * Runtime permissions. The callback gets true when every permission is granted; when all are
 * granted already it is called at once.
 */
public class PermissionUtil {

    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void requestPermission(FragmentActivity activity, String permission) {
        // The cast selects the overload that takes a consumer; with a null consumer nobody is told
        // the result.
        requestPermissions(activity, (Consumer<Boolean>) null, permission);
    }

    public void requestPermission(FragmentActivity activity, String permission, Consumer<Boolean> consumer) {
        requestPermissions(activity, consumer, permission);
    }

    public void requestPermissions(FragmentActivity activity, String... permissions) {
        requestPermissions(activity, (Consumer<Boolean>) null, permissions);
    }

    public void requestPermissions(FragmentActivity activity, Consumer<Boolean> consumer, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            deliver(consumer, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mConsumer = consumer;
        // commitNow attaches the fragment before returning, and requestPermissions on the next
        // line needs it attached.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, PermissionFragment.REQUEST_CODE);
    }

    /**
     * RxJava's Consumer.accept may throw a checked exception, so it is rethrown unchecked; a null
     * consumer is skipped.
     */
    private static void deliver(Consumer<Boolean> consumer, boolean granted) {
        if (consumer == null) {
            return;
        }
        try {
            consumer.accept(granted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Headless fragment that asks for the permissions and removes itself on the answer.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x51;
        private Consumer<Boolean> mConsumer;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied, and a
            // single denial makes the whole answer false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment removes itself before the callback, so a finished request leaves no
            // fragment behind.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            deliver(mConsumer, granted);
        }
    }
}
