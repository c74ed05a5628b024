/*
 * Binds a list of complaint entries to three row layouts in a RecyclerView, picking the layout
 * from each entry's cancel_people value. "buy" and "sell" rows show avatar, time, text and up to
 * three thumbnails that open ZoomImageActivity when tapped; "buy" rows also show optional order
 * details. Any other row shows a countdown refreshed once a second. Each countdown runs on its own
 * java.util.Timer kept in a map keyed by view holder, and is cancelled when that holder is
 * rebound, recycled, or the adapter is detached. Timer ticks compute the values off the main
 * thread and post the text updates through the Activity's runOnUiThread.
 */
package com.ixnonex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.andoridtools.glide.GlideUtils;
import com.ixnonex.R;
import com.ixnonex.bean.ComplaintBean;
import com.ixnonex.pages.ZoomImageActivity;
import com.ixnonex.viewholder.ComplaintViewHolder1;
import com.ixnonex.viewholder.ComplaintViewHolder2;
import com.ixnonex.viewholder.ComplaintViewHolder3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ComplaintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ComplaintBean.DataBean.AppealListBean> list;
    private LayoutInflater layoutInflater;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; SYSTEM is also the fallback layout for any other viewType.
     */
    private final int TYPE1 = 1;
    private final int SYSTEM = 2;
    private final int TYPE3 = 3;
    /**
     * Holds at most one running countdown timer per holder, and only SYSTEM rows add entries. Only
     * the bind, recycle and detach callbacks touch this map; the timer tasks never do.
     */
    private final Map<RecyclerView.ViewHolder, Timer> timers = new HashMap<>();
    /**
     * Keeps the caller's list reference as is. The countdown casts context to Activity, so for
     * SYSTEM rows it must be one, or the cast throws ClassCastException on the timer thread.
     */
    public ComplaintAdapter(Context context, List<ComplaintBean.DataBean.AppealListBean> list){
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /*
    返回切换布局的type
    * */
    @Override
    public int getItemViewType(int position) {

        // "buy" maps to TYPE1 and "sell" to TYPE3; every other value becomes SYSTEM.
        ComplaintBean.DataBean.AppealListBean item = list.get(position);
        int type;
        if (item.cancel_people.equals("buy")){ //买家投诉
            type = TYPE1;
        }else if (item.cancel_people.equals("sell")){ //卖家投诉
            type = TYPE3;
        }else {  //系统投诉
            type = SYSTEM;
        }
        return type;
    }

    /*
    用onCreateViewHolder切换布局
    * */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder;
        // SYSTEM lands in the final else, so any unknown viewType also gets complaint_item_2 and
        // ComplaintViewHolder2.
        if (viewType == TYPE1){
            View view = layoutInflater.inflate(R.layout.complaint_item_1,parent,false);
            itemHolder = new ComplaintViewHolder1(view);
        }else if (viewType == TYPE3){
            View view = layoutInflater.inflate(R.layout.complaint_item_3,parent,false);
            itemHolder = new ComplaintViewHolder3(view);
        }else {
            View view = layoutInflater.inflate(R.layout.complaint_item_2,parent,false);
            itemHolder = new ComplaintViewHolder2(view);
        }

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Recomputed from the same item, so it matches the type the holder was created for and
        // each cast below succeeds.
        int type = getItemViewType(position);
        final ComplaintBean.DataBean.AppealListBean itemBean = list.get(position);
        List<String> imagesurl = null;
        switch (type){

            case TYPE1:
                final ComplaintViewHolder1 viewHolder1 = (ComplaintViewHolder1) holder;
                GlideUtils.getInstance().LoadContextCircleBitmap(context, itemBean.head_img, viewHolder1.complaint_item_head_image);
                viewHolder1.complaint_time.setText(itemBean.create_time);
                viewHolder1.complaint_title.setText(itemBean.title);
                ComplaintBean.DataBean.AppealListBean.DealObjBean dealInfo = itemBean.deal_obj;
                // Visibility is set in both branches because holders are reused; a row without
                // deal_obj would otherwise keep the order block of an earlier row.
                if (dealInfo != null) {
                    viewHolder1.complaint_order_layout.setVisibility(View.VISIBLE);
                    viewHolder1.complaint_item_name.setText(itemBean.deal_obj.show_name);
                    viewHolder1.complaint_item_address.setText(itemBean.deal_obj.show_address);
                    viewHolder1.complaint_item_date.setText(itemBean.deal_obj.show_time);
                    viewHolder1.complaint_item_ordreid.setText(itemBean.deal_obj.deal_id);
                }else {

                    viewHolder1.complaint_order_layout.setVisibility(View.GONE);
                }
                viewHolder1.complaint_item_content.setText(itemBean.content);
                imagesurl = itemBean.img_show;
                // A null list hides the photo area; an empty list keeps the area visible, but
                // setImageUrl then hides all three slots.
                if (imagesurl == null){
                    viewHolder1.complaint_photo_layou.setVisibility(View.GONE);
                }else {
                    viewHolder1.complaint_photo_layou.setVisibility(View.VISIBLE);
                    ArrayList<ImageView> imageViews = new ArrayList<>();
                    imageViews.add(viewHolder1.complaint_chose_left);
                    imageViews.add(viewHolder1.complaint_chose_middle);
                    imageViews.add(viewHolder1.complaint_chose_right);
                    setImageUrl(imageViews,imagesurl);
                }

                break;
            case SYSTEM:
                final ComplaintViewHolder2 viewHolder2 = (ComplaintViewHolder2) holder;
                viewHolder2.complaint_time.setText(itemBean.create_time);
                viewHolder2.complaint_item_title.setText(itemBean.title);
                viewHolder2.complaint_content.setText(itemBean.content);
                viewHolder2.complaint_item_name.setText("双方可在");
                // Countdown start in seconds. A per-row copy is decremented once per tick on the timer
                // thread.
                final int[] remaining = {itemBean.appeal_residue_time};
                // A rebound SYSTEM holder may still carry the previous row's timer; cancelling it
                // first keeps two tasks from writing to the same views.
                Timer oldTimer = timers.remove(holder);
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                Timer timer = new Timer();
                timers.put(holder, timer);
                // The first tick comes after one second, then one follows every second. Each tick
                // splits the remaining seconds into parts before decrementing, so the first update
                // shows the starting value. For example, 90061 gives day 1, hour
                // (90061-86400)/3600 = 1, minutes 61/60 = 1, seconds 1.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (remaining[0] > 0) {
                            final int day = remaining[0] / 3600 / 24;
                            final int hour = (remaining[0] - 24 * 3600 * day) / 3600;
                            final int mintes = (remaining[0] - 24 * 3600 * day - 3600 * hour) / 60;
                            final int seconde = remaining[0] - 24 * 3600 * day - 3600 * hour - 60 * mintes;
                            remaining[0]--;

                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    viewHolder2.complaint_item_day.setText(day + "");
                                    viewHolder2.complaint_item_hour.setText(hour + "");
                                    viewHolder2.complaint_item_minutes.setText(mintes + "");
                                    viewHolder2.complaint_item_second.setText(seconde + "");
                                }
                            });
                        } else {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    viewHolder2.complaint_item_day.setText(0 + "");
                                    viewHolder2.complaint_item_hour.setText(0 + "");
                                    viewHolder2.complaint_item_minutes.setText(0 + "");
                                    viewHolder2.complaint_item_second.setText(0 + "");
                                }
                            });

                        }
                    }
                }, 1000, 1000);

                break;
            case TYPE3:
                final ComplaintViewHolder3 viewHolder3 = (ComplaintViewHolder3) holder;
                 //显示头像的圆形的图片
                GlideUtils.getInstance().LoadContextCircleBitmap(context,itemBean.head_img,viewHolder3.complaint_item_head_image);
                viewHolder3.complaint_time.setText(itemBean.create_time);
                viewHolder3.complaint_content.setText(itemBean.content);
                // All three slots are hidden first; when img_show is not null, setImageUrl shows
                // only the slots that have a URL.
                viewHolder3.complaint_chose_left.setVisibility(View.GONE);
                viewHolder3.complaint_chose_middle.setVisibility(View.GONE);
                viewHolder3.complaint_chose_right.setVisibility(View.GONE);
                imagesurl = itemBean.img_show;
                if (imagesurl == null){
                    viewHolder3.complaint_photo_layou.setVisibility(View.GONE);
                }else {
                    viewHolder3.complaint_photo_layou.setVisibility(View.VISIBLE);
                    ArrayList<ImageView> imageViews = new ArrayList<>();
                    imageViews.add(viewHolder3.complaint_chose_left);
                    imageViews.add(viewHolder3.complaint_chose_middle);
                    imageViews.add(viewHolder3.complaint_chose_right);
                    setImageUrl(imageViews,imagesurl);
                }

                break;

        }

    }


    /**
     * Fills the image slots in order from the URL list: slot i shows list[i] and, when tapped,
     * opens ZoomImageActivity with that URL as the "imageUrl" extra. Slots past the end of the
     * list are hidden, and URLs past the slot count are ignored. With three slots and two URLs,
     * left and middle show and right is GONE.
     */
    public void setImageUrl(ArrayList<ImageView> imageViews,final List<String> list){

        int imagesSize = imageViews.size();
        int list_size = list.size();
        for (int i = 0; i < imagesSize; i++) {
            final ImageView imageView = imageViews.get(i);

            if (i < list_size) {
                imageView.setVisibility(View.VISIBLE);
                GlideUtils.getInstance().LoadContextRoundBitmap(context, list.get(i), imageView, 5);
                // Copy of the loop index for the click listener, since an anonymous class can only
                // capture effectively final locals.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, ZoomImageActivity.class);
                        intent.putExtra("imageUrl", list.get(finalI));
                        context.startActivity(intent);
                    }
                });

            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops the countdown of a holder that is being recycled, so its task no longer writes to
     * views that will be rebound to another row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        Timer timer = timers.remove(holder);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Cancels every remaining timer and empties the map, so no countdown keeps ticking after the
     * adapter leaves its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (Timer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
