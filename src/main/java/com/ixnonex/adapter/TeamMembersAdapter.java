/*
 * Shows team members in a RecyclerView, using an "add" layout for entries whose add flag is set
 * and a member layout for the rest. Member rows show an avatar, a nickname and a head marker. The
 * list is the caller's own ArrayList reference, so changes to it appear once the caller refreshes
 * the adapter.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.TeamBean;
import com.ixnonex.viewholder.TeamInfoAddViewHolder;
import com.ixnonex.viewholder.TeamInfoViewHolder;

import java.util.ArrayList;

public class TeamMembersAdapter extends BaseAdapter {

    private ArrayList<TeamBean.DataBean.UserListBean> arrayList;
    public LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * uid of the member whose head marker is shown; while null, no row shows it.
     */
    private String headId;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 0;

    public TeamMembersAdapter(Context context, ArrayList<TeamBean.DataBean.UserListBean> arrayList) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.arrayList = arrayList;

    }

    @Override
    public int getItemViewType(int position) {
        TeamBean.DataBean.UserListBean teamBean = arrayList.get(position);
        // The type comes from the bean's add flag, not its position, so an add entry anywhere in
        // the list gets the teamuserinfo_item_add layout.
        return teamBean.add ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.teamuserinfo_item_add, parent, false);
            holder = new TeamInfoAddViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.teamuserinfo_item, parent, false);
            TeamInfoViewHolder teamInfoViewHolder = new TeamInfoViewHolder(view);
            holder = teamInfoViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is attached at bind time, so one set later reaches rows only after they are
        // rebound; position is the value captured now.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        TeamBean.DataBean.UserListBean userListBean = arrayList.get(position);

        // Footer rows get only the click listener; other rows were created as TeamInfoViewHolder,
        // so the cast matches.
        if (getItemViewType(position) != TYPE_FOOTER) {
            TeamInfoViewHolder teamInfoViewHolder = (TeamInfoViewHolder) holder;
            if (headId != null && headId.equals(userListBean.uid)) {
                teamInfoViewHolder.item_team_image_head.setVisibility(View.VISIBLE);
            } else {
                teamInfoViewHolder.item_team_image_head.setVisibility(View.GONE);

            }

            GlideUtils.getInstance().LoadContextCircleBitmap(context, userListBean.head_img, teamInfoViewHolder.item_team_image);
            teamInfoViewHolder.item_team_name.setText(userListBean.nickname);

        }

    }


    /**
     * Stores the id without refreshing, so call it before binding or refresh afterwards for the
     * marker to move.
     */
    public void setHeadId(String headId) {
        this.headId = headId;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


}
