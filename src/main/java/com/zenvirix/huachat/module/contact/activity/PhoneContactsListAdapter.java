/*
 * Binds phone contacts to list rows, each grouped under a letter header taken from the contact's
 * shorthand. The header is shown only on the first row of each shorthand run. The constructor
 * builds a map from each shorthand to the first position where it occurs, so getIndexPosition can
 * turn a chosen index letter into a list position to scroll to. Each row's action button depends
 * on the contact's isFollow value: invite, followed or follow. Clicks on the invite and follow
 * buttons go to the IAdapterViewClickListener with the row position.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;

class PhoneContactsListAdapter extends HHSoftBaseAdapter<FriendInfo> {

    private IAdapterViewClickListener listener;
    /**
     * Maps each shorthand to the index of its first contact, as ordered in the list handed to the
     * constructor. Keys are compared case-sensitively.
     */
    private HashMap<String, Integer> mIndexMap = new HashMap<>();

    public PhoneContactsListAdapter(Context context, List<FriendInfo> list, IAdapterViewClickListener l) {
        super(context, list);
        listener = l;
        // Only the first occurrence of each key is kept. For shorthands ["a", "a", "b"] the map
        // becomes {"a"=0, "b"=2}.
        for (int i = 0; i < list.size(); i++) {
            FriendInfo chari = list.get(i);
            if (!mIndexMap.containsKey(chari.getShorthand())) {
                mIndexMap.put(chari.getShorthand(), i);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_phone_contacts_list, null);
            holder = new ViewHolder();
            holder.photoImageView = (ImageView) getViewByID(convertView, R.id.iv_contacts_image);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_contacts_name);
            holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_contacts_index);
            holder.nickTextView = (TextView) getViewByID(convertView, R.id.tv_contacts_nick);
            holder.operTextView = (TextView) getViewByID(convertView, R.id.tv_contacts_oper);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendInfo chari = getList().get(position);
        if (showIndex(position)) {
            holder.indexTextView.setVisibility(View.VISIBLE);
            // The header shows the shorthand in upper case, so "a" is displayed as "A".
            holder.indexTextView.setText(chari.getShorthand().toUpperCase());
        } else {
            holder.indexTextView.setVisibility(View.GONE);
        }

        ImageUtils.loadRoundImageForUser(getContext(), chari.getLoginName(), chari.getSex(), holder.photoImageView);
        holder.nameTextView.setText(chari.getContactsName());

        String isFollow = chari.getIsFollow();
        // isFollow must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (isFollow) {
            // State "5" hides the nickname and shows a clickable invite button.
            case "5":
                holder.nickTextView.setVisibility(View.GONE);
                holder.operTextView.setText(R.string.invite);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.operTextView.setBackgroundResource(R.drawable.shape_tv_sure);
                // With no listener the button gets no click handler at all.
                if (listener != null) {
                    holder.operTextView.setOnClickListener(new OnSingleClickListener(position));
                }
                break;
            case "0":
            case "3":
                holder.nickTextView.setVisibility(View.VISIBLE);
                holder.nickTextView.setText(String.format(getContext().getString(R.string.format_hx), chari.getNickName()));
                // States "0" and "3" show a grey "followed" label with no background.
                holder.operTextView.setText(R.string.attention_yes);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
                holder.operTextView.setBackgroundResource(0);
                // The click listener is cleared because a recycled row may still carry one from an
                // invite or follow row.
                holder.operTextView.setOnClickListener(null);
                break;
            default:
                // Every other state shows the nickname and a clickable follow button.
                holder.nickTextView.setVisibility(View.VISIBLE);
                holder.nickTextView.setText(String.format(getContext().getString(R.string.format_hx), chari.getNickName()));
                holder.operTextView.setText(R.string.attention);
                holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.operTextView.setBackgroundResource(R.drawable.shape_tv_sure);
                if (listener != null) {
                    holder.operTextView.setOnClickListener(new OnSingleClickListener(position));
                }
                break;
        }
        return convertView;
    }

    /**
     * 决定联系人列表item是否显示索引
     *
     * @param position 位置
     * @return 是否显示索引
     */
    private boolean showIndex(int position) {
        // The first row always shows its header. Later rows show one only when their shorthand
        // differs from the previous row's, ignoring case. For shorthands "a", "A", "b", rows 0 and
        // 2 show a header and row 1 does not.
        boolean show = true;
        if (position > 0) {
            FriendInfo item = getList().get(position);
            FriendInfo itemPre = getList().get(position - 1);
            String section = item.getShorthand();
            String sectionPre = itemPre.getShorthand();
            if (section.equalsIgnoreCase(sectionPre)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Returns the first position stored for the given index key, or -1 when no contact has that
     * shorthand. The lookup is exact-case, so "A" finds nothing if the stored key is "a".
     */
    public int getIndexPosition(String indexArry) {
        if (mIndexMap.containsKey(indexArry)) {
            return mIndexMap.get(indexArry);
        }
        return -1;
    }

    private class ViewHolder {
        ImageView photoImageView;
        TextView nameTextView, indexTextView, nickTextView;
        TextView operTextView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        int posi = 0;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // Checked again at click time so a null listener is never called.
            if (listener != null) {
                listener.adapterClickListener(posi, view);
            }
        }
    }
}
