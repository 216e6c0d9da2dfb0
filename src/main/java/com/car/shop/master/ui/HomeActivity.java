/*
 * Runs the main screen after login: five tab fragments share one container, and a radio group
 * picks which one is visible. onCreate first builds the views and shows the home tab, then makes
 * the status bar transparent, then asks HomePresenter to check for a new app version. The
 * presenter reports back through onCheckVersion, which starts an update download only when the
 * reply carries a download URL. Every tab switch goes through showFragmentAtIndex, which shows one
 * fragment and hides the other four, so exactly one tab is visible after each switch.
 */
package com.car.shop.master.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.android.common.annotation.ActivityOption;
import com.android.common.base.BaseMVPActicity;
import com.android.common.utils.AppUtils;
import com.android.common.view.BadgeRadioButton;
import com.car.shop.master.R;
import com.car.shop.master.bean.UpdateBean;
import com.car.shop.master.down.DownUtils;
import com.car.shop.master.mvp.contract.IHomeContract;
import com.car.shop.master.mvp.presenter.HomePresenter;
import com.car.shop.master.sp.MasterSp;
import com.car.shop.master.ui.fragment.ForumFragment;
import com.car.shop.master.ui.fragment.HomeFragment;
import com.car.shop.master.ui.fragment.MineFragment;
import com.car.shop.master.ui.fragment.NewsFragment;
import com.car.shop.master.ui.fragment.WorkFragment;

@ActivityOption(reqLogin = true)
public class HomeActivity extends BaseMVPActicity<IHomeContract.View, HomePresenter> implements IHomeContract.View,
        RadioGroup.OnCheckedChangeListener {

    private FrameLayout mFlMainContainer;
    private BadgeRadioButton mRbMainHome;
    private BadgeRadioButton mRbMainForum;
    private BadgeRadioButton mRbMainWork;
    private BadgeRadioButton mRbMainMarketing;
    private BadgeRadioButton mRbMainMine;
    private RadioGroup mRgMain;
    /**
     * All five fragments are created once per activity instance, before onCreate runs, and the
     * same instances are reused on every tab switch.
     */
    private HomeFragment mHomeFragment = HomeFragment.newInstance();
    private ForumFragment mForumFragment = ForumFragment.newInstance();
    private WorkFragment mWorkFragment = WorkFragment.newInstance();
    private NewsFragment marketingFragment = NewsFragment.newInstance();
    private MineFragment mineFragment = MineFragment.newInstance();

    @Override
    public int getContentView() {

        return R.layout.activity_main;
    }

    /**
     * Called from onCreate after super.onCreate, so the lookups depend on the layout from
     * getContentView already being in place.
     */
    public void initView() {
        mFlMainContainer = (FrameLayout) findViewById(R.id.fl_main_container);
        mRbMainHome = (BadgeRadioButton) findViewById(R.id.rb_main_home);
        mRbMainForum = (BadgeRadioButton) findViewById(R.id.rb_main_forum);
        mRbMainWork = (BadgeRadioButton) findViewById(R.id.rb_main_work);
        mRbMainMarketing = (BadgeRadioButton) findViewById(R.id.rb_main_marketing);
        mRbMainMine = (BadgeRadioButton) findViewById(R.id.rb_main_mine);
        mRgMain = (RadioGroup) findViewById(R.id.rg_main);
        // The listener only fires when the checked button changes, so the start tab is shown
        // directly on the next line rather than through onCheckedChanged.
        mRgMain.setOnCheckedChangeListener(this);
        // Showing tab 0 here does not change which radio button is checked; that comes from the
        // layout.
        showFragmentAtIndex(0);
    }

    @Override

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the button ids to tab indexes 0 to 4 in the order home, forum, work, marketing,
        // mine; for example, checking rb_main_work gives index 2, which shows mWorkFragment. Any
        // other id does nothing.
        switch (checkedId) {
            case R.id.rb_main_home:
                showFragmentAtIndex(0);
                break;
            case R.id.rb_main_forum:
                showFragmentAtIndex(1);
                break;
            case R.id.rb_main_work:
                showFragmentAtIndex(2);
                break;
            case R.id.rb_main_marketing:
                showFragmentAtIndex(3);
                break;
            case R.id.rb_main_mine:
                showFragmentAtIndex(4);
                break;
        }
    }

    @Override
    public void onCheckVersion(boolean isSuccess, UpdateBean data) {
        // An update is only considered when the call succeeded and both the response and its
        // nested data are non-null.
        if (isSuccess && data != null && data.getData() != null) {
            UpdateBean.DataBean.VersionBean versionBean = data.getData().getVersion();
            // A null or empty download URL means there is nothing to download, so no update is
            // offered.
            if (versionBean != null && !TextUtils.isEmpty(versionBean.getDownloadurl())) {
                // Only an enforce value of exactly 1 makes the update forced; 0 or any other value
                // passes false.
                DownUtils.newInstance().updateApp(this, true, (1 == versionBean.getEnforce()),
                        versionBean.getContent(), versionBean.getDownloadurl(), "");
            }
        }
    }

    /**
     * Each case shows its own fragment in fl_main_container and hides the other four. A new tab
     * needs its own case and a hide call added to every existing case. Indexes outside 0 to 4
     * change nothing.
     */
    private void showFragmentAtIndex(int index) {
        switch (index) {
            case 0:
                showFragment(R.id.fl_main_container, mHomeFragment);
                hideFragment(mForumFragment);
                hideFragment(mWorkFragment);
                hideFragment(marketingFragment);
                hideFragment(mineFragment);
                break;
            case 1:
                showFragment(R.id.fl_main_container, mForumFragment);
                hideFragment(mHomeFragment);
                hideFragment(mWorkFragment);
                hideFragment(marketingFragment);
                hideFragment(mineFragment);
                break;
            case 2:
                showFragment(R.id.fl_main_container, mWorkFragment);
                hideFragment(mHomeFragment);
                hideFragment(mForumFragment);
                hideFragment(marketingFragment);
                hideFragment(mineFragment);
                break;
            case 3:
                showFragment(R.id.fl_main_container, marketingFragment);
                hideFragment(mHomeFragment);
                hideFragment(mForumFragment);
                hideFragment(mWorkFragment);
                hideFragment(mineFragment);
                break;
            case 4:
                showFragment(R.id.fl_main_container, mineFragment);
                hideFragment(mHomeFragment);
                hideFragment(mForumFragment);
                hideFragment(mWorkFragment);
                hideFragment(marketingFragment);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before the version check starts, so onCheckVersion can rely on the
        // activity being set up.
        super.onCreate(savedInstanceState);
        initView();
        statusBar();
        mPresenter.checkVersion(MasterSp.getUserId(), AppUtils.getAppVersionCode());
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * Both arguments are ignored: the base class always gets 3 and this fixed exit prompt.
     */
    @Override
    protected void setAppExit(int second, String message) {
        super.setAppExit(3, "再按一次退出车店大师");
    }

    /**
     * 状态栏
     */
    private void statusBar() {
        // On Lollipop and later, the layout extends under the status bar with stable insets, and
        // the window draws the bar's background in transparent colour instead of using the
        // translucent flag, so content shows through. On KitKat only the translucent status flag
        // is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // The translucent flag is ORed in, so window flags already set are kept.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }
}
