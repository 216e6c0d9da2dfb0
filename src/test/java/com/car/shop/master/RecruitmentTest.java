/*
 * Robolectric tests for the job board: the list reached from Home, a job's details with the call
 * button, and posting a job from the list's + button or from the release popup. home() logs in a
 * fresh shop and stores its staff record in mStaff, whose id then marks the jobs this test
 * creates. Posting is done by filling the form with type, the option pickers with pick and the
 * benefit dialog with chooseBenefits, then pressing release. The result is checked both in the
 * fake server's "jobs" table and in the refreshed list. The static helpers next, rows, loadMore,
 * type and release are package-visible, so other tests can reuse them.
 */
package com.car.shop.master;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.car.shop.master.bean.UserBean;
import com.car.shop.master.net.MasterApi;
import com.car.shop.master.ui.HomeActivity;
import com.car.shop.master.ui.JobDetailsActivity;
import com.car.shop.master.ui.RecruitmentActivity;
import com.car.shop.master.ui.RecruitmentListActivity;
import com.car.shop.master.view.ChooseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 求职招聘: the job list from Home, a job's details, and posting a job (from the list's + and from 发布). */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    /**
     * Set by home(). Its id is the user id that the fake server stores on jobs posted in this
     * test.
     */
    private UserBean.DataBean.StaffBean mStaff;

    private HomeActivity home(String phone) {
        // The shop name ends with the phone's last two digits. For 13800001501 that is "01", which
        // gives 招聘汽修01 in the list later.
        mStaff = Shop.login(phone, "招聘汽修" + phone.substring(9));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails unless the last started intent targets the expected class, then builds that screen
        // with the same intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The user drags the list up at its end: the refresh layout asks for the next page. */
    static void loadMore(View refreshLayout) {
        // Makes an upward drag of 300 px (from y 400 to y 100). All three events share the same
        // down time t.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Clicks OK in the latest option picker, on the given row. */
    private static void pick(int row) {
        // The picker's NumberPicker is the first child of the first child of the dialog's custom
        // view.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom))
                .getChildAt(0)).getChildAt(0)).setValue(row);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the OK click, so the choice is shown before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens 选择福利, checks the given rows and clicks 确定. */
    private static void chooseBenefits(Activity post, int... rows) {
        post.findViewById(R.id.iv_activity_recruitment_choose_welfare).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView benefits = choose.findViewById(R.id.rv_pop_choose_content);
        // The dialog's list has no size in a test, so it is measured and laid out at 480×800 to
        // create the view holders that get clicked.
        benefits.measure(0, 0);
        benefits.layout(0, 0, 480, 800);
        for (int row : rows) {
            // Each click checks one row. Checked rows are shown joined with commas, such as
            // 五险一金,年终奖.
            benefits.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        choose.findViewById(R.id.tv_pop_choose_sure).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void release(Activity activity) {
        activity.findViewById(R.id.btn_activity_recruitment_release).performClick();
    }

    private Map<String, Object> lastJob() {
        List<Map<String, Object>> jobs = Shop.server().table("jobs");
        // Takes the newest job as the table's last row. It throws if the table is empty.
        return jobs.get(jobs.size() - 1);
    }

    @Test
    public void homeListsJobsPageByPageAndDetailsCallTheEmployer() {
        HomeActivity home = home("13800001500");
        // Seeds jobs until there are more than 10, so a second page exists. The first page holds
        // 10 rows.
        while (Shop.server().table("jobs").size() <= 10) {
            MasterApi.newInstance().getMasterService().postJob(mStaff.getId(), "学徒", "面议", "1", "1", "跟师傅学",
                    "1", "1", "1", "13800001599").blockingFirst();
        }
        int all = Shop.server().table("jobs").size();
        home.findViewById(R.id.lv_job_recruitment).performClick();
        RecruitmentListActivity list = next(home, RecruitmentListActivity.class);
        Shop.waitFor(() -> rows(list, R.id.rv_activity_recruitment_list_content) == 10);

        loadMore(list.findViewById(R.id.sl_activity_recruitment_list_load_more));
        // After page 2, the list shows everything up to 20 rows.
        Shop.waitFor(() -> rows(list, R.id.rv_activity_recruitment_list_content) == Math.min(all, 20));
        String texts = Shop.texts(list);
        assertTrue(texts, texts.contains("学徒") && texts.contains("面议") && texts.contains("查看详情"));

        // The oldest seeded job is on page 2: 招聘机修师傅, 6000-9000, 汽车维修工, 深圳, 五险一金 and 包吃住.
        RecyclerView rv = list.findViewById(R.id.rv_activity_recruitment_list_content);
        // The seeded job is the oldest, so it sits at the last position.
        int last = all - 1;
        rv.scrollToPosition(last);
        Shop.waitFor(() -> rv.findViewHolderForAdapterPosition(last) != null);
        View row = rv.findViewHolderForAdapterPosition(last).itemView;
        String shown = Shop.texts(row);
        assertTrue(shown, shown.contains("招聘机修师傅\n6000-9000元/月\n汽车维修工\n五险一金\n包吃住\n示例汽修一店\n深圳"));

        row.findViewById(R.id.btn_item_recruitment_list_look).performClick();
        JobDetailsActivity details = next(list, JobDetailsActivity.class);
        shown = Shop.texts(details);
        assertTrue(shown, shown.contains("汽车维修工\n招聘机修师傅\n6000-9000元/月"));
        assertTrue(shown, shown.contains("招2人  |  3-5年经验  |  学历不限\n职位描述\n三年以上机修经验，能独立排查故障。"));
        assertTrue(shown, shown.contains("示例汽修一店\n商户号码：13900000001\n商户信用：120"));

        // With CALL_PHONE granted, the phone row starts a direct ACTION_CALL to the employer's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.rl_job_details_phone).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void jobPostedFromTheListAppearsFirst() {
        HomeActivity home = home("13800001501");
        home.findViewById(R.id.lv_job_recruitment).performClick();
        RecruitmentListActivity list = next(home, RecruitmentListActivity.class);
        Shop.waitFor(() -> rows(list, R.id.rv_activity_recruitment_list_content) > 0);
        list.findViewById(R.id.common_title_right).performClick();
        RecruitmentActivity post = next(list, RecruitmentActivity.class);
        // Clicks until a picker dialog exists. The job-type picker that finally opens is the one
        // pick(1) fills below.
        Shop.waitFor(() -> {
            post.findViewById(R.id.iv_activity_recruitment_choose_job).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });

        type(post, R.id.et_activity_recruitment_title, "招钣金师傅");
        type(post, R.id.et_activity_recruitment_money_start, "7000");
        type(post, R.id.et_activity_recruitment_money_end, "10000");
        pick(1);
        post.findViewById(R.id.iv_activity_recruitment_choose_academic).performClick();
        pick(2);
        post.findViewById(R.id.iv_activity_recruitment_choose_year).performClick();
        pick(1);
        post.findViewById(R.id.iv_activity_recruitment_choose_place).performClick();
        pick(1);
        chooseBenefits(post, 0, 2);
        type(post, R.id.et_activity_recruitment_job_content, "会钣金喷漆");
        type(post, R.id.et_activity_recruitment_phone, "13800001501");
        String shown = Shop.texts(post);
        // The picks map as follows: benefit rows 0 and 2 give 五险一金 and 年终奖, job row 1 gives 钣金喷漆,
        // education row 2 gives 大专, experience row 1 gives 1-3年, and place row 1 gives 广州.
        assertTrue(shown, shown.contains("五险一金,年终奖") && shown.contains("钣金喷漆") && shown.contains("大专")
                && shown.contains("1-3年") && shown.contains("广州"));

        release(post);
        Shop.waitForToast("发布成功");
        assertTrue(post.isFinishing());
        Map<String, Object> job = lastJob();
        // Each stored id here is the picked row plus one: benefits 1,3, job 2, education 3,
        // experience 2 and workplace 2. The two salary ends are joined with a dash.
        assertEquals("招钣金师傅|7000-10000|1,3|2|会钣金喷漆|3|2|2|13800001501|" + mStaff.getId(),
                job.get("name") + "|" + job.get("monthly_salary") + "|" + job.get("benefit_ids") + "|" + job.get("job_id")
                        + "|" + job.get("description") + "|" + job.get("education_id") + "|" + job.get("experience_id")
                        + "|" + job.get("workplace_id") + "|" + job.get("phone") + "|" + job.get("user_id"));

        RecyclerView rv = list.findViewById(R.id.rv_activity_recruitment_list_content);
        Shop.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        shown = Shop.texts(rv.findViewHolderForAdapterPosition(0).itemView);
        // The list that was already open refreshes, and the new job comes first.
        assertTrue(shown, shown.startsWith("招钣金师傅\n7000-10000元/月\n钣金喷漆\n五险一金\n年终奖\n招聘汽修01\n广州"));
    }

    @Test
    public void postChecksInOrderAndNegotiableSalaryWins() {
        HomeActivity home = home("13800001502");
        home.findViewById(R.id.tv_title_home_release).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_release_recruitment).performClick();
        RecruitmentActivity post = next(home, RecruitmentActivity.class);
        int before = Shop.server().table("jobs").size();
        // Clicks until the benefit dialog opens, and it stays open for the confirm click below.
        Shop.waitFor(() -> {
            post.findViewById(R.id.iv_activity_recruitment_choose_welfare).performClick();
            return ShadowDialog.getLatestDialog() instanceof ChooseDialog;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_choose_sure).performClick();
        // Confirming with nothing checked is rejected inside the dialog itself.
        assertEquals("请选择福利项目", ShadowToast.getTextOfLatestToast());

        release(post);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_recruitment_title, "招洗车工");
        type(post, R.id.et_activity_recruitment_money_start, "3000");
        release(post);
        // A start salary alone is not enough.
        assertEquals("请选择或输入月薪", ShadowToast.getTextOfLatestToast());
        // Ticking negotiable satisfies the salary check even with only a start value typed.
        post.findViewById(R.id.cb_activity_recruitment_money_negotiable).performClick();
        release(post);
        assertEquals("请选择福利待遇", ShadowToast.getTextOfLatestToast());

        chooseBenefits(post, 1);
        release(post);
        assertEquals("请选择职位类别", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.iv_activity_recruitment_choose_job).performClick();
        pick(0);
        release(post);
        assertEquals("请输入职位描述", ShadowToast.getTextOfLatestToast());
        // A description of only spaces is rejected the same way as an empty one.
        type(post, R.id.et_activity_recruitment_job_content, "   ");
        release(post);
        assertEquals("请输入职位描述", ShadowToast.getTextOfLatestToast());
        type(post, R.id.et_activity_recruitment_job_content, "洗车打蜡");
        release(post);
        assertEquals("请选择学历", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.iv_activity_recruitment_choose_academic).performClick();
        pick(0);
        release(post);
        assertEquals("请选择工作年限", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.iv_activity_recruitment_choose_year).performClick();
        pick(0);
        release(post);
        assertEquals("请选择工作地点", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.iv_activity_recruitment_choose_place).performClick();
        pick(2);
        release(post);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone format check.
        type(post, R.id.et_activity_recruitment_phone, "1380000150");
        release(post);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts stored a job.
        assertEquals(before, Shop.server().table("jobs").size());

        type(post, R.id.et_activity_recruitment_phone, "13800001502");
        release(post);
        Shop.waitForToast("发布成功");
        Map<String, Object> job = lastJob();
        assertEquals(before + 1, Shop.server().table("jobs").size());
        // Negotiable wins over the typed 3000, so the salary is stored as 面议. Benefit row 1
        // becomes id 2, and place row 2 becomes id 3.
        assertEquals("招洗车工|面议|2|3", job.get("name") + "|" + job.get("monthly_salary") + "|"
                + job.get("benefit_ids") + "|" + job.get("workplace_id"));
    }
}
