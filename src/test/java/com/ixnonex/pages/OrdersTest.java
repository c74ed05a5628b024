package com.ixnonex.pages;

import static com.ixnonex.Backend.waitForStart;
import static com.ixnonex.pages.DealSteps.BUYER;
import static com.ixnonex.pages.DealSteps.SELLER;
import static com.ixnonex.pages.DealSteps.SINGER;
import static com.ixnonex.pages.DealSteps.call;
import static com.ixnonex.pages.DealSteps.deal;
import static com.ixnonex.pages.DealSteps.status;
import static com.ixnonex.pages.DealSteps.uid;
import static com.ixnonex.pages.DealSteps.untilShown;
import static com.ixnonex.pages.DealSteps.untilText;
import static com.ixnonex.pages.DealSteps.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnonex.Backend;
import com.ixnonex.R;
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.comm.Config;
import com.ixnonex.fragment.OrderListLeftFragment;
import com.ixnonex.fragment.OrderListRightFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.BandServer;
import server.State;

/** I1-I6: invitations, order lists, order actions by status and side, cancel/appeal/comment, paying the advance, disputes. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String PAST = "2020/01/01";
    private static final String FUTURE = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(System.currentTimeMillis() + 10 * 86400000L));
    private BandServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent detailOf(String dealId) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", dealId);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static TextView text(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    /** Confirms the picker dialog that is open (date, reason) with its preset choice. */
    private static void confirmPicker() {
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_picker_confirm).performClick();
    }

    private static Fragment page(FragmentActivity screen, int viewPagerId, int position) {
        ViewPager pager = (ViewPager) screen.findViewById(viewPagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The order rows of one status tab of one side of OrderListActivity, once count rows are loaded and laid out. */
    private static RecyclerView rows(FragmentActivity list, int side, int tab, final int count) throws Exception {
        Fragment host = page(list, R.id.orderlist_viewpager, side);
        ViewPager tabs = (ViewPager) host.getView().findViewById(R.id.id_viewpager);
        final RecyclerView rows = (RecyclerView) ((FragmentPagerAdapter) tabs.getAdapter())
                .getItem(tab).getView().findViewById(R.id.id_recyclerview);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0;
            }
        });
        return rows;
    }

    private static String firstRow(RecyclerView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void anInvitationIsCheckedThenListedOnBothSides() throws Exception {
        Backend.signIn(BUYER, "123456");
        Intent booking = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
                .putExtra("to_uid", uid(server, SELLER)).putExtra("name", "阿杰");
        CreateOrderActivity form = open(CreateOrderActivity.class, booking);
        untilText(text(form, R.id.create_order_phone_number), BUYER);
        assertEquals("小李", text(form, R.id.create_order_phone_name).getText().toString());
        assertEquals("阿杰", text(form, R.id.create_order_user).getText().toString());

        type(form, R.id.create_order_name, "跨年音乐节");
        form.findViewById(R.id.create_order_date).performClick();
        confirmPicker();
        String date = text(form, R.id.create_order_date).getText().toString();
        assertEquals(date, text(form, R.id.create_order_end_date).getText().toString());
        text(form, R.id.create_order_city).setText("北京");
        type(form, R.id.create_order_price, "1000");
        assertEquals("300.00", text(form, R.id.create_order_before_price).getText().toString());
        type(form, R.id.create_order_des, "需要两小时");
        form.findViewById(R.id.create_order_btn).performClick();
        untilToast("演出地点不能为空");
        type(form, R.id.create_order_address, "工人体育场");
        type(form, R.id.create_order_phone_number, "1380000");
        form.findViewById(R.id.create_order_btn).performClick();
        untilToast("请输入11位有效的手机号码");
        type(form, R.id.create_order_phone_number, "12345678901");
        ShadowToast.reset();
        form.findViewById(R.id.create_order_btn).performClick();
        untilToast("请输入11位有效的手机号码");
        assertTrue(server.state.deals.isEmpty());

        type(form, R.id.create_order_phone_number, BUYER);
        form.findViewById(R.id.create_order_btn).performClick();
        untilToast("邀请已发送");
        assertTrue(form.isFinishing());
        State.Deal deal = server.state.deals.values().iterator().next();
        assertEquals(server.state.user(SELLER).id, deal.seller);
        assertEquals(date, deal.showTime);
        assertEquals("北京", deal.showCity);
        assertEquals(300.0, deal.advance, 0.001);

        OrderListActivity mine = open(OrderListActivity.class, new Intent().putExtra("type", "1"));
        RecyclerView bought = rows(mine, 0, 0, 1);
        assertEquals("跨年音乐节", firstRow(bought, R.id.order_item_title));
        assertEquals("对方未接单", firstRow(bought, R.id.order_item_type_title));

        Backend.signIn(SELLER, "123456");
        OrderListActivity theirs = open(OrderListActivity.class, new Intent().putExtra("type", "2"));
        RecyclerView sold = rows(theirs, 0, 0, 1);
        assertEquals("未接单", firstRow(sold, R.id.order_item_type_title));
        assertEquals("小李", firstRow(sold, R.id.order_item_sub_title));
    }

    @Test
    public void statusTabsCountAndFilterEachSide() throws Exception {
        deal(server, BUYER, SELLER, "1000", FUTURE, "0");
        deal(server, BUYER, SELLER, "1000", FUTURE, "1");
        deal(server, BUYER, SELLER, "1000", FUTURE, "2");
        deal(server, SELLER, SINGER, "800", FUTURE, "0");
        Backend.signIn(SELLER, "123456");

        OrderListActivity list = open(OrderListActivity.class, new Intent().putExtra("type", "2"));
        rows(list, 0, 0, 3);
        untilText(OrderListLeftFragment.tab_tip_2, "1");
        untilText(OrderListLeftFragment.tab_tip_3, "1");
        untilText(OrderListLeftFragment.tab_tip_4, "1");
        assertEquals(View.GONE, OrderListLeftFragment.tab_tip_5.getVisibility());
        untilText(OrderListRightFragment.tab_tip_2, "1");
        assertEquals(View.GONE, OrderListRightFragment.tab_tip_3.getVisibility());

        Fragment sold = page(list, R.id.orderlist_viewpager, 0);
        sold.getView().findViewById(R.id.tab_layout_3).performClick();
        assertEquals(2, ((ViewPager) sold.getView().findViewById(R.id.id_viewpager)).getCurrentItem());
        assertEquals("对方未支付", firstRow(rows(list, 0, 2, 1), R.id.order_item_type_title));
        assertEquals("待演出", firstRow(rows(list, 0, 3, 1), R.id.order_item_type_title));

        list.findViewById(R.id.title_right).performClick();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.orderlist_viewpager)).getCurrentItem());
        RecyclerView invited = rows(list, 1, 1, 1);
        assertEquals("对方未接单", firstRow(invited, R.id.order_item_type_title));
        assertEquals("林雨的订单", firstRow(invited, R.id.order_item_order_name));
    }

    @Test
    public void theSellerAcceptsOrRefusesAndTheBuyerPaysOrCancels() throws Exception {
        String accepted = deal(server, BUYER, SELLER, "1000", FUTURE, "0");
        String refused = deal(server, BUYER, SELLER, "1000", FUTURE, "0");
        Backend.signIn(SELLER, "123456");
        OrderDetailActivity seller = open(OrderDetailActivity.class, detailOf(accepted));
        untilText(text(seller, R.id.titlebar_title), "未接单");
        assertEquals("接受", text(seller, R.id.orderdetail_btn_left).getText().toString());
        assertEquals("拒绝", text(seller, R.id.orderdetail_btn_right).getText().toString());
        seller.findViewById(R.id.orderdetail_btn_left).performClick();
        untilText(text(seller, R.id.titlebar_title), "对方未支付");
        assertEquals("1", status(server, accepted));
        assertEquals("取消订单", text(seller, R.id.orderdetail_btn_left).getText().toString());
        assertEquals(View.GONE, seller.findViewById(R.id.orderdetail_btn_right).getVisibility());

        OrderDetailActivity refusing = open(OrderDetailActivity.class, detailOf(refused));
        untilText(text(refusing, R.id.orderdetail_btn_right), "拒绝");
        refusing.findViewById(R.id.orderdetail_btn_right).performClick();
        untilText(text(refusing, R.id.titlebar_title), "订单已取消");
        assertEquals("110", status(server, refused));
        assertEquals(View.GONE, refusing.findViewById(R.id.orderdetail_bottom_layout).getVisibility());

        Backend.signIn(BUYER, "123456");
        OrderDetailActivity buyer = open(OrderDetailActivity.class, detailOf(accepted));
        untilText(text(buyer, R.id.titlebar_title), "未支付");
        assertEquals("支付", text(buyer, R.id.orderdetail_btn_left).getText().toString());
        assertEquals("300.00", text(buyer, R.id.orderdetail_before_price).getText().toString());
        buyer.findViewById(R.id.orderdetail_btn_right).performClick();
        untilToast("订单已取消");
        assertTrue(buyer.isFinishing());
        assertEquals("110", status(server, accepted));
    }

    @Test
    public void aCancelRequestNeedsAReasonAndIsStored() throws Exception {
        String id = deal(server, BUYER, SELLER, "1000", FUTURE, "2");
        Backend.signIn(BUYER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(id));
        untilText(text(detail, R.id.titlebar_title), "待演出");
        detail.findViewById(R.id.orderdetail_btn_left).performClick();
        Intent cancelling = waitForStart(CancelOrderActivity.class);
        assertEquals("取消订单", cancelling.getStringExtra("title"));

        CancelOrderActivity form = open(CancelOrderActivity.class, cancelling);
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("请填写申诉");
        type(form, R.id.canceloreder_edit, "场地临时关闭");
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("请选择取消理由");
        form.findViewById(R.id.canceloreder_layout).performClick();
        confirmPicker();
        assertEquals("订单信息有误", text(form, R.id.cancel_reason).getText().toString());
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("取消申请已提交，等待对方处理");
        assertTrue(form.isFinishing());
        State.Cancel request = server.state.deals.get(Integer.parseInt(id)).cancel;
        assertEquals("2", request.type);
        assertEquals("场地临时关闭", request.content);
        assertEquals("buy", request.side);

        shadowOf(detail).receiveResult(cancelling, 1, new Intent());
        untilText(text(detail, R.id.titlebar_title), "取消中");
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_btn_left).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.titlebar_layout_right).getVisibility());
    }

    @Test
    public void anAppealNeedsAProofImageAndIsShownInTheDispute() throws Exception {
        String id = deal(server, BUYER, SELLER, "1000", PAST, "2");
        Backend.signIn(BUYER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(id));
        untilText(text(detail, R.id.orderdetail_btn_left), "申诉");
        detail.findViewById(R.id.orderdetail_btn_left).performClick();
        CancelOrderActivity form = open(CancelOrderActivity.class, waitForStart(CancelOrderActivity.class));
        type(form, R.id.canceloreder_edit, "对方没有到场");
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("请上传凭证");

        form.findViewById(R.id.canceloreder_chose_left).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("申诉已提交，平台将尽快处理");
        assertEquals("9", status(server, id));
        State.Note appeal = server.state.deals.get(Integer.parseInt(id)).appeals.get(0);
        assertEquals("对方没有到场", appeal.content);
        assertTrue(server.state.uploads.containsKey(Integer.parseInt(appeal.files)));

        ComplaintActivity dispute = open(ComplaintActivity.class, new Intent().putExtra("id", id));
        dispute.findViewById(R.id.title_right).performClick();
        final RecyclerView appeals = (RecyclerView) page(dispute, R.id.complaint_viewpager, 1).getView().findViewById(R.id.id_recyclerview);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return appeals.getAdapter().getItemCount() == 2 && appeals.getChildCount() > 0;
            }
        });
        View first = appeals.getChildAt(0);
        assertEquals("对方没有到场", ((TextView) first.findViewById(R.id.complaint_item_content)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.complaint_chose_left).getVisibility());
    }

    @Test
    public void aCommentIsStoredAndShownWithTheOrder() throws Exception {
        String id = deal(server, BUYER, SELLER, "1000", PAST, "2");
        Backend.signIn(BUYER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(id));
        untilText(text(detail, R.id.orderdetail_order_id), server.state.deals.get(Integer.parseInt(id)).orderId);
        detail.findViewById(R.id.orderdetail_btn_right).performClick();
        Intent commenting = waitForStart(CancelOrderActivity.class);
        CancelOrderActivity form = open(CancelOrderActivity.class, commenting);
        assertEquals(View.GONE, form.findViewById(R.id.cancelorder_layout_credentials).getVisibility());
        type(form, R.id.canceloreder_edit, "演出很精彩");
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("请选择满意度");
        form.findViewById(R.id.cancelorder_good_image).performClick();
        form.findViewById(R.id.canceloreder_btn).performClick();
        untilToast("评价成功");
        assertEquals("3", status(server, id));
        assertEquals("1", server.state.deals.get(Integer.parseInt(id)).comments.get(0).satisfaction);

        shadowOf(detail).receiveResult(commenting, 1, new Intent());
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.orderdetail_comments_recycler);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getChildCount() == 1;
            }
        });
        assertEquals("演出很精彩", ((TextView) comments.getChildAt(0).findViewById(R.id.orderdetail_comment_content)).getText().toString());
        assertEquals("满意", ((TextView) comments.getChildAt(0).findViewById(R.id.orderdetail_comment_status)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_btn_left).getVisibility());
    }

    @Test
    public void theAdvanceIsPaidFromASufficientBalanceOnly() throws Exception {
        String id = deal(server, BUYER, SELLER, "1000", FUTURE, "1");
        Backend.signIn(BUYER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(id));
        untilText(text(detail, R.id.orderdetail_btn_left), "支付");
        detail.findViewById(R.id.orderdetail_btn_left).performClick();
        BeforePayActivity pay = open(BeforePayActivity.class, waitForStart(BeforePayActivity.class));
        untilText(text(pay, R.id.beforepay_price), "300.00");
        assertEquals("余额：2000.00", text(pay, R.id.beforepay_mymoney).getText().toString());
        pay.findViewById(R.id.beforepay_layout_myaccount).performClick();
        pay.findViewById(R.id.beforepay_btn_pay).performClick();
        untilToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals("2", status(server, id));
        assertEquals(1700.0, server.state.user(BUYER).wallet.balance, 0.001);
        assertEquals("-300.00", server.state.user(BUYER).wallet.flows.get(0).get("money"));

        String dear = deal(server, SINGER, SELLER, "2000", FUTURE, "1");
        Backend.signIn(SINGER, "123456");
        BeforePayActivity poor = open(BeforePayActivity.class, new Intent().putExtra("orderDetailBean", bean(dear)));
        untilText(text(poor, R.id.beforepay_price), "600.00");
        poor.findViewById(R.id.beforepay_layout_myaccount).performClick();
        poor.findViewById(R.id.beforepay_btn_pay).performClick();
        untilToast("抱歉您的余额不足以支付");
        assertFalse(poor.isFinishing());
        assertEquals("1", status(server, dear));
        assertEquals(300.0, server.state.user(SINGER).wallet.balance, 0.001);
    }

    @Test
    public void alipayAnswersUnpaidAndNothingChanges() throws Exception {
        String id = deal(server, BUYER, SELLER, "1000", FUTURE, "1");
        Backend.signIn(BUYER, "123456");
        BeforePayActivity pay = open(BeforePayActivity.class, new Intent().putExtra("orderDetailBean", bean(id)));
        untilText(text(pay, R.id.beforepay_price), "300.00");
        pay.findViewById(R.id.beforepay_btn_pay).performClick();
        untilToast("支付失败");
        assertFalse(pay.isFinishing());
        assertEquals(1, server.state.payOrders.size());
        assertEquals("300.00", server.state.payOrders.get(0).get("money"));
        assertEquals(false, server.state.payOrders.get(0).get("paid"));
        assertEquals("1", status(server, id));
        assertEquals(2000.0, server.state.user(BUYER).wallet.balance, 0.001);
    }

    /** The system calendar as the detail page finds it: one calendar, and the rows inserted. */
    public static class CalendarProvider extends ContentProvider {
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{"1"});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().equals("/events")) {
                events.add(values);
            }
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void aShowToBePlayedIsAddedToTheCalendarOnItsDay() throws Exception {
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        String id = deal(server, BUYER, SELLER, "1000", FUTURE, "2");
        Backend.signIn(BUYER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(id));
        untilText(text(detail, R.id.titlebar_title), "待演出");
        detail.findViewById(R.id.create_order_add_date).performClick();
        untilToast("插入事件成功!!!");
        long start = calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART);
        assertEquals(FUTURE + " 11:45", new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(start)));
    }

    /** The order as OrderDetailActivity hands it on (its DEALINFO answer). */
    private static OrderDetailBean bean(String id) throws Exception {
        return new Gson().fromJson(Backend.post(Config.DEALINFO, "id", id), OrderDetailBean.class);
    }

    @Test
    public void theOtherSidesCancelRequestIsShownAndItsReplyApplied() throws Exception {
        String agreed = deal(server, BUYER, SELLER, "1000", FUTURE, "2");
        String refused = deal(server, BUYER, SELLER, "1000", FUTURE, "2");
        call(BUYER, Config.CANCELDEAL, "id", agreed, "cancel_type", "1", "content", "乐手生病");
        call(BUYER, Config.CANCELDEAL, "id", refused, "cancel_type", "4", "content", "暴雨预警");
        assertEquals(1400.0, server.state.user(BUYER).wallet.balance, 0.001);

        Backend.signIn(SELLER, "123456");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf(agreed));
        untilText(text(detail, R.id.orderdetail_btn_left), "接受");
        assertEquals("拒绝", text(detail, R.id.orderdetail_btn_right).getText().toString());
        detail.findViewById(R.id.titlebar_layout_right).performClick();
        ComplaintActivity dispute = open(ComplaintActivity.class, waitForStart(ComplaintActivity.class));
        View cancel = page(dispute, R.id.complaint_viewpager, 0).getView();
        untilText((TextView) cancel.findViewById(R.id.cancel_reason), "计划有变");
        assertEquals("乐手生病", ((TextView) cancel.findViewById(R.id.cancel_content)).getText().toString());
        untilShown(cancel.findViewById(R.id.cancel_system_btn_layout));
        cancel.findViewById(R.id.cancel_system_btn_left).performClick();
        untilToast("已同意取消，订单已关闭");
        untilShown(cancel.findViewById(R.id.cancel_reply_layout));
        assertEquals("阿杰同意取消订单", ((TextView) cancel.findViewById(R.id.cancel_reply_title)).getText().toString());
        assertEquals(View.GONE, cancel.findViewById(R.id.cancel_system_btn_layout).getVisibility());
        assertEquals("110", status(server, agreed));
        assertEquals(1700.0, server.state.user(BUYER).wallet.balance, 0.001);

        OrderDetailActivity other = open(OrderDetailActivity.class, detailOf(refused));
        untilText(text(other, R.id.orderdetail_btn_right), "拒绝");
        other.findViewById(R.id.orderdetail_btn_right).performClick();
        untilToast("已拒绝取消申请");
        assertEquals("2", server.state.deals.get(Integer.parseInt(refused)).cancel.status);
        assertEquals(1700.0, server.state.user(BUYER).wallet.balance, 0.001);

        Backend.signIn(BUYER, "123456");
        OrderDetailActivity requester = open(OrderDetailActivity.class, detailOf(refused));
        untilText(text(requester, R.id.orderdetail_btn_left), "申诉");
    }
}
