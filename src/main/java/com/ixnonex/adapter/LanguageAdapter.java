/*
 * Binds a RecyclerView list of ProvinceCity.Language entries to language_item rows, showing each
 * name and a check mark when the entry's select flag is set. The adapter reads select only when a
 * row is bound, so a changed flag shows after the adapter is notified. Row taps go to a
 * MusicStyleAdapter.OnItemClickListener, but only for rows bound after one was set.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.R;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.viewholder.LanguageViewHolder;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ProvinceCity.Language> languageArrayList;
    private LayoutInflater layoutInflater;


    /**
     * onBindViewHolder attaches a tap handler only when this field is non-null at bind time.
     */
    public MusicStyleAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MusicStyleAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public LanguageAdapter(Context context, ArrayList<ProvinceCity.Language> languageArrayList) {
        this.context = context;
        this.languageArrayList = languageArrayList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.language_item, parent, false);
        LanguageViewHolder languageViewHolder = new LanguageViewHolder(view);
        return languageViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // When no listener is set, no handler is attached, and a recycled holder keeps whatever
        // handler an earlier bind gave it.
        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and showDialog is always
                    // passed as false.
                    mOnItemClickListener.onItemClick(holder.itemView,position,false);
                }
            });
        }

        ProvinceCity.Language language = languageArrayList.get(position);
        ((LanguageViewHolder) holder).item_title.setText(language.name);
        ((LanguageViewHolder) holder).item_image.setVisibility(View.GONE);
        // The check mark tracks the entry's select flag, and both branches set visibility so
        // recycled rows do not carry over an old mark.
        if (language.select) {
            ((LanguageViewHolder) holder).item_choose.setVisibility(View.VISIBLE);
        } else {
            ((LanguageViewHolder) holder).item_choose.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return languageArrayList.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, boolean showDialog);
    }
}
