package com.ixnonex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.comm.Config;
import com.ixnonex.fragment.FacilityFragment;
import com.ixnonex.fragment.RehearsalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BandServer;
import server.State;

/** L1-L9: settings, account safety, help and texts, rehearsal rooms, web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String LI = "13800000001", JIE = "13800000002", PWD = "123456";
    private BandServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent started(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Backend.idleUntil(condition);
    }

    private static Callable<Boolean> shows(final View root, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id).trim());
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        };
    }

    private static Callable<Boolean> visible(final View view, final boolean visible) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (view.getVisibility() == View.VISIBLE) == visible;
            }
        };
    }

    @Test
    public void aMemberBecomesAMusicianAndBack() throws Exception {
        Backend.signIn(LI, PWD);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View team = home.get().findViewById(R.id.home_team);
        until(visible(team, false));
        NavigationView drawer = home.get().findViewById(R.id.id_navigationview);
        drawer.getHeaderView(0).findViewById(R.id.header_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, started(SettingActivity.class));
        until(shows(setting.getWindow().getDecorView(), R.id.setting_change_title, "成为乐手"));

        click(setting, R.id.setting_change_layout);
        Intent upgrade = started(UpgradeRockerActivity.class);
        UpgradeRockerActivity form = open(UpgradeRockerActivity.class, upgrade);
        assertEquals("小李", ((EditText) form.findViewById(R.id.updaterocker_nickname)).getText().toString());
        ((EditText) form.findViewById(R.id.updaterocker_des)).setText("周末弹吉他");
        click(form, R.id.updaterocker_image); // the head's popup, left without a choice
        click(form, R.id.upgrade_sure);
        until(toast("已成为乐手"));
        assertTrue(form.isFinishing());
        State.User li = server.state.user(LI);
        assertEquals("2", li.regType);
        assertEquals("周末弹吉他", li.desc);
        shadowOf(setting).receiveResult(upgrade, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("注销乐手", text(setting.getWindow().getDecorView(), R.id.setting_change_title));
        home.pause().resume();
        until(visible(team, true));

        click(setting, R.id.setting_change_layout);
        Intent cancel = started(CancellationRockerActivity.class);
        CancellationRockerActivity back = open(CancellationRockerActivity.class, cancel);
        assertEquals("小李", text(back.getWindow().getDecorView(), R.id.cancellation_nickname));
        click(back, R.id.cancellation_sure);
        until(toast("已注销乐手"));
        assertEquals("1", li.regType);
        shadowOf(setting).receiveResult(cancel, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals("成为乐手", text(setting.getWindow().getDecorView(), R.id.setting_change_title));
        home.pause().resume();
        until(visible(team, false));
    }

    @Test
    public void thePushSwitchIsStoredAndTheCacheCleared() throws Exception {
        Backend.signIn(LI, PWD);
        File cached = new File(app.getCacheDir(), "page.html");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        ActivityController<CommActivity> c = Robolectric.buildActivity(CommActivity.class).setup();
        final CompoundButton push = c.get().findViewById(R.id.comm_push_switch);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return push.isChecked();
            }
        });
        push.performClick();
        until(toast("设置成功"));
        assertEquals("2", server.state.user(LI).pushOpen);
        assertFalse(push.isChecked());

        assertEquals("4.00KB", text(c.get().getWindow().getDecorView(), R.id.comm_cache_title));
        click(c.get(), R.id.setting_cache_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.cleancache_sure).performClick();
        assertEquals("", text(c.get().getWindow().getDecorView(), R.id.comm_cache_title));
        assertFalse(cached.exists());
    }

    @Test
    public void theLoginPasswordChangesOnlyWithTheOldOne() throws Exception {
        Backend.signIn(LI, PWD);
        ChangeLoginPwdActivity change = open(ChangeLoginPwdActivity.class, new Intent());
        ((EditText) change.findViewById(R.id.changepwd_oldpwd)).setText("111111");
        ((EditText) change.findViewById(R.id.changepwd_newpwd)).setText("654321");
        ((EditText) change.findViewById(R.id.changepwd_renewpwd)).setText("654320");
        click(change, R.id.changepwd_sure);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.changepwd_renewpwd)).setText("654321");
        click(change, R.id.changepwd_sure);
        until(toast("原密码错误"));
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.changepwd_oldpwd)).setText(PWD);
        click(change, R.id.changepwd_sure);
        until(toast("密码修改成功"));
        assertTrue(change.isFinishing());
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("account", LI);
        login.put("pwd", PWD);
        login.put("login_type", "1");
        assertTrue(Backend.post(Config.LOGIN, login).contains("密码错误"));
        Backend.signIn(LI, "654321");
    }

    @Test
    public void aBlacklistedUserIsListedAndRemoved() throws Exception {
        Backend.signIn(LI, PWD);
        HashMap<String, String> block = new HashMap<String, String>();
        block.put("to_uid", String.valueOf(server.state.user(JIE).id));
        Backend.post(Config.ADDBLACKLIST, block);
        BlacklistActivity blacklist = open(BlacklistActivity.class, new Intent());
        RecyclerView list = blacklist.findViewById(R.id.blacklist_recyclerview);
        until(rows(list, 1));
        View row = list.getChildAt(0);
        assertEquals("阿杰", text(row, R.id.black_item_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.black_item_dove).getVisibility());

        row.findViewById(R.id.right).performClick();
        until(rows(list, 0));
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.user(LI).blacklist.isEmpty());
    }

    @Test
    public void aReportNeedsAnImage() throws Exception {
        Backend.signIn(LI, PWD);
        String jie = String.valueOf(server.state.user(JIE).id);
        ReportActivity report = open(ReportActivity.class, new Intent().putExtra("to_uid", jie).putExtra("name", "阿杰"));
        click(report, R.id.report_reason);
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_picker_confirm).performClick();
        ((EditText) report.findViewById(R.id.report_content)).setText("收了定金不来演出");
        click(report, R.id.report_sure);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

        click(report, R.id.photo_chose_left);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.rockerinfo_popwin_update_picture).performClick();
        Intent gallery = shadowOf(report).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "proof.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(report, R.id.report_sure);
        until(toast("举报成功，我们会尽快处理"));
        assertTrue(report.isFinishing());
        assertEquals(1, server.state.reports.size());
        Map<String, Object> stored = server.state.reports.get(0);
        assertEquals(jie, stored.get("to_uid"));
        assertEquals("暴恐血腥", stored.get("reason"));
        assertEquals(4, server.state.uploads.get(Integer.valueOf((String) stored.get("img_id"))).bytes.length);
    }

    @Test
    public void theFaqAndEachTextPageShowTheServersText() throws Exception {
        HelpActivity help = open(HelpActivity.class, new Intent());
        click(help, R.id.contact_ask_layout);
        ProblemsActivity faq = open(ProblemsActivity.class, started(ProblemsActivity.class));
        RecyclerView list = faq.findViewById(R.id.problems_recycler_view);
        until(rows(list, 3));
        View first = list.getChildAt(0);
        assertEquals("如何成为乐手？", text(first, R.id.problems_item_title).trim());
        assertEquals(View.GONE, first.findViewById(R.id.problems_item_content).getVisibility());
        first.findViewById(R.id.problems_item_title).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.problems_item_content).getVisibility());

        Backend.signIn(LI, PWD);
        Activity contact = open(ContactActivity.class, new Intent());
        Activity comm = open(CommActivity.class, new Intent());
        Object[][] entries = {{help, R.id.contact_terms_layout, "4"}, {help, R.id.contact_rule_layout, "5"},
                {contact, R.id.contact_cooperation_layout, "3"}, {contact, R.id.contact_feedback_layout, "6"},
                {comm, R.id.setting_copyright_layout, "2"}, {comm, R.id.setting_privacy_layout, "1"}};
        for (Object[] entry : entries) {
            click((Activity) entry[0], (Integer) entry[1]);
            WebViewActivity page = open(WebViewActivity.class, started(WebViewActivity.class));
            String title = server.state.seed.getAsJsonObject("texts").getAsJsonObject((String) entry[2]).get("title").getAsString();
            String html = server.state.seed.getAsJsonObject("texts").getAsJsonObject((String) entry[2]).get("content").getAsString();
            until(shows(page.getWindow().getDecorView(), R.id.webview_text, html.replaceAll("<[^>]+>", "")));
            assertEquals(title, text(page.getWindow().getDecorView(), R.id.titlebar_title));
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    public void roomsAndShopsAreGroupedByCityAndANumberDials() throws Exception {
        RehearsalActivity rooms = open(RehearsalActivity.class, new Intent());
        RecyclerView list = null, shops = null;
        for (Fragment f : rooms.getSupportFragmentManager().getFragments()) {
            if (f instanceof RehearsalFragment) list = f.getView().findViewById(R.id.id_recyclerview);
            if (f instanceof FacilityFragment) shops = f.getView().findViewById(R.id.id_recyclerview);
        }
        until(rows(list, 3));
        String[][] expected = {{"北京", "鼓楼排练房"}, {"", "望京声场"}, {"上海", "江湾排练室"}};
        for (int i = 0; i < expected.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][1], text(row, R.id.rehearsalfragment_item_title));
            assertEquals(expected[i][0].isEmpty() ? View.GONE : View.VISIBLE, row.findViewById(R.id.rehearsalfragment_item_layout).getVisibility());
            if (!expected[i][0].isEmpty()) assertEquals(expected[i][0], text(row, R.id.rehearsalfragment_item_city));
        }
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rehearsalfragment_item_null).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.rehearsalfragment_item_null).getVisibility());

        list.getChildAt(0).findViewById(R.id.rehearsalfragment_item_number).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01064000001", dial.getDataString());

        list.getChildAt(2).findViewById(R.id.rehearsalfragment_item_image).performClick();
        assertEquals(server.base() + "img/room_3.png", started(ZoomImageActivity.class).getStringExtra("imageUrl"));

        click(rooms, R.id.rehearsal_tab_2);
        assertEquals(1, ((ViewPager) rooms.findViewById(R.id.rehearsal_viewpager)).getCurrentItem());
        until(rows(shops, 2));
        assertEquals("成都", text(shops.getChildAt(1), R.id.rehearsalfragment_item_city));
        assertEquals("玉林音响租赁", text(shops.getChildAt(1), R.id.rehearsalfragment_item_title));
    }

    @Test
    public void aSlidesPageChecksTheSessionOnBack() throws Exception {
        Backend.signIn(LI, PWD);
        final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        final ViewPager slides = welcome.findViewById(R.id.welcome_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slides.getChildCount() > 0;
            }
        });
        slides.getChildAt(0).performClick();
        Intent page = started(WebActivity.class);
        assertTrue(welcome.isFinishing());
        assertEquals(server.base() + "img/splash_1.png", page.getStringExtra("url"));

        WebActivity web = open(WebActivity.class, page);
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
        click(web, R.id.web_back);
        assertTrue(web.isFinishing());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        started(HomeActivity.class);

        WebActivity banner = open(WebActivity.class, new Intent().putExtra("url", page.getStringExtra("url")));
        click(banner, R.id.web_back);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screensNoCodeOpensStartByIntent() {
        for (String screen : new String[]{"com.ixnonex.pages.PrivacyActivity", "com.ixnonex.pages.TestActivity"}) {
            Intent intent = new Intent().setClassName(app, screen);
            assertNotNull(screen, app.getPackageManager().resolveActivity(intent, 0));
        }
        PrivacyActivity privacy = open(PrivacyActivity.class, new Intent().setClassName(app, "com.ixnonex.pages.PrivacyActivity"));
        assertEquals("隐私声明", text(privacy.getWindow().getDecorView(), R.id.titlebar_title));
        assertFalse(open(TestActivity.class, new Intent().setClassName(app, "com.ixnonex.pages.TestActivity")).isFinishing());
    }
}
