/*
 * Shows the user's own balance, total amount and first three capital-flow entries, and lets the
 * user switch the screen to one of their teams returned in the same response. Each onResume calls
 * getDatas, which posts to Config.BLANCE, rebuilds the team list and redraws through configViews
 * for whichever account the title currently names. displayBean ("my" or "team") and recordTeamBean
 * together record which account is on screen. The account dialog changes them, and the details,
 * top-up, withdrawal and dove handlers read them to choose the extras they send to the next page.
 */
package com.ixnonex.pages;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.okHttp.HttpCallback;
import com.andoridtools.okHttp.HttpUtils;
import com.andoridtools.utils.DefineDialogUtils;
import com.andoridtools.utils.T;
import com.google.gson.Gson;
import com.ixnonex.R;
import com.ixnonex.analytic.CommAnay;
import com.ixnonex.bean.AccountBean;
import com.ixnonex.bean.AccountBean.DataBean.TeamList;
import com.ixnonex.bean.SetPayResult;
import com.ixnonex.comm.BaiduUtils;
import com.ixnonex.comm.Config;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private ImageView titlebar_left;
    private TextView titlebar_title;
    private ImageView titlebar_image;
    private ImageView titlebar_right;
    private LinearLayout titlebar_layout;

    private TextView account_balance;
    private TextView account_total;
    private TextView account_detail_more;
    private RecyclerView listviewforscrollview;

    private Button account_withdrawal;
    private Button account_to_up;

    /**
     * Teams from the latest response; it is also the backing list of the dialog's commonAdapter,
     * so it is cleared and refilled in place and its select flags are changed directly.
     */
    private ArrayList<AccountBean.DataBean.TeamList> dataBeanArrayList;
    private AccountBean accountBean;
    /**
     * Team shown on screen, or the team picked but not yet confirmed while the account dialog is
     * open; null means the personal account.
     */
    private AccountBean.DataBean.TeamList recordTeamBean;
    /**
     * Full flow list of the shown account, while listBeen holds at most its first three entries
     * and is the list accountAdapter draws, so both are only modified in place.
     */
    private ArrayList<AccountBean.DataBean.CapitalFlowListBean> listBeenall;
    private ArrayList<AccountBean.DataBean.CapitalFlowListBean> listBeen;
    private String displayBean = "my";//显示个人信息还是战队，my代表个人，team代表战队

    //列表
    private CommonAdapter<AccountBean.DataBean.CapitalFlowListBean> accountAdapter;
    /**
     * Rebuilt on every showAccountDialog call, so it is null until the dialog has been opened
     * once.
     */
    private CommonAdapter<AccountBean.DataBean.TeamList> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);

        // No request here: data is loaded in onResume, so the figures are fetched again each time
        // the user comes back from the pages this screen opens.
        initView();
    }

    private void initView() {
        titlebar_left = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_image = (ImageView) findViewById(R.id.titlebar_image);
        titlebar_right = (ImageView) findViewById(R.id.titlebar_right);
        titlebar_layout = (LinearLayout) findViewById(R.id.titlebar_layout);

        account_balance = (TextView) findViewById(R.id.account_balance);
        account_total = (TextView) findViewById(R.id.account_total);
        account_detail_more = (TextView) findViewById(R.id.account_detail_more);
        listviewforscrollview = (RecyclerView) findViewById(R.id.listviewforscrollview);

        account_withdrawal = (Button) findViewById(R.id.account_withdrawal);
        account_to_up = (Button) findViewById(R.id.account_to_up);

        dataBeanArrayList = new ArrayList<>();

        listBeenall = new ArrayList<>();
        listBeen = new ArrayList<>();
        listviewforscrollview.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
        // The adapter keeps a reference to listBeen, which is why configViews refills that list
        // instead of assigning a new one.
        accountAdapter = new CommonAdapter<AccountBean.DataBean.CapitalFlowListBean>(context, R.layout.account_item, listBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, AccountBean.DataBean.CapitalFlowListBean capitalFlowListBean, int i) {
                TextView account_item_date = (TextView) viewHolder.getView(R.id.account_item_date);
                TextView account_item_time = (TextView) viewHolder.getView(R.id.account_item_time);
                TextView account_item_type = (TextView) viewHolder.getView(R.id.account_item_type);
                TextView account_item_price = (TextView) viewHolder.getView(R.id.account_item_price);
                account_item_date.setText(capitalFlowListBean.date_format);
                account_item_date.setTextSize(10);
                account_item_time.setText(capitalFlowListBean.time_format);
                account_item_time.setTextSize(10);
                account_item_type.setText(capitalFlowListBean.remark);
                account_item_type.setTextSize(10);
                account_item_price.setText(capitalFlowListBean.money);
                account_item_price.setTextSize(10);

            }
        };
        listviewforscrollview.setAdapter(accountAdapter);

        titlebar_left.setOnClickListener(this);
        account_detail_more.setOnClickListener(this);
        account_withdrawal.setOnClickListener(this);
        account_to_up.setOnClickListener(this);
        titlebar_layout.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }

    /**
     * Replaces accountBean with the parsed response, refills dataBeanArrayList and redraws the
     * account named in the title, so a team the user switched to stays on screen after a refresh.
     */
    public void getDatas() {

        String url = Config.BLANCE;
        HttpUtils.postWithNullParams(url, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                T.showShort(context, "网络异常，请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is parsed only when CommAnay.autoFromJson returns true; otherwise
                // nothing on screen changes.
                if (CommAnay.autoFromJson(context, response)) {

                    accountBean = new Gson().fromJson(response, AccountBean.class);
                    if (accountBean.status) {
                        if (dataBeanArrayList == null) {
                            dataBeanArrayList = new ArrayList<>();
                        }
                        dataBeanArrayList.clear();
                        // The arrow image and the clickable title appear only when at least one
                        // team exists; a disabled title layout does not deliver the click that
                        // opens the account dialog.
                        if (accountBean.data.team_list != null && accountBean.data.team_list.size() > 0) {
                            dataBeanArrayList.addAll(accountBean.data.team_list);
                            titlebar_image.setVisibility(View.VISIBLE);
                            titlebar_layout.setEnabled(true);

                        } else {
                            titlebar_image.setVisibility(View.GONE);
                            titlebar_layout.setEnabled(false);

                        }

                        // An empty title (first load) or the user's own nickname redraws the
                        // personal account; any other title is looked up among the teams by
                        // nickname. Example: after switching to a team titled "A", a refresh finds
                        // the new object named "A", redraws its figures, marks it selected and
                        // points recordTeamBean at it, so later extras use the fresh data.
                        String value = titlebar_title.getText().toString();
                        if (TextUtils.isEmpty(value) || value.equals(accountBean.data.user_obj.nickname)) {
                            configViews(accountBean.data.user_obj.nickname, accountBean.data.user_obj.balance, accountBean.data.user_obj.total_money, accountBean.data.capital_flow_list);
                            recordTeamBean = null;
                        } else {
                            ArrayList<AccountBean.DataBean.TeamList> teamLists = accountBean.data.team_list;
                            TeamList teamList;
                            // The loop does not stop at the first match, so if two teams share the
                            // nickname both get select set and recordTeamBean ends on the later
                            // one; with no match, the screen and recordTeamBean keep their
                            // previous values.
                            for (int i = 0; teamLists != null && i < teamLists.size(); i++) {
                                teamList = teamLists.get(i);
                                if (value.equals(teamList.nickname)) {
                                    configViews(teamList.nickname, teamList.balance, teamList.total_money, teamList.capital_flow_list);
                                    teamList.select = true;
                                    recordTeamBean = teamList;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the title, balance and total, then copies the whole flow list into listBeenall and
     * only indexes 0 to 2 into listBeen. Example: 5 entries give listBeenall 5 and listBeen 3; 2
     * entries give 2 and 2; a null list empties both.
     */
    private void configViews(String nickName, String balance, String totalMoney, List<AccountBean.DataBean.CapitalFlowListBean> capitalFlowListBeans) {
        titlebar_title.setText(nickName);
        account_balance.setText(balance);
        account_total.setText(totalMoney);
        listBeen.clear();
        listBeenall.clear();
        if (capitalFlowListBeans != null) {
            listBeenall.addAll(capitalFlowListBeans);
            for (int i = 0; i < capitalFlowListBeans.size(); i++) {
                if (i < 3) {
                    listBeen.add(capitalFlowListBeans.get(i));
                }
            }


        }
        // Needed because listBeen was changed in place, so the adapter has no other way to learn
        // about the new rows.
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.titlebar_right:
                // The dove and account dialogs read accountBean fields directly, so both stay
                // closed until a response has been parsed.
                if (accountBean != null) {
                    showGoldenpigeonDialog();
                }
                break;
            case R.id.titlebar_layout:
                if (accountBean != null) {
                    showAccountDialog();
                }
                break;
            case R.id.account_detail_more:
                // The details page gets type "team" with the team id, or type "user", matching
                // what AccountListActivity checks when it builds its request.
                if (accountBean != null && accountBean.data.capital_flow_list != null) {
                    Intent intent = new Intent(context, AccountListActivity.class);
                    if (displayBean.equals("team")) {
                        intent.putExtra("type", "team");
                        intent.putExtra("teamId", recordTeamBean.id);
                    } else {
                        intent.putExtra("type", "user");
                    }

                    startActivity(intent);
                }
                break;
            case R.id.account_withdrawal:
                // Which page opens is decided only after the server answers, inside getPayAccount.
                getPayAccount();
                break;
            case R.id.account_to_up:
                Intent intent_pay = new Intent();
                intent_pay.setClass(context, PayActivity.class);
                if (displayBean.equals("team")) {
                    intent_pay.putExtra("type", "team");
                    intent_pay.putExtra("teamId", recordTeamBean.id);
                } else {
                    intent_pay.putExtra("type", "user");
                }
                startActivity(intent_pay);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog each time: a "my" row that switches back to the personal account at
     * once, and a team list whose taps only select until the confirm button applies the choice.
     */
    public void showAccountDialog() {
        final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.account_dialog_account);
        // Closing without confirming puts back the account that is on screen.
        final TeamList shownTeam = displayBean.equals("team") ? recordTeamBean : null;
        // Example: the screen shows team A, the user taps team B and then closes; without this,
        // recordTeamBean would stay B while the screen shows A, and the top-up or withdrawal
        // extras would carry B's id.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                recordTeamBean = shownTeam;
                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                    dataBeanArrayList.get(i).select = dataBeanArrayList.get(i) == shownTeam;
                }
            }
        });
        ImageView account_dialog_close = (ImageView) dialog.findViewById(R.id.account_dialog_close);
        LinearLayout account_my_layout = (LinearLayout) dialog.findViewById(R.id.account_my_layout);
        // The personal row applies immediately and clears every team's select flag, so the next
        // dialog opens with the personal marker shown.
        account_my_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configViews(accountBean.data.user_obj.nickname, accountBean.data.user_obj.balance, accountBean.data.user_obj.total_money, accountBean.data.capital_flow_list);
                displayBean = "my";
                recordTeamBean = null;
                for (int i = 0; i < dataBeanArrayList.size(); i++) {
                    dataBeanArrayList.get(i).select = false;
                }
                // commonAdapter is assigned further down before show(), so it is set by the time
                // this click can happen.
                commonAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        final ImageView account_my_select = (ImageView) dialog.findViewById(R.id.account_my_select);
        // Only a first guess: when teams exist, the loop below sets the marker again from the
        // select flags.
        if (recordTeamBean == null) {
            account_my_select.setVisibility(View.VISIBLE);
        } else {
            account_my_select.setVisibility(View.GONE);
        }

        ImageView account_my_image = (ImageView) dialog.findViewById(R.id.account_my_image);
        // The dove code picks the icon; a code other than "0", "1" or "2" leaves the image as the
        // layout defines it.
        if (accountBean.data.user_obj.dove.equals("0")) {
            account_my_image.setVisibility(View.GONE);
        } else if (accountBean.data.user_obj.dove.equals("1")) {
            account_my_image.setVisibility(View.VISIBLE);
            account_my_image.setImageResource(R.drawable.item_icon);
        } else if (accountBean.data.user_obj.dove.equals("2")) {
            account_my_image.setVisibility(View.VISIBLE);
            account_my_image.setImageResource(R.drawable.goldenpigeon_icon);
        }

        TextView account_my_title = (TextView) dialog.findViewById(R.id.account_my_title);
        account_my_title.setText(accountBean.data.user_obj.nickname);
        TextView message_list_dialog_number = (TextView) dialog.findViewById(R.id.message_list_dialog_number);
        message_list_dialog_number.setText("可用余额:" + accountBean.data.user_obj.balance);

        ImageView account_icon = (ImageView) dialog.findViewById(R.id.account_icon);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.account_dialog_list);
        if (dataBeanArrayList != null && dataBeanArrayList.size() > 0) {
            account_icon.setVisibility(View.VISIBLE);
            // The personal marker is hidden when any team has select set and shown when none does.
            // Example: flags false, true, false hide it at the second team and stop.
            for (int i = 0; i < dataBeanArrayList.size(); i++) {
                if (dataBeanArrayList.get(i).select) {
                    account_my_select.setVisibility(View.GONE);
                    break;
                } else {
                    account_my_select.setVisibility(View.VISIBLE);
                }
            }
        } else {
            account_icon.setVisibility(View.GONE);
        }

        final Button account_dialog_btn = (Button) dialog.findViewById(R.id.account_dialog_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
        commonAdapter = new CommonAdapter<AccountBean.DataBean.TeamList>(context, R.layout.message_list_dialog_item, dataBeanArrayList) {
            @Override
            protected void convert(final ViewHolder viewHolder, TeamList item, final int position) {
                // Tapping the selected team clears it and sets recordTeamBean to null; tapping
                // another team selects it and clears every other flag. The personal marker is
                // hidden in both cases, and the screen does not change until confirm.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int size = dataBeanArrayList.size();
                        for (int i = 0; i < size; i++) {
                            TeamList teamListBean = dataBeanArrayList.get(i);
                            if (i == position) {
                                if (teamListBean.select) {
                                    recordTeamBean = null;
                                    teamListBean.select = false;

                                } else {
                                    recordTeamBean = teamListBean;
                                    teamListBean.select = true;
                                }
                            } else {
                                teamListBean.select = false;
                            }
                        }

                        commonAdapter.notifyDataSetChanged();
                        account_my_select.setVisibility(View.GONE);
                    }
                });
                viewHolder.setText(R.id.message_list_dialog_item_title, item.nickname);
                viewHolder.setText(R.id.message_list_dialog_item_number, "可用余额:" + item.balance);
                // The check image follows the select flag, so notifyDataSetChanged after a tap
                // redraws all marks.
                viewHolder.setVisible(R.id.message_list_dialog_item_image, item.select);
                if (item.dove.equals("0")) {
                    viewHolder.setVisible(R.id.message_list_dialog_item_dove, false);
                } else if (item.dove.equals("1")) {
                    viewHolder.setVisible(R.id.message_list_dialog_item_dove, true);
                    viewHolder.setImageResource(R.id.message_list_dialog_item_dove, R.drawable.item_icon);
                } else if (item.dove.equals("2")) {
                    viewHolder.setVisible(R.id.message_list_dialog_item_dove, true);
                    viewHolder.setImageResource(R.id.message_list_dialog_item_dove, R.drawable.goldenpigeon_icon);
                }


            }
        };

        recyclerView.setAdapter(commonAdapter);
        // Confirm applies the picked team and switches displayBean to "team"; with nothing picked
        // it shows a message and leaves the dialog open.
        account_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordTeamBean != null) {
                    displayBean = "team";
                    configViews(recordTeamBean.nickname, recordTeamBean.balance, recordTeamBean.total_money, recordTeamBean.capital_flow_list);
                    dialog.dismiss();
                } else {
                    T.showShort(context, "请选择乐队");
                }

            }
        });
        account_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener above restores the previous
                // selection.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the displayed price from displayBean and the dove code: a team shows ￥500 for "1",
     * ￥1000 for "2" and ￥0 otherwise; the personal account shows ￥300 for "1", ￥500 for "2" and ￥0
     * otherwise.
     */
    public void showGoldenpigeonDialog() {
        final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.account_dialog_goldenpigeon);
        TextView account_dialog_goldenpigeon_price = (TextView) dialog.findViewById(R.id.account_dialog_goldenpigeon_price);
        if (displayBean.equals("team")) {
            if (recordTeamBean.dove.equals("1")) {
                account_dialog_goldenpigeon_price.setText("￥500");
            } else if (recordTeamBean.dove.equals("2")) {
                account_dialog_goldenpigeon_price.setText("￥1000");
            } else {
                account_dialog_goldenpigeon_price.setText("￥0");
            }
        } else {
            if (accountBean.data.user_obj.dove.equals("1")) {
                account_dialog_goldenpigeon_price.setText("￥300");
            } else if (accountBean.data.user_obj.dove.equals("2")) {
                account_dialog_goldenpigeon_price.setText("￥500");
            } else {
                account_dialog_goldenpigeon_price.setText("￥0");
            }
        }


        ImageView account_dialog_goldenpigeon_close = (ImageView) dialog.findViewById(R.id.account_dialog_goldenpigeon_close);
        Button account_dialog_goldenpigeon_to_up = (Button) dialog.findViewById(R.id.account_dialog_goldenpigeon_to_up);
        account_dialog_goldenpigeon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        account_dialog_goldenpigeon_to_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, DovegoldActivity.class);
                // Unlike the other pages, which get "user", DovegoldActivity receives displayBean
                // as is, so its personal type is "my".
                intent.putExtra("type", displayBean);
                if (displayBean.equals("team")) {
                    intent.putExtra("teamId", recordTeamBean.id);
                    intent.putExtra("dove", recordTeamBean.dove);
                    intent.putExtra("money", recordTeamBean.balance);
                } else {
                    intent.putExtra("money", accountBean.data.user_obj.balance);
                    intent.putExtra("dove", accountBean.data.user_obj.dove);
                }
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Sends a GET to Config.SETPAYPWD, adding team_id when a team is shown. An accepted reply
     * whose data.type is "edit" opens WithdrawalsActivity; any other type opens SetPayPwdActivity
     * with fromType "account". A failed request leaves the screen as it is.
     */
    public void getPayAccount() {
        String url = Config.SETPAYPWD;
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (displayBean.equals("team")) {
            hashMap.put("team_id", recordTeamBean.id);
        }
        HttpUtils.getWithParams(url, hashMap, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (CommAnay.autoFromJson(context, response)) {
                    Intent inent = new Intent();
                    SetPayResult setPayResult;
                    // displayBean and recordTeamBean are read when the reply arrives, not when the
                    // request was sent.
                    if (displayBean.equals("team")) {
                        inent.putExtra("type", "team");
                        inent.putExtra("teamId", recordTeamBean.id);
                    } else {
                        inent.putExtra("type", "user");
                    }
                    setPayResult = new Gson().fromJson(response, SetPayResult.class);
                    if (setPayResult.data.type.equals("edit")) {
                        inent.setClass(context, WithdrawalsActivity.class);
                        startActivity(inent);
                    } else {
                        inent.setClass(context, SetPayPwdActivity.class);
                        inent.putExtra("fromType", "account");
                        startActivity(inent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here keeps balances current after returning from the top-up, withdrawal or
        // dove pages.
        getDatas();
        BaiduUtils.onActivityResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduUtils.onActivityPause(context);

    }
}
