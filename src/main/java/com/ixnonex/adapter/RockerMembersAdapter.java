/*
 * Shows a team's members in a RecyclerView, each as a round avatar with a nickname. Any entry
 * whose add flag is true is drawn with a separate add layout. The view type comes from each
 * entry's add flag, not from its position; onCreateViewHolder picks the layout and holder class
 * from that type, and onBindViewHolder fills only member rows. Every row, the add row included,
 * reports taps to the item click listener when one is set.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.UserInfoBean;
import com.ixnonex.viewholder.TeamInfoAddViewHolder;
import com.ixnonex.viewholder.TeamInfoViewHolder;

import java.util.ArrayList;

public class RockerMembersAdapter extends BaseAdapter {

    /**
     * This is the type code for entries flagged add. Despite the name, it is not tied to the end
     * of the list.
     */
    public static final int TYPE_FOOTER = 0; //说明是带有Footer的
    public static final int TYPE_NORMAL = 1; //说明是不带有header和footer的

    public LayoutInflater mLayoutInflater;
    private ArrayList<UserInfoBean.DataBean.TeamListBean>  arrayList;
    private Context context;


    public RockerMembersAdapter( Context context, ArrayList<UserInfoBean.DataBean.TeamListBean> arrayList) {

        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.arrayList =  arrayList;
    }

    @Override
    public int getItemViewType(int position) {

        UserInfoBean.DataBean.TeamListBean teamBean = arrayList.get(position);
        if (teamBean.add) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Add rows get their own layout and holder class.
        if (viewType == TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.teamuserinfo_item_add, parent, false);
            holder = new TeamInfoAddViewHolder(view);
        } else {

            View view = mLayoutInflater.inflate(R.layout.teamuserinfo_item, parent, false);
            holder = new TeamInfoViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        UserInfoBean.DataBean.TeamListBean teamListBean = arrayList.get(position);
        // Checking the type again keeps the cast in step with the holder onCreateViewHolder made.
        // Add rows are TeamInfoAddViewHolder and get no data bound.
        if (getItemViewType(position) != TYPE_FOOTER) {
            TeamInfoViewHolder teamInfoViewHolder = (TeamInfoViewHolder) holder;
            //加载圆形头像
            GlideUtils.getInstance().LoadContextCircleBitmap(context, teamListBean.head_img, teamInfoViewHolder.item_team_image);
            teamInfoViewHolder.item_team_name.setText(teamListBean.nickname);
            // The second head image in the member layout is hidden on every member row.
            teamInfoViewHolder.item_team_image_head.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
