/*
 * Binds each group member to an indexed checkbox row for the removal screen. Rows show the
 * member's avatar and remark or nickname. A letter header appears only where isShowNextType says a
 * new index group starts, and other rows get a divider line. The checkbox reflects the member's
 * isSelected flag, and a click on it is forwarded with the row position to the
 * IAdapterViewClickListener, which the removal activity uses to toggle selection.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 群移除成员选择界面适配器
 */
class ChatGroupRemoveMemberAdapter extends BaseIndexAdapter {

    /**
     * Receives checkbox clicks; when it is null, clicks do nothing.
     */
    private IAdapterViewClickListener listener;
    private int width;

    /**
     * 带索引的适配器
     *
     * @param context         上下文
     * @param list            索引集合
     * @param listener        监听
     */
    public ChatGroupRemoveMemberAdapter(Context context, List<Indexables> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        width = (HHSoftScreenUtils.screenWidth(getContext())
                - HHSoftDensityUtils.dip2px(getContext(), 96)) / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its views once per new view; reused rows take the holder
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_add_member_to_group, null);
            holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_add_member_index);
            holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_add_member_line);
            holder.box = (CheckBox) getViewByID(convertView, R.id.cb_add_member);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_add_member_name);
            holder.sexTextView = (TextView) getViewByID(convertView, R.id.tv_add_member_sex);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.img_add_member);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list holds Indexables, and the cast assumes every item is a GroupMemberInfo.
        GroupMemberInfo model = (GroupMemberInfo) getList().get(position);
        holder.indexTextView.setText(model.getIndex());

        // A header letter is shown when isShowNextType holds for this position; other rows get a
        // divider line instead.
        if (isShowNextType(position)) {
            holder.indexTextView.setVisibility(View.VISIBLE);
            holder.lineTextView.setVisibility(View.GONE);
        } else {
            holder.indexTextView.setVisibility(View.GONE);
            holder.lineTextView.setVisibility(View.VISIBLE);
        }

        ImageUtils.loadCircleImageForUser(getContext(), model.getLoginName(), model.getSex(), holder.imageView);
        // A remark set for the member takes precedence over the nickname.
        if (TextUtils.isEmpty(model.getRemarks())) {
            holder.nameTextView.setText(model.getNickName());
        } else {
            holder.nameTextView.setText(model.getRemarks());
        }

        if (model.getSex().equals("0")) {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }

        // A new listener on each bind captures this position, so a recycled row reports the
        // position it now shows rather than an earlier one.
        OnSingleClickListener onClickListener = new OnSingleClickListener(position);
        holder.box.setOnClickListener(onClickListener);
        // Checked state comes only from isSelected being "1"; any other value, including null,
        // shows the box unchecked.
        holder.box.setChecked("1".equals(model.getIsSelected()));
        holder.sexTextView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView indexTextView;
        TextView lineTextView;
        ImageView imageView;
        TextView nameTextView;
        TextView sexTextView;
        CheckBox box;
    }

    /**
     * Forwards a checkbox click to the listener with the captured row position.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(posi, v);
            }
        }
    }

}
