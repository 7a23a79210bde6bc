/*
 * Binds each account detail entry to a row that shows its title, time, description, formatted
 * balance and signed change amount. The first character of the change amount sets both the text
 * color and the icon. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserReceiptRecordInfo;

import java.util.List;

/**
 * 功能描述:账单列表adapter
 */
class UserReceiptRecordListAdapter extends HHSoftBaseAdapter<UserReceiptRecordInfo> {


    public UserReceiptRecordListAdapter(Context context, List<UserReceiptRecordInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and look up their views once, while recycled rows take the
        // holder from the tag. Every field is therefore set again below, or a recycled row would
        // keep the values of an earlier entry.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.receipt_item_record_list, null);
            holder = new ViewHolder();
            holder.typeImageView = getViewByID(convertView, R.id.iv_receipt_record_type);
            holder.titleTextView = getViewByID(convertView, R.id.tv_receipt_record_title);
            holder.timeTextView = getViewByID(convertView, R.id.tv_receipt_record_time);
            holder.balanceTextView = getViewByID(convertView, R.id.tv_receipt_record_balance);
            holder.changeTextView = getViewByID(convertView, R.id.tv_receipt_record_change);
            holder.briefTextView = getViewByID(convertView, R.id.tv_receipt_record_brief);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserReceiptRecordInfo info  = getList().get(position);

        holder.titleTextView.setText(info.getLogTitle());
        holder.timeTextView.setText(info.getAddTime());

        holder.briefTextView.setText(info.getLogDesc());
        // The balance is filled into the format_balance string resource.
        holder.balanceTextView.setText(String.format(getContext().getString(R.string.format_balance),info.getAmountBalance()));
        String amountChange = info.getAmountChangeFees();
        // Only a leading "+" counts as income. "+12.00" gets black text and the recharge icon,
        // while "-12.00" or any other first character gets yellow text and the extract icon. The
        // change string must not be empty, because substring(0,1) throws on an empty string.
        if(amountChange.substring(0,1).equals("+")){
            holder.changeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
            holder.typeImageView.setImageResource(R.drawable.t_coin_recharge);
        }else{
            holder.changeTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.yellow));
            holder.typeImageView.setImageResource(R.drawable.t_coin_extract);
        }
        // The text is set after the color, so the full signed amount is shown as is.
        holder.changeTextView.setText(info.getAmountChangeFees());



        return convertView;
    }

    /**
     * Holds the six views of one row so that binding skips the view lookups.
     */
    private class ViewHolder {
        ImageView typeImageView;
        TextView titleTextView;
        TextView timeTextView;
        TextView balanceTextView;
        TextView changeTextView;
        TextView briefTextView;
    }

}
