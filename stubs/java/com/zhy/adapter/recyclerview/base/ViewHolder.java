// Replacement of the row holder of zhy's base-rvadapter (not served by a registry), on the view
// lookup of com.andoridtools' BaseViewHolder.
package com.zhy.adapter.recyclerview.base;

import android.view.View;

import com.andoridtools.holder.BaseViewHolder;

public class ViewHolder extends BaseViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return get(id);
    }

    public void setVisible(int id, boolean visible) {
        setVisible(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        get(id).setOnClickListener(listener);
    }

    public void setBackgroundRes(int id, int backgroundRes) {
        get(id).setBackgroundResource(backgroundRes);
    }
}
