/*
 * Lists duty-free shops as single-choice checkbox rows labelled with the shop name. It does not
 * track selection itself: each checkbox tap is passed, with the row position and the checkbox, to
 * the listener given to the constructor, which handles the choice.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 免税店,免税店单选名称列表adapter
 *
 **/

public class FreeShopNameListAdapter extends HHSoftBaseAdapter<FreeShopInfo> {


    /**
     * May be null, and in that case taps are not reported.
     */
    private IAdapterViewClickListener mListener;

    public FreeShopNameListAdapter(Context context, List<FreeShopInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.freeshop_item_shop_list, null);
            holder = new ViewHolder();
            holder.checkBox = getViewByID(convertView, R.id.cb_free_shop_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreeShopInfo info = getList().get(position);
        holder.checkBox.setText(info.getShopName());
        // A new listener is attached on every bind so that a recycled checkbox reports its current
        // position instead of the one it was first created for. The checked state is not set from
        // the data here.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.adapterClickListener(position, holder.checkBox);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CheckBox checkBox;
    }
}
