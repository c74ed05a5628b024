/*
 * Shows the user's message threads in a vertical list, loaded from the server by one POST with no
 * parameters. onCreateView builds the list, its row binding and the adapter. onActivityCreated
 * then calls getData, which refills the shared dataBeanList in place and refreshes the adapter.
 * Each row can open the thread's detail screen through itemOnClick, or delete the thread through
 * deleteMsg, which reloads the whole list afterwards. Resume and pause are reported to a tracking
 * helper under a fixed tag.
 */
package com.ixnonex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.T;
import com.andoridtools.weidgt.SwipeItemLayout;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MessageBean;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pages.MessageDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class MessageFragment extends Fragment {
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private CommonAdapter<MessageBean.DataBean> commonAdapter;
    /**
     * The adapter is built over this exact list instance, so getData must clear and add to it in
     * place; a new list assigned here would never be shown.
     */
    private ArrayList<MessageBean.DataBean> dataBeanList;
    /**
     * Holds the last parsed response; it is replaced on every successful load.
     */
    private MessageBean messageBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.message_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        // Created before the adapter is built, because the adapter is constructed with this list
        // and keeps reading from it.
        dataBeanList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
        // The touch listener is added on the RecyclerView itself, so swipe handling covers every
        // row that uses the swipe layout.
        id_recyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        commonAdapter = new CommonAdapter<MessageBean.DataBean>(getContext(), R.layout.message_fragment_item, dataBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final MessageBean.DataBean dataBean, int i) {
                ImageView message_item_image = viewHolder.getView(R.id.message_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(getContext(), dataBean.head_img, message_item_image);
                viewHolder.setText(R.id.message_item_title, dataBean.nickname);
                viewHolder.setText(R.id.message_item_time, dataBean.create_time);
                viewHolder.setText(R.id.message_item_content, dataBean.last_msg);
                // is_warn selects the unread marker: 0 hides both tip views, 1 shows only the red
                // dot image, and any other value (for example 2) shows only the fixed read label.
                // Each branch sets both visibilities, so a recycled row that showed a dot for
                // is_warn 1 does not keep it when bound to an is_warn 0 item.
                if (dataBean.is_warn == 0) {
                    viewHolder.setVisible(R.id.message_item_tip_text, false);
                    viewHolder.setVisible(R.id.message_item_tip, false);
                } else if (dataBean.is_warn == 1) {
                    viewHolder.setImageResource(R.id.message_item_tip, R.drawable.home_point_red);
                    viewHolder.setVisible(R.id.message_item_tip, true);
                    viewHolder.setVisible(R.id.message_item_tip_text, false);
                } else {
                    viewHolder.setText(R.id.message_item_tip_text, "已读");
                    viewHolder.setImageResource(R.id.message_item_tip, R.drawable.isread);
                    viewHolder.setVisible(R.id.message_item_tip, false);
                    viewHolder.setVisible(R.id.message_item_tip_text, true);
                }
                // The listeners are replaced on each bind and capture this row's dataBean, so a
                // reused row opens or deletes the item it now shows, not an earlier one.
                viewHolder.setOnClickListener(R.id.message_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemOnClick(dataBean);
                    }
                });

                viewHolder.setOnClickListener(R.id.text_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMsg(dataBean.id);
                    }
                });
            }
        };
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(commonAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after onCreateView has built commonAdapter and dataBeanList,
        // which the response callback uses.
        getData();
    }

    /**
     * Passes the thread's nickname, id and uid to the detail screen, with a fixed type of
     * "messageList" to mark where the screen was opened from.
     */
    public void itemOnClick(MessageBean.DataBean dataBean) {
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        intent.putExtra("title", dataBean.nickname);
        intent.putExtra("inform_id", dataBean.id);
        intent.putExtra("uid", dataBean.uid);
        intent.putExtra("type","messageList");
        // is_look is sent as text, so an is_warn of 1 arrives as "1".
        intent.putExtra("is_look",""+ dataBean.is_warn);
        startActivity(intent);
    }

    /**
     * Rebuilds the whole list from one response; the list is cleared only when the parsed status
     * is true, so a false status leaves the rows already shown.
     */
    public void getData() {
        String url = Config.MESSAGE;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    messageBean = new Gson().fromJson(response, MessageBean.class);
                    if (messageBean.status) {
                        dataBeanList.clear();
                        // A null data field still clears the list, leaving it empty.
                        if (messageBean.data != null) {
                            dataBeanList.addAll(messageBean.data);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Posts the thread id and, on a handled response, reloads the list from the server instead of
     * removing the row locally, so the row goes away only when the reloaded data no longer holds
     * it.
     */
    public void deleteMsg(String id) {
        String url = Config.DELETEMSG;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtils.postWithParams(url, params, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(getContext(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                    getData();
                    // Shows the server's own message text from the parsed response.
                    T.showShort(getContext(), resultBean.msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same tag string as the pause call in onPause, so the two reports pair up.
        BaiduUtils.onFragementResume(getActivity(),"MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(),"MessageFragment");
    }
}
