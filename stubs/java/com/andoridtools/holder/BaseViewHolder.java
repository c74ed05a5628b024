// Replacement of the app's private utility library com.andoridtools: a RecyclerView holder that
// finds (and keeps) the row's views by id and sets them.
package com.andoridtools.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        this.<TextView>get(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        this.<TextView>get(id).setTextColor(color);
    }

    /** size in sp. */
    public void setTextSize(int id, int size) {
        this.<TextView>get(id).setTextSize(size);
    }

    public void setImageResource(int id, int resId) {
        this.<ImageView>get(id).setImageResource(resId);
    }

    public void setBackgroundColor(int id, int color) {
        get(id).setBackgroundColor(color);
    }

    /** visibility is View.VISIBLE, INVISIBLE or GONE. */
    public void setVisible(int id, int visibility) {
        get(id).setVisibility(visibility);
    }

    /** Size and margins in pixels. */
    public void setMargin(int id, int width, int height, int left, int top, int right, int bottom) {
        View view = get(id);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
