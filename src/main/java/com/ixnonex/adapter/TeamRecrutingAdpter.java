/*
 * Lists a team's recruitment entries as numbered rows showing up to three instrument and three
 * style icons, a sex label and a description. In edit mode rows also offer delete and show/hide
 * toggles handled by LookRecruitActivity. They can open MusicActivity or MusicStyleActivity for a
 * result, and let sex be chosen in place, with a TextWatcher writing it back into the bean and
 * setting isUpdate. recordPosition keeps the row that started the latest pick so the host activity
 * can apply the result to it.
 */
package com.ixnonex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.RecrutingBean;
import com.ixnonex.comm.UtilsView;
import com.ixnonex.pages.LookRecruitActivity;
import com.ixnonex.pages.MusicActivity;
import com.ixnonex.pages.MusicStyleActivity;
import com.ixnonex.viewholder.RecrutingViewHolder;

import java.util.ArrayList;

public class TeamRecrutingAdpter extends BaseAdapter {

    private ArrayList<RecrutingBean.DataBean.ListBean> arrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Chooses between the read-only and editable bindings on every bind; false gives read-only
     * rows.
     */
    private boolean isEdit = false;
    /**
     * Index of the row whose instrument, style or sex control was last tapped, public so the host
     * activity can read it when the picked result returns; stays 0 until a tap.
     */
    public int recordPosition = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;

    public TeamRecrutingAdpter(Context context, ArrayList<RecrutingBean.DataBean.ListBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses team_recruting_item regardless of viewType.
        View view = layoutInflater.inflate(R.layout.team_recruting_item, parent, false);
        return new RecrutingViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        final RecrutingViewHolder recrutingViewHolder = (RecrutingViewHolder) holder;

        final RecrutingBean.DataBean.ListBean listBean = arrayList.get(position);


        // Rows are numbered from 1: position 0 shows "NO.1".
        recrutingViewHolder.recruting_name.setText("NO." + (position + 1));

        loadMusicInstrument(recrutingViewHolder, listBean);
        loadMusicStyle(recrutingViewHolder, listBean);


        // The old watcher holds the bean of whatever row last used this holder, so it is removed
        // before setText; left in place, it would write sex and isUpdate into that other bean.
        recrutingViewHolder.recruting_sex.removeTextChangedListener(recrutingViewHolder.recruting_sex_watcher);
        // sex "1" shows 男, any other non-empty value shows 女, and empty or null clears the label.
        if (!TextUtils.isEmpty(listBean.sex)) {
            if (listBean.sex.equals("1")) {
                recrutingViewHolder.recruting_sex.setText("男");
            } else {
                recrutingViewHolder.recruting_sex.setText("女");
            }
        } else {
            recrutingViewHolder.recruting_sex.setText("");
        }

        if (isEdit) {
            // Add entries get no delete or show/hide toggle; other entries show both, with the
            // open-eye icon when is_close is "1" and the closed-eye icon otherwise.
            if (listBean.isAdd) {
                recrutingViewHolder.recuting_delete.setVisibility(View.GONE);
                recrutingViewHolder.recuting_display.setVisibility(View.GONE);

            } else {
                recrutingViewHolder.recuting_delete.setVisibility(View.VISIBLE);
                recrutingViewHolder.recuting_display.setVisibility(View.VISIBLE);
                if (listBean.is_close.equals("1")) {
                    recrutingViewHolder.recuting_display.setImageResource(R.drawable.profile_eyeopen);
                } else {
                    recrutingViewHolder.recuting_display.setImageResource(R.drawable.profile_eyeclose);
                }
            }
            recrutingViewHolder.recruting_instrument_go.setVisibility(View.VISIBLE);
            recrutingViewHolder.recruting_style_go.setVisibility(View.VISIBLE);


            //设置可编辑情况
            //recruting_display
            recrutingViewHolder.recuting_display.setOnClickListener(new View.OnClickListener() {
                // Both toggles cast context to LookRecruitActivity, so in edit mode the adapter
                // must be built with that activity as its context, or a tap throws
                // ClassCastException.
                @Override
                public void onClick(View v) {
                    ((LookRecruitActivity) context).closeOpenRecruit(listBean.id);
                }
            });

            //recruting_delete
            recrutingViewHolder.recuting_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((LookRecruitActivity) context).deleteRecruit(listBean.id);

                }
            });


            //性别
            //编辑后，textCharge来获取监听
            recrutingViewHolder.recruting_sex_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the exact labels 男 and 女 change sex, to "1" and "2"; any other text
                    // keeps the old value, yet isUpdate is still set on every change.
                    if (s.toString().equals("男")) {
                        //男
                        listBean.sex = "1";
                    } else if (s.toString().equals("女")) {
                        //女
                        listBean.sex = "2";
                    }
                    //设置有更新操作
                    listBean.isUpdate = true;

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            };
            // Added only after the label was set above, so binding itself never marks the bean as
            // updated.
            recrutingViewHolder.recruting_sex.addTextChangedListener(recrutingViewHolder.recruting_sex_watcher);

            recrutingViewHolder.recruting_desc_text.setText(listBean.desc);


            recrutingViewHolder.recruting_instrument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this row before launching the picker so the result for request code
                    // 3 can be matched to it. The comma-separated ids become the preselection,
                    // e.g. "3,7" gives selectId ["3", "7"]; empty or null sends no selectId.
                    recordPosition = position;
                    Intent intentInstrument = new Intent(context, MusicActivity.class);
                    intentInstrument.putExtra("isEnAdd", true);
                    intentInstrument.putExtra("isEnDelete", true);
                    intentInstrument.putExtra("type", "update");

                    if (!TextUtils.isEmpty(listBean.instrument)) {
                        String[] stringId = listBean.instrument.split(",");
                        ArrayList<String> instrumentleId = new ArrayList<String>();

                        for (int i = 0; i < stringId.length; i++) {
                            instrumentleId.add(stringId[i]);

                        }
                        intentInstrument.putStringArrayListExtra("selectId", instrumentleId);

                    }

                    ((Activity) context).startActivityForResult(intentInstrument, 3);
                }
            });
            recrutingViewHolder.recruting_style.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same flow as the instrument picker, using music_style ids and request code
                    // 2; context must be an Activity for the cast.
                    recordPosition = position;
                    Intent intentStyle = new Intent(context, MusicStyleActivity.class);
                    intentStyle.putExtra("isEnAdd", true);
                    intentStyle.putExtra("isEnDelete", true);
                    intentStyle.putExtra("type", "update");
                    if (!TextUtils.isEmpty(listBean.music_style)) {
                        String[] stringId = listBean.music_style.split(",");
                        ArrayList<String> musicStyleId = new ArrayList<String>();

                        for (int i = 0; i < stringId.length; i++) {
                            musicStyleId.add(stringId[i]);
                        }
                        intentStyle.putStringArrayListExtra("selectId", musicStyleId);
                    }
                    ((Activity) context).startActivityForResult(intentStyle, 2);
                }
            });

            recrutingViewHolder.recruting_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // chooseSex receives the label view itself, so any text it writes there passes
                    // through the watcher attached above.
                    recordPosition = position;
                    UtilsView.chooseSex(context, recrutingViewHolder.recruting_sex);
                }
            });

        } else {
            recrutingViewHolder.recuting_delete.setVisibility(View.GONE);
            recrutingViewHolder.recuting_display.setVisibility(View.GONE);
            recrutingViewHolder.recruting_instrument_go.setVisibility(View.GONE);
            recrutingViewHolder.recruting_style_go.setVisibility(View.GONE);
            // setOnClickListener marks a view clickable even when given null, so
            // setClickable(false) must follow each call for these controls to ignore taps.
            recrutingViewHolder.recruting_instrument.setOnClickListener(null);
            recrutingViewHolder.recruting_instrument.setClickable(false);
            recrutingViewHolder.recruting_style.setOnClickListener(null);
            recrutingViewHolder.recruting_style.setClickable(false);
            recrutingViewHolder.recruting_sex.setOnClickListener(null);
            recrutingViewHolder.recruting_sex.setClickable(false);

            recrutingViewHolder.recruting_desc_text.setText(listBean.desc);

        }


    }

    /**
     * Hides the three instrument slots, then fills one per entry of instrument_show; entries past
     * the third are ignored and a null list leaves all three hidden.
     */
    private void loadMusicInstrument(RecrutingViewHolder recrutingViewHolder, RecrutingBean.DataBean.ListBean listBean) {
        recrutingViewHolder.item_icon_1.setVisibility(View.GONE);
        recrutingViewHolder.item_icon_2.setVisibility(View.GONE);
        recrutingViewHolder.item_icon_3.setVisibility(View.GONE);
        if (listBean.instrument_show != null) {
            for (int i = 0; i < listBean.instrument_show.size(); i++) {
                switch (i) {
                    case 0:
                        recrutingViewHolder.item_icon_1.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.instrument_show.get(i), recrutingViewHolder.item_icon_1);
                        break;
                    case 1:
                        recrutingViewHolder.item_icon_2.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.instrument_show.get(i), recrutingViewHolder.item_icon_2);
                        break;

                    case 2:
                        recrutingViewHolder.item_icon_3.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.instrument_show.get(i), recrutingViewHolder.item_icon_3);
                        break;
                }
            }
        }
    }

    /**
     * Same scheme as loadMusicInstrument, applied to music_style_show and the three style slots.
     */
    private void loadMusicStyle(RecrutingViewHolder recrutingViewHolder, RecrutingBean.DataBean.ListBean listBean) {
        recrutingViewHolder.item_style_icon_1.setVisibility(View.GONE);
        recrutingViewHolder.item_style_icon_2.setVisibility(View.GONE);
        recrutingViewHolder.item_style_icon_3.setVisibility(View.GONE);
        if (listBean.music_style_show != null) {
            for (int i = 0; i < listBean.music_style_show.size(); i++) {
                switch (i) {
                    case 0:
                        recrutingViewHolder.item_style_icon_1.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.music_style_show.get(i), recrutingViewHolder.item_style_icon_1);
                        break;
                    case 1:
                        recrutingViewHolder.item_style_icon_2.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.music_style_show.get(i), recrutingViewHolder.item_style_icon_2);
                        break;

                    case 2:
                        recrutingViewHolder.item_style_icon_3.setVisibility(View.VISIBLE);
                        GlideUtils.getInstance().loadContextRoundFitCenter(context, listBean.music_style_show.get(i), recrutingViewHolder.item_style_icon_3);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; rows keep their old binding until the adapter is refreshed.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
