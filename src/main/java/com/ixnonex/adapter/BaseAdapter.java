/*
 * Abstract RecyclerView adapter base that adds a public, settable item-click listener slot;
 * subclasses decide when to call it with the clicked view and its position.
 */
package com.ixnonex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    //定义接口监听接口
    public  interface OnItemClickListener{
        void onItemClick(View v, int position);//定义item的监听
    }
    public OnItemClickListener mOnItemClickListener ;//声明接口
    public void setOnItemClickListener(OnItemClickListener listener){//将实现 的接口的参数传给声明的接口
        this.mOnItemClickListener = listener;
    }

}
