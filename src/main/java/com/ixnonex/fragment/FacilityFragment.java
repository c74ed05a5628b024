/*
 * Shows a fixed banner and title above a vertical list of suppliers fetched from Config.FACILITY
 * without parameters. getData parses the response into Facility. configViews then flattens its
 * city groups into the single childs list that the adapter draws, tagging each group's first entry
 * so convert can show a city header. Tapping a row's image opens ZoomImageActivity with its URL,
 * and tapping its number dials it through CallUtils.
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
import com.ixnonex.bean.Facility;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pages.ZoomImageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FacilityFragment extends Fragment {
    private View mView;
    private ImageView rehearsal_fragment_image;
    private TextView rehearsal_fragment_title;
    private RecyclerView id_recyclerview;
    /**
     * A flat list shared with commonAdapter; configViews clears and refills it in place.
     */
    private List<Facility.DataBean.ListBean.ChildBean> childs;
    private CommonAdapter<Facility.DataBean.ListBean.ChildBean> commonAdapter;
    private Facility facility;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rehearsal_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        rehearsal_fragment_image = (ImageView) mView.findViewById(R.id.rehearsal_fragment_image);
        rehearsal_fragment_title = (TextView) mView.findViewById(R.id.rehearsal_fragment_title);
        rehearsal_fragment_title.setText("以下为推荐商户，请用户自行联系租赁方哦");
        rehearsal_fragment_image.setImageResource(R.drawable.equipment_pic);
        childs = new ArrayList<>();
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
        commonAdapter = new CommonAdapter<Facility.DataBean.ListBean.ChildBean>(getContext(),R.layout.rehearsalfragment_item,childs) {
            @Override
            protected void convert(ViewHolder viewHolder, final Facility.DataBean.ListBean.ChildBean childBean, int position) {
                // configViews sets display on each group's first entry: false for the first group,
                // true for later groups, while other rows keep the parsed value. Both branches are
                // written because RecyclerView reuses row views, and a recycled row would
                // otherwise keep the visibility of the row it last showed.
                if(childBean.display) {
                    viewHolder.setVisible(R.id.rehearsalfragment_item_null, true);
                }else{
                    viewHolder.setVisible(R.id.rehearsalfragment_item_null, false);
                }
                String cityname = childBean.cityname;
                // The city block shows only on rows that carry a cityname, which configViews
                // assigns to each group's first entry. Both branches are needed for the same
                // row-reuse reason.
                if(TextUtils.isEmpty(cityname)){
                    viewHolder.setVisible(R.id.rehearsalfragment_item_layout,false);
                }else{
                    viewHolder.setVisible(R.id.rehearsalfragment_item_layout,true);
                }
                viewHolder.setText(R.id.rehearsalfragment_item_city, childBean.cityname);
                ImageView rehearsalfragment_item_image = (ImageView) viewHolder.getView(R.id.rehearsalfragment_item_image);
                GlideUtils.getInstance().LoadContextRoundBitmap(getContext(), childBean.img_url, rehearsalfragment_item_image, 5);
                viewHolder.setText(R.id.rehearsalfragment_item_title, childBean.name);
                viewHolder.setText(R.id.rehearsalfragment_item_address, childBean.address);
                viewHolder.setText(R.id.rehearsalfragment_item_number, childBean.mobile);

                // The listeners are set again on every bind, so a reused row opens the image and
                // dials the number of the item it now shows.
                rehearsalfragment_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                        intent.putExtra("imageUrl", childBean.img_url);
                        startActivity(intent);
                    }
                });

                viewHolder.setOnClickListener(R.id.rehearsalfragment_item_number, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CallUtils.call(getContext(), childBean.mobile);
                    }
                });
            }
        };
        id_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        id_recyclerview.setAdapter(commonAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    public void getData(){
        String url = Config.FACILITY;
        // The request is sent with no parameters. A failure only shows a short toast and leaves
        // the list unchanged.
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(getActivity(), "网络异常，请求失败");
            }
            @Override
            public void onResponse(String response, int id) {
                // configViews runs only when autoFromJson accepts the response and status is true.
                if(CommAnay.autoFromJson(getActivity(),response)){
                    facility = new Gson().fromJson(response,Facility.class);
                    if(facility.status){
                           configViews();
                    }
                }
            }
        });
    }

    private void configViews() {
        // The list is cleared first so that a reload does not duplicate rows.
        childs.clear();
        List<Facility.DataBean.ListBean> list = facility.data.list;
        if(list != null){
            int list_size = list.size();
            for (int i=0;i<list_size;i++){
                String name = list.get(i).name;
                List<Facility.DataBean.ListBean.ChildBean> child = list.get(i).child;
                if(child != null){
                    int child_size = child.size();
                    for (int j=0;j<child_size;j++){
                        // Only the first child of each group is tagged. For example, groups A [a1,
                        // a2] and B [b1] become a1 (cityname A, display false), a2, then b1
                        // (cityname B, display true). So rehearsalfragment_item_null is hidden at
                        // the first header and shown at later ones.
                        if(j==0){
                            child.get(j).cityname = name;
                            if(i==0){
                                child.get(j).display = false;
                            }else {
                                child.get(j).display = true;
                            }
                        }
                        childs.add(child.get(j));
                    }
                }
            }
        }
        // The adapter is notified even when the list is null, so an empty response clears the rows
        // on screen.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the pause call in onPause, and both pass the same fragment name tag.
        BaiduUtils.onFragementResume(getActivity(), "FacilityFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "FacilityFragment");
    }
}
