/*
 * Fills each row of a list dialog from a team entry: the row title shows the entry's nickname, and
 * the row's image is shown only when the entry's select flag is true. Rows are reused through
 * convertView, so every bind sets the title and the image visibility both ways.
 */
package com.ixnonex.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.R;
import com.ixnonex.bean.TeamListBean;

import java.util.ArrayList;

public class MessageListDialogAdapter extends ArrayAdapter<TeamListBean.DataBean> {

    private Context context;

    public MessageListDialogAdapter(@NonNull Context context, int resource, ArrayList<TeamListBean.DataBean> dataBeanArrayList) {

        super(context, resource, dataBeanArrayList);
        this.context = context;

    }


    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row is inflated without a parent, so the inflater does not apply the root layout
            // parameters from the XML. This happens only when no recycled view is offered.
            view = LayoutInflater.from(context).inflate(R.layout.message_list_dialog_item, null);
        }

        TeamListBean.DataBean dataBean = getItem(position);

        TextView message_list_dialog_item_title = (TextView) view.findViewById(R.id.message_list_dialog_item_title);
        message_list_dialog_item_title.setText(dataBean.nickname);

        ImageView message_list_dialog_item_image = (ImageView) view.findViewById(R.id.message_list_dialog_item_image);
        if (dataBean.select) {
            message_list_dialog_item_image.setVisibility(View.VISIBLE);
        } else {
            message_list_dialog_item_image.setVisibility(View.GONE);
        }


        return view;
    }
}
