/*
 * Binds music style entries into swipeable RecyclerView rows, plus an add row that shows a fixed
 * prompt and a small add icon. Every tap goes to the one OnItemClickListener with a flag: true
 * from the delete button revealed by swiping, false from a plain tap on the row. Preset rows (uid
 * "0" and not other) load their own icon. Custom or other rows reuse the icon of the row named
 * "其他", cached in otherImageUrl the first time that row is bound. The listener must be set before
 * rows are tapped, because it is called without a null check.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.weidgt.SwipeLayout;
import com.ixnonex.R;
import com.ixnonex.bean.ProvinceCity;
import com.ixnonex.viewholder.MusicStyleViewHolder;

import java.util.ArrayList;

/**
 * 音乐风格的适配器
 */

public class MusicStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<ProvinceCity.MusicStyle> arrayList;
    public OnItemClickListener mOnItemClickListener;
    /**
     * Holds the icon URL of the preset "其他" style. It stays null until a non-add row with that
     * name is bound, and once set it is never replaced.
     */
    private String otherImageUrl;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MusicStyleAdapter(Context context, ArrayList<ProvinceCity.MusicStyle> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.musicstyle_item, parent, false);
        MusicStyleViewHolder musicStyleViewHolder = new MusicStyleViewHolder(view);
        return musicStyleViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ProvinceCity.MusicStyle musicStyle = arrayList.get(position);
        MusicStyleViewHolder musicStyleViewHolder = (MusicStyleViewHolder) holder;
        // Swipe-to-delete is enabled for custom entries, meaning those flagged other or with any
        // uid other than "0", e.g. uid "12". Preset rows with uid "0" cannot be slid open.
        if (musicStyle.other || !"0".equals(musicStyle.uid)) {
            musicStyleViewHolder.swipeLayout.setEnScroll(true);
            musicStyleViewHolder.text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position,true);
                }
            });
        } else {
            musicStyleViewHolder.swipeLayout.setEnScroll(false);
        }

        if (musicStyle.add) {
            musicStyleViewHolder.item_title.setText("添加音乐风格");
            musicStyleViewHolder.item_choose.setVisibility(View.GONE);
            musicStyleViewHolder.item_view.setBackgroundColor(0x50afafaf);
            // The add row uses a 28 by 28 pixel image placed 160 pixels from the left, while
            // normal rows use 100 by 100. Each branch sets its own params because holders are
            // recycled between both kinds.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(28, 28);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(160, 0, 0, 0);
            musicStyleViewHolder.item_image.setLayoutParams(layoutParams);
            GlideUtils.getInstance().LoadContextCircleBitmap(context, R.drawable.add, musicStyleViewHolder.item_image);
            musicStyleViewHolder.item_title.setTextSize(14);
        } else {


            if (otherImageUrl == null && musicStyle.name.equals("其他")) {
                otherImageUrl = musicStyle.icon_1;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(60, 0, 0, 0);
            musicStyleViewHolder.item_image.setLayoutParams(layoutParams);
            // Example: uid "0" with other false loads the row's own icon_1, while uid "7" or other
            // true loads otherImageUrl. That URL depends on the "其他" row having been bound
            // earlier.
            if(musicStyle.uid.equals("0") && !musicStyle.other){
                GlideUtils.getInstance().LoadContextCircleBitmap(context, musicStyle.icon_1, musicStyleViewHolder.item_image);
            }else{
                GlideUtils.getInstance().LoadContextCircleBitmap(context, otherImageUrl, musicStyleViewHolder.item_image);
            }

            musicStyleViewHolder.item_title.setText(musicStyle.name);
            musicStyleViewHolder.item_title.setTextSize(14);
            // Selection changes only the check mark. The background is white either way, which
            // resets the grey left by a recycled add row.
            if (musicStyle.select) {
                musicStyleViewHolder.item_choose.setVisibility(View.VISIBLE);
                musicStyleViewHolder.item_view.setBackgroundColor(0xffffffff);
            } else {
                musicStyleViewHolder.item_choose.setVisibility(View.GONE);
                musicStyleViewHolder.item_view.setBackgroundColor(0xffffffff);
            }
        }

        // A tap on the swipe layout itself reports deleteMusic_style as false, so the listener can
        // tell a selection tap from a delete.
        musicStyleViewHolder.swipeLayout.setOnSlide(new SwipeLayout.onSlideListener() {
            @Override
            public void onSlided(boolean isSlide) {
                System.out.println("test isSlide " + isSlide);
            }

            @Override
            public void onClick() {
                mOnItemClickListener.onItemClick(holder.itemView, position,false);
            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,boolean deleteMusic_style);
    }
}
