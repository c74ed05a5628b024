package com.ixnonex.pages;

import static com.ixnonex.Backend.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.SPUtils;
import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.comm.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import server.BandServer;
import server.State.Recruit;
import server.State.Team;
import server.State.User;

/** H1-H9: band pages, members, recruits and the dove deposit. */
@RunWith(RobolectricTestRunner.class)
public class BandsTest {
    private static final String LEADER = "13800000002", MEMBER = "13800000004", SINGER = "13800000003", FAN = "13800000001";
    private BandServer server;
    private Team band;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        band = server.state.teams.values().iterator().next();
        PayTask.paidForTests = false;
    }

    private User user(String mobile) {
        return server.state.user(mobile);
    }

    private TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private void textIs(final Activity a, final int id, final String value) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(a, id).getText().toString());
            }
        });
    }

    private void toast(final String value) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The band page as HomeActivity and the search results open it, once TEAMINFO has answered. */
    private ActivityController<TeamInfoActivity> teamPage(String id) throws Exception {
        final ActivityController<TeamInfoActivity> page =
                Robolectric.buildActivity(TeamInfoActivity.class, new Intent().putExtra("id", id)).setup();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page.get(), R.id.userinfo_nickname).length() > 0;
            }
        });
        return page;
    }

    /** Row i of a list, once laid out and settled. */
    private View row(final RecyclerView list, final int i) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(i) != null && !list.isAnimating() && !list.hasPendingAdapterUpdates();
            }
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void rows(final RecyclerView list, final int count) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void answer(int button) {
        Dialog d = dialog();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
        }
    }

    /** Confirms the picker dialog on its preset entry. */
    private void confirmPicker() {
        dialog().findViewById(R.id.stub_picker_confirm).performClick();
    }

    /** The screen a caller opened for a result: taps the rows, saves, and hands the result back. */
    private void pick(Activity caller, int... taps) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, request.intent).setup().get();
        for (int i : taps) {
            row((RecyclerView) picker.findViewById(R.id.id_listview), i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        picker.findViewById(R.id.titlebar_right).performClick();
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A photo chosen in the gallery the caller opened. */
    private void pickPhoto(Activity caller) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("a photo".getBytes("UTF-8"));
        out.close();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The catalogue (cities, prices, styles, instruments) that the welcome screen loads at start. */
    private void loadCatalogue() throws Exception {
        // Waits for the welcome screen to route on too, so that it opens no screen later in the test.
        final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(SPUtils.get(RuntimeEnvironment.getApplication(), "reginfo", "")) && welcome.isFinishing();
            }
        });
    }

    @Test
    public void h1VisitorFollowsTheBandAndReadsItsOpenRecruits() throws Exception {
        Recruit open = new Recruit(), closed = new Recruit();
        open.id = server.state.newId();
        open.desc = "招一名贝斯手";
        open.isClose = "1";
        closed.id = server.state.newId();
        band.recruits.add(open);
        band.recruits.add(closed);
        Backend.signIn(FAN, "123456");
        final TeamInfoActivity page = teamPage(String.valueOf(band.id)).get();
        assertEquals("回声乐队", text(page, R.id.userinfo_nickname).getText().toString());
        assertEquals("成 员[2]", text(page, R.id.userinfo_team_left).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.userinfo_team_right).getVisibility());

        page.findViewById(R.id.userinfo_focus_btn).performClick();
        textIs(page, R.id.userinfo_focus_btn, "取消关注");
        assertEquals("1", text(page, R.id.userinfo_befocus).getText().toString());
        assertTrue(user(FAN).followTeams.contains(band.id));

        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                page.findViewById(R.id.rockerteamdetail_title_recruiting).performClick();
                return dialog() != null;
            }
        });
        RecyclerView recruits = (RecyclerView) dialog().findViewById(R.id.recruting_recyclerview);
        assertEquals(1, recruits.getAdapter().getItemCount());
        assertEquals("招一名贝斯手", ((TextView) row(recruits, 0).findViewById(R.id.recruting_desc_text)).getText().toString());
        dialog().dismiss();

        page.findViewById(R.id.userinfo_bottom_appointment).performClick();
        Intent booking = waitForStart(CreateOrderActivity.class);
        assertEquals(String.valueOf(band.id), booking.getStringExtra("to_team_id"));
        assertEquals("回声乐队", booking.getStringExtra("name"));
        page.findViewById(R.id.userinfo_bottom_sms).performClick();
        assertEquals(String.valueOf(band.headUser), waitForStart(MessageDetailActivity.class).getStringExtra("uid"));
        page.findViewById(R.id.rockerteamdetail_title_more).performClick();
        page.findViewById(R.id.more_report).performClick();
        assertEquals(String.valueOf(band.id), waitForStart(ReportActivity.class).getStringExtra("to_team_id"));
    }

    @Test
    public void h2LeaderRulesAndAMemberLeaving() throws Exception {
        Backend.signIn(LEADER, "123456");
        TeamInfoActivity page = teamPage(String.valueOf(band.id)).get();
        assertEquals("编辑", text(page, R.id.userinfo_focus_btn).getText().toString());
        assertEquals("解散", text(page, R.id.userinfo_team_right).getText().toString());
        page.findViewById(R.id.userinfo_team_right).performClick();
        assertEquals("有其他乐队成员不能解散", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        View orders = page.findViewById(R.id.rockeruserinfo_switch);
        orders.performClick();
        toast("已关闭接单");
        assertEquals("2", band.isOrder);

        Backend.signIn(MEMBER, "123456");
        TeamInfoActivity memberPage = teamPage(String.valueOf(band.id)).get();
        assertEquals("退出", text(memberPage, R.id.userinfo_team_right).getText().toString());
        memberPage.findViewById(R.id.userinfo_team_right).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("已退出乐队");
        assertTrue(memberPage.isFinishing());
        assertEquals(1, band.members.size());

        Backend.signIn(LEADER, "123456");
        page = teamPage(String.valueOf(band.id)).get();
        assertEquals("再添加一个队员就可以接单演出了噢", text(page, R.id.userinfo_tip_text).getText().toString());
        orders = page.findViewById(R.id.rockeruserinfo_switch);
        orders.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(((android.widget.CompoundButton) orders).isChecked());
        assertEquals("2", band.isOrder);

        page.findViewById(R.id.userinfo_team_right).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("乐队已解散");
        assertTrue(page.isFinishing());
        assertTrue(server.state.teams.isEmpty());
    }

    @Test
    public void h3AnEditShowsOnTheBandPage() throws Exception {
        Backend.signIn(LEADER, "123456");
        ActivityController<TeamInfoActivity> page = teamPage(String.valueOf(band.id));
        page.get().findViewById(R.id.userinfo_focus_btn).performClick();
        UpdateTeamActivity edit = Robolectric.buildActivity(UpdateTeamActivity.class, waitForStart(UpdateTeamActivity.class)).setup().get();
        assertEquals("回声乐队", ((EditText) edit.findViewById(R.id.updateteam_nickname)).getText().toString());
        ((EditText) edit.findViewById(R.id.updateteam_nickname)).setText("回声");
        ((EditText) edit.findViewById(R.id.updateteam_des)).setText("周末在鼓楼演出。");
        edit.findViewById(R.id.titlebar_right).performClick();
        toast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals(2, band.musicImg.split(",").length);

        page.pause().resume();
        textIs(page.get(), R.id.userinfo_nickname, "回声");
        assertEquals("周末在鼓楼演出。", text(page.get(), R.id.userinfo_dec).getText().toString());
    }

    @Test
    public void h4HandingOverTheLeadAndRemovingAMember() throws Exception {
        Backend.signIn(LEADER, "123456");
        ActivityController<TeamInfoActivity> page = teamPage(String.valueOf(band.id));
        page.get().findViewById(R.id.teammanager_layout).performClick();
        TeamManagerActivity manager = Robolectric.buildActivity(TeamManagerActivity.class, waitForStart(TeamManagerActivity.class)).setup().get();
        RecyclerView members = (RecyclerView) manager.findViewById(R.id.id_listview);
        rows(members, 2);
        TextView option = (TextView) row(members, 1).findViewById(R.id.teammanager_item_option);
        assertEquals("移交队长", option.getText().toString());
        option.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("已移交队长");
        assertTrue(manager.isFinishing());
        assertEquals(user(MEMBER).id, band.headUser);

        page.pause().resume();
        textIs(page.get(), R.id.userinfo_team_right, "退出");
        assertEquals(View.GONE, page.get().findViewById(R.id.teammanager_layout).getVisibility());

        Backend.signIn(MEMBER, "123456");
        page = teamPage(String.valueOf(band.id));
        assertEquals("编辑", text(page.get(), R.id.userinfo_focus_btn).getText().toString());
        page.get().findViewById(R.id.teammanager_layout).performClick();
        manager = Robolectric.buildActivity(TeamManagerActivity.class, waitForStart(TeamManagerActivity.class)).setup().get();
        members = (RecyclerView) manager.findViewById(R.id.id_listview);
        rows(members, 2);
        manager.findViewById(R.id.teammanager_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        option = (TextView) row(members, 0).findViewById(R.id.teammanager_item_option);
        assertEquals("移除成员", option.getText().toString());
        option.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("已移除成员");
        rows(members, 1);
        assertEquals(1, band.members.size());

        page.pause().resume();
        textIs(page.get(), R.id.userinfo_team_left, "成 员[1]");
    }

    @Test
    public void h5ANewBandThenTheDepositOfferThenItsPage() throws Exception {
        Backend.signIn(SINGER, "123456");
        loadCatalogue();
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        create.findViewById(R.id.createteam_next).performClick();
        assertEquals("请选择团队图标", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.createteam_head_layout).performClick();
        pickPhoto(create);
        ((EditText) create.findViewById(R.id.createteam_teamname)).setText("雨声");
        create.findViewById(R.id.createteam_address).performClick();
        confirmPicker();
        create.findViewById(R.id.createteam_music_style).performClick();
        pick(create, 0);
        create.findViewById(R.id.createteam_next).performClick();
        assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.createteam_price).performClick();
        confirmPicker();
        ((EditText) create.findViewById(R.id.personal_desc)).setText("上海的民谣乐队");
        create.findViewById(R.id.createteam_next).performClick();
        assertEquals("请选择团队相册", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.createteam_chose_left).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rockerinfo_popwin_update_picture).performClick();
        pickPhoto(create);
        create.findViewById(R.id.createteam_next).performClick();

        Intent offer = waitForStart(DovegoldActivity.class);
        assertTrue(create.isFinishing());
        Team made = server.state.teams.get(Integer.valueOf(offer.getStringExtra("teamId")));
        assertEquals("雨声", made.nickname);
        assertEquals("1", made.musicStyle);
        assertEquals(1, made.musicImg.split(",").length);
        assertEquals(user(SINGER).id, made.headUser);
        DovegoldActivity dove = Robolectric.buildActivity(DovegoldActivity.class, offer).setup().get();
        assertEquals("暂时不要", text(dove, R.id.dovegold_btn_cancel).getText().toString());
        dove.findViewById(R.id.dovegold_btn_cancel).performClick();
        Intent result = waitForStart(CreateTeamResultActivity.class);
        Activity done = Robolectric.buildActivity(CreateTeamResultActivity.class, result).setup().get();
        done.findViewById(R.id.registe_success).performClick();
        TeamInfoActivity page = Robolectric.buildActivity(TeamInfoActivity.class, waitForStart(TeamInfoActivity.class)).setup().get();
        textIs(page, R.id.userinfo_nickname, "雨声");
        assertEquals("编辑", text(page, R.id.userinfo_focus_btn).getText().toString());
        assertEquals("成 员[1]", text(page, R.id.userinfo_team_left).getText().toString());
    }

    @Test
    public void h6RecruitsAddedClosedDeletedAndPublished() throws Exception {
        Backend.signIn(LEADER, "123456");
        loadCatalogue();
        teamPage(String.valueOf(band.id)).get().findViewById(R.id.rockerteamdetail_title_recruiting).performClick();
        LookRecruitActivity look = Robolectric.buildActivity(LookRecruitActivity.class, waitForStart(LookRecruitActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) look.findViewById(R.id.id_recyclerview);
        for (int n = 1; n <= 3; n++) {
            look.findViewById(R.id.recuting_add).performClick();
            rows(list, n);
        }
        assertEquals(3, band.recruits.size());

        row(list, 1).findViewById(R.id.recuting_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        rows(list, 2);
        assertEquals(2, band.recruits.size());
        row(list, 1).findViewById(R.id.recuting_display).performClick();
        assertEquals("请完善信息", shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        dialog().dismiss();

        row(list, 0).findViewById(R.id.recruting_instrument).performClick();
        pick(look, 0, 1);
        row(list, 0).findViewById(R.id.recruting_style).performClick();
        pick(look, 0);
        row(list, 0).findViewById(R.id.recruting_sex).performClick();
        confirmPicker();
        row(list, 1).findViewById(R.id.recruting_instrument).performClick(); // the rows' views change hands
        pick(look, 0, 1);
        row(list, 0).findViewById(R.id.recruting_desc_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(look).getNextStartedActivityForResult();
        RecrutingDesActivity des = Robolectric.buildActivity(RecrutingDesActivity.class, request.intent).setup().get();
        ((EditText) des.findViewById(R.id.recruting_des_edit)).setText("招一名主唱，周末排练");
        des.findViewById(R.id.titlebar_right).performClick();
        shadowOf(look).receiveResult(request.intent, shadowOf(des).getResultCode(), shadowOf(des).getResultIntent());
        row(list, 0).findViewById(R.id.recuting_display).performClick();
        toast("招募已开启");
        look.findViewById(R.id.titlebar_right).performClick();
        toast("发布成功");
        assertTrue(look.isFinishing());

        Recruit published = band.recruits.get(0);
        assertEquals("101", published.instrument);
        assertEquals("1", published.musicStyle);
        assertEquals("2", published.sex);
        assertEquals("1", published.isClose);
        assertEquals("0", band.recruits.get(1).isClose);
        assertEquals("", band.recruits.get(1).sex);

        Backend.signIn(FAN, "123456");
        final TeamInfoActivity page = teamPage(String.valueOf(band.id)).get();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                page.findViewById(R.id.rockerteamdetail_title_recruiting).performClick();
                return dialog() != null && dialog().isShowing();
            }
        });
        RecyclerView recruits = (RecyclerView) dialog().findViewById(R.id.recruting_recyclerview);
        assertEquals(1, recruits.getAdapter().getItemCount());
        assertEquals("女", ((TextView) row(recruits, 0).findViewById(R.id.recruting_sex)).getText().toString());
    }

    @Test
    public void h7OneRecruitIsAdded() throws Exception {
        Backend.signIn(LEADER, "123456");
        loadCatalogue();
        Intent intent = new Intent().putExtra("team_id", String.valueOf(band.id));
        CreateRecruitActivity create = Robolectric.buildActivity(CreateRecruitActivity.class, intent).setup().get();
        create.findViewById(R.id.titlebar_right).performClick();
        assertEquals("请选择擅长乐器", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.recruting_instrument).performClick();
        pick(create);
        ShadowToast.reset();
        create.findViewById(R.id.titlebar_right).performClick();
        assertEquals("请选择擅长乐器", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.recruting_instrument).performClick();
        pick(create, 0, 1);
        create.findViewById(R.id.recruting_style).performClick();
        pick(create, 0);
        create.findViewById(R.id.recruting_sex).performClick();
        confirmPicker();
        create.findViewById(R.id.titlebar_right).performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.recruting_desc)).setText("招一名主唱");
        create.findViewById(R.id.titlebar_right).performClick();
        toast("添加成功");
        assertTrue(create.isFinishing());
        Recruit added = band.recruits.get(0);
        assertEquals("101", added.instrument);
        assertEquals("1", added.musicStyle);
        assertEquals("2", added.sex);
        assertEquals("招一名主唱", added.desc);
    }

    @Test
    public void anAcceptedInvitationJoinsTheBand() throws Exception {
        Backend.signIn(LEADER, "123456");
        HashMap<String, String> invite = new HashMap<String, String>();
        invite.put("to_uid", String.valueOf(user(SINGER).id));
        invite.put("content_type", "from_team");
        invite.put("team_id", String.valueOf(band.id));
        final boolean[] sent = new boolean[1];
        HttpUtils.postWithParams(Config.MESSAGESEND, invite, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                sent[0] = response.contains("\"status\":true");
            }
        });
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent[0];
            }
        });

        Backend.signIn(SINGER, "123456");
        Intent chat = new Intent().putExtra("title", "阿杰").putExtra("uid", String.valueOf(user(LEADER).id)).putExtra("type", "rockerinfo");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, chat).setup().get();
        TextView card = (TextView) row((RecyclerView) detail.findViewById(R.id.message_detail_recylerview), 0)
                .findViewById(R.id.message_detail_item_content);
        Spanned text = (Spanned) card.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(card);
        dialog().findViewById(R.id.message_dialog_accept).performClick();
        toast("已加入乐队");
        assertTrue(band.members.contains(user(SINGER).id));
        textIs(teamPage(String.valueOf(band.id)).get(), R.id.userinfo_team_left, "成 员[3]");
    }

    private Dialog payDialog(String type, String dove, String money, String teamId) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("dove", dove).putExtra("money", money).putExtra("teamId", teamId);
        DovegoldActivity buy = Robolectric.buildActivity(DovegoldActivity.class, intent).setup().get();
        buy.findViewById(R.id.dovegold_btn_sure).performClick();
        return dialog();
    }

    @Test
    public void h8DepositFromTheBalanceOrByAlipay() throws Exception {
        Backend.signIn(LEADER, "123456");
        Dialog pay = payDialog("team", "0", "1000", String.valueOf(band.id));
        assertEquals("￥1000", ((TextView) pay.findViewById(R.id.account_dialog_goldenpigeon_price)).getText().toString());
        pay.findViewById(R.id.account_dialog_layout_myaccount).performClick();
        pay.findViewById(R.id.account_dialog_goldenpigeon_to_up).performClick();
        toast("鸽子金缴纳成功");
        assertEquals(0, band.wallet.balance, 0.001);
        assertEquals("2", band.dove);
        TeamInfoActivity page = teamPage(String.valueOf(band.id)).get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.userinfo_dove).getVisibility());

        Backend.signIn(SINGER, "123456");
        pay = payDialog("my", "0", "300", null);
        pay.findViewById(R.id.account_dialog_layout_myaccount).performClick();
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.account_dialog_myaccount_choose).getVisibility());
        pay.findViewById(R.id.account_dialog_goldenpigeon_to_up).performClick();
        toast("支付失败");
        assertEquals("32", server.state.payOrders.get(0).get("use_type"));
        assertEquals(300, user(SINGER).wallet.balance, 0.001);
        assertEquals("0", user(SINGER).dove);
    }

    @Test
    public void h9CancellingTheDepositReturnsTheMoney() throws Exception {
        Backend.signIn(LEADER, "123456");
        Intent intent = new Intent().putExtra("type", "my").putExtra("dove", "1").putExtra("money", "500");
        DovegoldActivity dove = Robolectric.buildActivity(DovegoldActivity.class, intent).setup().get();
        assertEquals("注销", text(dove, R.id.dovegold_btn_cancel).getText().toString());
        dove.findViewById(R.id.dovegold_btn_cancel).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dove).getNextStartedActivityForResult();
        CancellationActivity cancel = Robolectric.buildActivity(CancellationActivity.class, request.intent).setup().get();
        assertEquals("￥300", text(cancel, R.id.cancellation_money).getText().toString());
        cancel.findViewById(R.id.cancellation_btn).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        toast("鸽子金已退还到账户余额");
        assertTrue(cancel.isFinishing());
        assertEquals(800, user(LEADER).wallet.balance, 0.001);
        assertEquals("0", user(LEADER).dove);
        shadowOf(dove).receiveResult(request.intent, shadowOf(cancel).getResultCode(), null);
        assertTrue(dove.isFinishing());
    }
}
