/*
 * Shows a vertical list of venue entries grouped by city, loaded from a server once the host
 * activity exists. onCreateView inflates the layout, and initView sets a fixed header, creates the
 * empty backing list and attaches an adapter to it. onActivityCreated then calls getData, which
 * posts to Config.REHEARSAL; if the response is accepted and its status is true, Gson parses it
 * and configViews flattens the per-city child lists into that shared list and refreshes the
 * adapter. Tapping a row image opens a zoom screen and tapping the number starts a call, while
 * resume and pause are reported to BaiduUtils.
 */
package com.ixnonex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.CallUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.Rehearsal;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pages.ZoomImageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RehearsalFragment extends Fragment {
    private View mView;
    private TextView rehearsal_fragment_title;
    private ImageView rehearsal_fragment_image;
    private RecyclerView id_recyclerview;
    /**
     * Built over the same list instance as childs, so rows change only when childs is mutated in
     * place and the adapter is then notified.
     */
    private CommonAdapter<Rehearsal.DataBean.ListBean.ChildBean> commonAdapter;
    private List<Rehearsal.DataBean.ListBean.ChildBean> childs;
    /**
     * Holds the last parsed response; configViews reads from it, so it must be assigned before
     * configViews runs.
     */
    private Rehearsal rehearsal;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rehearsal_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        rehearsal_fragment_image = (ImageView) mView.findViewById(R.id.rehearsal_fragment_image);
        rehearsal_fragment_title = (TextView) mView.findViewById(R.id.rehearsal_fragment_title);
        rehearsal_fragment_title.setText("以下为推荐商户，请用户自行联系场地方哦");
        rehearsal_fragment_image.setImageResource(R.drawable.room_pic);
        // Must exist before the adapter below is created, since the adapter receives this
        // instance; configViews clears and refills it rather than reassigning it.
        childs=new ArrayList<>();
        id_recyclerview= (RecyclerView) mView.findViewById(R.id.id_recyclerview);
        commonAdapter=new CommonAdapter<Rehearsal.DataBean.ListBean.ChildBean>(getContext(),R.layout.rehearsalfragment_item,childs) {
            @Override
            protected void convert(ViewHolder viewHolder, final Rehearsal.DataBean.ListBean.ChildBean childBean, int position) {

                // Both branches set visibility explicitly because a recycled row keeps the
                // previous binding's state. configViews sets display to true only on the first
                // entry of every city after the first.
                if (childBean.display) {
                    viewHolder.setVisible(R.id.rehearsalfragment_item_null, true);
                } else {
                    viewHolder.setVisible(R.id.rehearsalfragment_item_null, false);
                }
                String cityname=childBean.cityname;
                // Only a city's first entry has cityname assigned, so the city header appears once
                // per group. Example: city A with two entries and city B with one give rows A1
                // (header, no separator), A2 (no header) and B1 (header and separator).
                if (TextUtils.isEmpty(cityname)){
                    viewHolder.setVisible(R.id.rehearsalfragment_item_layout, false);
                }else {
                    viewHolder.setVisible(R.id.rehearsalfragment_item_layout, true);
                }
                viewHolder.setText(R.id.rehearsalfragment_item_city,childBean.cityname);
                ImageView rehearsalfragment_item_image= (ImageView) viewHolder.getView(R.id.rehearsalfragment_item_image);
                // Loads img_url through GlideUtils with a corner argument of 5.
                GlideUtils.getInstance().LoadContextRoundBitmap(getContext(),childBean.img_url,rehearsalfragment_item_image,5);


                viewHolder.setText(R.id.rehearsalfragment_item_title,childBean.name);
                viewHolder.setText(R.id.rehearsalfragment_item_address,childBean.address);
                viewHolder.setText(R.id.rehearsalfragment_item_number,childBean.mobile);
                // The listener is attached on every bind so the click captures the current
                // childBean rather than the one from the row's previous binding.
                rehearsalfragment_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getContext(), ZoomImageActivity.class);
                        intent.putExtra("imageUrl",childBean.img_url);
                        startActivity(intent);
                    }
                });

                viewHolder.setOnClickListener(R.id.rehearsalfragment_item_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallUtils.call(getContext(),childBean.mobile);
                    }
                });
            }
        };

        id_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        id_recyclerview.setAdapter(commonAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetching here, after onCreateView, guarantees that childs and the adapter already exist
        // when the response reaches configViews.
        getData();
    }

    public void getData() {
        String url = Config.REHEARSAL;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown, and the list keeps its current rows.
                T.showShort(getActivity(), "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // If autoFromJson rejects the response or status is false, nothing is parsed into
                // the list and the rows stay unchanged.
                if (CommAnay.autoFromJson(getActivity(), response)) {
                    rehearsal = new Gson().fromJson(response, Rehearsal.class);
                    if (rehearsal.status) {
                        configViews();
                    }
                }

            }
        });
    }

    private void configViews() {
        // Clearing first means a repeated getData replaces the rows instead of appending
        // duplicates.
        childs.clear();
        List<Rehearsal.DataBean.ListBean> list=rehearsal.data.list;
        // A null city list or null child list is skipped, giving fewer rows or none. The adapter
        // is still notified, so a cleared list is redrawn as empty.
        if (list!=null){
            int list_size=list.size();
            for (int i=0;i<list_size;i++){
                String name=list.get(i).city;
                List<Rehearsal.DataBean.ListBean.ChildBean> child=list.get(i).child;
                if (child!=null){
                    int child_size=child.size();
                    for (int j=0;j<child_size;j++){
                        // the first entry of each city carries the city header; a separator shows before every city but the first
                        if (j==0){
                            child.get(j).cityname=name;
                            if (i==0){
                                child.get(j).display=false;
                            }else {
                                child.get(j).display=true;
                            }
                        }
                        childs.add(child.get(j));
                    }
                }
            }
        }
        // Notified once after the whole flattening loop instead of once per added entry.
        commonAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause so that each resume and pause report forms a matching
        // pair.
        BaiduUtils.onFragementResume(getActivity(),"RehearsalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(),"RehearsalFragment");
    }
}
