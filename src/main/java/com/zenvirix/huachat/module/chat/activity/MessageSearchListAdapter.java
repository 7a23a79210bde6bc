/*
 * Binds the search hits from one chat to list rows. Each row shows the same chat avatar and name,
 * chosen by chatType, together with the hit's content, which is trimmed so the keyword stays near
 * the front and the keyword is coloured.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.model.MsgSearchListModel;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 功能：消息搜索列表适配器
 */
class MessageSearchListAdapter extends HHSoftBaseAdapter<MsgSearchListModel> {
    private TransferParaModel paraModel;
    private int chatType;
    /**
     * The keyword is matched case-sensitively with indexOf, both to trim the content and to colour
     * the match.
     */
    private String keyWord = "";

    public MessageSearchListAdapter(Context context, List<MsgSearchListModel> list, TransferParaModel paraModel, int chatType, String keyWord) {
        super(context, list);
        this.paraModel = paraModel;
        this.chatType = chatType;
        this.keyWord = keyWord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled: a row is inflated only when there is no convertView, and its views
        // are cached in a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_chat_search_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_search_photo);
            holder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_search_name);
            holder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_search_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgSearchListModel model = getList().get(position);

        // Type 0 loads the user avatar from hxCode and sex. Types 1 and 2 load the group avatar by
        // id, and type 2 also appends the group_service string to the name. Any other value leaves
        // the recycled row's old avatar and title in place.
        switch (chatType) {
            case 0: {
                ImageUtils.loadCircleImageForUser(getContext(), paraModel.getHxCode(), paraModel.getSex(), holder.imageView);
                holder.titleTextView.setText(paraModel.getName());
                break;
            }
            case 1: {
                ImageUtils.loadCircleImageForGroup(getContext(), paraModel.getId(), holder.imageView);
                holder.titleTextView.setText(paraModel.getName());
                break;
            }
            case 2: {
                ImageUtils.loadCircleImageForGroup(getContext(), paraModel.getId(), holder.imageView);
                holder.titleTextView.setText(paraModel.getName() + getContext().getString(R.string.group_service));
                break;
            }
        }

        String msgContent = model.getContent();
        // With the keyword at position 20, index is 21, so the text from position 6 onward is kept
        // behind an ellipsis and the keyword then starts at position 15. A keyword within the
        // first 14 characters leaves the text whole.
        int index = msgContent.indexOf(keyWord) + 1;
        if (index >= 15) {
            msgContent = "…" + msgContent.substring(index - 15);
        }

        SpannableString spannableString = new SpannableString(msgContent);
        // The keyword's position is searched again in the trimmed text, and the span covers
        // exactly the keyword's length.
        int indexOf = msgContent.indexOf(keyWord);//定义开始位置

        int lastIndex = keyWord.length() + indexOf;//定义结束位置

        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), indexOf, lastIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.contentTextView.setText(spannableString);
        
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView contentTextView;
    }
}
