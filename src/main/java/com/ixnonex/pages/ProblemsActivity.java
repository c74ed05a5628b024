/*
 * Shows the FAQ list as a RecyclerView of entries fetched from Config.GETFAQ once, when the screen
 * is created. initView builds the adapter over dataBeanArrayList before getData runs, and the HTTP
 * callback refills that same list and notifies the adapter, so the call order in onCreate matters.
 * Each row renders an HTML title and an HTML answer; the answer starts collapsed and is toggled by
 * tapping the title.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.ProblemBean;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import okhttp3.Call;

public class ProblemsActivity extends BaseActivity {
    private Context context=this;
    private ImageView titlebar_back;
    private TextView titlebar_title,titlebar_right;
    private RelativeLayout titlebar_layout;
    private RecyclerView problems_recycler_view;
    /**
     * Backing list shared with commonAdapter. The adapter keeps this exact reference, so new data
     * must be cleared and added in place rather than assigned to a new list.
     */
    private ArrayList<ProblemBean.DataBean> dataBeanArrayList;
    private CommonAdapter<ProblemBean.DataBean> commonAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problems_main);
        initView();
        getData();
    }

    private void initView() {
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setImageResource(R.drawable.back);
        titlebar_title=(TextView)findViewById(R.id.titlebar_title);
        titlebar_title.setText("常见问题");
        titlebar_right=(TextView)findViewById(R.id.titlebar_right);
        titlebar_right.setVisibility(View.GONE);
        titlebar_layout=(RelativeLayout)findViewById(R.id.titlebar_layout);

        problems_recycler_view=(RecyclerView)findViewById(R.id.problems_recycler_view);

        dataBeanArrayList=new ArrayList<>();
        commonAdapter=new CommonAdapter<ProblemBean.DataBean>(context,R.layout.problems_item,dataBeanArrayList) {
            @Override
            protected void convert(ViewHolder holder, ProblemBean.DataBean contentBean, int position) {
                final TextView problems_item_title=(TextView)holder.getView(R.id.problems_item_title);
                final TextView problems_item_content=(TextView)holder.getView(R.id.problems_item_content);
                problems_item_title.setText(Html.fromHtml(contentBean.title));
                problems_item_content.setText(Html.fromHtml(contentBean.content));
                // Every bind hides the answer, so a recycled row that was expanded for another
                // entry starts collapsed. As a result, expanded rows collapse again once they are
                // scrolled away and rebound.
                problems_item_content.setVisibility(View.GONE);
                problems_item_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles only this row's answer. Other rows keep their own state.
                        if (problems_item_content.getVisibility()==View.VISIBLE){
                            problems_item_content.setVisibility(View.GONE);
                        }else {
                            problems_item_content.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };

        // Uses a vertical, non-reversed layout, so entries appear top to bottom in server order.
        problems_recycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        problems_recycler_view.setAdapter(commonAdapter);

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getData(){
        String url= Config.GETFAQ;
        HttpUtils.getWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown, and the list keeps whatever it held before
                // (empty on first load).
                Toast.makeText(context,"加载失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context,response)){
                    Gson gson = new Gson();
                    ProblemBean problemBean=gson.fromJson(response,ProblemBean.class);
                    // When status is false, the list is left unchanged and no message is shown.
                    if (problemBean.status) {
                        dataBeanArrayList.clear();
                        dataBeanArrayList.addAll(problemBean.data);
                        commonAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
