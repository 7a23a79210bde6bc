/*
 * Binds withdrawal records to list rows that use the transfer-record row layout, with the state
 * label switched on. A view holder is built once when a row is inflated and stored as the row's
 * tag, so recycled rows skip the view lookups. An account type of "0" picks one account icon, and
 * every other value, null included, picks the other.
 */
package com.zenvirix.huachat.module.user.activityrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.WithdrawalInfo;
import com.zenvirix.huachat.view.roundimageview.CircleImageView;

import java.util.List;

/**
 * 提现记录
 *
 */
class CashWithdrawalAdapter extends HHSoftBaseAdapter<WithdrawalInfo> {

    public CashWithdrawalAdapter(Context context, List<WithdrawalInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent; the list view attaches the row itself. This runs only when
            // the list has no recycled row to hand over.
            convertView = View.inflate(getContext(), R.layout.item_user_transfer_record_list, null);
            holder = new ViewHolder();
            holder.moneyTextView = (TextView) getViewByID(convertView, R.id.tv_record_money);
            holder.weekTextView = (TextView) getViewByID(convertView, R.id.tv_record_week);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_record_time);
            holder.imageView = (CircleImageView) getViewByID(convertView, R.id.iv_record_photo);
            holder.memoTextView = (TextView) getViewByID(convertView, R.id.tv_record_memo);
            holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_record_state);
            // Visibility is set only at inflation, and a recycled row keeps what it was given
            // here, so every row from this adapter shows the state label.
            holder.stateTextView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithdrawalInfo model = getList().get(position);
        // The constant comes first so a null account type falls to the else branch instead of
        // throwing.
        if ("0".equals(model.getAccountType())) {//0、支付宝提现
            holder.imageView.setImageResource(R.drawable.account_alipay);
        } else {
            holder.imageView.setImageResource(R.drawable.account_wechat);//其他、微信提现
        }
        // Every field is set on each bind, so a recycled row never keeps text from the record it
        // showed before.
        holder.stateTextView.setText(model.getDealState());
        holder.weekTextView.setText(model.getApplyTimeStr());
        holder.timeTextView.setText(model.getApplyTime());
        holder.moneyTextView.setText(model.getTakeMoney());
        holder.memoTextView.setText(model.getTakeDesc());
        return convertView;
    }

    /**
     * Caches one row's child views so binding does no lookup by id.
     */
    private class ViewHolder {
        TextView moneyTextView;// 金额
        TextView weekTextView;// 星期
        TextView timeTextView;// 时分
        TextView memoTextView;// 备注
        CircleImageView imageView;// 头像
        TextView stateTextView;// 审核状态
    }
}
