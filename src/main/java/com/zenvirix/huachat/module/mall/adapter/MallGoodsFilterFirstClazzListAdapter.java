/*
 * Shows first-level goods categories as pill-shaped labels in a RecyclerView filter. Each row is
 * styled from its ClazzInfo's isSelected flag, and a tap is passed on to the
 * IRecyclerViewClickListener with the row's position. The adapter never changes the flags itself,
 * so a new selection shows only after the caller updates the flags and the rows are bound again.
 * It reuses the item layout of MallIndexClazzListAdapter and restyles it in its holder.
 */
package com.zenvirix.huachat.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

public class MallGoodsFilterFirstClazzListAdapter extends RecyclerView.Adapter
{

    /**
     * The caller's list is held as given, so changes made to it show once the adapter is notified;
     * a null list counts as empty.
     */
    private List<ClazzInfo> mList;
    private Context mContext;
    private IRecyclerViewClickListener mListener;
    public MallGoodsFilterFirstClazzListAdapter(Context context, List<ClazzInfo> list,IRecyclerViewClickListener listener)
    {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item XML's layout params apply,
        // while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_item_index_clazz_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        ClazzInfo info = mList.get(position);
        // Both branches set the text color and the background, because a reused holder keeps the
        // previous row's style.
        if(info.isSelected())
        {
            holder.nameTextView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
        }
        else
        {
            holder.nameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
            holder.nameTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
        }

        holder.nameTextView.setText(info.getClazzName());
        // A new listener is made for each bind so that the click reports the position this holder
        // shows now.
        holder.nameTextView.setOnClickListener(new OnSingleClickListener(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameTextView;
        private LinearLayout layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The white container and the 16dp by 5dp padding are the same for every item, so they
            // are set once when the holder is created rather than on each bind.
            layout = (LinearLayout) itemView.findViewById(R.id.ll_mall_clazz);
            layout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            nameTextView = (TextView) itemView.findViewById(R.id.tv_mall_clazz_name);
            nameTextView.setPadding(HHSoftDensityUtils.dip2px(mContext,16),HHSoftDensityUtils.dip2px(mContext,5),HHSoftDensityUtils.dip2px(mContext,16),HHSoftDensityUtils.dip2px(mContext,5));
        }
    }

    private class OnSingleClickListener implements View.OnClickListener
    {
        private int position;
        public OnSingleClickListener(int pos)
        {
            this.position = pos;
        }
        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if(mListener != null)
            {
                mListener.onItemClick(position,v);
            }
        }
    }
}
