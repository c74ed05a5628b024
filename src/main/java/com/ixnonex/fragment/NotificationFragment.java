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
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.NotificationBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pages.NotificationDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Notice list loaded from Config.INFORM. It reuses the message screen's layout and row layout, so
 * it shares the same view ids.
 */
public class NotificationFragment extends Fragment {
    private View mView;
    private RecyclerView id_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private NotificationBean notificationBean;
    private CommonAdapter<NotificationBean.DataBean> commonAdapter;
    private ArrayList<NotificationBean.DataBean> dataBeanList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.message_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        dataBeanList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
        id_recyclerview.setLayoutManager(mLayoutManager);
        // The adapter holds dataBeanList itself, so getData fills the list in place rather than
        // replacing it.
        commonAdapter = new CommonAdapter<NotificationBean.DataBean>(getActivity(), R.layout.message_fragment_item, dataBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final NotificationBean.DataBean dataBean, int i) {
                viewHolder.setText(R.id.message_item_title,  dataBean.name);
                viewHolder.setText(R.id.message_item_time, dataBean.create_time);
                viewHolder.setText(R.id.message_item_content, dataBean.content);
                ImageView message_item_image = viewHolder.getView(R.id.message_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(getActivity().getApplicationContext(), dataBean.img_show, message_item_image);
                // Only is_look 2 counts as read: the "已读" label is shown and the image is hidden.
                // Every other value shows the red dot.
                if (dataBean.is_look == 2) {
                    viewHolder.setImageResource(R.id.message_item_tip, R.drawable.isread);
                    viewHolder.setText(R.id.message_item_tip_text,"已读");
                    viewHolder.setVisible(R.id.message_item_tip_text, true);
                    viewHolder.setVisible(R.id.message_item_tip, false);
                } else {
                    viewHolder.setVisible(R.id.message_item_tip_text, false);
                    viewHolder.setImageResource(R.id.message_item_tip, R.drawable.home_point_red);
                    viewHolder.setVisible(R.id.message_item_tip, true);
                }
                viewHolder.setOnClickListener(R.id.message_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NotificationDetailActivity.class);
                        Bundle bundle = new Bundle();

                        // The whole DataBean is passed under the key "dataBean". This works
                        // because it is Serializable, and the detail screen must read that same
                        // key.
                        bundle.putSerializable("dataBean", dataBean);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
            }
        };
        id_recyclerview.setAdapter(commonAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched once per activity creation. The list is not refreshed on resume.
        getData();
    }


    public void getData() {
        String url = Config.INFORM;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    notificationBean = new Gson().fromJson(response, NotificationBean.class);
                    if (notificationBean.status) {
                        // A refresh replaces all rows. If data is null, the list is left empty.
                        dataBeanList.clear();
                        if (notificationBean.data != null) {
                            dataBeanList.addAll(notificationBean.data);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one passed in onPause.
        BaiduUtils.onFragementResume(getActivity(),"NotificationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(),"NotificationFragment");
    }

}
