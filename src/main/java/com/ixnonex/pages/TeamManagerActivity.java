/*
 * Shows a team's member list and lets a manager hand over leadership or remove members. onCreate
 * binds the views, reads uid and team_id from the launching Intent and builds the adapter, then
 * posts team_id to Config.TEAMMANAGE; the response refills listBeanArrayList and sets isTeamer.
 * The header button toggles an edit mode by rewriting every item's type to "1" or "0", and the
 * adapter reads type and isTeamer to label each row's option as removal or handover. Confirmed
 * dialogs post to Config.SETHEADER or Config.MOVEUSER; a successful handover finishes the screen
 * and a successful removal reloads the list.
 */
package com.ixnonex.pages;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.MyActivityManagement;
import com.ixnonex.bean.ResultBean;
import com.ixnonex.bean.TeamManageBean;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 团队管理 Activity
 */

public class TeamManagerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView teammanager_back;
    private TextView teammanager_save;
    private RecyclerView id_recyclerview;

    /**
     * Static, so the value read from the Intent is shared by every instance and outlives this one;
     * each onCreate overwrites it.
     */
    public static String uid;
    /**
     * Static flag set from the server's is_manage, where any nonzero value means true; until a
     * response arrives it keeps whatever value was last set, or false if none was.
     */
    public static boolean isTeamer;
    private Context context = this;

    private CommonAdapter<TeamManageBean.DataBean.ListBean> commonAdapter;
    /**
     * Backing list held by commonAdapter; getTeamData refills it in place so the adapter keeps the
     * same reference, and each item's type field carries the edit-mode flag.
     */
    private ArrayList<TeamManageBean.DataBean.ListBean> listBeanArrayList;
    private TeamManageBean teamManageBean;
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teammanager_main);
        MyActivityManagement.getInstance().addActivity(this);

        // Order matters: configViews reads team_id from the Intent and getTeamData posts it, so
        // the request must come last.
        initView();
        configViews();
        getTeamData();
    }

    private void initView() {
        teammanager_back = (ImageView) findViewById(R.id.teammanager_back);
        teammanager_save = (TextView) findViewById(R.id.teammanager_save);
        id_recyclerview = (RecyclerView) findViewById(R.id.id_listview);


        teammanager_back.setOnClickListener(this);
        teammanager_save.setOnClickListener(this);

    }

    private void configViews() {

        uid = getIntent().getStringExtra("uid");
        team_id = getIntent().getStringExtra("team_id");
        listBeanArrayList = new ArrayList<>();
        // The adapter holds listBeanArrayList by reference, so a later clear, addAll and
        // notifyDataSetChanged refresh the rows without building a new adapter.
        commonAdapter = new CommonAdapter<TeamManageBean.DataBean.ListBean>(context, R.layout.teammanager_item, listBeanArrayList) {
            @Override
            protected void convert(ViewHolder holder, final TeamManageBean.DataBean.ListBean listBean, int position) {

                //头像
                ImageView teammanager_item_image = holder.getView(R.id.teammanager_item_image);
                GlideUtils.getInstance().LoadContextCircleBitmap(context, listBean.head_img, teammanager_item_image);
                //姓名
                holder.setText(R.id.teammanager_item_name, listBean.nickname);
                //乐器图标
                ArrayList<String> instrument = (ArrayList<String>) listBean.instrument;
                ImageView item_icon_1 = holder.getView(R.id.item_icon_1);
                ImageView item_icon_2 = holder.getView(R.id.item_icon_2);
                ImageView item_icon_3 = holder.getView(R.id.item_icon_3);
                // Rows are recycled, so all three icons are hidden first; otherwise a row with
                // fewer instruments would keep icons left over from a previous item.
                holder.setVisible(R.id.item_icon_1,false);
                holder.setVisible(R.id.item_icon_2,false);
                holder.setVisible(R.id.item_icon_3,false);

                if (instrument != null) {

                    // Only the first three entries get a slot; with five instruments, indices 3
                    // and 4 match no case in the switch and are not shown.
                    for (int i = 0 ; i<instrument.size();i++)
                    {
                        switch (i)
                        {

                            case 0:
                                item_icon_1.setVisibility(View.VISIBLE);
                                GlideUtils.getInstance().loadContextRoundFitCenter(context,instrument.get(i),item_icon_1);
                                break;

                            case 1:
                                item_icon_2.setVisibility(View.VISIBLE);
                                GlideUtils.getInstance().loadContextRoundFitCenter(context,instrument.get(i),item_icon_2);
                                break;

                            case 2:
                                item_icon_3.setVisibility(View.VISIBLE);
                                GlideUtils.getInstance().loadContextRoundFitCenter(context,instrument.get(i),item_icon_3);
                                break;
                        }
                    }

                }


                final TextView teammanager_item_option = holder.getView(R.id.teammanager_item_option);

                // A leader row (is_header "1") shows the divider line and the ring background and
                // never gets an option button.
                if (listBean.is_header.equals("1")) {
                    holder.setVisible(R.id.teammanager_item_line, true);
                    holder.setVisible(R.id.teammanager_item_option, false);
                    holder.setBackgroundRes(R.id.teammanager_item_image, R.drawable.team_user_image_round_bg);

                } else {

                    // Background resource 0 clears the ring a recycled leader row may have left on
                    // this image.
                    holder.setBackgroundRes(R.id.teammanager_item_image, 0);

                    holder.setVisible(R.id.teammanager_item_line, false);

                    if (isTeamer) {
                        holder.setVisible(R.id.teammanager_item_option, true);
                        // Type is "1" in edit mode and "0" otherwise (see onClick), so edit mode
                        // shows removal in orange and normal mode shows handover in grey; an empty
                        // type counts as normal mode.
                        if (!TextUtils.isEmpty(listBean.type) && !listBean.type.equals("0")) {

                            holder.setText(R.id.teammanager_item_option, "移除成员");
                            holder.setTextColor(R.id.teammanager_item_option, 0xfff17433);
                        } else {
                            holder.setText(R.id.teammanager_item_option, "移交队长");
                            holder.setTextColor(R.id.teammanager_item_option, 0xffafafaf);
                        }
                    } else {
                        holder.setVisible(R.id.teammanager_item_option, false);
                    }
                }

                holder.setOnClickListener(R.id.teammanager_item_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The action is chosen from the label set above, not from type, so both
                        // must stay in step; any label other than the handover text opens the
                        // removal dialog.
                        if (teammanager_item_option.getText().equals("移交队长")) {
                            showHeader(listBean.nickname,listBean.uid);

                        } else {

                            showMove(listBean.nickname,listBean.uid);
                        }
                    }
                });
            }
        };

        id_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        id_recyclerview.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();


    }

    private void getTeamData() {
        String url = Config.TEAMMANAGE;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("team_id", team_id);

        com.andoridtools.okHttp.HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context,"网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {

                // CommAnay.autoFromJson gates parsing; when it returns false the response is
                // dropped and the list stays as it was.
                if (CommAnay.autoFromJson(context, response)) {

                    teamManageBean = new Gson().fromJson(response, TeamManageBean.class);

                    if (teamManageBean.status) {

                        isTeamer = teamManageBean.data.is_manage == 0 ? false : true;
                        // Clearing before adding keeps a reload after a removal from duplicating
                        // rows; the server's type values stand unless the button shows edit mode.
                        listBeanArrayList.clear();
                        listBeanArrayList.addAll(teamManageBean.data.list);
                        // Keep edit mode on the refilled items when the button still shows it.
                        if (teammanager_save.getText().toString().equals("完成")) {
                            for (TeamManageBean.DataBean.ListBean listBean : listBeanArrayList) {
                                listBean.type = "1";
                            }
                        }
                        commonAdapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.teammanager_back:
                finish();
                break;
            case R.id.teammanager_save:

                // The button label is the edit-mode state: "完成" means edit mode is on, so tapping
                // turns it off and resets every type to "0"; otherwise the label becomes "完成" and
                // every type becomes "1".
                if (teammanager_save.getText().toString().equals("完成")) {

                    teammanager_save.setText("编辑");
                    if (listBeanArrayList != null) {
                        for (TeamManageBean.DataBean.ListBean listBean : listBeanArrayList) {
                            listBean.type = "0";
                        }
                    }

                } else {

                    teammanager_save.setText("完成");
                    if (listBeanArrayList != null) {
                        for (TeamManageBean.DataBean.ListBean listBean : listBeanArrayList) {
                            listBean.type = "1";
                        }
                    }
                }

                // Rebinding every row makes convert reread type and relabel each option button.
                commonAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first; the cancel button has no listener and only dismisses the
     * dialog, and only the confirm button sends the handover request for to_uid.
     */
    private void showHeader(String name, final String to_uid) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("移交队长");
        builder.setMessage("您确认要移交队长给" + name + "吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                setheader(team_id, to_uid);

            }
        });
        builder.show();

    }

    /**
     * Posts the handover for this team; on a true status the screen finishes, and the server
     * message is toasted whether or not status is true.
     */
    public void setheader(String team_id, String to_uid){

        String url = Config.SETHEADER;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("team_id", team_id);
        hashMap.put("to_uid", to_uid);
        com.andoridtools.okHttp.HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {

                if (CommAnay.autoFromJson(context, response)) {

                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);

                    if (resultBean.status) {
                        finish();
                    }
                    T.showShort(context, resultBean.msg);

                }

            }
        });


    }

    /**
     * Same confirmation flow as showHeader, but the confirm button calls moveuser.
     */
    private void showMove(String name, final String to_uid) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("移除乐手");
        builder.setMessage("您确认要移除乐手" + name + "吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                moveuser(team_id, to_uid);

            }
        });
        builder.show();
    }

    /**
     * On success reloads the team through getTeamData instead of removing the row locally, so the
     * list and isTeamer come from the server again; the message is toasted in both outcomes.
     */
    public void moveuser(String team_id, String to_uid){
        String url = Config.MOVEUSER;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("team_id", team_id);
        hashMap.put("to_uid", to_uid);
        com.andoridtools.okHttp.HttpUtils.postWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {

                if (CommAnay.autoFromJson(context, response)) {

                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);

                    if (resultBean.status) {
                        getTeamData();
                    }
                    T.showShort(context, resultBean.msg);

                }

            }
        });


   }
   @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onActivityPause call in onPause so BaiduUtils sees each resume matched
        // by a pause.
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);
    }
}
