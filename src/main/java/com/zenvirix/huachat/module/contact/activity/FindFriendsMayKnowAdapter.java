/*
 * Binds each "may know" entry to a row showing its avatar, nickname, a common-friends line and a
 * follow label. Taps on the follow label go to the owning activity through
 * IAdapterViewClickListener, carrying the row position. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FindFriendsMayKnowInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class FindFriendsMayKnowAdapter extends HHSoftBaseAdapter<FindFriendsMayKnowInfo> {
    private IAdapterViewClickListener listener;

    public FindFriendsMayKnowAdapter(Context context, List<FindFriendsMayKnowInfo> list) {
        super(context, list);
        // The context must implement IAdapterViewClickListener, or this cast throws
        // ClassCastException when the adapter is created.
        listener = (IAdapterViewClickListener) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from the tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_find_friends_may_know, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.img_ifcf);
            holder.nickNameTextView = (TextView) getViewByID(convertView, R.id.tv_ifcf_nick_name);
            holder.commonNumTextView = (TextView) getViewByID(convertView, R.id.tv_ifcf_common_num);
            holder.addFriendTextView = (TextView) getViewByID(convertView, R.id.tv_ifcf_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindFriendsMayKnowInfo fModel = getList().get(position);
        ImageUtils.loadImageForUser(getContext(), fModel.getLoginName(), fModel.getSex(), holder.imageView);
        holder.nickNameTextView.setText(fModel.getNickName());
        // When the common count is the string "0", the signature is shown instead. For any other
        // value, such as "4", the value is put into the format_common_friends_num template.
        if ("0".equals(fModel.getCommonUserCount())) {
            holder.commonNumTextView.setText(fModel.getSignature());
        } else {
            String format = String.format(getContext().getString(R.string.format_common_friends_num), fModel.getCommonUserCount());
            holder.commonNumTextView.setText(format);
        }
        // Follow states "0" and "3" get the del_attention label; any other value gets the
        // attention label.
        if ("0".equals(fModel.getIsFollow()) || "3".equals(fModel.getIsFollow())) {
            holder.addFriendTextView.setText(R.string.del_attention);
        } else {
            holder.addFriendTextView.setText(R.string.attention);
        }
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it had before.
        holder.addFriendTextView.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }


    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Row position captured when the row was bound, passed back to the activity unchanged.
         */
        int posi;

        public MyOnClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_ifcf_add_friend) {
                listener.adapterClickListener(posi, view);
            }
        }
    }


    private class ViewHolder {
        ImageView imageView;
        TextView nickNameTextView, commonNumTextView, addFriendTextView;
    }
}
