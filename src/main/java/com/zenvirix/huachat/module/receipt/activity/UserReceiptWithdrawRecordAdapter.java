/*
 * Binds each withdrawal record to a row that shows its state, weekday, time, amount, memo, and an
 * icon chosen from the account type. Rows inflate item_user_transfer_record_list and reuse their
 * views through a ViewHolder kept in the view's tag. The state text is made visible once, when the
 * row is first created.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.ReceiptWithdrawRecordInfo;
import com.zenvirix.huachat.view.roundimageview.CircleImageView;

import java.util.List;

/**
 * 功能描述:余额提现记录
 */
class UserReceiptWithdrawRecordAdapter extends HHSoftBaseAdapter<ReceiptWithdrawRecordInfo> {

    public UserReceiptWithdrawRecordAdapter(Context context, List<ReceiptWithdrawRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_user_transfer_record_list,null);
            holder = new ViewHolder();
            holder.moneyTextView = getViewByID(convertView, R.id.tv_record_money);
            holder.weekTextView = getViewByID(convertView, R.id.tv_record_week);
            holder.timeTextView = getViewByID(convertView, R.id.tv_record_time);
            holder.imageView = getViewByID(convertView, R.id.iv_record_photo);
            holder.memoTextView = getViewByID(convertView, R.id.tv_record_memo);
            holder.stateTextView = getViewByID(convertView, R.id.tv_record_state);
            // Visibility is set only when the row is inflated, and recycled rows keep it because
            // nothing here hides the view again.
            holder.stateTextView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiptWithdrawRecordInfo info= getList().get(position);
        // Type codes "0" to "4" each pick their own icon, so "2" shows bank_person_circle and "7"
        // falls through to default_photo. The type must not be null, because a switch on a null
        // string throws.
        switch (info.getAccountType()) {
            case "0":
                holder.imageView.setImageResource(R.drawable.transfer_pay_alipay);
                break;
            case "1":
                holder.imageView.setImageResource(R.drawable.transfer_pay_wechat);
                break;
            case "2":
                holder.imageView.setImageResource(R.drawable.bank_person_circle);
                break;
            case "3":
                holder.imageView.setImageResource(R.drawable.bank_company_circle);
                break;
            case "4":
                holder.imageView.setImageResource(R.drawable.icon_withdraw_cash);
                break;
            default:
                holder.imageView.setImageResource(R.drawable.default_photo);
                break;
        }
        // Every text field is set on every bind, so a recycled row never shows the values of an
        // earlier record.
        holder.stateTextView.setText(info.getDealState());
        holder.weekTextView.setText(info.getApplyWeek());
        holder.timeTextView.setText(info.getApplyTime());
        holder.moneyTextView.setText(info.getWithdrawMoney());
        holder.memoTextView.setText(info.getWithfrawDesc());


        return convertView;
    }

    /**
     * Caches the six views of one row, and the image view is a CircleImageView.
     */
    private class ViewHolder{
        TextView stateTextView;
        TextView moneyTextView;
        TextView weekTextView;
        TextView timeTextView;
        CircleImageView imageView;
        TextView memoTextView;
    }
}
