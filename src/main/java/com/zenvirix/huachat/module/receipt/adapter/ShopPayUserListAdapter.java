/*
 * Binds each ShopPayObjectModel in the adapter's list to a row showing the user's avatar, nickname
 * and a status text picked from the model's type code. A row view is inflated only when the list
 * passes no recycled convertView. Its child views are looked up once and cached in a ViewHolder
 * stored as the view's tag, so later binds reuse them.
 */
package com.zenvirix.huachat.module.receipt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.rabbitmq.model.ShopPayObjectModel;

import java.util.List;

/**
 * <p>
 * 作用:群付款用户列表页面的adapter
 */
public class ShopPayUserListAdapter extends HHSoftBaseAdapter<ShopPayObjectModel> {

    public ShopPayUserListAdapter(Context context, List<ShopPayObjectModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.receipt_item_pay_user_list, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(convertView, R.id.tv_shop_pay_user_name);
            holder.stateTextView = getViewByID(convertView, R.id.tv_shop_pay_state);
            holder.imageView = getViewByID(convertView, R.id.iv_shop_pay_user_head);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder attached when it was inflated, so no child
            // view lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        ShopPayObjectModel model = getList().get(position);
        // The avatar is chosen from the login name and sex rather than from an image URL on the
        // model.
        ImageUtils.loadImageForUser(getContext(), model.getLogin_name(), model.getSex(), holder.imageView);
        holder.nameTextView.setText(model.getNick_name());
        String type = model.getType();
        // Switching on a String throws NullPointerException when getType() returns null, so every
        // model is expected to carry a type.
        switch (type) {
            case "1":
                holder.stateTextView.setText(R.string.shop_pay_launch);
                break;
            case "2":
                // Type "2" shows the model's amount string itself instead of a fixed label.
                holder.stateTextView.setText(model.getAmount());
                break;
            case "3":
                holder.stateTextView.setText(R.string.shop_pay_fa);
                break;
            // Any other code leaves the state text untouched, so a recycled row keeps whatever
            // text it showed for its previous item.
            default:
                // do nothing
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, stateTextView;
    }

}
