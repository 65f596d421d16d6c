/*
 * Robolectric tests of the settings branch reached from the main screen's tab_mine. They cover
 * which screen each row starts and with which title and url extras, login and register against the
 * backend, the VIP goods, the version check, logout and feedback. Before each test the backend is
 * started and a fresh main screen fetches the app data; after it, any dialog left open is closed.
 * Login state is the SpUtils boolean user_name, which tests set and read directly to reach each
 * case.
 */
package activity;

import static com.fensazo.qsy.TestVideos.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.TestVideos;
import com.fensazo.qsy.activity.PrivacyPolicyActivity;
import com.fensazo.qsy.activity.RegisterActivity;
import com.fensazo.qsy.activity.UserAgreementActivity;
import com.fensazo.qsy.suggest.SuggestListActivity;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** The "mine" branch: settings rows, login and register, VIP, update check, logout, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Main screen built before each test; tests that reach settings click its tab_mine.
     */
    private MainActivity main;

    /** Starts the backend stand-in and fetches the app data as the main screen does. */
    @Before
    public void backend() throws Exception {
        BackendServer.start();
        // Clears update data left by an earlier test, so the wait below passes only once this main
        // screen has fetched it again.
        DataSaveUtils.getInstance().setUpdate(null);
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> DataSaveUtils.getInstance().getUpdate() != null);
    }

    @After
    public void closeDialog() {
        TestVideos.closeLatestDialog();
    }

    /**
     * Clicks the view and returns the Intent it started, or null when the click started no
     * activity. Each call takes that Intent off the queue, so clicks in a row each see only their
     * own.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void everySettingsRowOpensItsScreen() {
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Takes the tab's Intent off the queue so the row clicks below read only theirs.
        shadowOf(main).clearNextStartedActivities();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // Each row holds a view id, the activity it must start, and the expected title and url
        // extras; null means that extra must be absent, as getStringExtra then returns null.
        Object[][] rows = {
                {R.id.bangzhu, HelpActivity.class, "使用帮助", "file:///android_asset/help/02.html"},
                {R.id.guanyu, AboutActivity.class, "用户协议", MainActivity.XY_USER},
                {R.id.tv_policy, BrowserActivity.class, "用户协议", MainActivity.XY_USER},
                {R.id.tv_useragreement, BrowserActivity.class, "隐私政策", MainActivity.XY_POLICY},
                {R.id.huiyuan, VipActivity.class, null, null},
                {R.id.denglu, CodeLoginActivity.class, null, null},
                {R.id.gengxin, checkNewsActivity.class, null, null},
                {R.id.feedback, SuggestListActivity.class, null, null}};
        for (Object[] row : rows) {
            Intent intent = click(setting, (int) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(row[2], intent.getStringExtra("title"));
            assertEquals(row[3], intent.getStringExtra("url"));
        }

        assertEquals(View.VISIBLE, setting.findViewById(R.id.one_click_sharing).getVisibility());
        // The share row wraps its share Intent in EXTRA_INTENT, as a chooser does; the inner text
        // must be the share url from the fetched update data.
        Intent share = click(setting, R.id.one_click_sharing).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DataSaveUtils.getInstance().getUpdate().getShare_url(), share.getStringExtra(Intent.EXTRA_TEXT));

        // With user_name unset the row starts nothing and only shows a toast. Once the flag is
        // set, the same row opens LogoutActivity.
        assertNull(click(setting, R.id.zhuxiao));
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        SpUtils.getInstance().putBoolean("user_name", true);
        assertEquals(LogoutActivity.class.getName(), click(setting, R.id.zhuxiao).getComponent().getClassName());

        setting.findViewById(R.id.dis).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Login checks its fields before any request: an empty email, and then an empty password,
        // each stop at a toast.
        CodeLoginActivity login = Robolectric.setupActivity(CodeLoginActivity.class);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入邮箱号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "a@b.example");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Register is started from login and hands its result back. Robolectric does not deliver
        // that result itself, so receiveResult passes the register's result code and Intent to
        // login, which must fill et_tel with the new account.
        Intent intent = click(login, R.id.tv_login_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.etAccount, "new@b.example");
        type(register, R.id.etPassword, "secret");
        type(register, R.id.etPasswordAgain, "secret");
        register.findViewById(R.id.tvRegister).performClick();
        // Registering goes through the backend, so the test waits until the register screen
        // finishes.
        waitFor(register::isFinishing);
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("new@b.example", text(login, R.id.et_tel));

        // The backend refuses the wrong password; its toast comes later, and user_name stays
        // false.
        type(login, R.id.et_code, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));

        // The right password finishes login, sets user_name and stores the email under
        // phone_number.
        type(login, R.id.et_code, "secret");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(SpUtils.getInstance().getBoolean("user_name"));
        assertEquals("new@b.example", SpUtils.getInstance().getString("phone_number"));
    }

    @Test
    public void vipListsTheGoodsAndAsksToLogInBeforePaying() {
        // Runs with the fetched data and nobody logged in: three goods, the first one's name and
        // price shown, and wx_kaitong visible.
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        assertEquals("暂未开通会员服务", text(vip, R.id.daoqishijian));
        RecyclerView list = vip.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("月度会员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12.00", text(vip, R.id.jiage4));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.wx_kaitong).getVisibility());

        // Paying while logged out only asks for a login. Picking the second good then changes the
        // price shown to that good's price.
        vip.findViewById(R.id.bt_kaitong).performClick();
        assertEquals("您还未登录，请先登录。", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("38.00", text(vip, R.id.jiage4));
    }

    @Test
    public void vipOpensBeforeTheAppDataHasCome() {
        // Wipes the data the main screen fetched, so the VIP screen opens with an empty list, an
        // empty price and wx_kaitong gone. Its buttons must still work without throwing.
        DataSaveUtils.getInstance().setUpdate(null);
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        assertEquals(0, ((RecyclerView) vip.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("", text(vip, R.id.jiage4));
        assertEquals(View.GONE, vip.findViewById(R.id.wx_kaitong).getVisibility());
        vip.findViewById(R.id.bt_kaitong).performClick();
        vip.findViewById(R.id.dis).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void updateCheckTellsANewerVersionFromTheSame() throws Exception {
        // The installed version and the one the backend reports are equal here. Lowering the
        // shadow package's versionCode to 0 then makes the same report count as newer.
        checkNewsActivity same = Robolectric.setupActivity(checkNewsActivity.class);
        assertEquals("当前版本 1.1.0", text(same, R.id.tv_version));
        waitFor(() -> "已是最新版本".equals(text(same, R.id.tv_result)));

        String app = RuntimeEnvironment.getApplication().getPackageName();
        // This changes the PackageInfo the activity reads, so only screens set up after this line
        // see code 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode = 0;
        checkNewsActivity older = Robolectric.setupActivity(checkNewsActivity.class);
        waitFor(() -> "发现新版本 1.1.0".equals(text(older, R.id.tv_result)));
    }

    @Test
    public void logoutAsksThenClearsTheFlag() {
        // Logout is reached only when logged in, so the flag is set first. The read after
        // confirming uses true as its default, so a key that was removed rather than set to false
        // would fail the check.
        SpUtils.getInstance().putBoolean("user_name", true);
        LogoutActivity logout = Robolectric.setupActivity(LogoutActivity.class);
        logout.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
        assertFalse(SpUtils.getInstance().getBoolean("user_name", true));
        assertTrue(logout.isFinishing());
    }

    @Test
    public void sentFeedbackAppearsInTheList() throws Exception {
        // Sending goes through the backend, so the list is polled until it holds the one new
        // entry; its adapter items are the sent texts themselves.
        SuggestListActivity suggest = Robolectric.setupActivity(SuggestListActivity.class);
        type(suggest, R.id.et_content, "请增加更多滤镜");
        suggest.findViewById(R.id.tv_done).performClick();
        ListView list = suggest.findViewById(R.id.lv_suggest);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("请增加更多滤镜", list.getAdapter().getItem(0));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementScreensShowTheBundledTexts() {
        // The agreement screens are checked by a title and by a substring of each body, and
        // policy's dis button must finish it.
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("隐私政策", text(policy, R.id.pp_01));
        assertTrue(text(policy, R.id.pp_02).contains("不会向第三方提供"));
        policy.findViewById(R.id.dis).performClick();
        assertTrue(policy.isFinishing());
        UserAgreementActivity user = Robolectric.setupActivity(UserAgreementActivity.class);
        assertTrue(text(user, R.id.ua_01).contains("欢迎使用本软件"));
    }
}
