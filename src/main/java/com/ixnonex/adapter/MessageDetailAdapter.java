/*
 * Renders a message thread in which each MessageListBean becomes one of four row layouts, chosen
 * from its content_type and location. getItemViewType maps that pair to a type constant, and
 * onCreateViewHolder inflates the matching layout and holder class. onBindViewHolder computes the
 * type again to cast the holder and fill it. Avatar taps open a profile screen chosen by reg_type,
 * and invite rows add an order card that opens OrderDetailActivity. from_team messages get a
 * tappable suffix that opens a dialog whose buttons call back into MessageDetailActivity, so for
 * those buttons the adapter's context must be that activity.
 */
package com.ixnonex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andoridtools.glide.GlideUtils;
import com.andoridtools.utils.DefineDialogUtils;
import com.ixnonex.R;
import com.ixnonex.bean.MessageDetailBean;
import com.ixnonex.pages.MessageDetailActivity;
import com.ixnonex.pages.OrderDetailActivity;
import com.ixnonex.pages.OrdinaryActivity;
import com.ixnonex.pages.RockerInfoActivity;
import com.ixnonex.viewholder.MessageDetailFirstViewHolder;
import com.ixnonex.viewholder.MessageDetailSecondViewHolder;
import com.ixnonex.viewholder.MessageDetailThreeViewHolder;

import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MessageDetailBean.DataBean.MessageListBean> message_list;
    private LayoutInflater layoutInflater;
    /**
     * The two TYPE2 values share MessageDetailSecondViewHolder but inflate different left and
     * right layouts. TYPE1 and TYPE3 each have their own holder.
     */
    private final int TYPE1 = 1, TYPE2_LEFT = 2, TYPE2_RIGHT = 3, TYPE3 = 4;

    public MessageDetailAdapter(Context context, List<MessageDetailBean.DataBean.MessageListBean> message_list) {
        this.context = context;
        this.message_list = message_list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * invite entries map to TYPE2_LEFT or TYPE2_RIGHT by location. Every other content_type maps
     * left to TYPE1 and right to TYPE3. A null content_type or location throws, because equals is
     * called on the field.
     */
    @Override
    public int getItemViewType(int position) {

        MessageDetailBean.DataBean.MessageListBean messageListBean = message_list.get(position);
        // The default covers any location other than "left" or "right", so an invite with such a
        // location also becomes TYPE1.
        int type = TYPE1;
        if (messageListBean.content_type.equals("invite")) {
            if (messageListBean.location.equals("left")) {
                type = TYPE2_LEFT;
            } else if (messageListBean.location.equals("right")) {
                type = TYPE2_RIGHT;
            }
        } else if (messageListBean.content_type.equals("from_team")) {
            if (messageListBean.location.equals("left")) {
                type = TYPE1;
            } else if (messageListBean.location.equals("right")) {
                type = TYPE3;
            }
        } else {
            if (messageListBean.location.equals("left")) {
                type = TYPE1;
            } else if (messageListBean.location.equals("right")) {
                type = TYPE3;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // holder stays null only for a viewType outside the four constants, and getItemViewType
        // returns nothing else.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE1:
                view = layoutInflater.inflate(R.layout.message_detail_item_1, parent, false);
                holder = new MessageDetailFirstViewHolder(view);
                break;
            case TYPE2_LEFT:
                view = layoutInflater.inflate(R.layout.message_detail_item_left_2, parent, false);
                holder = new MessageDetailSecondViewHolder(view);
                break;
            case TYPE2_RIGHT:
                view = layoutInflater.inflate(R.layout.message_detail_item_right_2, parent, false);
                holder = new MessageDetailSecondViewHolder(view);
                break;
            case TYPE3:
                view = layoutInflater.inflate(R.layout.message_detail_item_3, parent, false);
                holder = new MessageDetailThreeViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MessageDetailBean.DataBean.MessageListBean messageListBean = message_list.get(position);

        // The type is derived again from the same entry, so it matches the type the holder was
        // created for and the cast below succeeds.
        switch (getItemViewType(position)) {
            case TYPE1:
                MessageDetailFirstViewHolder messageDetailFirstViewHolder = (MessageDetailFirstViewHolder) holder;
                messageDetailFirstViewHolder.message_detail_item_time.setText(messageListBean.create_time);
                GlideUtils.getInstance().LoadContextCircleBitmap(context, messageListBean.head_img, messageDetailFirstViewHolder.message_detail_item_image);

                // from_team content gets the clickable suffix. LinkMovementMethod is required for
                // the TextView to pass taps to the ClickableSpan.
                if (messageListBean.content_type.equals("from_team")) {
                    messageDetailFirstViewHolder.message_detail_item_content.setText(getClickableSpan(messageListBean.content, messageListBean));
                    messageDetailFirstViewHolder.message_detail_item_content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    messageDetailFirstViewHolder.message_detail_item_content.setText(messageListBean.content);
                }

                // text messages are teal and everything else is black. The suffix keeps its own
                // colour, because its ForegroundColorSpan overrides the TextView colour.
                if (messageListBean.content_type.equals("text")) {
                    messageDetailFirstViewHolder.message_detail_item_content.setTextColor(0xff177e77);
                } else {
                    messageDetailFirstViewHolder.message_detail_item_content.setTextColor(Color.BLACK);
                }

                // reg_type "1" opens OrdinaryActivity and any other value opens
                // RockerInfoActivity. Both receive the sender uid under the "id" extra.
                messageDetailFirstViewHolder.message_detail_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (messageListBean.reg_type.equals("1")) {
                            intent.setClass(context, OrdinaryActivity.class);
                        } else {
                            intent.setClass(context, RockerInfoActivity.class);
                        }
                        intent.putExtra("id", messageListBean.uid);
                        context.startActivity(intent);
                    }
                });


                break;
            // Left and right invite rows share one holder class, so they are bound by the same
            // code.
            case TYPE2_LEFT:
            case TYPE2_RIGHT:
                MessageDetailSecondViewHolder messageDetailSecondViewHolder = (MessageDetailSecondViewHolder) holder;
                messageDetailSecondViewHolder.message_detail_item_time.setText(messageListBean.create_time);
                GlideUtils.getInstance().LoadContextCircleBitmap(context, messageListBean.head_img, messageDetailSecondViewHolder.message_detail_item_image);

                messageDetailSecondViewHolder.message_detail_item_content.setText(messageListBean.content);
                if (messageListBean.content_type.equals("invite")) {
                    messageDetailSecondViewHolder.message_detail_item_content.setTextColor(Color.BLACK);
                } else {
                    messageDetailSecondViewHolder.message_detail_item_content.setTextColor(0xff177e77);
                }

                // Invite rows read deal_obj without a null check, so every invite entry must carry
                // one.
                messageDetailSecondViewHolder.message_detail_item_order_time.setText(messageListBean.deal_obj.show_time);
                messageDetailSecondViewHolder.message_detail_item_order_name.setText(messageListBean.deal_obj.name);
                messageDetailSecondViewHolder.message_detail_item_order_address.setText(messageListBean.deal_obj.show_address);

                // The look button opens the order screen, passing deal_obj.id under "id".
                messageDetailSecondViewHolder.message_detail_item_order_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("id", messageListBean.deal_obj.id);
                        context.startActivity(intent);
                    }
                });

                messageDetailSecondViewHolder.message_detail_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (messageListBean.reg_type.equals("1")) {
                            intent.setClass(context, OrdinaryActivity.class);
                        } else {
                            intent.setClass(context, RockerInfoActivity.class);
                        }
                        intent.putExtra("id", messageListBean.uid);
                        context.startActivity(intent);
                    }
                });


                break;
            // Bound the same way as TYPE1, but into the right-side layout and holder.
            case TYPE3:
                MessageDetailThreeViewHolder messageDetailThreeViewHolder = (MessageDetailThreeViewHolder) holder;
                messageDetailThreeViewHolder.message_detail_item_time.setText(messageListBean.create_time);
                GlideUtils.getInstance().LoadContextCircleBitmap(context, messageListBean.head_img, messageDetailThreeViewHolder.message_detail_item_image);


                if (messageListBean.content_type.equals("from_team")) {
                    messageDetailThreeViewHolder.message_detail_item_content.setText(getClickableSpan(messageListBean.content, messageListBean));
                    messageDetailThreeViewHolder.message_detail_item_content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    messageDetailThreeViewHolder.message_detail_item_content.setText(messageListBean.content);
                }

                if (messageListBean.content_type.equals("text")) {
                    messageDetailThreeViewHolder.message_detail_item_content.setTextColor(0xff177e77);
                } else {
                    messageDetailThreeViewHolder.message_detail_item_content.setTextColor(Color.BLACK);
                }

                messageDetailThreeViewHolder.message_detail_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (messageListBean.reg_type.equals("1")) {
                            intent.setClass(context, OrdinaryActivity.class);
                        } else {
                            intent.setClass(context, RockerInfoActivity.class);
                        }
                        intent.putExtra("id", messageListBean.uid);
                        context.startActivity(intent);
                    }
                });


                break;

        }

    }


    @Override
    public int getItemCount() {
        return message_list.size();
    }

    // Appends a clickable "view details" link that opens the team invitation dialog
    private SpannableString getClickableSpan(String value, final MessageDetailBean.DataBean.MessageListBean messageListBean) {

        // Appends a four-character suffix, and every span below covers exactly those last four
        // characters. Content "abc" gives a 7-character string with spans over 3 to 7.
        String s = value + "查看详情";
        SpannableString spannableString = new SpannableString(s);
        int lenght = spannableString.length();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, lenght - 4, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // A new dialog is built from message_dialog_main on each tap.
                final Dialog dialog = DefineDialogUtils.DefineCenterDialog(context, R.layout.message_dialog_main);

                TextView message_dialog_team_name = dialog.findViewById(R.id.message_dialog_team_name);
                message_dialog_team_name.setText(messageListBean.team_obj.nickname);

                TextView message_dialog_name = dialog.findViewById(R.id.message_dialog_name);
                message_dialog_name.setText(messageListBean.team_obj.header_nickname);

                ImageView message_dialog_style_icon_1 = dialog.findViewById(R.id.message_dialog_style_icon_1);
                ImageView message_dialog_style_icon_2 = dialog.findViewById(R.id.message_dialog_style_icon_2);
                ImageView message_dialog_style_icon_3 = dialog.findViewById(R.id.message_dialog_style_icon_3);
                // All three style icons are hidden, then one is shown per entry. Entries past the
                // third are ignored, and music_style_show must be non-null.
                message_dialog_style_icon_1.setVisibility(View.GONE);
                message_dialog_style_icon_2.setVisibility(View.GONE);
                message_dialog_style_icon_3.setVisibility(View.GONE);
                List<String> music_style_show = messageListBean.team_obj.music_style_show;
                for (int i = 0; i < music_style_show.size(); i++) {
                    switch (i) {
                        case 0:
                            message_dialog_style_icon_1.setVisibility(View.VISIBLE);
                            GlideUtils.getInstance().LoadContextCircleBitmap(context, music_style_show.get(0), message_dialog_style_icon_1);
                            break;
                        case 1:
                            message_dialog_style_icon_2.setVisibility(View.VISIBLE);
                            GlideUtils.getInstance().LoadContextCircleBitmap(context, music_style_show.get(1), message_dialog_style_icon_2);
                            break;
                        case 2:
                            message_dialog_style_icon_3.setVisibility(View.VISIBLE);
                            GlideUtils.getInstance().LoadContextCircleBitmap(context, music_style_show.get(2), message_dialog_style_icon_3);
                            break;
                    }
                }


                TextView message_dialog_number = dialog.findViewById(R.id.message_dialog_number);
                message_dialog_number.setText(messageListBean.team_obj.scale);

                LinearLayout message_dialog_layout = dialog.findViewById(R.id.message_dialog_layout);

                Button message_dialog_accept = dialog.findViewById(R.id.message_dialog_accept);
                message_dialog_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the callback. The callback gets the
                        // message id, "1" for accept, and the team id, and the cast fails unless
                        // context is a MessageDetailActivity.
                        dialog.dismiss();
                        ((MessageDetailActivity) context).teamFeedback(messageListBean.id, "1", messageListBean.team_obj.id);
                    }
                });
                Button message_dialog_cancel = dialog.findViewById(R.id.message_dialog_cancel);
                message_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining sends "0" in the same call shape as accepting.
                        dialog.dismiss();
                        ((MessageDetailActivity) context).teamFeedback(messageListBean.id, "0", messageListBean.team_obj.id);
                    }
                });


                // is_execute 1 shows the accept and cancel buttons. Other values make them
                // INVISIBLE, which hides them and stops taps but keeps their space in the layout.
                if (messageListBean.team_obj.is_execute == 1) {
                    message_dialog_layout.setVisibility(View.VISIBLE);
                } else {
                    message_dialog_layout.setVisibility(View.INVISIBLE);
                }

                dialog.show();
            }
        };
        // The tap target covers the same four-character range as the underline.
        spannableString.setSpan(clickableSpan, lenght - 4, lenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This orange overrides the TextView colour set in onBindViewHolder, but only on the
        // suffix.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xfff17433);
        spannableString.setSpan(colorSpan, lenght - 4, lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableString;


    }

}
