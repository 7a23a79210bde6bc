/*
 * Binds the child orders of a luxury order into rows showing image, name, state, size and price,
 * plus a customer service button. Depending on the source flag, a row also shows a sub-order
 * number with a copy button. Clicks go to an inner listener that reads the item at its captured
 * position from the adapter's list. The customer service button opens a conversation screen built
 * from the item's Tit fields, and the copy button puts the sub-order number on the clipboard.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivity;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderChildInfo;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

public class LuxuryOrderChildAdapter extends HHSoftBaseAdapter<LuxuryOrderChildInfo> {
    /**
     * Source flag given at construction. "0" hides the sub-order number row, and any other value,
     * null included, shows it.
     */
    private String fromSource = "";

    public LuxuryOrderChildAdapter(Context context, List<LuxuryOrderChildInfo> list, String fromSource) {
        super(context, list);
        this.fromSource = fromSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_order_child, null);
            holder = new ViewHolder();
            holder.childOrderSnLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliochild_order_sn_child);
            holder.childOrderSnTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_order_sn_child);
            holder.copyChildOrderSnTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_order_sn_child_copy);
            holder.goodsImageView = (ImageView) convertView.findViewById(R.id.iv_mliochild_goods);
            holder.goodsNameTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_goods_name);
            holder.orderStateTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_order_state);
            holder.sizeNameTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_size_name);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_price);
            holder.customerServiceTextView = (TextView) convertView.findViewById(R.id.tv_mliochild_customer_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuxuryOrderChildInfo orderChildInfo = getList().get(position);
        // Both branches set the text and the copy listener, so a recycled row never keeps a
        // previous item's number or copy action.
        if ("0".equals(fromSource)) {
            holder.childOrderSnLayout.setVisibility(View.GONE);
            holder.childOrderSnTextView.setText("");
            holder.copyChildOrderSnTextView.setOnClickListener(null);
        } else {
            holder.childOrderSnLayout.setVisibility(View.VISIBLE);
            holder.childOrderSnTextView.setText(orderChildInfo.getSubOrderSn());
            holder.copyChildOrderSnTextView.setOnClickListener(new MyClickListener(position));
        }
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, orderChildInfo.getThumbImg(), holder.goodsImageView);
        holder.goodsNameTextView.setText(orderChildInfo.getGoodsName());
        holder.orderStateTextView.setText(orderChildInfo.getOrderStateName());
        holder.priceTextView.setText(orderChildInfo.getGoodsPrice());
        holder.sizeNameTextView.setText(orderChildInfo.getSizeName());
        // The customer service listener is attached in every mode, with a fresh listener on each
        // bind.
        holder.customerServiceTextView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * Holds the position captured at bind time. The item itself is looked up only when a click
     * happens.
     */
    private class MyClickListener implements View.OnClickListener {
        public MyClickListener(int position) {
            this.position = position;
        }

        int position;

        @Override
        public void onClick(View v) {
            // One listener class serves both buttons and dispatches on the clicked view's id. Any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.tv_mliochild_customer_service:
                    TransferParaModel model = new TransferParaModel();
                    // The item is read by position at click time, so it reflects the list contents
                    // when tapped rather than when the row was bound.
                    model.setId(getList().get(position).getTitID());
                    model.setName(getList().get(position).getTitName());
                    model.setAvatar(getList().get(position).getTitLogo());
                    // Starts the conversation screen from the adapter's context, passing the model
                    // under the extra key "model".
                    Intent intent = new Intent(getContext(), DomainConversationInitActivity.class);
                    intent.putExtra("model", model);
                    getContext().startActivity(intent);
                    break;
                case R.id.tv_mliochild_order_sn_child_copy:
                    SystemUtils.copyToClipboard(getContext(), getList().get(position).getSubOrderSn());
                    break;
            }
        }
    }

    private class ViewHolder {
        LinearLayout childOrderSnLayout;
        TextView childOrderSnTextView;
        TextView copyChildOrderSnTextView;
        ImageView goodsImageView;
        TextView goodsNameTextView;
        TextView orderStateTextView;
        TextView sizeNameTextView;
        TextView priceTextView;
        TextView customerServiceTextView;
    }
}
