/*
 * Adapter for a domain conversation list of NMMessage items. getView inflates a row only when none
 * is recycled, then bindView applies the time header and shows a DomainServiceRow only for SERVICE
 * messages, passing it the position, paraModel and this adapter. A row shows its time when it is
 * first or more than an hour after the previous message; times that cannot be parsed count as
 * close and show no header. The add, remove and clear methods change the backing list directly and
 * never notify the view, so callers refresh it themselves. findPosition and getItemMessageId look
 * rows up by message id.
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
import com.zenvirix.huachat.module.domain.view.DomainServiceRow;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.DateUtils;

import java.util.Date;
import java.util.List;

@SuppressWarnings("all")
public class DomainConversationAdapter extends HHSoftBaseAdapter<NMMessage> {

    /**
     * Stored by setOnItemHandlerListener and handed out by getItemHandlerListener; this class
     * never calls it itself.
     */
    private IDomainConversationClickListener mOnItemHandlerListener;
    private TransferParaModel paraModel;
    private TransferUserModel userModel;
    /**
     * paraModel is passed on to each service row; userModel is only stored here.
     */
    public DomainConversationAdapter(Context context, List<NMMessage> list, TransferParaModel paraModel, TransferUserModel userModel) {
        super(context, list);
        this.paraModel = paraModel;
        this.userModel = userModel;
    }

    /**
     * 设置接口回调，供其他类调用
     *
     */
    public void setOnItemHandlerListener(IDomainConversationClickListener mListener) {
        mOnItemHandlerListener = mListener;
    }
    /**
     * 获取接口对象
     *
     */
    public IDomainConversationClickListener getItemHandlerListener() {
        return mOnItemHandlerListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only fresh rows are inflated; a recycled row keeps its holder in the tag and is
            // simply rebound below.
            convertView = newView(position);
        }
        bindView(convertView, position, getList().get(position));
        return convertView;
    }

    private View newView(int position) {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.domain_item_message, null);
        holder.timeTextView = (TextView) getViewByID(view, R.id.tv_chat_time);
        holder.contentLayout = (LinearLayout) getViewByID(view, R.id.ll_chat_content);
        holder.serviceView = (DomainServiceRow) getViewByID(view, R.id.view_domain_service);
        view.setTag(holder);
        return view;
    }

    private void bindView(View v, int position, final NMMessage nmMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        setBaseValue(holder, position);
        // Only SERVICE messages make the service row visible; other types hide it.
        switch (nmMessage.getMessageType()) {
            case SERVICE:
                holder.serviceView.setVisibility(View.VISIBLE);
                // The service row gets this adapter itself, along with the position and paraModel.
                holder.serviceView.initData(position,paraModel,this);
                break;
            default:
                holder.serviceView.setVisibility(View.GONE);
                break;
        }
    }

    /*******************************************************************
     * 基本的公共数据
     ****************************************************************/
    private void setBaseValue(ViewHolder holder, int position) {
        if (isTimeShow(position)) {
            holder.timeTextView.setVisibility(View.VISIBLE);
            // The shown text is DateUtils.getChatDate applied to the message's raw time string.
            String time = DateUtils.getChatDate(getContext(), getList().get(position).getMessageTime());
            holder.timeTextView.setText(time);
        } else {
            holder.timeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取子串出现的次数
     *
     */
    private int getKeyTime(String mText, String subText) {
        // Counts occurrences that do not overlap by jumping past each match; for "aaaa" and "aa"
        // the start goes 0, 2, 4, giving 2.
        int keyTime = 0;
        int startIndex = 0;
        while (mText.indexOf(subText, startIndex) != -1) {
            startIndex = mText.indexOf(subText, startIndex) + subText.length();
            keyTime++;
        }
        return keyTime;
    }

    /**
     * 设置头像
     */
    private void setUserHead(ImageView iconIV, String perfect, String defaultIcon) {
        ImageUtils.loadRoundImageForUser(getContext(), perfect, defaultIcon, iconIV);
    }

    /*******************************************************************
     * 判断是否显示时间
     *
     * @param position
     ****************************************************************/
    private boolean isTimeShow(int position) {
        // Position 0 always shows its time; any later row shows it only when isTime5 reports a gap
        // over an hour, so isTime5 is never reached with position 0.
        if (position == 0 || !isTime5(position)) {
            return true;
        }
        return false;
    }

    /**
     * 与上一条消息的时间间隔是否在1小时以内
     *
     */
    private boolean isTime5(int position) {
        Date model1Time;
        Date model2Time;
        String sdate1 = getList().get(position).getMessageTime();
        // A time string that parses as a nonzero long is taken as epoch milliseconds; otherwise it
        // is parsed as a date with milliseconds, then without them.
        long longTime = TurnsUtils.getLong(sdate1, 0l);
        if (0l != longTime) {
            // 时间戳
            model1Time = new Date(longTime);
        } else {
            // 2018-02-02 12:10:10
            model1Time = HHSoftDateUtils.convertStringToDate(sdate1, "yyyy-MM-dd HH:mm:ss SSS");
            if (model1Time == null) {
                model1Time = HHSoftDateUtils.convertStringToDate(sdate1, "yyyy-MM-dd HH:mm:ss");
            }
        }
        // Reads position - 1, so this must not be called for position 0; isTimeShow ensures that
        // by checking 0 first.
        String sdate2 = getList().get(position - 1).getMessageTime();
        longTime = TurnsUtils.getLong(sdate2, 0l);
        if (0l != longTime) {
            // 时间戳
            model2Time = new Date(longTime);
        } else {
            // 2018-02-02 12:10:10
            model2Time = HHSoftDateUtils.convertStringToDate(sdate2, "yyyy-MM-dd HH:mm:ss SSS");
            if (model2Time == null) {
                model2Time = HHSoftDateUtils.convertStringToDate(sdate2, "yyyy-MM-dd HH:mm:ss");
            }
        }
        // If either time fails to parse, the messages count as close together and the header stays
        // hidden.
        if (null == model1Time || null == model2Time) {
            return true;
        }
        // 3600000 ms is one hour: 10:00:00 after 08:59:59 gives 3601000, so this returns false and
        // the header shows; a negative gap also returns true.
        return (model1Time.getTime() - model2Time.getTime()) <= 3600000L;
    }

    public class ViewHolder {
        TextView timeTextView;
        LinearLayout contentLayout;
        DomainServiceRow serviceView;
    }

    /**
     * A span that also works as a click listener, forwarding clicks to the wrapped listener when
     * it is set and drawing its text orange with no underline.
     */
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
            ds.setColor(ContextCompat.getColor(getContext(),R.color.orange));
        }
    }

    /**
     * Only stored and read through the accessors below; nothing in this adapter acts on it.
     */
    private boolean isShowBox = false;

    public void setShowBox(boolean isShowBox) {
        this.isShowBox = isShowBox;
    }

    public boolean getShowBox() {
        return isShowBox;
    }

    /**
     * Scans from the last row back to the first, so the latest row with that id wins; returns -1
     * when no row matches.
     */
    public int findPosition(String msgId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (getItemMessageId(i).equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回当前位置内容的messageId
     *
     * @param postion
     * @return
     */
    public String getItemMessageId(int postion) {
        // Only the upper bound is checked; an index at or past the end gives null rather than an
        // exception.
        if (getList() != null && postion < getList().size()) {
            return getList().get(postion).getMessageId();
        }
        return null;
    }

    @Override
    public NMMessage getItem(int position) {
        if (getList() != null && position < getList().size()) {
            return getList().get(position);
        }
        return null;
    }

    /**
     * 外部调用接口，用于向listview末尾添加一条数据
     *
     * @param msgInfo 消息实体（消息内容）
     * @注意：如果外部要向列表末尾添加数据，请调用此方法
     */
    public void add(NMMessage msgInfo) {
        // The row is appended to the backing list only; the list view is refreshed separately.
        getList().add(msgInfo);
    }

    /**
     * 外部调用接口，用于向listview指定位置添加一条数据
     *
     * @param msgInfo 消息实体（消息内容）
     * @param index   对象（listview）
     * @注意：如果外部要向列表指定位置添加数据，请调用此方法
     */
    public void add(NMMessage msgInfo, int index) {
        // Inserts at index, shifting later rows down by one, so positions found earlier with
        // findPosition no longer hold.
        getList().add(index, msgInfo);
    }


    /**
     * 删除集合中存在的数据
     *
     */
    public void remove(int ids) {
        getList().remove(ids);
    }

    /**
     * 清空集合中存在的数据
     *
     */
    public void clear() {
        getList().clear();
    }

    public void delMsg(HMMessage msg) {
    }

    public void delSelectMsg(int position) {
    }
}
