/*
 * Binds each luxury order to a card showing its number, time, consignee, goods count and price, a
 * nested list of its child orders, and the action buttons for its state. Price text depends first
 * on order type: type "1" shows the total price. For other types it depends on state: "1" shows a
 * styled earnest amount, "2" shows the paid amount plus tail payment time and price, and any other
 * state shows the total. On every bind, all four button groups are hidden and their click
 * listeners cleared before the group for the current state is shown. Button clicks go to the
 * IAdapterViewClickListener given at construction, together with the row position and the clicked
 * view.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.util.List;

public class LuxuryOrderAdapter extends HHSoftBaseAdapter<LuxuryOrderInfo> {
    /**
     * Receives every action button click. It is dereferenced only inside MyClickListener.onClick,
     * so a null here fails only when a button is tapped.
     */
    private IAdapterViewClickListener listener;

    public LuxuryOrderAdapter(Context context, List<LuxuryOrderInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder pattern. Lookups run only for a freshly inflated row, and later calls
        // read the holder back from the tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_order, null);
            holder = new ViewHolder();
            holder.orderSnTxtTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_order_sn);
            holder.addTimeTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_add_time);
            holder.consigneeTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_consignee);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_price);
            holder.totalGoodsTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_total_goods);
            holder.tailTimePriceTextView = (TextView) convertView.findViewById(R.id.tv_mliorder_tail_time_price);
            holder.listView = (HHAtMostListView) convertView.findViewById(R.id.lv_mliorder_goods);

            holder.state1Layout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_state_1);
            holder.payLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_pay);
            holder.payEarnestLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_pay_earnest);
            holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_cancel_order);

            holder.state2Layout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_state_2);
            holder.payTailLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_pay_tail);
            holder.editAddressLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_edit_address);

            holder.state4Layout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_state_4);
            holder.sureReceiptLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_sure_receipt);

            holder.state5Layout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_state_5);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliorder_delete);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuxuryOrderInfo orderInfo = getList().get(position);
        holder.orderSnTxtTextView.setText(getContext().getString(R.string.luxury_order_sn) + orderInfo.getOrderSn());
        holder.addTimeTextView.setText(orderInfo.getAddTime());
        holder.totalGoodsTextView.setText(getContext().getString(R.string.luxury_order_total_goods_1) + orderInfo.getTotalBuyNum() + getContext().getString(R.string.luxury_order_total_goods_2));
        holder.consigneeTextView.setText(getContext().getString(R.string.luxury_order_consignee) + orderInfo.getConsignee());
        // Order type "1" always shows the total price and hides the tail line with INVISIBLE, so
        // its space is kept. The other branches use GONE.
        if ("1".equals(orderInfo.getOrderType())) {
            holder.priceTextView.setText(getContext().getString(R.string.luxury_order_price_1) + orderInfo.getTotalPrice());
            holder.tailTimePriceTextView.setVisibility(View.INVISIBLE);
        } else {
            if ("1".equals(orderInfo.getOrderState())) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableString earnestSpan = new SpannableString(getContext().getString(R.string.luxury_total_earnest_money));
                ssb.append(earnestSpan);
                ssb.append("  ");
                SpannableString priceSpan = new SpannableString(getContext().getString(R.string.rmb_price_unit) + orderInfo.getPayPrice());
                // The first character (the start of the price unit text) is drawn at 12sp and the
                // rest, the amount, at 18sp. Both sizes are converted to pixels, which is why the
                // dip flag is false, and the whole span is coloured red.
                priceSpan.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 12), false), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 18), false), 1, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cpb_red)), 0, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(priceSpan);
                holder.priceTextView.setText(ssb);
                // The tail text is also cleared, so a recycled row cannot keep showing a previous
                // order's tail details.
                holder.tailTimePriceTextView.setVisibility(View.GONE);
                holder.tailTimePriceTextView.setText("");
            } else if ("2".equals(orderInfo.getOrderState())) {
                holder.priceTextView.setText(getContext().getString(R.string.luxury_order_price_2) + orderInfo.getPayPrice());
                holder.tailTimePriceTextView.setVisibility(View.VISIBLE);
                // State "2" shows the remaining-balance line: the tail payment time and then the
                // tail price, each preceded by its string piece.
                holder.tailTimePriceTextView.setText(getContext().getString(R.string.luxury_order_tail_1) + orderInfo.getTailPayTime() + getContext().getString(R.string.luxury_order_tail_2) + orderInfo.getTailPrice());
            } else {
                holder.priceTextView.setText(getContext().getString(R.string.luxury_order_price_1) + orderInfo.getTotalPrice());
                holder.tailTimePriceTextView.setVisibility(View.GONE);
                holder.tailTimePriceTextView.setText("");
            }


        }
        // The nested goods list is made non-clickable, unpressed and disabled, so it takes no
        // click or pressed state of its own inside the card.
        holder.listView.setClickable(false);
        holder.listView.setPressed(false);
        holder.listView.setEnabled(false);
        // A new child adapter is created on every bind. Source "0" makes it hide the sub-order
        // number row and its copy button.
        holder.listView.setAdapter(new LuxuryOrderChildAdapter(getContext(), orderInfo.getChildOrderInfos(), "0"));

        // Resets every state group and clears every button listener first. Rows are recycled, so
        // skipping this would leave a previous order's buttons visible and still wired to its old
        // position.
        holder.state1Layout.setVisibility(View.GONE);
        holder.payLayout.setOnClickListener(null);
        holder.payEarnestLayout.setOnClickListener(null);
        holder.cancelLayout.setOnClickListener(null);

        holder.state2Layout.setVisibility(View.GONE);
        holder.payTailLayout.setOnClickListener(null);
        holder.editAddressLayout.setOnClickListener(null);

        holder.state4Layout.setVisibility(View.GONE);
        holder.sureReceiptLayout.setOnClickListener(null);

        holder.state5Layout.setVisibility(View.GONE);
        holder.deleteLayout.setOnClickListener(null);
        // Only states "1", "2", "4" and "5" show a button group. Any other state leaves the card
        // with no actions.
        if ("1".equals(orderInfo.getOrderState())) {
            // In state "1", type "1" orders get the full pay button and other types get the
            // earnest pay button. The cancel button's visibility is not changed here.
            if ("1".equals(orderInfo.getOrderType())) {
                holder.payEarnestLayout.setVisibility(View.GONE);
                holder.payLayout.setVisibility(View.VISIBLE);
            } else {
                holder.payEarnestLayout.setVisibility(View.VISIBLE);
                holder.payLayout.setVisibility(View.GONE);
            }
            holder.state1Layout.setVisibility(View.VISIBLE);
            // Both pay buttons get a listener even though one of them is hidden. Each listener
            // captures this bind's position.
            holder.payLayout.setOnClickListener(new MyClickListener(position));
            holder.payEarnestLayout.setOnClickListener(new MyClickListener(position));
            holder.cancelLayout.setOnClickListener(new MyClickListener(position));
        } else if ("2".equals(orderInfo.getOrderState())) {
            holder.state2Layout.setVisibility(View.VISIBLE);
            holder.payTailLayout.setOnClickListener(new MyClickListener(position));
            holder.editAddressLayout.setOnClickListener(new MyClickListener(position));
        } else if ("4".equals(orderInfo.getOrderState())) {
            holder.state4Layout.setVisibility(View.VISIBLE);
            holder.sureReceiptLayout.setOnClickListener(new MyClickListener(position));
        } else if ("5".equals(orderInfo.getOrderState())) {
            holder.state5Layout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new MyClickListener(position));
        }


        return convertView;
    }

    /**
     * Carries the row position into the click. A new instance is created per button on each bind.
     */
    private class MyClickListener implements View.OnClickListener {
        public MyClickListener(int position) {
            this.position = position;
        }

        int position;

        @Override
        public void onClick(View v) {
            // Passes the clicked view along with the position. Every button shares this class, so
            // the view is the only thing that tells the actions apart.
            listener.adapterClickListener(position, v);
        }
    }

    /**
     * Caches the card's views: the text fields, the nested goods list, and each state's group
     * layout with its buttons.
     */
    private class ViewHolder {
        TextView orderSnTxtTextView;
        TextView addTimeTextView;
        TextView consigneeTextView;
        TextView priceTextView;
        TextView totalGoodsTextView;
        TextView tailTimePriceTextView;
        HHAtMostListView listView;
        LinearLayout state1Layout;
        LinearLayout payLayout;
        LinearLayout payEarnestLayout;
        LinearLayout cancelLayout;
        LinearLayout state2Layout;
        LinearLayout payTailLayout;
        LinearLayout editAddressLayout;
        LinearLayout state4Layout;
        LinearLayout sureReceiptLayout;
        LinearLayout state5Layout;
        LinearLayout deleteLayout;
    }
}
