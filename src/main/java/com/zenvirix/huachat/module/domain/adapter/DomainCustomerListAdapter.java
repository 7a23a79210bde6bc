/*
 * Feeds a RecyclerView of customer-service staff, where each item shows a circular avatar and a
 * name. A tap reports the item's position through IRecyclerViewClickListener. The constructor
 * computes one fixed item width from the screen width, and every item uses it.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainServiceInfoModel;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class DomainCustomerListAdapter extends RecyclerView.Adapter {

    private List<DomainServiceInfoModel> mList;
    private IRecyclerViewClickListener mListener;
    private Context mContext;
    private int width;
    private int itemWidth;

    public DomainCustomerListAdapter(Context mContext, List<DomainServiceInfoModel> mList, IRecyclerViewClickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = listener;
        // Example: a 1080 px screen at density 3 gives 40 dp = 120 px, so (1080 - 120) * 2 / 7 =
        // 1920 / 7 = 274 px. The multiply comes before the integer division.
        width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 40)) * 2 / 7;
        // Adds 10 dp to width; with the numbers above, 274 + 30 = 304 px per item.
        itemWidth = width + HHSoftDensityUtils.dip2px(mContext, 10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.domain_item_customer_list, parent, false);
        // The inflated root's width is forced to itemWidth regardless of the layout file.
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DomainServiceInfoModel model = mList.get(position);
        ImageUtils.loadCircleImageForUser(mContext, model.getLoginName(), model.getSex(), viewHolder.imageView);
        viewHolder.nameTextView.setText(model.getUserName());
        // A new listener carrying this bind position is set each time, so a tap reports the
        // position from the row's most recent binding.
        viewHolder.itemLayout.setOnClickListener(new OnSingleClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {


        private FrameLayout itemLayout;
        private ImageView imageView;
        private TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.fl_customer);
            // The inner frame gets the same itemWidth as the row root.
            itemLayout.getLayoutParams().width = itemWidth;
            imageView = itemView.findViewById(R.id.iv_customer_head);
            nameTextView = itemView.findViewById(R.id.tv_customer_name);

        }
    }

    private class OnSingleClickListener implements View.OnClickListener {

        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(position, v);
            }
        }
    }
}
