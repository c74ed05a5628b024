package com.ixnonex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

import server.BandServer;
import server.State;

/** K1-K4: the message tabs, conversations, notices and the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static final String LI = "13800000001", JIE = "13800000002", YU = "13800000003", PWD = "123456";
    /** MessageDetailAdapter's view types: a text or band invitation on the left, an order card on the right, a text on the right. */
    private static final int LEFT = 1, CARD_RIGHT = 3, RIGHT = 4;
    private BandServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private String id(String mobile) {
        return String.valueOf(server.state.user(mobile).id);
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Backend.idleUntil(condition);
    }

    private static Intent started(String screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getClassName());
        return next;
    }

    /** The list of the message tab (0) or the notice tab (1). */
    private static RecyclerView tab(MessageActivity messages, int page) {
        Fragment f = messages.getSupportFragmentManager().getFragments().get(page);
        return f.getView().findViewById(R.id.id_recyclerview);
    }

    private static boolean dot(MessageActivity messages, int tab) {
        ViewGroup tabs = messages.findViewById(R.id.slidingtablayou);
        return ((ViewGroup) tabs.getChildAt(tab)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        };
    }

    private static Callable<Boolean> types(final RecyclerView chat, final int... types) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter a = chat.getAdapter();
                boolean same = a.getItemCount() == types.length && chat.getChildCount() == types.length;
                for (int i = 0; same && i < types.length; i++) {
                    same = a.getItemViewType(i) == types[i];
                }
                return same;
            }
        };
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x - 40, x - 400, x - 400};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private ActivityController<MessageDetailActivity> chat(Intent intent) {
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
    }

    private static void send(MessageDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_detail_edit)).setText(text);
        chat.findViewById(R.id.message_detail_send).performClick();
    }

    /** Taps "查看详情" after the band invitation (the chat's second row); the dialog it shows. */
    private static Dialog invitation(RecyclerView chat) {
        TextView text = chat.getChildAt(1).findViewById(R.id.message_detail_item_content);
        Spanned label = (Spanned) text.getText();
        label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(text);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unreadDotsFollowTheHint() throws Exception {
        Backend.signIn(LI, PWD);
        Backend.post(Config.MESSAGESEND, params("to_uid", id(JIE), "content_type", "text", "content", "在吗"));
        Backend.signIn(JIE, PWD);
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        final MessageActivity messages = c.get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot(messages, 0) && dot(messages, 1);
            }
        });

        int jie = server.state.user(JIE).id;
        for (State.Conv conv : server.state.convs.values()) {
            conv.read.put(jie, conv.msgs.size());
        }
        for (State.Notice notice : server.state.notices.values()) {
            notice.readBy.add(jie);
        }
        c.pause().resume();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dot(messages, 0) && !dot(messages, 1);
            }
        });
    }

    @Test
    public void aConversationIsListedAndASwipeDeletesIt() throws Exception {
        Backend.signIn(LI, PWD);
        Backend.post(Config.MESSAGESEND, params("to_uid", id(JIE), "content_type", "text", "content", "明晚有空吗"));
        Backend.signIn(JIE, PWD);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = tab(messages, 0);
        until(rows(list, 1));
        View row = list.getChildAt(0);
        assertEquals("小李", text(row, R.id.message_item_title));
        assertEquals("明晚有空吗", text(row, R.id.message_item_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_item_tip).getVisibility());

        row.findViewById(R.id.message_item_layout).performClick();
        Intent open = started(MessageDetailActivity.class.getName());
        State.Conv conv = server.state.convs.values().iterator().next();
        assertEquals(String.valueOf(conv.id), open.getStringExtra("inform_id"));
        assertEquals(id(LI), open.getStringExtra("uid"));

        swipeLeft(row);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.text_delete).performClick();
        until(rows(list, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(conv.hidden.contains(server.state.user(JIE).id));
    }

    @Test
    public void aNoticeOpensAndIsThenRead() throws Exception {
        Backend.signIn(LI, PWD);
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        final RecyclerView list = tab(c.get(), 1);
        until(rows(list, 1));
        View row = list.getChildAt(0);
        assertEquals("欢迎使用", text(row, R.id.message_item_title));
        assertEquals(View.GONE, row.findViewById(R.id.message_item_tip_text).getVisibility());

        row.findViewById(R.id.message_item_layout).performClick();
        final NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                started(NotificationDetailActivity.class.getName())).setup().get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail.getWindow().getDecorView(), R.id.notification_content).startsWith("欢迎加入");
            }
        });
        State.Notice notice = server.state.notices.values().iterator().next();
        assertTrue(notice.readBy.contains(server.state.user(LI).id));

        c.pause().resume();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已读".equals(text(list.getChildAt(0), R.id.message_item_tip_text))
                        && list.getChildAt(0).findViewById(R.id.message_item_tip_text).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void twoUsersExchangeMessages() throws Exception {
        Backend.signIn(LI, PWD);
        Intent toJie = new Intent().putExtra("title", "阿杰").putExtra("uid", id(JIE)).putExtra("type", "rockerinfo");
        ActivityController<MessageDetailActivity> li = chat(toJie);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.state.convs.isEmpty();
            }
        });
        send(li.get(), "明晚排练吗");
        RecyclerView liChat = li.get().findViewById(R.id.message_detail_recylerview);
        until(types(liChat, RIGHT));
        assertEquals("", ((EditText) li.get().findViewById(R.id.message_detail_edit)).getText().toString());

        Backend.signIn(JIE, PWD);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = tab(messages, 0);
        until(rows(list, 1));
        list.getChildAt(0).findViewById(R.id.message_item_layout).performClick();
        ActivityController<MessageDetailActivity> jie = chat(started(MessageDetailActivity.class.getName()));
        RecyclerView jieChat = jie.get().findViewById(R.id.message_detail_recylerview);
        until(types(jieChat, LEFT));
        assertEquals("明晚排练吗", text(jieChat.getChildAt(0), R.id.message_detail_item_content));
        send(jie.get(), "好的");
        until(types(jieChat, LEFT, RIGHT));
        jie.destroy();

        Backend.signIn(LI, PWD);
        until(types(liChat, RIGHT, LEFT));
        assertEquals("好的", text(liChat.getChildAt(1), R.id.message_detail_item_content));
        li.destroy();
    }

    @Test
    public void theOrderCardOpensTheOrderAndABandInvitationIsAccepted() throws Exception {
        Backend.signIn(YU, PWD);
        String deal = Backend.post(Config.CREATEDEAL, params("to_uid", id(JIE), "name", "草莓音乐节", "show_time", "2030/05/01",
                "show_address", "北京通州", "show_money", "3000", "contact_name", "林雨", "contact_mobile", YU));
        assertTrue(deal, deal.contains("\"status\":true"));
        Backend.signIn(JIE, PWD);
        State.Team band = server.state.teamsLed(server.state.user(JIE).id).get(0);
        Backend.post(Config.MESSAGESEND, params("to_uid", id(YU), "content_type", "from_team", "team_id", String.valueOf(band.id)));

        Backend.signIn(YU, PWD);
        Intent toJie = new Intent().putExtra("title", "阿杰").putExtra("uid", id(JIE)).putExtra("type", "rockerinfo");
        ActivityController<MessageDetailActivity> c = chat(toJie);
        RecyclerView chat = c.get().findViewById(R.id.message_detail_recylerview);
        until(types(chat, CARD_RIGHT, LEFT));

        View card = chat.getChildAt(0);
        assertEquals("草莓音乐节", text(card, R.id.message_detail_item_order_name));
        card.findViewById(R.id.message_detail_item_order_look).performClick();
        String dealId = String.valueOf(server.state.deals.keySet().iterator().next());
        assertEquals(dealId, started(OrderDetailActivity.class.getName()).getStringExtra("id"));

        Dialog dialog = invitation(chat);
        assertEquals("回声乐队", ((TextView) dialog.findViewById(R.id.message_dialog_team_name)).getText().toString());
        assertTrue(dialog.findViewById(R.id.message_dialog_accept).isShown());
        dialog.findViewById(R.id.message_dialog_accept).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已加入乐队".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(band.members.contains(server.state.user(YU).id));
        assertFalse(dialog.isShowing());
        final RecyclerView answered = chat;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !invitation(answered).findViewById(R.id.message_dialog_accept).isShown();
            }
        });
        c.destroy();
    }
}
