/*
 * Tests the short-video screens against the shared server, seeded once with 12 videos from another
 * shop so the grids need two pages of 10. videoTab finds the current tab's pager, selects its 小视频
 * page and returns that VideoFragment's grid; row forces a layout so a holder exists for a
 * position; openFrom taps a cell and builds VideoActivity from the started intent. View and like
 * counts are read from the server's videos table, so the tests check what reached the server as
 * well as the screen.
 */
package com.car.shop.master;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.car.shop.master.bean.VideoBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.play.ListPlayer;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.TranscribeActivity;
import com.car.shop.master.ui.VideoActivity;
import com.car.shop.master.ui.fragment.VideoFragment;
import com.kk.taurus.playerbase.player.IPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short videos: the 小视频 grids of home and forum, the full-screen pager, and 发布 → 视频. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Static, like Shop's server, so the seed runs only in the first test and later tests find the
     * same videos.
     */
    private static boolean sPosted;

    @Before
    public void setUp() {
        Shop.server();
        if (!sPosted) {
            // More than one page (10) of videos, posted by another shop.
            String owner = Shop.login("13800001099", "视频店").getId();
            // Twelve videos: one more than a page in each of the two pages the tests load.
            for (int i = 1; i <= 12; i++) {
                MasterApi.newInstance().getMasterService().postVideo(owner, "视频" + i,
                        Shop.server().url() + "/v" + i + ".png", Shop.server().url() + "/v" + i + ".mp4").blockingFirst();
            }
            sPosted = true;
        }
    }

    private static Map<String, Object> video(String id) {
        for (Map<String, Object> v : Shop.server().table("videos")) {
            // A linear scan by id; an unknown id fails the test with that id as message.
            if (v.get("id").equals(id)) {
                return v;
            }
        }
        throw new AssertionError(id);
    }

    private static long count(String id, String key) {
        // Cast through Number so the count reads the same whether the table holds it as an Integer
        // or a Long.
        return ((Number) video(id).get(key)).longValue();
    }

    private static HomeActivity home(String phone) {
        Shop.login(phone, "小视频店");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Selects the 小视频 page of the pager under the shown tab and returns its grid. */
    private static RecyclerView videoTab(HomeActivity home, int pagerId) {
        // The tab's pager and its adapter may appear after setup() returns, so the wait covers
        // both being present.
        Shop.waitFor(() -> home.findViewById(pagerId) != null && ((ViewPager) home.findViewById(pagerId)).getAdapter() != null);
        ViewPager pager = home.findViewById(pagerId);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The loop does not stop at the first match; with two matching titles the last one is
            // selected.
            if ("小视频".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
            }
        }
        // Idling lets the pager's fragment transactions and visibility changes run before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        VideoFragment fragment = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // ViewPager gives only its current page a true user-visible hint, so this
                    // picks the page just selected.
                    if (page instanceof VideoFragment && page.getUserVisibleHint()) {
                        fragment = (VideoFragment) page;
                    }
                }
            }
        }
        RecyclerView grid = fragment.getView().findViewById(R.id.rv_video_content);
        Shop.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling alone does not bind the holder; a measure at the current size and a layout
        // pass do, and the idle runs work they post.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private static VideoActivity openFrom(HomeActivity home, RecyclerView grid, int position) {
        row(grid, position).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the activity's window, which the player screen needs for its views to
        // be shown.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<VideoBean.DataBean.VideosBean> videos(Intent intent) {
        return intent.getExtras().getParcelableArrayList("video_data");
    }

    @Test
    public void homeTabShowsVideoGridAndTapOpensThatVideo() {
        HomeActivity home = home("13800001001");
        RecyclerView grid = videoTab(home, R.id.vp_home_content);
        assertEquals(10, grid.getAdapter().getItemCount());
        String shown = Shop.texts(row(grid, 1).itemView);
        assertTrue(shown, shown.contains("视频店") && shown.contains("播放"));

        row(grid, 1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the loaded page of 10 videos, the tapped position, page 1, and tag 3
        // for Home; the forum grid sends tag 2.
        assertEquals(10, videos(intent).size());
        assertEquals(1, intent.getIntExtra("play_position", -1));
        assertEquals(3, intent.getIntExtra("video_tag", -1));
        assertEquals(1, intent.getIntExtra("video_page", -1));
        assertTrue(shown.contains(videos(intent).get(1).getName()));
    }

    @Test
    public void forumVideoPlaysCountsAViewAndTakesALike() {
        HomeActivity home = home("13800001002");
        home.findViewById(R.id.rb_main_forum).performClick();
        RecyclerView grid = videoTab(home, R.id.vp_forum_content);
        row(grid, 2).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("video_tag", -1));
        VideoBean.DataBean.VideosBean tapped = videos(intent).get(2);
        long views = count(tapped.getId(), "views");
        long thumbs = count(tapped.getId(), "thumbs");

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().visible().get();
        // Opening the screen starts playback, which the server records as one more view of the
        // tapped video.
        Shop.waitFor(() -> count(tapped.getId(), "views") == views + 1);
        assertEquals(IPlayer.STATE_STARTED, ListPlayer.get().getState());
        RecyclerView pager = activity.findViewById(R.id.rv_video_content);
        TextView love = row(pager, 2).itemView.findViewById(R.id.tv_cover_controller_love);
        assertTrue(Shop.texts(row(pager, 2).itemView).contains(tapped.getName()));
        // The like button shows the server's thumbs count before any tap.
        assertEquals(String.valueOf(thumbs), love.getText().toString());

        love.performClick();
        Shop.waitFor(() -> count(tapped.getId(), "thumbs") == thumbs + 1);
        // The row is fetched again each pass because the adapter may rebind it with a new holder.
        Shop.waitFor(() -> String.valueOf(thumbs + 1).equals(((TextView) row(pager, 2).itemView
                .findViewById(R.id.tv_cover_controller_love)).getText().toString()));

        // Swiped up, the pager settles on the next video and plays it.
        String next = videos(intent).get(3).getId();
        long nextViews = count(next, "views");
        // A vertical fling of 3000 followed by two seconds of main-looper time lets the pager snap
        // to the next item.
        pager.fling(0, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One more view on the next video is the sign it started playing.
        Shop.waitFor(() -> count(next, "views") == nextViews + 1);
    }

    @Test
    public void likeCountsOnce() {
        HomeActivity home = home("13800001003");
        RecyclerView grid = videoTab(home, R.id.vp_home_content);
        VideoActivity activity = openFrom(home, grid, 0);
        String id = videos(activity.getIntent()).get(0).getId();
        long thumbs = count(id, "thumbs");
        RecyclerView pager = activity.findViewById(R.id.rv_video_content);
        row(pager, 0).itemView.findViewById(R.id.tv_cover_controller_love).performClick();
        Shop.waitFor(() -> count(id, "thumbs") == thumbs + 1);
        shadowOf(Looper.getMainLooper()).idle();
        row(pager, 0).itemView.findViewById(R.id.tv_cover_controller_love).performClick();
        // A second tap on the same video gives a toast and no second count.
        Shop.waitForToast("已经点过赞了");

        // Opened again later, the liked video is still liked once.
        ShadowToast.reset();
        // A fresh home screen in the same test must still know the like, so the third tap is
        // refused too.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        VideoActivity second = openFrom(again, videoTab(again, R.id.vp_home_content), 0);
        RecyclerView pager2 = second.findViewById(R.id.rv_video_content);
        row(pager2, 0).itemView.findViewById(R.id.tv_cover_controller_love).performClick();
        Shop.waitForToast("已经点过赞了");
        assertEquals(thumbs + 1, count(id, "thumbs"));
    }

    @Test
    public void pagingInGridAndPager() {
        // At most two pages of 10 are loaded, so 12 videos give a total of 12.
        int total = Math.min(20, Shop.server().table("videos").size());
        HomeActivity home = home("13800001004");
        RecyclerView grid = videoTab(home, R.id.vp_home_content);
        assertEquals(10, grid.getAdapter().getItemCount());

        // The pager opened at the last video loaded asks for page 2 itself.
        VideoActivity activity = openFrom(home, grid, 9);
        RecyclerView pager = activity.findViewById(R.id.rv_video_content);
        Shop.waitFor(() -> pager.getAdapter().getItemCount() == total);

        // Scrolled to its end, the grid loads page 2 too; when that fails, the next pull-up asks for it again.
        row(grid, 0);
        Shop.offline("getVideos");
        grid.scrollBy(0, 100000);
        Shop.waitForToast("网络异常，请稍后重试");
        Shop.online();
        // HomeFeedTest.pullUp drives the grid's pull-up; after the failure it must request page 2
        // again.
        HomeFeedTest.pullUp(grid);
        Shop.waitFor(() -> grid.getAdapter().getItemCount() == total);
    }

    @Test
    public void releaseVideoOpensCameraPreviewOnlyWithPermissions() {
        HomeActivity home = home("13800001005");
        home.findViewById(R.id.tv_title_home_release).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_release_video).performClick();
        // The release-video item asks for these four permissions, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请打开权限", ShadowToast.getTextOfLatestToast());
        // Drains every started intent and asserts none names a screen, so denial starts no
        // recorder.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.tv_title_home_release).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_release_video).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TranscribeActivity.class.getName(), intent.getComponent().getClassName());
        // Opening and releasing camera 1 makes it the last opened id, so a 0 at the end must come
        // from the recorder screen itself.
        Camera.open(1).release(); // so that the last camera opened is the screen's own
        TranscribeActivity camera = Robolectric.buildActivity(TranscribeActivity.class, intent).setup().get();
        ViewGroup.LayoutParams preview = camera.findViewById(R.id.surfaceView).getLayoutParams();
        // The preview keeps a 9:16 width to height ratio within 0.01.
        assertEquals(9f / 16f, (float) preview.width / preview.height, 0.01f);
        // The window creates the preview's surface.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // Robolectric's fake holder does not create a surface by itself, so each registered
        // callback is told the surface was created, as a window would do.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
