/*
 * Lists entries of a user's promotion-fee account history. Each row shows the title, time,
 * description, the balance after the entry and the signed amount of change. Views are cached in a
 * ViewHolder in the row's tag. Every field is rewritten on each bind, so recycled rows show only
 * the current entry.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserCoinDetailInfo;

import java.util.List;

/**
 * 类描述：用户推广费用适配器
 */
public class UserExtendListAdapter extends HHSoftBaseAdapter<UserCoinDetailInfo> {

    public UserExtendListAdapter(Context context, List<UserCoinDetailInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_coin_list, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_account_title);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_account_time);
            holder.balanceTextView = (TextView) getViewByID(convertView, R.id.tv_account_balance);
            holder.changeTextView = (TextView) getViewByID(convertView,
                    R.id.tv_account_change);
            holder.briefTextView = (TextView) getViewByID(convertView, R.id.tv_account_brief);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCoinDetailInfo detailInfo = getList().get(posi);
        holder.titleTextView.setText(detailInfo.getLogTitle());
        holder.timeTextView.setText(detailInfo.getAddTime());
        holder.briefTextView.setText(detailInfo.getLogDesc());
        // String.format fills the format_balance resource's placeholder with the account balance
        // value.
        holder.balanceTextView.setText(String.format(getContext().getString(R.string.format_balance),
                detailInfo.getAccountBalance()));
        // The colour depends on the first character only. "+12.00" gets main_base_color, while
        // "-5.00" or an unsigned value gets red. The string must be non-empty for substring(0, 1).
        // Both branches set a colour, so a recycled row never keeps the previous entry's colour.
        if (detailInfo.getAccountChangeFees().substring(0, 1).equals("+")) {
            holder.changeTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        } else {
            holder.changeTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        }
        holder.changeTextView.setText(detailInfo.getAccountChangeFees());
        return convertView;
    }

    private class ViewHolder {

        TextView titleTextView;// 标题
        TextView timeTextView;// 时间
        TextView balanceTextView;// 余额
        TextView changeTextView;// 金额变化
        TextView briefTextView;// 说明
    }

}
