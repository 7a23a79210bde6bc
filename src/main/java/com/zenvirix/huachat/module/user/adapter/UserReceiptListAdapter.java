/*
 * Lists the currencies a user can receive. Each row shows the currency icon and name, the
 * available balance, and the income and expense totals, with receive and withdrawal buttons. Rows
 * are inflated once, and their views are kept in a ViewHolder in the view tag. On every bind, one
 * listener is shared by the whole row layout and both buttons. It hands the row position and the
 * clicked view to the IAdapterViewClickListener given to the constructor, which can tell the three
 * apart by that view.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserReceiptInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 类描述：我的收款币种列表
 */
public class UserReceiptListAdapter extends HHSoftBaseAdapter<UserReceiptInfo> {

    private IAdapterViewClickListener mListener;

    public UserReceiptListAdapter(Context context, List<UserReceiptInfo> dataList, IAdapterViewClickListener mListener) {
        super(context, dataList);
        // May be null, in which case onClick skips the callback and clicks are ignored.
        this.mListener = mListener;
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.receipt_item_receipt_list, null);
            holder = new ViewHolder();
            // 整个条目的
            holder.receiptLayout = (LinearLayout) getViewByID(convertView, R.id.ll_receipt);
            // 累计提现，累计承兑，实际余额，头像,接收承兑 ，提现的布局
            holder.totalExtendTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_expend);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_currency);
            holder.totalIncomeTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_income);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_receipt_currency_icon);
            holder.receiptTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_receive);
            holder.withdrawalTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_withdrawal);
            holder.balanceTextView = (TextView) getViewByID(convertView, R.id.tv_receipt_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The old icon is replaced with the round default first, so a recycled row does not
            // show the previous currency's icon while the new one loads.
            holder.imageView.setImageResource(R.drawable.default_img_circle);
        }
        UserReceiptInfo info = getList().get(posi);
        // default_img is passed as the placeholder here, a different resource from the round
        // default_img_circle set on recycled rows just above.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img,
                info.getCurrencyImg(), holder.imageView);
        holder.nameTextView.setText(info.getCurrencyInfo());
        holder.balanceTextView.setText(info.getUserFees());
        holder.totalIncomeTextView.setText(info.getTotalIncome());
        // Only these four fields get item data. The receive and withdrawal buttons keep the text
        // from the layout and only receive the listener.
        holder.totalExtendTextView.setText(info.getTotalExtend());
        // 布局
        OnSingleClickListener listener = new OnSingleClickListener(posi);
        // One listener instance made on this bind serves all three views and replaces whatever a
        // recycled row held, so the reported position is always this row's.
        holder.receiptLayout.setOnClickListener(listener);
        holder.receiptTextView.setOnClickListener(listener);
        holder.withdrawalTextView.setOnClickListener(listener);
        return convertView;
    }

    /**
     * 类描述：全部控件
     */
    private class ViewHolder {
        // 整个条目的
        LinearLayout receiptLayout;
        // 累计提现，累计承兑，实际余额，头像,接收承兑 ，提现的布局
        TextView totalIncomeTextView, totalExtendTextView,
                balanceTextView, nameTextView, receiptTextView,
                withdrawalTextView;
        // 头像
        ImageView imageView;
    }

    /**
     * 类描述：单击事件
     */
    private class OnSingleClickListener implements View.OnClickListener {
        // 点击条目的位置
        private int position;

        /**
         * @param position 点击条目的位置，回调时传回
         */
        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is fixed at bind time, and only the index is passed. The receiver
                // looks the item up itself if it needs it.
                mListener.adapterClickListener(position, v);
            }
        }
    }
}
