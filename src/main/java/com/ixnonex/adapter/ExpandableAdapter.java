/*
 * Shows a list of music groups as expandable sections on top of GroupedRecyclerViewAdapter: every
 * group has a header, none has a footer, and children appear only while the group's isExpand flag
 * is set. Expand, collapse and child selection state live on the bean objects in the shared group
 * list. The public methods flip those flags, then call the base class's insertChildren,
 * removeChildren or changeDataSet. Header and child rows forward taps to the inherited click
 * listeners, passing true when the delete button behind a swipe is pressed and false for a plain
 * tap.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.andoridtools.adapter.GroupedRecyclerViewAdapter;
import com.andoridtools.glide.GlideUtils;
import com.andoridtools.holder.BaseViewHolder;
import com.andoridtools.weidgt.SwipeLayout;
import com.ixnonex.R;
import com.ixnonex.bean.ProvinceCity;

import java.util.ArrayList;

public class ExpandableAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The caller's list is stored as is, and the adapter writes isExpand flags into its elements.
     */
    private ArrayList<ProvinceCity.Music> mGroups;

    public ExpandableAdapter(Context context, ArrayList<ProvinceCity.Music> groups) {
        super(context);
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports no children, so only its header is laid out; an expanded group
        // with a null child list also reports zero.
        if (isExpand(groupPosition)) {
            ArrayList<ProvinceCity.MusicChildBean> childList = mGroups.get(groupPosition).child;
            return childList == null ? 0 : childList.size();
        } else {
            return 0;
        }
    }

    /**
     * Every group gets a header and none gets a footer, which is why getFooterLayout can return 0
     * and onBindFooterViewHolder is empty.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupPosition) {
        final SwipeLayout swipeLayout = holder.get(R.id.swipelayout);

        // Swipe-to-reveal delete is enabled only for groups flagged other; its button reports the
        // header click with true.
        if (mGroups.get(groupPosition).other) {
            swipeLayout.setEnScroll(true);
            holder.get(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnHeaderClickListener.onHeaderClick(ExpandableAdapter.this, holder, groupPosition, true);
                }
            });
        } else {
            swipeLayout.setEnScroll(false);
        }
        // The add entry is styled as a placeholder row. The else branch resets text color,
        // background, margins and the state icon, because a recycled holder may have shown the add
        // row before.
        if (mGroups.get(groupPosition).add) {
            holder.setText(R.id.header_title, "添加乐器");
            holder.setTextSize(R.id.header_title, 14);
            holder.setTextColor(R.id.header_title, 0xFFAFAFAF);
            holder.setBackgroundColor(R.id.header_lin, 0x50AFAFAF);
            holder.setImageResource(R.id.header_image, R.drawable.add);
            holder.setMargin(R.id.header_image, 28, 28, 160, 0, 0, 0);
            holder.get(R.id.header_state).setVisibility(View.GONE);
            holder.setVisible(R.id.header_image_red, View.INVISIBLE);
        } else {
            holder.setTextSize(R.id.header_title, 14);
            holder.setTextColor(R.id.header_title, 0xFF000000);
            holder.setBackgroundColor(R.id.header_lin, 0xFFFFFFFF);
            holder.setMargin(R.id.header_image, 100, 100, 60, 0, 0, 0);
            holder.get(R.id.header_state).setVisibility(View.VISIBLE);
            ImageView header_image = holder.get(R.id.header_image);
            ProvinceCity.Music entity = mGroups.get(groupPosition);  //取出这项的数据
            // Groups flagged other use a fixed drawable; all other groups load icon_1 as a
            // circular image.
            if (entity.other) {
                header_image.setImageResource(R.drawable.loaction_music_style);
            } else {
                //添加乐器的图片显示
                GlideUtils.getInstance().LoadContextCircleBitmap(mContext, entity.icon_1, header_image);
            }
            holder.setText(R.id.header_title, entity.name);
            ImageView ivState = holder.get(R.id.header_state);
            // With children, the go arrow is rotated 90 when the group is expanded and 0 when
            // collapsed, and the red marker follows the has flag. Without children, the choose
            // icon shows only while isExpand is set; getChildrenCount still returns 0, so here the
            // flag only toggles that icon.
            if (mGroups.get(groupPosition).child != null && mGroups.get(groupPosition).child.size() > 0) {
                ivState.setImageResource(R.drawable.go);
                if (entity.isExpand) {
                    ivState.setRotation(90);
                } else {
                    ivState.setRotation(0);
                }

                if (mGroups.get(groupPosition).has) {
                    holder.setVisible(R.id.header_image_red, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.header_image_red, View.INVISIBLE);
                }
            } else {
                holder.setVisible(R.id.header_image_red, View.INVISIBLE);
                ivState.setImageResource(R.drawable.choose);
                if (entity.isExpand) {
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setRotation(0);
                } else {
                    ivState.setVisibility(View.GONE);
                }
            }
        }
        // A plain tap on the header reports the click with false; the slide callback does nothing.
        swipeLayout.setOnSlide(new SwipeLayout.onSlideListener() {
            @Override
            public void onSlided(boolean isSlide) {
            }

            @Override
            public void onClick() {
                mOnHeaderClickListener.onHeaderClick(ExpandableAdapter.this, holder, groupPosition, false);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * Children whose uid is "0" cannot be swiped open. Any other uid enables the delete button,
     * which reports the child click with true, while a plain tap reports false.
     */
    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        ProvinceCity.Music entity = mGroups.get(groupPosition);
        ProvinceCity.MusicChildBean childEntity = entity.child.get(childPosition);
        final SwipeLayout swipeLayout = holder.get(R.id.swipelayout);
        if (!childEntity.uid.equals("0")) {
            swipeLayout.setEnScroll(true);
            holder.get(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChildClickListener.onChildClick(ExpandableAdapter.this, holder, groupPosition, childPosition, true);
                }
            });
        } else {
            swipeLayout.setEnScroll(false);
        }
        holder.setText(R.id.child_title, childEntity.name);
        ImageView child_choose = holder.get(R.id.child_choose);
        // The child's isExpand flag works as a selection mark here, shown by the child_choose
        // icon.
        if (childEntity.isExpand) {
            child_choose.setVisibility(View.VISIBLE);
        } else {
            child_choose.setVisibility(View.GONE);
        }
        swipeLayout.setOnSlide(new SwipeLayout.onSlideListener() {
            @Override
            public void onSlided(boolean isSlide) {
            }

            @Override
            public void onClick() {
                mOnChildClickListener.onChildClick(ExpandableAdapter.this, holder, groupPosition, childPosition, false);
            }
        });
    }

    /**
     * Reads the flag that getChildrenCount relies on; an out-of-range index throws from List.get.
     */
    public boolean isExpand(int groupPosition) {
        ProvinceCity.Music entity = mGroups.get(groupPosition);
        return entity.isExpand;
    }

    public boolean isChildExpand(int groupPosition, int childPosition) {
        ProvinceCity.Music entity = mGroups.get(groupPosition);
        ProvinceCity.MusicChildBean childEntity = entity.child.get(childPosition);
        return childEntity.isExpand;
    }

    /**
     * Defaults to no animation, so the whole data set is refreshed.
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is set before the refresh call, so getChildrenCount already returns the expanded
     * count by then; animate picks insertChildren over changeDataSet.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).isExpand = true;
        if (animate) {
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Mirrors expandGroup: clearing the flag first makes getChildrenCount return 0 before
     * removeChildren or changeDataSet runs.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mGroups.get(groupPosition).isExpand = false;
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    /**
     * Sets one child's isExpand to choose, which onBindChildViewHolder shows as the child_choose
     * icon, then refreshes the whole data set rather than a single row.
     */
    public void isDisplayChild(int groupPosition, int childPosition, boolean choose) {
        ProvinceCity.Music entity = mGroups.get(groupPosition);
        ProvinceCity.MusicChildBean childEntity = entity.child.get(childPosition);
        childEntity.isExpand = choose;
        changeDataSet();
    }
}
