/*
 * Binds RecommendFriendInfo rows for two modes chosen by the type passed in. Type 1 shows the
 * contact name plus a nickname line; type 2 shows the nickname and the signature. In both modes
 * only row 0 shows a header with a section label and a follow-all button. Clicks on the follow
 * buttons are forwarded with the row position to the IAdapterViewClickListener. Each button
 * carries the adapter type as its tag, so a shared listener can tell the modes apart.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * <p>
 * 描述：推荐列表适配器
 * </p>
 */
class RecommendFriendListAdapter extends HHSoftBaseAdapter<RecommendFriendInfo> {
    /**
     * Receives every follow and follow-all click; if it is null, clicks are ignored.
     */
    private IAdapterViewClickListener mListener;
    //显示adapter类型 1为手机联系人 2为为你推荐
    private int type = 1;

    public RecommendFriendListAdapter(Context context, List<RecommendFriendInfo> list, IAdapterViewClickListener listener, int type) {
        super(context, list);
        mListener = listener;
        // Overrides the default of 1. A type other than 1 or 2 binds nothing in getView, so a
        // recycled row keeps its old contents.
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Lookups happen only when a row view is first inflated; recycled views get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_recommend_friend_list, null);
            holder = new ViewHolder();
            holder.headImageView = (ImageView) getViewByID(convertView, R.id.iv_recommend_friend_head);
            holder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_friend_title);
            holder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_friend_content);
            holder.followTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_friend_follow);
            holder.topLayout = (RelativeLayout) getViewByID(convertView, R.id.rl_recommend_friend_top);
            holder.typeTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_friend_type);
            holder.followAllTextView = (TextView) getViewByID(convertView, R.id.tv_recommend_friend_follow_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh listener is made on each bind so that it carries this row's current position,
        // even when the view is recycled for another row.
        OnSingleClickListener itemListener = new OnSingleClickListener(position);
        RecommendFriendInfo info = getList().get(position);
        if (type == 1) {
            // The header must be hidden explicitly on other rows, because a recycled view may
            // still show it from row 0.
            if (position == 0) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.typeTextView.setText("/ " + getContext().getString(R.string.contact) + " /");
                holder.followAllTextView.setTag(this.type);
                holder.followAllTextView.setOnClickListener(itemListener);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            holder.titleTextView.setText(info.getContactName());
            holder.contentTextView.setText(getContext().getString(R.string.user_nick_name) + ":" + info.getNickName());
            ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
            // The tag is read and cast to int by the click handler in the activity.
            holder.followTextView.setTag(type);
            holder.followTextView.setOnClickListener(itemListener);
        } else if (type == 2) {
            if (position == 0) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.typeTextView.setText("/ " + getContext().getString(R.string.people_may_know) + " /");
                holder.followAllTextView.setTag(this.type);
                holder.followAllTextView.setOnClickListener(itemListener);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            holder.titleTextView.setText(info.getNickName());
            holder.contentTextView.setText(info.getSignature());
            ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
            holder.followTextView.setTag(type);
            holder.followTextView.setOnClickListener(itemListener);
        }
        return convertView;
    }

    /**
     * Binds a fixed list position to a click, so one handler can serve every row.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.adapterClickListener(position, v);
            }
        }
    }

    /**
     * Caches the row's child views, stored in the row's tag.
     */
    public class ViewHolder {
        ImageView headImageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView followTextView;
        TextView typeTextView;
        TextView followAllTextView;
        RelativeLayout topLayout;
    }
}
