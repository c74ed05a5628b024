/*
 * Binds recruit entries into numbered rows that show sex, description, and up to three instrument
 * and three style icons, in a read-only or an edit mode chosen by setEdit. In edit mode the host
 * must be a LookRecruitActivity, because row buttons call its checkData, closeOpenRecruit and
 * deleteRecruit. Taps on the description, instrument and style fields start other screens for a
 * result, with request codes 1, 3 and 2. The instrument, style and sex taps store the row in
 * recordPosition so the host can match the returned value to an entry, while the description
 * screen gets the position as an intent extra. Sex edits flow back into the entry through a
 * TextWatcher kept on the view holder.
 */
package com.ixnonex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixnonex.pages.RecrutingDesActivity;
import com.ixnonex.viewholder.RecrutingViewHolder;

import java.util.ArrayList;

/**
 * 招募的适配器
 */

public class RecrutingAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<RecrutingBean.DataBean.ListBean> arrayList;
    /**
     * Every bind reads this flag. setEdit only changes it, so rows switch modes when they are
     * bound again.
     */
    private boolean isEdit = false;//是编辑模式

    /**
     * 记录不同的适配器的position
     */
    public int recordPosition = 0;

    public RecrutingAdapter(Context context, ArrayList<RecrutingBean.DataBean.ListBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recruting_item, parent, false);
        RecrutingViewHolder recrutingViewHolder = new RecrutingViewHolder(view);
        return recrutingViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The click handler is attached only when a listener exists, and it passes the position
        // captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });

        }
        final RecrutingViewHolder recrutingViewHolder = (RecrutingViewHolder) holder;
        final RecrutingBean.DataBean.ListBean recruting = arrayList.get(position);
        // Row labels count from one, so position 0 shows NO.1.
        recrutingViewHolder.recruting_name.setText("NO." + (position + 1));

        // Both icon loaders run in either mode and reset their views before filling them.
        loadMusicInstrument(recrutingViewHolder, recruting);
        loadMusicStyle(recrutingViewHolder, recruting);


        // The previous recruit's watcher goes first, so neither this setText nor later edits reach it.
        recrutingViewHolder.recruting_sex.removeTextChangedListener(recrutingViewHolder.recruting_sex_watcher);
        // Codes map to labels as 1 男, 2 女 and 3 不限. An empty or unknown code clears the field, so
        // a recycled row does not keep the previous recruit's label.
        if (!TextUtils.isEmpty(recruting.sex)) {
            if (recruting.sex.equals("1")) {
                recrutingViewHolder.recruting_sex.setText("男");
            } else if (recruting.sex.equals("2")) {
                recrutingViewHolder.recruting_sex.setText("女");
            } else if (recruting.sex.equals("3")) {
                recrutingViewHolder.recruting_sex.setText("不限");
            } else {
                recrutingViewHolder.recruting_sex.setText("");
            }
        } else {
            recrutingViewHolder.recruting_sex.setText("");
        }

        if (isEdit) {
            // Entries flagged isAdd get no delete or visibility buttons in edit mode.
            if(recruting.isAdd){
                recrutingViewHolder.recuting_delete.setVisibility(View.GONE);
                recrutingViewHolder.recuting_display.setVisibility(View.GONE);
            }else {
                recrutingViewHolder.recuting_delete.setVisibility(View.VISIBLE);
                recrutingViewHolder.recuting_display.setVisibility(View.VISIBLE);
                // is_close "1" shows the open-eye icon and any other value shows the closed-eye
                // one. The watcher below sets "1" once the entry passes checkData.
                if(recruting.is_close.equals("1")){
                    recrutingViewHolder.recuting_display.setImageResource(R.drawable.profile_eyeopen);
                }else{
                    recrutingViewHolder.recuting_display.setImageResource(R.drawable.profile_eyeclose);
                }
            }
            // The arrow indicators next to instrument and style appear only in edit mode.
            recrutingViewHolder.recruting_instrument_go.setVisibility(View.VISIBLE);
            recrutingViewHolder.recruting_style_go.setVisibility(View.VISIBLE);


            recrutingViewHolder.recuting_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Visibility cannot be toggled for an entry that fails the host's checkData.
                    // The dialog's only button just dismisses it.
                    if (!((LookRecruitActivity) context).checkData(recruting)) {

                        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("请完善信息");
                        builder.setNegativeButton("确定",null);
                        builder.show();

                    }else {
                        ((LookRecruitActivity) context).closeOpenRecruit(recruting.id);
                    }
                }
            });

            // Deletion is confirmed first. 取消 has no handler and only closes the dialog, while 删除
            // asks the host to delete the entry by its id.
            recrutingViewHolder.recuting_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder  builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("您确认要删除此招募信息吗");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((LookRecruitActivity) context).deleteRecruit(recruting.id);
                        }
                    });
                    builder.show();
                }
            });

            // A new watcher is made on each bind so it captures this row's entry. It is stored on
            // the holder so the next bind can remove it before changing the text.
            recrutingViewHolder.recruting_sex_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Labels map back to codes. Any other text, such as an empty string, leaves
                    // sex as it was, but isUpdate is still set.
                    if (s.toString().equals("男")) {
                        recruting.sex = "1";
                    } else if (s.toString().equals("女")) {
                        recruting.sex = "2";
                    }else if (s.toString().equals("不限")) {
                        recruting.sex = "3";
                    }
                    // Once the entry is complete, editing sex also opens it: is_close becomes "1"
                    // and the icon switches, without calling closeOpenRecruit.
                    if (((LookRecruitActivity) context).checkData(recruting)) {
                        recruting.is_close = "1";
                        recrutingViewHolder.recuting_display.setImageResource(R.drawable.profile_eyeopen);
                    }
                    recruting.isUpdate = true;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The watcher is added only after the label is set above, so showing the entry's own
            // value does not mark it updated.
            recrutingViewHolder.recruting_sex.addTextChangedListener(recrutingViewHolder.recruting_sex_watcher);

            // The description is filled in both modes. In edit mode its visibility is not set
            // here, so it keeps what the layout or an earlier bind gave it.
            recrutingViewHolder.recruting_desc_text.setText(recruting.desc);

            recrutingViewHolder.recruting_desc_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Description edits return under request code 1 and identify the row through
                    // the position extra rather than recordPosition.
                    Intent intent = new Intent(context,RecrutingDesActivity.class);
                    intent.putExtra("position",position);
                    ((Activity) context).startActivityForResult(intent,1);
                }
            });

            recrutingViewHolder.recruting_instrument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Instrument results come back under request code 3. Nothing in this intent
                    // names the row, so recordPosition is stored first.
                    recordPosition = position;
                    Intent intentInstrument = new Intent(context, MusicActivity.class);
                    intentInstrument.putExtra("isEnAdd",true);
                    intentInstrument.putExtra("isEnDelete",true);
                    intentInstrument.putExtra("type","update");

                    // Stored ids are comma separated: "3,7" becomes the list ["3","7"], sent as
                    // selectId. An empty value sends no selectId extra.
                    if(!TextUtils.isEmpty(recruting.instrument)){
                        String[] stringId = recruting.instrument.split(",");
                        ArrayList<String> instrumentleId = new ArrayList<String>();
                        for(int i=0;i<stringId.length;i++){
                            instrumentleId.add(stringId[i]);
                        }
                        intentInstrument.putStringArrayListExtra("selectId",instrumentleId);
                    }

                    ((Activity)context).startActivityForResult(intentInstrument,3);
                }
            });

            recrutingViewHolder.recruting_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // As with instruments, the row is kept in recordPosition because the style
                    // intent, request code 2, carries only flags and the selected ids.
                    recordPosition = position;
                    Intent intentStyle = new Intent(context, MusicStyleActivity.class);
                    intentStyle.putExtra("isEnAdd",true);
                    intentStyle.putExtra("isEnDelete",true);
                    intentStyle.putExtra("type","update");

                    if(!TextUtils.isEmpty(recruting.music_style)){
                        String[] stringId = recruting.music_style.split(",");
                        ArrayList<String> musicStyleId = new ArrayList<String>();
                        for(int i=0;i<stringId.length;i++){
                            musicStyleId.add(stringId[i]);
                        }
                        intentStyle.putStringArrayListExtra("selectId",musicStyleId);
                    }
                    ((Activity)context).startActivityForResult(intentStyle,2);
                }
            });

            recrutingViewHolder.recruting_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPosition = position;
                    // The TextView is handed to the chooser, and any text set on it there reaches
                    // the watcher added above.
                    UtilsView.chooseSexThree(context, recrutingViewHolder.recruting_sex);

                }
            });

        } else {
            // Read-only mode hides the edit controls and removes the click handlers, because a
            // recycled holder may still carry handlers from an edit-mode bind.
            recrutingViewHolder.recuting_delete.setVisibility(View.GONE);
            recrutingViewHolder.recuting_display.setVisibility(View.GONE);
            recrutingViewHolder.recruting_instrument_go.setVisibility(View.GONE);
            recrutingViewHolder.recruting_style_go.setVisibility(View.GONE);
            recrutingViewHolder.recruting_desc_text.setVisibility(View.VISIBLE);
            recrutingViewHolder.recruting_desc_text.setText(recruting.desc);
            recrutingViewHolder.recruting_desc_text.setOnClickListener(null);
            recrutingViewHolder.recruting_instrument.setOnClickListener(null);
            recrutingViewHolder.recruting_style.setOnClickListener(null);
            recrutingViewHolder.recruting_sex.setOnClickListener(null);

        }

    }

    /**
     * Shows at most three instrument icons; list entries after index 2 are ignored. An empty URL
     * shows the local placeholder drawable instead of loading. A null list hides all three icons,
     * and icons beyond a shorter list's size are hidden.
     */
    private void loadMusicInstrument(RecrutingViewHolder recrutingViewHolder, RecrutingBean.DataBean.ListBean recruiting) {
        // All three icons are hidden first, so a recycled row that showed three icons keeps none
        // from the previous entry.
        recrutingViewHolder.item_icon_1.setVisibility(View.GONE);
        recrutingViewHolder.item_icon_2.setVisibility(View.GONE);
        recrutingViewHolder.item_icon_3.setVisibility(View.GONE);
        if (recruiting.instrument_show != null) {
            for (int i = 0; i < recruiting.instrument_show.size(); i++) {
                switch (i) {
                    case 0:
                        recrutingViewHolder.item_icon_1.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.instrument_show.get(i))){
                            recrutingViewHolder.item_icon_1.setImageResource(R.drawable.loaction_music_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.instrument_show.get(i), recrutingViewHolder.item_icon_1);
                        }
                        break;
                    case 1:
                        recrutingViewHolder.item_icon_2.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.instrument_show.get(i))){
                            recrutingViewHolder.item_icon_2.setImageResource(R.drawable.loaction_music_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.instrument_show.get(i), recrutingViewHolder.item_icon_2);
                        }
                        break;
                    case 2:
                        recrutingViewHolder.item_icon_3.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.instrument_show.get(i))){
                            recrutingViewHolder.item_icon_3.setImageResource(R.drawable.loaction_music_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.instrument_show.get(i), recrutingViewHolder.item_icon_3);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Uses the same scheme as loadMusicInstrument on music_style_show: at most three icons, the
     * style placeholder drawable for an empty URL, and all icons hidden for a null list.
     */
    private void loadMusicStyle(RecrutingViewHolder recrutingViewHolder, RecrutingBean.DataBean.ListBean recruiting) {
        recrutingViewHolder.item_style_icon_1.setVisibility(View.GONE);
        recrutingViewHolder.item_style_icon_2.setVisibility(View.GONE);
        recrutingViewHolder.item_style_icon_3.setVisibility(View.GONE);
        if (recruiting.music_style_show != null) {
            for (int i = 0; i < recruiting.music_style_show.size(); i++) {
                switch (i) {
                    case 0:
                        recrutingViewHolder.item_style_icon_1.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.music_style_show.get(i))){
                            recrutingViewHolder.item_style_icon_1.setImageResource(R.drawable.loaction_music_style_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.music_style_show.get(i), recrutingViewHolder.item_style_icon_1);
                        }
                        break;
                    case 1:
                        recrutingViewHolder.item_style_icon_2.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.music_style_show.get(i))){
                            recrutingViewHolder.item_style_icon_2.setImageResource(R.drawable.loaction_music_style_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.music_style_show.get(i), recrutingViewHolder.item_style_icon_2);
                        }
                        break;
                    case 2:
                        recrutingViewHolder.item_style_icon_3.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(recruiting.music_style_show.get(i))){
                            recrutingViewHolder.item_style_icon_3.setImageResource(R.drawable.loaction_music_style_other);
                        }else{
                            GlideUtils.getInstance().loadContextRoundFitCenter(context, recruiting.music_style_show.get(i), recrutingViewHolder.item_style_icon_3);
                        }
                        break;

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes every entry, also those flagged isAdd.
        return arrayList.size();
    }

    /**
     * Only stores the flag. Rows already on screen keep their old mode until they are bound again.
     */
    public void setEdit(boolean b) {

        this.isEdit = b;
    }
}
