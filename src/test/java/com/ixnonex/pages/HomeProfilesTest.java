package com.ixnonex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andoridtools.weidgt.SwitchButton;
import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.bean.CommBean;
import com.ixnonex.bean.HomeBean;
import com.ixnonex.bean.MusicAndStyleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.BandServer;
import server.State;

/** G1-G9: home, search, profiles, follow lists, activity records, zoomed photos and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeProfilesTest {
    private BandServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        CommBean.commBean = null; // as in a new process: the welcome screen fills it once
    }

    private State.User user(String phone) {
        return server.state.user(phone);
    }

    private String id(String phone) {
        return String.valueOf(user(phone).id);
    }

    /** Waits for the next started activity, which must be of this class. */
    private static Intent next(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null) {
                    assertEquals(screen.getName(), i.getComponent().getClassName());
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void until(final View view, final int id, final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) view.findViewById(id)).getText().toString());
            }
        });
    }

    private static void until(Activity activity, int id, String text) throws Exception {
        until(activity.getWindow().getDecorView(), id, text);
    }

    private static void toast(final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** Waits until the view of this id under root is shown. */
    private static void shown(final View root, final int id) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Follows, then unfollows, the profile on this page through its follow button. */
    private void followThenUnfollow(Activity page, String follower, String phone) throws Exception {
        page.findViewById(R.id.userinfo_focus_btn).performClick();
        until(page, R.id.userinfo_focus_btn, "取消关注");
        until(page, R.id.userinfo_befocus, "1");
        assertTrue(user(follower).follows.contains(user(phone).id));
        page.findViewById(R.id.userinfo_focus_btn).performClick();
        until(page, R.id.userinfo_focus_btn, "关注");
        until(page, R.id.userinfo_befocus, "0");
        assertFalse(user(follower).follows.contains(user(phone).id));
    }

    /** The rows' texts once they equal the expected ones. */
    private static void rowsAre(final RecyclerView list, final int textId, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        try {
            Backend.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return want.equals(texts(list, textId));
                }
            });
        } catch (AssertionError e) {
            assertEquals(want, texts(list, textId));
        }
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            texts.add(row == null ? null : ((TextView) row.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(final RecyclerView list, final int position) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in and opens home the way the app does: the welcome screen loads ads and the catalogue. */
    private HomeActivity home(String phone) throws Exception {
        Backend.signIn(phone, "123456");
        Robolectric.buildActivity(WelcomActivity.class).setup();
        HomeActivity home = open(HomeActivity.class, next(HomeActivity.class));
        shown(home.getWindow().getDecorView(), R.id.id_listview);
        return home;
    }

    private RockerInfoActivity rocker(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RockerInfoActivity.class);
        if (phone != null) intent.putExtra("id", id(phone));
        RockerInfoActivity rocker = open(RockerInfoActivity.class, intent);
        until(rocker, R.id.userinfo_nickname, phone == null ? "阿杰" : user(phone).nickname);
        return rocker;
    }

    @Test
    public void homeListsTheRecommendedAndOpensProfilesBannersAndDrawerEntries() throws Exception {
        HomeActivity home = home("13800000001");
        ListView list = home.findViewById(R.id.id_listview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof HomeBean.DataBean.ListBean) names.add(((HomeBean.DataBean.ListBean) row).nickname);
        }
        assertEquals(Arrays.asList("阿杰", "林雨", "老周", "回声乐队"), names);
        assertEquals(View.GONE, home.findViewById(R.id.home_team).getVisibility());

        list.performItemClick(null, 0, 0); // the banner header row
        list.performItemClick(null, 2, 0);
        until(open(RockerInfoActivity.class, next(RockerInfoActivity.class)), R.id.userinfo_nickname, "林雨");
        list.performItemClick(null, 4, 0);
        assertEquals(String.valueOf(server.state.teams.keySet().iterator().next()), next(TeamInfoActivity.class).getStringExtra("id"));

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_cb)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            urls.add(next(WebActivity.class).getStringExtra("url").replace(server.base(), ""));
        }
        assertTrue(urls.containsAll(Arrays.asList("img/banner_1.png", "img/banner_2.png")));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.home_adv).performClick();
        assertEquals(server.base() + "img/home_ad.png", next(WebActivity.class).getStringExtra("url"));

        View drawer = ((NavigationView) home.findViewById(R.id.id_navigationview)).getHeaderView(0);
        shown(drawer, R.id.header_message_tip);
        int[] entries = {R.id.header_account, R.id.header_order, R.id.header_message, R.id.header_key,
                R.id.header_setting, R.id.header_help, R.id.header_contact};
        Class<?>[] screens = {AccountActivity.class, OrderListActivity.class, MessageActivity.class, RehearsalActivity.class,
                SettingActivity.class, HelpActivity.class, ContactActivity.class};
        for (int i = 0; i < entries.length; i++) {
            drawer.findViewById(entries[i]).performClick();
            next(screens[i]);
        }
    }

    @Test
    public void logoutEndsTheSessionAndBackTwiceExits() throws Exception {
        HomeActivity home = home("13800000001");
        shadowOf(home).clickMenuItem(R.id.action_user);
        next(OrdinaryActivity.class);

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());

        home = home("13800000002");
        ((NavigationView) home.findViewById(R.id.id_navigationview)).getHeaderView(0).findViewById(R.id.header_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(server.state.sessions.containsValue(user("13800000002").id));
        Robolectric.buildActivity(WelcomActivity.class).setup();
        next(LoginActivity.class);
    }

    @Test
    public void searchByStyleAndCityFindsTheMatchingMusiciansAndSorts() throws Exception {
        user("13800000004").dealCount = 3;
        HomeActivity home = home("13800000001");
        home.findViewById(R.id.home_performance).performClick();
        SearchActivity search = open(SearchActivity.class, next(SearchActivity.class));
        search.findViewById(R.id.open).performClick();
        RecyclerView filters = search.findViewById(R.id.id_listview);
        rowsAre(filters, R.id.search_title, "风格", "乐器", "经验", "参考价", "地区", "鸽子金");

        tapRow(filters, 0);
        Intent pick = next(MusicStyleActivity.class);
        MusicStyleActivity styles = open(MusicStyleActivity.class, pick);
        RecyclerView styleList = styles.findViewById(R.id.id_listview);
        until(row(styleList, 0), R.id.item_title, "摇滚");
        tapRow(styleList, 0);
        styles.findViewById(R.id.titlebar_right).performClick();
        shadowOf(search).receiveResult(pick, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        tapRow(filters, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_picker_confirm).performClick();
        rowsAre(filters, R.id.search_text, "摇滚", "不限", "不限", "不限", "北京", "不限");

        search.findViewById(R.id.search_create_team).performClick();
        SearchResultActivity result = open(SearchResultActivity.class, next(SearchResultActivity.class));
        RecyclerView found = result.findViewById(R.id.id_listview);
        rowsAre(found, R.id.item_name, "阿杰", "老周");
        result.findViewById(R.id.search_order).performClick();
        rowsAre(found, R.id.item_name, "老周", "阿杰");
        result.findViewById(R.id.search_order).performClick();
        rowsAre(found, R.id.item_name, "阿杰", "老周");
        tapRow(found, 1);
        assertEquals(id("13800000004"), next(RockerInfoActivity.class).getStringExtra("id"));

        search.findViewById(R.id.open).performClick();
        ((TextView) search.findViewById(R.id.titlebar_edit)).setText("回声");
        search.findViewById(R.id.search_create_team).performClick();
        rowsAre((RecyclerView) open(SearchResultActivity.class, next(SearchResultActivity.class)).findViewById(R.id.id_listview),
                R.id.item_name, "回声乐队");
        ((TextView) search.findViewById(R.id.titlebar_edit)).setText("无名");
        search.findViewById(R.id.search_create_team).performClick();
        shown(open(SearchResultActivity.class, next(SearchResultActivity.class)).getWindow().getDecorView(), R.id.view_empty_layou);
    }

    @Test
    public void theAcceptOrdersSwitchIsStoredAndReadBack() throws Exception {
        Backend.signIn("13800000002", "123456");
        RockerInfoActivity own = rocker(null);
        SwitchButton accept = own.findViewById(R.id.userinfo_switch);
        assertTrue(accept.isChecked());
        accept.performClick();
        toast("已关闭接单");
        assertEquals("2", user("13800000002").isOrder);
        assertFalse(((SwitchButton) rocker(null).findViewById(R.id.userinfo_switch)).isChecked());

        accept.performClick();
        toast("已开启接单");
        assertEquals("1", user("13800000002").isOrder);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chanage_order_status_close));

        user("13800000002").desc = "";
        own = rocker(null);
        assertEquals(View.VISIBLE, own.findViewById(R.id.userinfo_tip).getVisibility());
        accept = own.findViewById(R.id.userinfo_switch);
        accept.performClick();
        assertFalse(accept.isChecked());
        assertEquals("1", user("13800000002").isOrder);
        own.findViewById(R.id.userinfo_title_create_me).performClick();
        next(CreateTeamActivity.class);
    }

    @Test
    public void followInviteAndBlacklistAMusician() throws Exception {
        Backend.signIn("13800000002", "123456");
        RockerInfoActivity lin = rocker("13800000003");
        Integer linId = user("13800000003").id;
        followThenUnfollow(lin, "13800000002", "13800000003");

        lin.findViewById(R.id.userinfo_bottom_appointment).performClick();
        assertEquals(id("13800000003"), next(CreateOrderActivity.class).getStringExtra("to_uid"));
        lin.findViewById(R.id.userinfo_bottom_sms).performClick();
        assertEquals("rockerinfo", next(MessageDetailActivity.class).getStringExtra("type"));

        lin.findViewById(R.id.userinfo_bottom_invitation).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.message_list_dialog_btn) != null;
            }
        });
        Dialog teams = ShadowDialog.getLatestDialog();
        RecyclerView teamList = teams.findViewById(R.id.message_list_dialog_list);
        rowsAre(teamList, R.id.message_list_dialog_item_title, "回声乐队");
        tapRow(teamList, 0);
        teams.findViewById(R.id.message_list_dialog_btn).performClick();
        toast("邀请已发送");
        State.Conv conv = server.state.convs.values().iterator().next();
        assertEquals(linId.intValue(), conv.b);
        State.Msg invite = conv.msgs.get(0);
        assertEquals("from_team", invite.type);
        assertEquals(server.state.teams.keySet().iterator().next().intValue(), invite.teamId);

        lin.findViewById(R.id.rockerdetail_title_more).performClick();
        lin.findViewById(R.id.more_add_black).performClick();
        toast("已加入黑名单");
        assertTrue(user("13800000002").blacklist.contains(linId));
        lin = rocker("13800000003");
        lin.findViewById(R.id.rockerdetail_title_more).performClick();
        assertEquals(View.GONE, lin.findViewById(R.id.more_add_black).getVisibility());
        lin.findViewById(R.id.more_report).performClick();
        assertEquals(id("13800000003"), next(ReportActivity.class).getStringExtra("to_uid"));
        lin.findViewById(R.id.userinfo_bottom_sms).performClick();
        assertEquals("对方已在黑名单列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followAndBlacklistAMember() throws Exception {
        Backend.signIn("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdinaryActivity.class).putExtra("id", id("13800000001"));
        OrdinaryActivity li = open(OrdinaryActivity.class, intent);
        until(li, R.id.userinfo_nickname, "小李");
        followThenUnfollow(li, "13800000002", "13800000001");

        li.findViewById(R.id.userinfo_focus_sms).performClick();
        assertEquals("ordinary", next(MessageDetailActivity.class).getStringExtra("type"));
        li.findViewById(R.id.ordinary_title_more).performClick();
        li.findViewById(R.id.more_add_black).performClick();
        toast("已加入黑名单");
        assertTrue(user("13800000002").blacklist.contains(user("13800000001").id));
        li.findViewById(R.id.ordinary_title_more).performClick();
        li.findViewById(R.id.more_report).performClick();
        assertEquals(id("13800000001"), next(ReportActivity.class).getStringExtra("to_uid"));
    }

    @Test
    public void editsAreSavedAndShownOnReturn() throws Exception {
        Backend.signIn("13800000001", "123456");
        OrdinaryActivity me = open(OrdinaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdinaryActivity.class));
        until(me, R.id.userinfo_focus_btn, "编辑");
        me.findViewById(R.id.userinfo_focus_btn).performClick();
        Intent editIntent = next(UpdateOrdinaryActivity.class);
        UpdateOrdinaryActivity edit = open(UpdateOrdinaryActivity.class, editIntent);
        ((TextView) edit.findViewById(R.id.updateinfo_nickname)).setText("小李子");
        edit.findViewById(R.id.titlebar_right).performClick();
        toast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("小李子", user("13800000001").nickname);
        shadowOf(me).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(me, R.id.userinfo_nickname, "小李子");

        Backend.signIn("13800000002", "123456");
        org.robolectric.android.controller.ActivityController<RockerInfoActivity> ownPage =
                Robolectric.buildActivity(RockerInfoActivity.class).setup();
        until(ownPage.get(), R.id.userinfo_nickname, "阿杰");
        ownPage.get().findViewById(R.id.userinfo_focus_btn).performClick();
        ownPage.pause();
        UpdateRockerActivity rockerEdit = open(UpdateRockerActivity.class, next(UpdateRockerActivity.class));
        ((TextView) rockerEdit.findViewById(R.id.updaterocker_des)).setText("吉他手，也弹贝斯。");
        rockerEdit.findViewById(R.id.updaterocker_image).performClick(); // the head's popup, left without a choice
        MusicAndStyleBean.SelectBean earlierPick = new MusicAndStyleBean.SelectBean();
        earlierPick.id = "101";
        MusicAndStyleBean.getInstance().selectInstrumentArrayList = new ArrayList<>(Arrays.asList(earlierPick));
        rockerEdit.onActivityResult(3, Activity.RESULT_CANCELED, null); // the third photo's pick, cancelled
        rockerEdit.findViewById(R.id.titlebar_right).performClick();
        toast("修改成功");
        assertTrue(rockerEdit.isFinishing());
        assertEquals(2, State.csv(user("13800000002").musicImg).size());
        assertEquals("201", user("13800000002").instrument);
        ownPage.resume();
        until(ownPage.get(), R.id.userinfo_dec, "吉他手，也弹贝斯。");
    }

    @Test
    public void followListsShowWhoFollowsWhom() throws Exception {
        int team = server.state.teams.keySet().iterator().next();
        user("13800000001").follows.add(user("13800000002").id);
        user("13800000001").followTeams.add(team);
        user("13800000003").follows.add(user("13800000002").id);
        Backend.signIn("13800000001", "123456");

        OrdinaryActivity me = open(OrdinaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrdinaryActivity.class));
        until(me, R.id.userinfo_focus, "2");
        me.findViewById(R.id.userinfo_focus_lin).performClick();
        FocusListActivity following = open(FocusListActivity.class, next(FocusListActivity.class));
        RecyclerView rows = following.findViewById(R.id.id_listview);
        rowsAre(rows, R.id.item_name, "阿杰", "回声乐队");
        tapRow(rows, 1);
        assertEquals(String.valueOf(team), next(TeamInfoActivity.class).getStringExtra("id"));

        RockerInfoActivity jie = rocker("13800000002");
        jie.findViewById(R.id.userinfo_focus_lin).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        jie.findViewById(R.id.userinfo_befocus_lin).performClick();
        FocusListActivity fans = open(FocusListActivity.class, next(FocusListActivity.class));
        rows = fans.findViewById(R.id.id_listview);
        rowsAre(rows, R.id.item_name, "小李", "林雨");
        tapRow(rows, 0);
        assertEquals(id("13800000001"), next(OrdinaryActivity.class).getStringExtra("id"));
        tapRow(rows, 1);
        assertEquals(id("13800000003"), next(RockerInfoActivity.class).getStringExtra("id"));

        Intent teamFans = new Intent(RuntimeEnvironment.getApplication(), FocusListActivity.class)
                .putExtra("uid", String.valueOf(team)).putExtra("isteam", true);
        rowsAre((RecyclerView) open(FocusListActivity.class, teamFans).findViewById(R.id.id_listview), R.id.item_name, "小李");
    }

    @Test
    public void aRecordOpensItsDetail() throws Exception {
        State.Deal deal = new State.Deal(); // a finished show of 阿杰 booked by 小李
        deal.id = server.state.newId();
        deal.buyer = user("13800000001").id;
        deal.seller = user("13800000002").id;
        deal.status = "5";
        deal.name = deal.showCity = deal.showMoney = deal.contactName = deal.contactMobile = deal.remark = deal.orderId = "";
        deal.showTime = deal.showEndTime = deal.createTime = "2026/05/01";
        deal.showAddress = "朝阳公园南门";
        server.state.deals.put(deal.id, deal);

        Backend.signIn("13800000001", "123456");
        RockerInfoActivity jie = rocker("13800000002");
        jie.findViewById(R.id.userinfo_active_layout).performClick();
        Intent records = next(ActiveListActivity.class);
        RecyclerView list = open(ActiveListActivity.class, records).findViewById(R.id.active_list);
        rowsAre(list, R.id.userinfo_active_date, "2026/05/01");
        tapRow(list, 0);
        MeActiveDetailActivity mine = open(MeActiveDetailActivity.class, next(MeActiveDetailActivity.class));
        until(mine, R.id.orderdetail_address, "朝阳公园南门");

        Backend.signIn("13800000003", "123456");
        list = open(ActiveListActivity.class, records).findViewById(R.id.active_list);
        rowsAre(list, R.id.userinfo_active_date, "2026/05/01");
        tapRow(list, 0);
        ActiveDetailActivity other = open(ActiveDetailActivity.class, next(ActiveDetailActivity.class));
        until(other, R.id.orderdetail_address, "朝阳公园南门");

        open(ActiveListActivity.class, new Intent(records).putExtra("uid", id("13800000003")));
        toast("暂无活动记录");
    }

    @Test
    public void photosOpenZoomedAndThePageIsShared() throws Exception {
        Backend.signIn("13800000001", "123456");
        RockerInfoActivity jie = rocker("13800000002");
        jie.findViewById(R.id.photo_chose_left).performClick();
        Intent zoom = next(ZoomImageActivity.class);
        String first = State.csv(user("13800000002").musicImg).get(0);
        assertEquals(server.base() + "uploads/" + first, zoom.getStringExtra("imageUrl"));
        final ZoomImageActivity zoomed = open(ZoomImageActivity.class, zoom);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup content = zoomed.findViewById(android.R.id.content);
                return ((android.widget.ImageView) content.getChildAt(0)).getDrawable() != null;
            }
        });
        jie.findViewById(R.id.userinfo_image).performClick();
        assertEquals(server.base() + "uploads/" + user("13800000002").headImg, next(ZoomImageActivity.class).getStringExtra("imageUrl"));

        jie.findViewById(R.id.rockerdetail_title_share).performClick();
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_wechat_layout).performClick();
        assertFalse(share.isShowing());
    }
}
