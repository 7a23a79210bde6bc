/*
 * Lists language choices from ClazzInfo items, each row showing a name and a check box that
 * mirrors the item's selected flag. Tapping a row's ll_lang layout reports the position and view
 * through the optional IAdapterViewClickListener. The adapter never changes the selected flag
 * itself, so the listener has to update the data and refresh the list for the check box to change.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class UserLanguageListAdapter extends HHSoftBaseAdapter<ClazzInfo> {

    private IAdapterViewClickListener mListener;

    /**
     * Built without a listener, the rows still render, but clicks do nothing because of the null
     * check in onClick.
     */
    public UserLanguageListAdapter(Context context, List<ClazzInfo> dataList) {
        super(context, dataList);
    }

    public UserLanguageListAdapter(Context context, List<ClazzInfo> dataList, IAdapterViewClickListener mListener) {
        super(context, dataList);
        this.mListener = mListener;
    }

    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_lang_list, null);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_lang_name);
            holder.checkBox = (CheckBox) getViewByID(convertView, R.id.cb_lang_select);
            holder.langLayout = (LinearLayout) getViewByID(convertView, R.id.ll_lang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzInfo info = getList().get(posi);
        holder.nameTextView.setText(info.getClazzName());
        // Both states are set explicitly, because a recycled row's check box still holds the
        // previous item's state.
        if (info.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A new listener on every bind keeps the reported position matched to the item this
        // recycled row now shows.
        holder.langLayout.setOnClickListener(new OnSingleClickListener(posi));
        return convertView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        int posi = 0;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.adapterClickListener(posi, view);
            }

        }

    }

    private class ViewHolder {
        TextView nameTextView;// 名字
        CheckBox checkBox;// 是否选中
        LinearLayout langLayout;// 语言点击的按钮
    }
}
