/*
 * Renders each FreeShopRecordInfo in the adapter's list as one list row. A row layout is inflated
 * only when no recycled row is offered, and its child views are cached in a ViewHolder stored as
 * the row's tag. For each position, getView reads the record from getList() and builds
 * label-plus-value strings from string resources. It shrinks the fractional part of the three
 * money strings with a RelativeSizeSpan, maps dealState to a status text and color, and passes the
 * passport image to HHSoftImageUtils.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.model.FreeShopRecordInfo;

import java.util.List;

public class FreeShopRecordListAdapter extends HHSoftBaseAdapter<FreeShopRecordInfo> {

    /**
     * Passes the context and record list to HHSoftBaseAdapter, which getView later reads back
     * through getContext() and getList().
     */
    public FreeShopRecordListAdapter(Context context, List<FreeShopRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle, so the layout is inflated and
        // its eleven child views are looked up once and kept in the tag; on reuse the tag already
        // holds them, and every value below must be set again because the recycled row still shows
        // the previous record.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.freeshop_item_record_list, null);
            holder = new ViewHolder();
            holder.backAmountTextView = getViewByID(convertView, R.id.tv_freeshop_record_back_amount);
            holder.backAmountConvertTextView = getViewByID(convertView, R.id.tv_freeshop_record_back_amount_convert);
            holder.stateTextView = getViewByID(convertView, R.id.tv_freeshop_record_state);
            holder.imageView = getViewByID(convertView, R.id.iv_freeshop_record_img);
            holder.nameTextView = getViewByID(convertView, R.id.tv_freeshop_record_name);
            holder.shoppingTimeTextView = getViewByID(convertView, R.id.tv_freeshop_record_shopping_time);
            holder.backTimeTextView = getViewByID(convertView, R.id.tv_freeshop_record_back_time);
            holder.peerNumTextView = getViewByID(convertView, R.id.tv_freeshop_record_peer_num);
            holder.teamNumTextView = getViewByID(convertView, R.id.tv_freeshop_record_team_num);
            holder.backFlightTextView = getViewByID(convertView, R.id.tv_freeshop_record_back_flight);
            holder.shoppingAmountTextView = getViewByID(convertView, R.id.tv_freeshop_record_shopping_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FreeShopRecordInfo model = getList().get(position);
        // Label, dollar unit and cashBack are joined by plain concatenation, so a null cashBack
        // shows as the text "null" instead of failing.
        String backMoney = getContext().getString(R.string.fs_predict_back_money_hint) + getContext().getString(R.string.dollar_unit)
                + model.getCashBack();
        SpannableStringBuilder builder = new SpannableStringBuilder(backMoney);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        // The smaller span runs from the first '.' in the whole string to its end, so the digits
        // after the point show at 80% size. For a cashBack of "12.50", ".50" is shrunk. When the
        // string has no '.', indexOf gives -1 and no span is set, since setSpan rejects a start of
        // -1. A '.' inside the label text would move where the span starts.
        if (backMoney.indexOf(".") >= 0) {
            builder.setSpan(sizeSpan, backMoney.indexOf("."), backMoney.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.backAmountTextView.setText(builder);

        // The RMB line gets the same decimal shrink as the dollar line, with " ≈ " between label
        // and amount; for a cashBackRmb of "85.30", ".30" is drawn at 80%.
        String backMoneyConvert = getContext().getString(R.string.fs_predict_back_money_convert_hint)
                + " \u2248 " + getContext().getString(R.string.rmb_price_unit) + model.getCashBackRmb();
        builder = new SpannableStringBuilder(backMoneyConvert);
        sizeSpan = new RelativeSizeSpan(0.8f);
        if (backMoneyConvert.indexOf(".") >= 0) {
            builder.setSpan(sizeSpan, backMoneyConvert.indexOf("."), backMoneyConvert.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.backAmountConvertTextView.setText(builder);

        /**
         * 0 waiting for invoice
         * 1 waiting
         * 2 approval
         * 3 disapproval
         */
        switch (model.getDealState()) {
            // dealState must be non-null, as a switch on a null String throws
            // NullPointerException. Codes "0" and "1" set their texts in orange, "2" and "3" in
            // gray; any other code sets nothing, so the row keeps the state text and color it had
            // before.
            case "0":
                holder.stateTextView.setText(getContext().getString(R.string.fs_state_wait_invoice));
                holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                break;
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.fs_state_wait_deal));
                holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.fs_state_back_yes));
                holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.fs_state_back_no));
                holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                break;
        }

        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, model.getPassportImg(),
                holder.imageView);
        holder.nameTextView.setText(model.getUserName());
        // Begin and end times are joined with "-" exactly as received; no date formatting happens
        // here.
        holder.shoppingTimeTextView.setText(getContext().getString(R.string.mian_shop_time) + model.getShoppingBeginTime()
                + "-" + model.getShoppingEndTime());
        holder.backTimeTextView.setText(getContext().getString(R.string.mian_back_time) + model.getBackHomeTime());
        holder.peerNumTextView.setText(getContext().getString(R.string.mian_count) + model.getPeersNum());
        // TextUtils.isEmpty is true for both null and "", so either shows the R.string.no text;
        // the other fields have no such fallback.
        holder.teamNumTextView.setText(getContext().getString(R.string.fs_team_num_hint) + (TextUtils.isEmpty(model.getTeamNumber())
                ? getContext().getString(R.string.no) : model.getTeamNumber()));
        holder.backFlightTextView.setText(getContext().getString(R.string.fs_back_flight_hint) + model.getReturnFlightInfomation());

        // Same decimal shrink for buyTotalPrice: with "230.00", ".00" is drawn at 80%.
        String shoppingAmount = getContext().getString(R.string.fs_shopping_amount_hint) + getContext().getString(R.string.dollar_unit)
                + model.getBuyTotalPrice();
        builder = new SpannableStringBuilder(shoppingAmount);
        sizeSpan = new RelativeSizeSpan(0.8f);
        if (shoppingAmount.indexOf(".") >= 0) {
            builder.setSpan(sizeSpan, shoppingAmount.indexOf("."), shoppingAmount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.shoppingAmountTextView.setText(builder);

        return convertView;
    }

    /**
     * Keeps the row's child views so a recycled row skips the lookups; as a non-static inner
     * class, each instance also holds a reference to the adapter.
     */
    public class ViewHolder {
        TextView backAmountTextView, backAmountConvertTextView, stateTextView, nameTextView,
                shoppingTimeTextView, backTimeTextView, peerNumTextView, teamNumTextView,
                backFlightTextView, shoppingAmountTextView;
        ImageView imageView;
    }
}
