/*
 * Shows one message thread as a list, lets the user send text replies, and refreshes the thread by
 * polling the server every five seconds. On start it reads title, inform_id, uid and type from the
 * launching Intent. For the types teaminfo, rockerinfo and ordinary it first asks the server for
 * the thread id belonging to uid; for other types it uses inform_id directly. Each getData reply
 * replaces the whole list and calls autoTimer, which arms a one-shot Timer that calls getData
 * again, so fetches chain one after another. The destroyed flag set in onDestroy stops that chain
 * from being re-armed.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.MessageDetailAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MessageDetailBean;
import com.ixnonex.bean.MessageIdBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView titlebar_back;
    private TextView titlebar_title;
    private TextView titlebar_right;
    private RelativeLayout titlebar_layout;
    private MessageDetailBean messageDetailBean;
    private RecyclerView message_detail_recylerview;
    private MessageDetailAdapter messageDetailAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<MessageDetailBean.DataBean.MessageListBean> arrayList;
    private String title;
    /**
     * Thread id sent as the "id" parameter to getData; getMessageId overwrites it with the id the
     * server returns.
     */
    private String inform_id;
    private String uid;
    private EditText message_detail_edit;
    private Button message_detail_send;
    /**
     * Holds the single pending refresh. autoTimer and send cancel it before a new fetch, so at
     * most one poll waits at a time.
     */
    private Timer timer;
    private String type;
    /**
     * Checked by autoTimer so a network reply that arrives after onDestroy cannot schedule another
     * poll.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detial_main);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        inform_id = getIntent().getStringExtra("inform_id");
        uid = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");

        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText(title);
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        message_detail_recylerview = (RecyclerView) findViewById(R.id.message_detail_recylerview);
        message_detail_edit = (EditText) findViewById(R.id.message_detail_edit);
        message_detail_send = (Button) findViewById(R.id.message_detail_send);

        arrayList = new ArrayList<>();

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        messageDetailAdapter = new MessageDetailAdapter(context, arrayList);
        message_detail_recylerview.setLayoutManager(layoutManager);
        message_detail_recylerview.setAdapter(messageDetailAdapter);

        titlebar_back.setOnClickListener(this);
        // Blank input is not sent, but whitespace-only text passes the isEmpty check and is sent.
        message_detail_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = message_detail_edit.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    send(value);
                }
            }
        });
        // The type extra must be present, since equals is called on it directly.
        if (type.equals("teaminfo") || type.equals("rockerinfo") || type.equals("ordinary")) {
            getMessageId();
        } else {
            // The first load scrolls to the newest message; later polls pass false to keep the
            // user's scroll position.
            getData(true);
        }
    }

    private void getData(final boolean isScroll) {
        String url = Config.MESSAGEINFO;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", inform_id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error still re-arms the timer, so polling retries every five seconds.
                autoTimer();
                T.showShort(context, "网络异常，请求失败");

            }

            @Override
            public void onResponse(String response, int id) {
                // Only when autoFromJson returns true is the body parsed and the timer re-armed;
                // otherwise this reply does not continue the polling chain.
                if (CommAnay.autoFromJson(context, response)) {
                    messageDetailBean = new Gson().fromJson(response, MessageDetailBean.class);
                    if (messageDetailBean.status) {
                        arrayList.clear();
                        if (messageDetailBean.data.message_list != null) {
                            arrayList.addAll(messageDetailBean.data.message_list);
                            messageDetailAdapter.notifyDataSetChanged();
                        }
                        if (isScroll) {
                            // Jumps to the last index, for example to position 4 when five
                            // messages are loaded.
                            message_detail_recylerview.scrollToPosition(arrayList.size() - 1);
                        }
                    }
                    // Re-armed even when status is false, so polling continues after a server-side
                    // refusal.
                    autoTimer();
                }
            }
        });
    }

    /**
     * Cancels any earlier timer, then schedules one getData(false) call after 5000 ms on a fresh
     * Timer's own thread. Each getData reply calls this again, which forms the polling loop.
     */
    public void autoTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The earlier timer is cancelled before this check, so after destroy nothing stays
        // scheduled.
        if (destroyed) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getData(false);
            }
        }, 5000);
    }

    /**
     * Posts the text to uid as a "text" message. On success it clears the input, drops the pending
     * poll and refetches with scrolling, and that fetch re-arms the timer.
     */
    public void send(String msg) {
        String url = Config.MESSAGESEND;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", uid);
        hashMap.put("content_type", "text");
        hashMap.put("content", msg);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if (resultBean.status) {
                        message_detail_edit.setText("");
                        // Without this cancel, the old poll could fire alongside the getData call
                        // below and give two overlapping fetches.
                        if (timer != null) {
                            timer.cancel();
                        }
                        getData(true);
                    }
                }
            }
        });
    }

    /**
     * Posts a feedback value for a message id and team_id. On success it reloads the thread
     * without scrolling, and it shows the server's msg whether or not status is true.
     */
    public void teamFeedback(String id, String feedback, String team_id) {
        String url = Config.TEAMFEEDBACK;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("feedback", feedback);
        hashMap.put("team_id", team_id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    if (resultBean.status) {
                        getData(false);
                    }
                    T.showShort(context, resultBean.msg);
                }
            }
        });
    }

    /**
     * Resolves the thread id for uid and then does the first scrolling load. If this fails,
     * getData is never called, so no polling starts.
     */
    public void getMessageId() {
        String url = Config.GETMSGID;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", uid);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    MessageIdBean messageIdBean = new Gson().fromJson(response, MessageIdBean.class);
                    if (messageIdBean.status) {
                        inform_id = messageIdBean.data.m_id;
                        getData(true);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the title-bar back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the cancel, so any reply still in flight reaches autoTimer and returns
        // without creating a new timer.
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
    }
}
