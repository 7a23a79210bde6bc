/*
 * List adapter for notification sound choices: each row shows a model's title, with a selected or
 * unselected mark on its right chosen by whether isChoose equals "1". Rows are recycled through a
 * ViewHolder kept in the view tag, so the text and the mark are set again on every call.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.NewMsgNotifyVoiceModel;

import java.util.List;

class  NewMsgNotifyVoiceAdapter extends HHSoftBaseAdapter<NewMsgNotifyVoiceModel> {

    private MediaPlayer mediaPlayer;

    public NewMsgNotifyVoiceAdapter(Context context, List<NewMsgNotifyVoiceModel> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ViewHolder holder;
        // A null contentView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag.
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.item_new_msg_notify_voice, null);
            holder = new ViewHolder();

            holder.nameTextView = getViewByID(contentView, R.id.tv_voice_name);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();


        }

        NewMsgNotifyVoiceModel model = getList().get(position);
        holder.nameTextView.setText(model.getTitle());
        // Any value other than "1", including null, draws the unselected mark. Both branches set a
        // drawable, so a recycled row never keeps the previous row's mark.
        if ("1".equals(model.getIsChoose())) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_select_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_select_no, 0);
        }


        return contentView;
    }

    private  class ViewHolder {
        TextView nameTextView;

    }
}
