/*
 * Lists the appeals of one order in a vertical RecyclerView backed by the shared list field. They
 * are loaded by posting the "id" argument to Config.APPEALINFO. The button opens
 * CancelOrderActivity, pre-filled from the first loaded appeal, and update() reloads the list.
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
import android.widget.Button;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.adapter.ComplaintAdapter;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ComplaintBean;
import com.ixnonex.bean.OrderDetailBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.ixnonex.pages.CancelOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ComplaintFragment extends Fragment implements View.OnClickListener{
    private View mView;
    private RecyclerView id_recyclerview;
    private Button complaint_item_btn;
    private RecyclerView.LayoutManager mLayoutManager;
    private ComplaintAdapter complaintAdapter;
    private ComplaintBean complaintBean;
    /**
     * The same instance is handed to ComplaintAdapter in initView and is then only cleared and
     * refilled in place, so the adapter sees every change.
     */
    private List<ComplaintBean.DataBean.AppealListBean> list;
    private String id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.complaint_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        id_recyclerview = (RecyclerView) mView.findViewById(R.id.id_recyclerview);
        complaint_item_btn = (Button) mView.findViewById(R.id.complaint_item_btn);
        list = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        complaintAdapter = new ComplaintAdapter(getActivity(),list);
        id_recyclerview.setLayoutManager(mLayoutManager);
        id_recyclerview.setAdapter(complaintAdapter);
        complaint_item_btn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must contain "id". It is sent with the load and copied into the form
        // opened by the button.
        id = getArguments().getString("id");
        getDatas();
    }

    private void getDatas(){
        String url = Config.APPEALINFO;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id",id);
        HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            // Load failures are ignored, and the list keeps its previous contents.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                if(CommAnay.autoFromJson(getActivity(),response)){
                    complaintBean = new Gson().fromJson(response,ComplaintBean.class);
                    // The list is replaced only when status is true and data is present; otherwise
                    // the earlier appeals stay on screen.
                    if(complaintBean.status && complaintBean.data != null){
                        list.clear();
                        list.addAll(complaintBean.data.appeal_list);
                        complaintAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.complaint_item_btn:
            // Needs at least one loaded appeal. While the list is empty the tap does nothing.
            if (list.isEmpty()) {
                break;
            }
            // Only the first appeal's deal_obj fills the order fields passed on. orderBean.id
            // takes this fragment's own id instead.
            ComplaintBean.DataBean.AppealListBean to_dataBean = list.get(0);
            Intent intent = new Intent(getActivity(), CancelOrderActivity.class);
            OrderDetailBean orderDetailBean = new OrderDetailBean();
            OrderDetailBean.DataBean orderBean = new OrderDetailBean.DataBean();
            orderBean.id = id;
            orderBean.order_id = to_dataBean.deal_obj.deal_id;
            orderBean.name = to_dataBean.deal_obj.show_name;
            orderBean.show_address = to_dataBean.deal_obj.show_address;
            orderBean.show_time = to_dataBean.deal_obj.show_time;
            orderDetailBean.data = orderBean;
            Bundle bundle = new Bundle();
            bundle.putString("title", "申诉");
            // The whole OrderDetailBean travels as a Serializable extra under "orderDetailBean",
            // together with a title string. The activity is started with request code 1.
            bundle.putSerializable("orderDetailBean", orderDetailBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            break;
        default:
            break;
    }
    }

    public void update(){
        getDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaiduUtils.onFragementResume(getActivity(), "ComplaintFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduUtils.onFragementPause(getActivity(), "ComplaintFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter along with the view. The next onCreateView builds a new list and
        // adapter.
        id_recyclerview.setAdapter(null);
    }
}
