/*
 * Draws each customer-service contact as a list row with a round avatar and a nickname. Recycled
 * rows are reused through a ViewHolder kept in the view's tag.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class LuxuryWholesalerCustomerServiceListAdapter extends HHSoftBaseAdapter<CustomerInfo> {

    public LuxuryWholesalerCustomerServiceListAdapter(Context context, List<CustomerInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered. Its two child views are
        // looked up once and stored in the tag, so later binds skip the lookups.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.mall_luxury_item_customer_service_list, null);

            viewHolder = new ViewHolder();
            viewHolder.headImageView = getViewByID(view, R.id.iv_luxury_customer_service_head);
            viewHolder.nameTextView = getViewByID(view, R.id.tv_luxury_customer_service_name);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CustomerInfo customerInfo = getList().get(i);
        // The avatar is loaded as a circular image from the contact's login name and sex, and the
        // nickname fills the text view.
        ImageUtils.loadCircleImageForUser(getContext(), customerInfo.getCustomLoginName(),customerInfo.getCustomSex(), viewHolder.headImageView);
        viewHolder.nameTextView.setText(customerInfo.getCustomNickName());

        return view;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
    }
}
