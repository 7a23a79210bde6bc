/*
 * Shows the conversation list, where each row has the peer's circular avatar, name, time, unread
 * badge, a preview line and a send-state indicator. getView reuses rows through a ViewHolder tag,
 * and bindView fills them from a DomainConversation. A non-empty draft takes priority over the
 * last message in the preview and marks the row with a draft label through setSendValue; otherwise
 * only SERVICE messages produce a preview here. Rows can be located by conversation type plus
 * target ID, or by message ID.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.List;

public class DomainConversationListAdapter extends HHSoftBaseAdapter<DomainConversation> {


    public DomainConversationListAdapter(Context context, List<DomainConversation> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (null == convertView) {
            view = newView(position);
        } else {
            view = convertView;
        }

        DomainConversation model = getList().get(position);
        bindView(view, position, model);
        return view;
    }

    /**
     * Child views looked up once in newView and reused for every later binding of the same row.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView unreadCountView;
        TextView titleTextView;
        TextView contentTextView;
        TextView timeTextView;
        TextView sendTextView;
        LinearLayout bgLayout;
    }

    private View newView(int position) {
        View view = View.inflate(getContext(), R.layout.domain_item_conversation_list, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = getViewByID(view, R.id.img_user_head);
        viewHolder.unreadCountView = getViewByID(view, R.id.tv_unread_count);
        viewHolder.titleTextView = getViewByID(view, R.id.tv_msg_title);
        viewHolder.contentTextView = getViewByID(view, R.id.tv_msg_content);
        viewHolder.timeTextView = getViewByID(view, R.id.tv_msg_time);
        viewHolder.sendTextView = getViewByID(view, R.id.tv_msg_send_state);
        viewHolder.bgLayout = getViewByID(view, R.id.ll_msg_bg);
        view.setTag(viewHolder);
        return view;
    }

    private void bindView(View view, int position, DomainConversation model) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The avatar is reset to the default first, so a recycled row never shows the previous
        // conversation's photo while the new one loads.
        holder.imageView.setImageResource(R.drawable.default_photo_round);
        if (null != model) {

            holder.timeTextView.setText(MessageUtils.getUIConversationTime(model.getTime()));
            if (model.getUnreadMessageCount() > 0) {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                // Example: 5 unread shows "5", 150 shows "99+", and 0 hides the badge.
                if (model.getUnreadMessageCount() > 99) {
                    holder.unreadCountView.setText("99+");
                } else {
                    holder.unreadCountView.setText(model.getUnreadMessageCount() + "");
                }
            } else {
                holder.unreadCountView.setVisibility(View.GONE);
            }
            HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, model.getTargetHead(), holder.imageView);
            holder.titleTextView.setText(model.getTargetName());
            if (!TextUtils.isEmpty(model.getDraft())) {
                // Writes draft state into the model itself (status SEND_NO, direction SEND).
                // setSendValue only reads the model, so this makes it take the draft branch and
                // show the draft label.
                model.setSendStatus(NMMessage.SendStatus.SEND_NO);
                model.setDirection(NMMessage.Direction.SEND);
                setSendValue(holder.sendTextView, model);
                // The draft text goes through emoticon replacement before it is shown as the
                // preview.
                EmoticonUtils.replaceEmotion(holder.contentTextView, model.getDraft(), true);
            } else {
                switch (model.getMessageType()) {
                    case SERVICE:
                        setSendValue(holder.sendTextView, model);
                        NMDomainServiceMessageBody body = (NMDomainServiceMessageBody) model.getBody();
                        // The body is parsed before its mark, content or service info is read.
                        body.jsonParse();
                        // Mark 0 previews the body's own content, mark 1 the reply of the single
                        // service info, and any other mark the reply of the first entry in the
                        // service info list.
                        if (body.getMark() == 0) {
                            holder.contentTextView.setText(body.getContent());
                        } else if (1 == body.getMark()) {
                            holder.contentTextView.setText(body.getServiceInfoModel().getReplyContent());
                        } else {
                            holder.contentTextView.setText(body.getServiceInfoModels().get(0).getReplyContent());
                        }
                        break;
                }
            }
        }
    }

    private void setSendValue(TextView textView, DomainConversation model) {
        // Incoming messages never show a send indicator; for outgoing ones, the send status picks
        // what is shown.
        if (NMMessage.Direction.RECEIVE == model.getDirection()) {
            textView.setVisibility(View.GONE);
        } else {
            switch (model.getSendStatus()) {
                case SENDING:
                    textView.setVisibility(View.VISIBLE);
                    // Text is cleared for icon states so a draft label left by an earlier binding
                    // doesn't remain next to the icon.
                    textView.setText("");
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_send_ing, 0, 0, 0);
                    break;
                case SEND:
                    textView.setVisibility(View.GONE);
                    break;
                case FAILED:
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("");
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_send_filed_small, 0, 0, 0);
                    break;
                case SEND_NONE:
                    textView.setVisibility(View.GONE);
                    break;
                case SEND_NO:
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getContext().getString(R.string.msg_draft));
                    // Drawables are cleared so a sending or failed icon from an earlier binding
                    // doesn't remain beside the draft label.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Searches from the end, and a row matches only when both its conversation type and its target
     * ID are equal to the arguments. Returns -1 when no row does.
     */
    public int findPosition(int conversationType, String targetId) {
        int position = this.getCount();
        while (position-- > 0) {
            if (getItem(position).getConversationType() == conversationType
                    && getItem(position).getTargetId().equals(targetId)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Backward search by message ID: the last matching index is returned, or -1 if none matches.
     */
    public int findPosition(String messageId) {
        int position = this.getCount();
        while (position-- > 0) {
            if (getItem(position).getMessageId().equals(messageId)) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public DomainConversation getItem(int i) {
        // Returns null for a missing list or an index at or beyond the size, instead of throwing.
        if (null != getList() && i < getList().size()) {
            return getList().get(i);
        }
        return null;
    }

    /**
     * Only the backing list changes; the list view reflects it once the caller notifies the
     * adapter.
     */
    public void add(DomainConversation model) {
        getList().add(model);
    }

    public void add(DomainConversation model, int index) {
        getList().add(index, model);
    }

    public void remove(int index) {
        getList().remove(index);
    }

    public void clear() {
        getList().clear();
    }

}
