package com.ixnonex.pages;

import static com.ixnonex.Backend.waitForStart;
import static com.ixnonex.pages.DealSteps.BUYER;
import static com.ixnonex.pages.DealSteps.SELLER;
import static com.ixnonex.pages.DealSteps.SINGER;
import static com.ixnonex.pages.DealSteps.call;
import static com.ixnonex.pages.DealSteps.deal;
import static com.ixnonex.pages.DealSteps.untilText;
import static com.ixnonex.pages.DealSteps.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.comm.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.BandServer;
import server.State;

/** J1-J6: balances and capital flow of me and of my band, top-up, withdrawal with the pay password, the Alipay account, the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private BandServer server;
    private State.Wallet mine, band;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        mine = server.state.user(SELLER).wallet;
        band = server.state.teamsLed(server.state.user(SELLER).id).get(0).wallet;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static RecyclerView laidOut(final RecyclerView rows, final int count) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0;
            }
        });
        return rows;
    }

    private static String row(RecyclerView rows, int i, int id) {
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** Types the digits on the pay-password keypad that the screen shows. */
    private static void keypad(final WithdrawalsActivity withdrawals, String digits) throws Exception {
        final DialogFragment[] keypad = new DialogFragment[1];
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                keypad[0] = (DialogFragment) withdrawals.getSupportFragmentManager().findFragmentByTag("PasswordKeypad");
                return keypad[0] != null && keypad[0].getView() != null;
            }
        });
        int[] keys = {R.id.stub_key_0, R.id.stub_key_1, R.id.stub_key_2, R.id.stub_key_3, R.id.stub_key_4,
                R.id.stub_key_5, R.id.stub_key_6, R.id.stub_key_7, R.id.stub_key_8, R.id.stub_key_9};
        for (char digit : digits.toCharArray()) {
            keypad[0].getView().findViewById(keys[digit - '0']).performClick();
        }
    }

    /** Money movements of the other jobs: an advance paid and refunded, a show's income, a withdrawal, a dove upgrade. */
    private void moveMoney() throws Exception {
        String cancelled = deal(server, SELLER, SINGER, "1000", "2030/01/01", "2");
        call(SELLER, Config.CANCELDEAL, "id", cancelled, "cancel_type", "3", "content", "时间冲突");
        call(SINGER, Config.CANCELFEEDBACK, "id", cancelled, "feedback", "1");
        String played = deal(server, BUYER, SELLER, "2000", "2020/01/01", "2");
        call(BUYER, Config.COMMENTDEAL, "id", played, "content", "很好", "satisfaction", "1");
        call(SELLER, Config.COMMENTDEAL, "id", played, "content", "愉快", "satisfaction", "1");
        call(SELLER, Config.ALIPAYACCOUNT, "account", "ajie@example.com", "name", "阿杰");
        call(SELLER, Config.EXTRACTMONEY, "money", "100", "account", "ajie@example.com", "name", "阿杰");
        call(SELLER, Config.UPGRADEDOVE, "dove", "32");
        call(SELLER, Config.UPGRADEDOVE, "dove", "31", "team_id", String.valueOf(server.state.teamsLed(server.state.user(SELLER).id).get(0).id));
    }

    @Test
    public void theAccountShowsBalanceAndFirstFlowRowsOfMeAndOfMyBand() throws Exception {
        moveMoney();
        Backend.signIn(SELLER, "123456");
        AccountActivity account = open(AccountActivity.class, new Intent());
        untilText((TextView) account.findViewById(R.id.account_balance), "800.00");
        assertEquals("阿杰", text(account, R.id.titlebar_title));
        RecyclerView preview = laidOut((RecyclerView) account.findViewById(R.id.listviewforscrollview), 3);
        assertEquals("缴纳金鸽子金", row(preview, 0, R.id.account_item_type));
        assertEquals("-200.00", row(preview, 0, R.id.account_item_price));

        account.findViewById(R.id.titlebar_layout).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView bands = laidOut((RecyclerView) chooser.findViewById(R.id.account_dialog_list), 1);
        assertEquals("可用余额:500.00", row(bands, 0, R.id.message_list_dialog_item_number));
        bands.getChildAt(0).performClick();
        chooser.findViewById(R.id.account_dialog_btn).performClick();
        assertEquals("回声乐队", text(account, R.id.titlebar_title));
        assertEquals("500.00", text(account, R.id.account_balance));
        final RecyclerView bandPreview = preview;
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bandPreview.getChildCount() == 1 && "缴纳银鸽子金".equals(row(bandPreview, 0, R.id.account_item_type));
            }
        });
    }

    @Test
    public void theFlowListsEveryMoneyMovement() throws Exception {
        moveMoney();
        Backend.signIn(SELLER, "123456");
        AccountActivity account = open(AccountActivity.class, new Intent());
        untilText((TextView) account.findViewById(R.id.account_balance), "800.00");
        account.findViewById(R.id.account_detail_more).performClick();
        Intent detail = waitForStart(AccountListActivity.class);
        assertEquals("user", detail.getStringExtra("type"));
        AccountListActivity list = open(AccountListActivity.class, detail);
        RecyclerView rows = laidOut((RecyclerView) list.findViewById(R.id.id_recyclerview), 5);
        assertEquals(5, mine.flows.size());
        assertEquals("缴纳金鸽子金", row(rows, 0, R.id.account_item_type));
        String[] remarks = {"缴纳金鸽子金", "提现到支付宝 ajie@example.com", "演出收入「音乐节」", "订单取消，退还预付款", "支付演出「音乐节」预付款"};
        String[] money = {"-200.00", "-100.00", "+600.00", "+300.00", "-300.00"};
        for (int i = 0; i < remarks.length; i++) {
            assertEquals(remarks[i], mine.flows.get(i).get("remark"));
            assertEquals(money[i], mine.flows.get(i).get("money"));
        }

        String teamId = String.valueOf(server.state.teamsLed(server.state.user(SELLER).id).get(0).id);
        AccountListActivity bandList = open(AccountListActivity.class, new Intent().putExtra("type", "team").putExtra("teamId", teamId));
        RecyclerView bandRows = laidOut((RecyclerView) bandList.findViewById(R.id.id_recyclerview), 1);
        assertEquals("-500.00", row(bandRows, 0, R.id.account_item_price));
    }

    @Test
    public void aTopUpAnswersUnpaidAndTheBalanceStays() throws Exception {
        Backend.signIn(SELLER, "123456");
        String teamId = String.valueOf(server.state.teamsLed(server.state.user(SELLER).id).get(0).id);
        PayActivity pay = open(PayActivity.class, new Intent().putExtra("type", "team").putExtra("teamId", teamId));
        pay.findViewById(R.id.pay_layout_price).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        untilToast("请输入金额");
        pay.findViewById(R.id.pay_layout_800).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        untilToast("支付失败");
        Map<String, Object> order = server.state.payOrders.get(0);
        assertEquals("800.00", order.get("money"));
        assertEquals("1", order.get("use_type"));
        assertEquals(teamId, order.get("team_id"));
        assertEquals(false, order.get("paid"));
        assertEquals(1000.0, band.balance, 0.001);
        assertTrue(band.flows.isEmpty());
    }

    @Test
    public void aWithdrawalNeedsTheRightPayPasswordAndEnoughBalance() throws Exception {
        Backend.signIn(SELLER, "123456");
        AccountActivity account = open(AccountActivity.class, new Intent());
        untilText((TextView) account.findViewById(R.id.account_balance), "500.00");
        account.findViewById(R.id.account_withdrawal).performClick();
        final WithdrawalsActivity withdrawals = open(WithdrawalsActivity.class, waitForStart(WithdrawalsActivity.class));
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "可转出500.00".contentEquals(((EditText) withdrawals.findViewById(R.id.withdrawals_price)).getHint());
            }
        });

        type(withdrawals, R.id.withdrawals_price, "100");
        withdrawals.findViewById(R.id.withdrawals_btn).performClick();
        keypad(withdrawals, "654321");
        untilToast("请先绑定提现帐号");
        assertEquals(500.0, mine.balance, 0.001);

        withdrawals.findViewById(R.id.withdrawals_pay_username_layout).performClick();
        Intent binding = waitForStart(ZfbActivity.class);
        ZfbActivity zfb = open(ZfbActivity.class, binding);
        type(zfb, R.id.pay_username, "ajie@example.com");
        type(zfb, R.id.pay_name, "阿杰");
        zfb.findViewById(R.id.titlebar_right).performClick();
        untilToast("保存成功");
        shadowOf(withdrawals).receiveResult(binding, 1, shadowOf(zfb).getResultIntent());
        assertEquals("ajie@example.com", text(withdrawals, R.id.withdrawals_pay_username));

        type(withdrawals, R.id.withdrawals_price, "100");
        assertEquals("￥98.00", text(withdrawals, R.id.withdrawals_cur_price));
        withdrawals.findViewById(R.id.withdrawals_btn).performClick();
        keypad(withdrawals, "111111");
        untilToast("支付密码错误");
        assertEquals(500.0, mine.balance, 0.001);
        keypad(withdrawals, "654321");
        untilToast("提现申请已提交");
        assertTrue(withdrawals.isFinishing());
        assertEquals(400.0, mine.balance, 0.001);
        assertEquals("ajie@example.com", mine.withdrawals.get(0).get("account"));
        assertEquals("-100.00", mine.flows.get(0).get("money"));

        WithdrawalsActivity again = open(WithdrawalsActivity.class, new Intent().putExtra("type", "user"));
        untilText((TextView) again.findViewById(R.id.withdrawals_pay_username), "ajie@example.com");
        type(again, R.id.withdrawals_price, "9999");
        again.findViewById(R.id.withdrawals_btn).performClick();
        keypad(again, "654321");
        untilToast("余额不足");
        assertFalse(again.isFinishing());
        assertEquals(400.0, mine.balance, 0.001);
        assertEquals(1, mine.withdrawals.size());
    }

    @Test
    public void theBoundAlipayAccountIsStoredAndShown() throws Exception {
        Backend.signIn(SELLER, "123456");
        String teamId = String.valueOf(server.state.teamsLed(server.state.user(SELLER).id).get(0).id);
        Intent forBand = new Intent().putExtra("type", "team").putExtra("team_id", teamId);
        ZfbActivity zfb = open(ZfbActivity.class, forBand);
        type(zfb, R.id.pay_name, "回声");
        zfb.findViewById(R.id.titlebar_right).performClick();
        untilToast("输入支付宝账号");
        type(zfb, R.id.pay_username, "band@example.com");
        zfb.findViewById(R.id.titlebar_right).performClick();
        untilToast("保存成功");
        assertEquals("band@example.com", band.aliAccount);
        assertNull(mine.aliAccount);

        ZfbActivity shown = open(ZfbActivity.class, forBand);
        untilText((TextView) shown.findViewById(R.id.pay_username), "band@example.com");
        assertEquals("回声", text(shown, R.id.pay_name));
    }

    @Test
    public void aPayPasswordIsSetTwiceAlikeAndChangedWithTheOldOne() throws Exception {
        Backend.signIn(SINGER, "123456");
        AccountActivity account = open(AccountActivity.class, new Intent());
        untilText((TextView) account.findViewById(R.id.account_balance), "300.00");
        account.findViewById(R.id.account_withdrawal).performClick();
        Intent setting = waitForStart(SetPayPwdActivity.class);
        assertEquals("account", setting.getStringExtra("fromType"));
        SetPayPwdActivity set = open(SetPayPwdActivity.class, setting);
        type(set, R.id.pay_pwd_edit, "135790");
        assertEquals("请再次输入支付密码", text(set, R.id.pay_pwd_text));
        type(set, R.id.pay_pwd_edit, "135791");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入支付密码", text(set, R.id.pay_pwd_text));
        type(set, R.id.pay_pwd_edit, "135790");
        type(set, R.id.pay_pwd_edit, "135790");
        untilToast("支付密码设置成功");
        assertEquals("135790", server.state.user(SINGER).payPwd);
        assertEquals("user", waitForStart(WithdrawalsActivity.class).getStringExtra("type"));

        Backend.signIn(SELLER, "123456");
        ChangePayPwdActivity change = open(ChangePayPwdActivity.class, new Intent());
        for (String digits : new String[]{"111111", "222222", "222222"}) {
            type(change, R.id.pay_pwd_edit, digits);
        }
        untilToast("原支付密码错误");
        assertEquals("654321", server.state.user(SELLER).payPwd);
        assertEquals("请输入旧密码", text(change, R.id.pay_pwd_text));
        for (String digits : new String[]{"654321", "222222", "222222"}) {
            type(change, R.id.pay_pwd_edit, digits);
        }
        untilToast("支付密码设置成功");
        assertTrue(change.isFinishing());
        assertEquals("222222", server.state.user(SELLER).payPwd);
    }
}
