/*
 * Shows the progress of one order cancellation identified by the "id" argument. getDatas posts
 * that id to Config.CANCELINFO, and configViews fills up to three sections from the returned
 * entries by their position. The second entry drives a one-second countdown of its residue_time,
 * held in the shared times field and Timer. That value also decides whether the accept and reject
 * buttons appear. Button taps go through cancelFeedback and then reload through getDatas, as does
 * update(), and onDestroyView stops the countdown.
 */
package com.ixnonex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.CancelBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class CancelFragment extends Fragment implements View.OnClickListener{
    private View mView;
    private TextView cancel_date;
    private ImageView cancel_head_image;
    private TextView cancel_title;
    private TextView cancel_name;
    private TextView cancel_address;
    private TextView cancel_content_date;
    private TextView cancel_reason;
    private TextView cancel_ordreid;
    private TextView cancel_content;
    private TextView cancel_system_date;
    private ImageView complaint_system_head_image;
    private TextView cancel_content_title;
    private TextView complaint_system_name;
    private TextView cancel_day;
    private TextView cancel_hour;
    private TextView cancel_mintes;
    private TextView cancel_second;
    private LinearLayout cancel_system_layout;
    private LinearLayout cancel_system_btn_layout;
    private Button cancel_system_btn_left;
    private Button cancel_system_btn_right;
    private ImageView cancel_reply_head_image;
    private TextView cancel_reply_content;
    private TextView cancel_reply_title;
    private LinearLayout cancel_reply_layout;
    /**
     * Set from getActivity() in onActivityCreated before getDatas runs. The network callbacks,
     * image loading and the timer's runOnUiThread calls all use it.
     */
    private  Context context;
    private CancelBean cancelBean;
    private String id;
    /**
     * Remaining countdown seconds, read by configViews and decremented by the timer task. A reload
     * whose list has fewer than two entries leaves the last value in place.
     */
    private int times ;
    /**
     * The active countdown. It is replaced on each load that reaches the second list entry and is
     * cancelled in onDestroyView.
     */
    private Timer timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.cancel_fragment, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry an "id" string; both getDatas and cancelFeedback send this same
        // id.
        id = getArguments().getString("id");
        context = getActivity();
        getDatas();
    }

    private void initView(View mView) {
        cancel_date = (TextView) mView.findViewById(R.id.cancel_date);
        cancel_head_image = (ImageView) mView.findViewById(R.id.cancel_head_image);
        cancel_title = (TextView) mView.findViewById(R.id.cancel_title);
        cancel_name = (TextView) mView.findViewById(R.id.cancel_name);
        cancel_address = (TextView) mView.findViewById(R.id.cancel_address);
        cancel_content_date = (TextView) mView.findViewById(R.id.cancel_content_date);
        cancel_reason = (TextView) mView.findViewById(R.id.cancel_reason);
        cancel_ordreid = (TextView) mView.findViewById(R.id.cancel_ordreid);
        cancel_content = (TextView) mView.findViewById(R.id.cancel_content);
        cancel_system_date = (TextView) mView.findViewById(R.id.cancel_system_date);
        complaint_system_head_image = (ImageView) mView.findViewById(R.id.complaint_system_head_image);
        cancel_content_title = (TextView) mView.findViewById(R.id.cancel_content_title);
        complaint_system_name = (TextView) mView.findViewById(R.id.complaint_system_name);
        cancel_day = (TextView) mView.findViewById(R.id.cancel_day);
        cancel_hour = (TextView) mView.findViewById(R.id.cancel_hour);
        cancel_mintes = (TextView) mView.findViewById(R.id.cancel_mintes);
        cancel_second = (TextView) mView.findViewById(R.id.cancel_second);
        cancel_system_layout = (LinearLayout) mView.findViewById(R.id.cancel_system_layout);
        cancel_system_btn_layout = (LinearLayout) mView.findViewById(R.id.cancel_system_btn_layout);
        // The reply buttons start hidden until configViews decides that a reply is allowed.
        cancel_system_btn_layout.setVisibility(View.GONE);
        cancel_system_btn_left = (Button) mView.findViewById(R.id.cancel_system_btn_left);
        cancel_system_btn_right = (Button) mView.findViewById(R.id.cancel_system_btn_right);
        cancel_reply_head_image = (ImageView) mView.findViewById(R.id.cancel_reply_head_image);
        cancel_reply_content = (TextView) mView.findViewById(R.id.cancel_reply_content);
        cancel_reply_title = (TextView) mView.findViewById(R.id.cancel_reply_title);
        cancel_reply_layout = (LinearLayout) mView.findViewById(R.id.cancel_reply_layout);
        cancel_system_btn_left.setOnClickListener(this);
        cancel_system_btn_right.setOnClickListener(this);
    }
    private void getDatas(){
        String url = Config.CANCELINFO;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id",id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            // Load failures are ignored, so the views keep whatever they showed before.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson accepts it, and the views
                // are filled only when status is true.
                if(CommAnay.autoFromJson(context,response)){
                    cancelBean = new Gson().fromJson(response,CancelBean.class);
                    if(cancelBean.status){
                           configViews();
                    }
                }
            }
        });
    }

    private void configViews() {
        // Entries are positional: index 0 fills the request section, index 1 the timed section and
        // index 2 the reply section. Any entries after the third are skipped.
        List<CancelBean.DataBean.ListBean> listBeens = cancelBean.data.list;
        if(listBeens != null){
            int size = listBeens.size();
            // Both later sections are hidden first, so a reload with fewer entries does not keep
            // sections from an earlier response on screen.
            cancel_system_layout.setVisibility(View.GONE);
            cancel_reply_layout.setVisibility(View.GONE);
            for (int i=0;i<size;i++){
                CancelBean.DataBean.ListBean listBean = listBeens.get(i);
                if(i == 0){
                    cancel_date.setText(listBean.create_time);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context,listBean.head_img,cancel_head_image);
                    cancel_title.setText(listBean.title);
                    cancel_address.setText(listBean.deal_obj.show_address);
                    cancel_content_date.setText(listBean.deal_obj.show_time);
                    // cancel_type codes 1 to 6 and 99 map to fixed reason labels. Any other code
                    // leaves the previous reason text in place.
                    if(listBean.cancel_type.equals("1")){
                        cancel_reason.setText("计划有变");
                    }else if(listBean.cancel_type.equals("2")){
                        cancel_reason.setText("订单信息有误");
                    }else if(listBean.cancel_type.equals("3")){
                        cancel_reason.setText("个人原因");
                    }else if(listBean.cancel_type.equals("4")){
                        cancel_reason.setText("天气不好");
                    }else if(listBean.cancel_type.equals("5")){
                        cancel_reason.setText("预算被砍");
                    }else if(listBean.cancel_type.equals("6")){
                        cancel_reason.setText("乐队变动");
                    }else if(listBean.cancel_type.equals("99")){
                        cancel_reason.setText("其他");
                    }
                    cancel_ordreid.setText(listBean.deal_obj.deal_id);
                    cancel_content.setText(listBean.content);
                }else if(i == 1){
                    cancel_system_layout.setVisibility(View.VISIBLE);
                    cancel_content_title.setText(listBean.title);
                    times = listBean.residue_time;
                    // Stops the countdown started by an earlier load, so only the newest timer
                    // decrements times.
                    if(timer != null) {
                        timer.cancel();
                    }
                    // No countdown starts when residue_time is zero or negative, or when the
                    // fragment currently has no view.
                    if(times > 0 && getView() != null) {
                        // Count down the remaining seconds once per second
                        timer = new Timer();
                        // Captured so the task cancels the timer it belongs to, even after a later
                        // load has replaced the field.
                        final Timer countdown = timer;
                        // Ticks first after 1000 ms and then every 1000 ms, so the countdown
                        // fields are first written one second after the data arrives.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(times > 0) {
                                    // Splits the seconds into days, hours, minutes and seconds.
                                    // For example, times = 90061 gives day 1 (90061/86400), hour 1
                                    // (3661/3600), mintes 1 (61/60) and seconde 1. These values
                                    // are computed before the decrement, so the first tick shows
                                    // the full residue.
                                    final int day = times / 3600 / 24;
                                    final int hour = (times - day * 3600 * 24) / 3600;
                                    final int mintes = (times - day * 3600 * 24 - hour * 3600) / 60;
                                    final int seconde = times - day * 3600 * 24 - hour * 3600 - mintes * 60;
                                    // The decrement happens on the timer thread, while the text
                                    // changes are posted to the UI thread because views may only
                                    // be touched there.
                                    times--;
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancel_day.setText(day + "");
                                            cancel_hour.setText(hour + "");
                                            cancel_mintes.setText(mintes + "");
                                            cancel_second.setText(seconde + "");
                                        }
                                    });
                                }else {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancel_day.setText("0");
                                            cancel_hour.setText("0");
                                            cancel_mintes.setText("0");
                                            cancel_second.setText("0");
                                        }
                                    });
                                    // The task cancels its own timer once times reaches zero, so
                                    // the all-zero display is posted only once.
                                    countdown.cancel();
                                }
                            }
                        }, 1000, 1000);
                    }
                    // This text is set whether or not a countdown was started.
                    complaint_system_name.setText(listBean.text);
                }else if(i==2){
                    cancel_reply_layout.setVisibility(View.VISIBLE);
                    cancel_system_date.setText(listBean.create_time);
                    GlideUtils.getInstance().LoadContextCircleBitmap(context,listBean.head_img,cancel_reply_head_image);
                    cancel_reply_title.setText(listBean.title);
                    cancel_reply_content.setText(listBean.text);
                }
            }

            // The buttons appear only when all three hold: there is no third (reply) entry yet,
            // time remains, and execute equals "reply". Here times still holds the fresh
            // residue_time, because the first tick is a second away. For example, two entries with
            // residue_time 3600 and execute "reply" show the buttons, while a third entry hides
            // them.
            if(size<= 2 && times > 0 && cancelBean.data.execute.equals("reply")){
                cancel_system_btn_layout.setVisibility(View.VISIBLE);
            }else {
                cancel_system_btn_layout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_system_btn_left:
                cancelFeedback(true);
                break;
            case R.id.cancel_system_btn_right:
                cancelFeedback(false);
                break;
            default:
                break;
        }
    }

    /**
     * isAccept is true for the left button and sends feedback "1"; false comes from the right
     * button and sends "2". Both success and failure reload through getDatas, so the buttons and
     * countdown then follow the server's state.
     */
    public void cancelFeedback(boolean isAccept){
        String url = Config.CANCELFEEDBACK;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id",id);
        hashMap.put("feedback",isAccept?"1":"2");
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
                getDatas();
            }

            @Override
            public void onResponse(String response, int id) {
                // The message toast and the reload happen only when autoFromJson accepts the
                // response.
                if(CommAnay.autoFromJson(context,response)){
                    ResultBean resultBean = new Gson().fromJson(response,ResultBean.class);
                    T.showShort(context, resultBean.msg);
                    getDatas();
                }
            }
        });
    }

    /**
     * Lets code outside the fragment refresh the screen by repeating the initial load.
     */
    public void update(){
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call in onPause, and both pass the same fragment name tag.
        BaiduUtils.onFragementResume(context, "CancelFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(context, "CancelFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so the timer thread stops posting updates for views that have been
        // torn down.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
