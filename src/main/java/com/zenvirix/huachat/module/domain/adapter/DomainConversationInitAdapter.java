/*
 * Binds a list of NMMessage items into a chat-style list in which each row shows one of three row
 * views, chosen by message type: init data, service, or article. getView inflates a row once and
 * caches its child views in a ViewHolder tag. bindView then picks the row view to show and hands
 * it the position, the shared paraModel and this adapter. A timestamp header appears above a row
 * depending on the time gap to the previous message. Items are changed by editing the backing list
 * directly through add, remove and clear.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.module.domain.view.DomainInitArticleRow;
import com.zenvirix.huachat.module.domain.view.DomainInitRow;
import com.zenvirix.huachat.module.domain.view.DomainInitServiceRow;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class DomainConversationInitAdapter
        extends HHSoftBaseAdapter<NMMessage> {
    private boolean isShowBox = false;

    private IDomainConversationClickListener mOnItemHandlerListener;

    /**
     * Passed unchanged to whichever row view is bound, so every row shares the same paraModel
     * instance.
     */
    private TransferParaModel paraModel;

    private TransferUserModel userModel;

    public DomainConversationInitAdapter(Context context,
                                         List<NMMessage> list, TransferParaModel paraModel, TransferUserModel userModel) {
        super(context, list);
        this.paraModel = paraModel;
        this.userModel = userModel;
    }

    public void setOnItemHandlerListener(IDomainConversationClickListener listener) {
        mOnItemHandlerListener = listener;
    }

    public IDomainConversationClickListener getItemHandlerListener() {
        return mOnItemHandlerListener;
    }

    /**
     * Holds the timestamp view and the three alternative row views found once at inflation, so
     * rebinding a recycled row needs no view lookup.
     */
    public class ViewHolder {
        TextView timeTextView;
        LinearLayout contentLayout;
        DomainInitRow initView;
        DomainInitServiceRow serviceView;
        DomainInitArticleRow articleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A null convertView means no recycled row is available; a recycled row already carries
        // the ViewHolder tag set in newView.
        if (convertView == null) {
            view = newView(position);
        } else {
            view = convertView;
        }
        NMMessage message = getList().get(position);
        bindView(view, position, message);
        return view;
    }

    private View newView(int position) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(),
                R.layout.domain_item_init_message, null);
        holder.timeTextView = (TextView) getViewByID(view, R.id.tv_chat_time);
        holder.contentLayout = (LinearLayout) getViewByID(view, R.id.ll_chat_content);
        holder.initView = (DomainInitRow) getViewByID(view, R.id.view_domain_init);
        holder.serviceView = (DomainInitServiceRow) getViewByID(view, R.id.view_domain_service);
        holder.articleView = (DomainInitArticleRow) getViewByID(view, R.id.view_domain_article);
        // bindView finds the holder again through this tag, so every row passed to bindView must
        // have been created here.
        view.setTag(holder);
        return view;
    }

    private void bindView(View view, int position, NMMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The timestamp header is set first, the same way for every message type.
        setBaseValue(holder, position);
        // Each branch makes exactly one row view visible and hides the other two, because a
        // recycled row keeps whatever visibility its previous message left.
        switch (message.getMessageType()) {
            case INIT_DATA:
                holder.initView.setVisibility(View.VISIBLE);
                holder.serviceView.setVisibility(View.GONE);
                holder.articleView.setVisibility(View.GONE);
                // The row receives the adapter itself along with its position and paraModel.
                holder.initView.initData(position, paraModel, DomainConversationInitAdapter.this);
                break;
            case SERVICE:
                holder.initView.setVisibility(View.GONE);
                holder.articleView.setVisibility(View.GONE);
                holder.serviceView.setVisibility(View.VISIBLE);
                holder.serviceView.initData(position, paraModel, DomainConversationInitAdapter.this);
                break;
            case ARTICLE:
                holder.initView.setVisibility(View.GONE);
                holder.serviceView.setVisibility(View.GONE);
                holder.articleView.setVisibility(View.VISIBLE);
                holder.articleView.initData(position, paraModel, DomainConversationInitAdapter.this);
                break;
        }
    }

    private void setBaseValue(ViewHolder holder, int position) {
        // The header text is formatted from the raw message time of this row, not the previous
        // one.
        if (isTimeShow(position)) {
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(DateUtils.getChatDate(getContext(),
                    getList().get(position).getMessageTime()));
        } else {
            holder.timeTextView.setVisibility(View.GONE);
        }
    }

    private int getKeyTime(String string, String keyword) {
        int counter = 0;
        int index = -1;
        do {
            index = string.indexOf(keyword, index + 1);
            if (index == -1) {
                break;
            }
            counter++;
            index = index + keyword.length() - 1;
        } while (true);
        return counter;
    }

    private void setUserHead(ImageView imageView, String loginName,
                             String sex) {
        ImageUtils.loadRoundImageForUser(getContext(), loginName, sex, imageView);
    }

    // 第一条消息或与上一条消息间隔超过一小时时显示时间
    private boolean isTimeShow(int position) {
        // The position == 0 test short-circuits before isTime5 is called, because isTime5 reads
        // the item at position - 1, which does not exist for the first row.
        return position == 0 || !isTime5(position);
    }

    /**
     * 与上一条消息的间隔是否在一小时以内（时间无法解析时视为是）
     */
    private boolean isTime5(int position) {
        Date date1 = null;
        String messageTime1 = getList().get(position).getMessageTime();
        // The time is first read as epoch milliseconds. A result of 0 falls back to the
        // date-string formats, trying the form with milliseconds before the plain seconds form.
        long messageTimeLong = TurnsUtils.getLong(messageTime1, 0);
        if (0 != messageTimeLong) {
            date1 = new Date(messageTimeLong);
        } else {
            date1 = HHSoftDateUtils.convertStringToDate(messageTime1,
                    "yyyy-MM-dd HH:mm:ss SSS");
            if (date1 == null) {
                date1 = HHSoftDateUtils.convertStringToDate(messageTime1,
                        "yyyy-MM-dd HH:mm:ss");
            }
        }

        Date date2 = null;
        messageTime1 = getList().get(position - 1).getMessageTime();
        messageTimeLong = TurnsUtils.getLong(messageTime1, 0);
        if (0 != messageTimeLong) {
            date2 = new Date(messageTimeLong);
        } else {
            date2 = HHSoftDateUtils.convertStringToDate(messageTime1,
                    "yyyy-MM-dd HH:mm:ss SSS");
            if (date2 == null) {
                date2 = HHSoftDateUtils.convertStringToDate(messageTime1,
                        "yyyy-MM-dd HH:mm:ss");
            }
        }
        if (date1 == null || date2 == null) {
            return true;
        }
        // Example: a previous message at 10:00:00 and this one at 11:00:00 differ by exactly
        // 3,600,000 ms, which still counts as within the hour, so no header is shown; 11:00:01
        // would get one. A negative difference, from messages out of time order, also counts as
        // within the hour.
        return date1.getTime() - date2.getTime() <= 60 * 60 * 1000;
    }

    /**
     * 设置是否显示选择框
     *
     * @param isShowBox
     */
    public void setShowBox(boolean isShowBox) {
        this.isShowBox = isShowBox;
    }

    public boolean getShowBox() {
        return isShowBox;
    }

    /**
     * Scans from the last item toward the first, so with duplicate IDs the highest index wins.
     * Returns -1 when nothing matches or the list is empty.
     */
    public int findPosition(String messageId) {
        int position = this.getCount();
        while (position-- > 0) {
            if (getItemMessageId(position).equals(messageId)) {
                return position;
            }
        }
        return -1;
    }

    public String getItemMessageId(int position) {
        // Returns null instead of throwing when the list is missing or the position is past its
        // end.
        if (null != getList() && position < getList().size()) {
            return getList().get(position).getMessageId();
        }
        return null;
    }

    public void delMsg(HMMessage msg) {
    }

    @Override
    public NMMessage getItem(int i) {
        // Same bounds rule as getItemMessageId: null for a missing list or an index at or beyond
        // the size.
        if (null != getList() && i < getList().size()) {
            return getList().get(i);
        }
        return null;
    }

    /**
     * Only the backing list changes; nothing here calls notifyDataSetChanged, so the list view
     * shows the change only after the caller notifies it.
     */
    public void add(NMMessage model) {
        getList().add(model);
    }

    public void add(NMMessage model, int index) {
        // The index follows List.add rules: it must lie between 0 and the current size, inclusive.
        getList().add(index, model);
    }

    public void remove(int index) {
        getList().remove(index);
    }

    public void clear() {
        getList().clear();
    }

    public void delSelectMsg(int index) {
    }

    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onClick(v);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.orange));
        }
    }
}
