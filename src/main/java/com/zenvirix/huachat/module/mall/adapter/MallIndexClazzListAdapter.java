/*
 * Shows the mall index's category names in a RecyclerView, with the first row colored
 * main_base_color and the rest black. A tap on a name is passed to the IRecyclerViewClickListener
 * with that row's position. It uses the same item layout as the filter category adapter but leaves
 * the layout's own background and padding unchanged.
 */
package com.zenvirix.huachat.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

public class MallIndexClazzListAdapter extends RecyclerView.Adapter
{
    private List<ClazzInfo> mList;
    private Context mContext;
    private IRecyclerViewClickListener mListener;
    public MallIndexClazzListAdapter(Context context, List<ClazzInfo> list,IRecyclerViewClickListener listener)
    {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_item_index_clazz_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        ClazzInfo info = mList.get(position);
        // The highlight depends only on position, so whichever item is first in the list gets it.
        // Both branches set the color, because a reused holder keeps the last row's color.
        if(position == 0)
        {
            holder.nameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.main_base_color));
        }
        else
        {
            holder.nameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
        }

        holder.nameTextView.setText(info.getClazzName());
        // A listener is created per bind so that the click reports the position now bound to this
        // holder.
        holder.nameTextView.setOnClickListener(new OnSingleClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameTextView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the name view is looked up; the rest of the layout keeps its XML styling.
            nameTextView = (TextView) itemView.findViewById(R.id.tv_mall_clazz_name);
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
            // Without a listener, taps are ignored.
            if(mListener != null)
            {
                mListener.onItemClick(position,v);
            }
        }
    }
}
