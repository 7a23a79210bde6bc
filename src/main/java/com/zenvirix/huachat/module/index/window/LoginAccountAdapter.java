/*
 * Gives each saved login account one text row in the account-switch list, with its username as the
 * label.
 */
package com.zenvirix.huachat.module.index.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LoginConfig;

import java.util.List;

class LoginAccountAdapter extends HHSoftBaseAdapter<LoginConfig> {
    public LoginAccountAdapter(Context context, List<LoginConfig> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row view handed back by the ListView and keeps its TextView in a holder tag,
        // so findViewById-style lookups happen only when a row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_text_list, null);
            holder.textView = getViewByID(convertView, R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoginConfig loginConfig = getList().get(position);
        holder.textView.setText(loginConfig.getUsername());
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
