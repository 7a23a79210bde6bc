/*
 * Turns each moments feed entry into a list row. getView reuses a recycled row or inflates a new
 * one, caching its subviews in a ViewHolder kept as the view's tag, and bindView then fills that
 * row from the entry at the given position. bindView sets the upload progress, badges, share
 * reason, remind line, address, counts and praise/comment block, and rebuilds the content area
 * with one child view chosen by the message type code. Row clicks go through a per-bind
 * OnSingleClickListener and comment clicks through MomentsDynamicCommentViewListener, both
 * forwarding to the IMomentsDynamicItemClickListener given to the constructor. Pixel sizes and the
 * current user ID are computed once in the constructor and shared by every row.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSDKObject;
import com.zenvirix.huachat.module.moment.model.MomentsSelfHelpObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicCommentView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentArticleView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentCouponView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentGoodsView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentImagesView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentShortcutWordsView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentTextView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentVoiceView;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 动态adapter
 */
public class MomentsDynamicListAdapter extends HHSoftBaseAdapter<MomentsDynamicInfo> {

    /**
     * Eight dp converted to pixels once, used as the vertical padding of the content area for
     * shared entries.
     */
    private int padding8;

    /**
     * Pixel width handed to the image, goods and voice content views: screen width minus 32 dp,
     * e.g. a 1080 px screen at density 3 gives 1080 - 96 = 984.
     */
    private int galleryWidth = 0;

    /**
     * Receives all row and comment clicks; it may be null, and then every click handler returns
     * without doing anything.
     */
    private IMomentsDynamicItemClickListener itemClickListener;

    /**
     * Read once at construction, so an adapter that already exists keeps the user ID it started
     * with.
     */
    private String currentUserID;

    public MomentsDynamicListAdapter(Context context, List<MomentsDynamicInfo> list, IMomentsDynamicItemClickListener itemClickListener) {
        super(context, list);
        padding8 = HHSoftDensityUtils.dip2px(context, 8F);
        galleryWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 32F);
        this.itemClickListener = itemClickListener;
        currentUserID = UserInfoUtils.getUserID(getContext());
    }

    /**
     * A recycled convertView already carries its ViewHolder tag from newView, so only a null view
     * needs inflating; bindView then overwrites the row for this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = newView();
        }
        bindView(convertView, position);
        return convertView;
    }

    /**
     * Inflated without a parent; every subview lookup is done once here and stored in the holder,
     * so bindView can cast getTag() instead of searching again.
     */
    private View newView() {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.moment_item_dynamic_list, null);
        holder.progressBar = getViewByID(view, R.id.pb_fc_progress);
        holder.headImageView = getViewByID(view, R.id.img_fc);
        holder.authTextView = getViewByID(view, R.id.tv_fc_v);
        holder.nameTextView = getViewByID(view, R.id.tv_fc_name);
        holder.selfHelpTextView = getViewByID(view, R.id.tv_fc_self_help);
        holder.operTextView = getViewByID(view, R.id.tv_fc_operation);
        holder.timeTextView = getViewByID(view, R.id.tv_fc_time);
        holder.shareReasonTextView = getViewByID(view, R.id.tv_fc_share_reason);
        holder.contentLayout = getViewByID(view, R.id.ll_fc_content);
        holder.remindTextView = getViewByID(view, R.id.tv_fc_remind);
        holder.addressTextView = getViewByID(view, R.id.tv_fc_address);
        holder.detailTextView = getViewByID(view, R.id.tv_fc_msg);
        holder.commentTextView = getViewByID(view, R.id.tv_fc_comment);
        holder.commentView = getViewByID(view, R.id.dcvcomment_fc);
        holder.lineView = getViewByID(view, R.id.v_fc);
        holder.shopcartImageView = getViewByID(view, R.id.iv_fc_shop_cart);
        view.setTag(holder);
        return view;
    }

    private void bindView(View convertView, int position) {
        // Fresh listeners holding this position are made on each bind, so a reused row reports
        // clicks for the entry it now shows, not the one it showed before.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        MomentsDynamicCommentViewListener commentViewListener = new MomentsDynamicCommentViewListener();
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MomentsDynamicInfo momentsDynamicInfo = getList().get(position);
        // Written onto the model on every bind, so each displayed entry carries the user ID read
        // in the constructor.
        momentsDynamicInfo.setCurrentUserID(currentUserID);
        //发送中的数据状态
        if (momentsDynamicInfo.isLocal()) {
            // A local (still sending) entry shows the bar until progress is exactly 100, e.g. 42
            // shows the bar at 42; the operation button stays hidden for local entries even after
            // upload reaches 100.
            if (100 == momentsDynamicInfo.getUploadProgress()) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(momentsDynamicInfo.getUploadProgress());
            }
            holder.operTextView.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.operTextView.setVisibility(View.VISIBLE);
        }
        ImageUtils.loadCircleImageForUser(getContext(), momentsDynamicInfo.getLoginName(),momentsDynamicInfo.getSex(), holder.headImageView);
        holder.nameTextView.setText(momentsDynamicInfo.getUserName());
        //如果是认证用户
        if ("2".equals(momentsDynamicInfo.getUserCertState())) {
            holder.authTextView.setVisibility(View.VISIBLE);
        } else {
            holder.authTextView.setVisibility(View.GONE);
        }
        //如果是自助内容
        if ("7".equals(momentsDynamicInfo.getMsgType())) {
            holder.selfHelpTextView.setVisibility(View.VISIBLE);
            MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) momentsDynamicInfo.getObject();
            //如果可以显示购物车
            if (selfHelpObject.isShowShopcart()) {
                holder.shopcartImageView.setVisibility(View.VISIBLE);
            } else {
                holder.shopcartImageView.setVisibility(View.GONE);
            }
        } else {
            holder.selfHelpTextView.setVisibility(View.GONE);
            holder.shopcartImageView.setVisibility(View.GONE);
        }
        holder.timeTextView.setText(momentsDynamicInfo.getPublishTime());

        //如果是分享的新鲜事，显示分享理由；优惠券内容底部不留边距
        if (momentsDynamicInfo.isShare()) {
            holder.shareReasonTextView.setVisibility(View.VISIBLE);
            holder.shareReasonTextView.setText(momentsDynamicInfo.getShareReason());
            if ("8".equals(momentsDynamicInfo.getMsgType())) {
                holder.contentLayout.setBackgroundResource(R.color.fc_comment_list_bg);
                holder.contentLayout.setPadding(0, padding8, 0, 0);
            } else {
                holder.contentLayout.setBackgroundResource(R.color.fc_comment_list_bg);
                holder.contentLayout.setPadding(0, padding8, 0, padding8);
            }
        } else {
            holder.shareReasonTextView.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.contentLayout.setPadding(0, 0, 0, 0);
        }
        // Removes the previous entry's content so the switch below adds exactly one child, or none
        // for an unknown type.
        holder.contentLayout.removeAllViews();
        //添加子view，用来显示信息内容
        switch (momentsDynamicInfo.getMsgType()) {
            case "0"://文字
            case "5"://第三方文本消息
            case "7"://自助文本消息
                // A non-null, non-empty gallery list picks the image grid laid out to
                // galleryWidth; otherwise the entry shows as plain text.
                if (momentsDynamicInfo.getGalleryInfos() != null && momentsDynamicInfo.getGalleryInfos().size() > 0) {
                    MomentsDynamicContentImagesView imagesView = new MomentsDynamicContentImagesView(getContext(), momentsDynamicInfo, itemClickListener);
                    //图片区域宽度
                    imagesView.setAdapter(galleryWidth);
                    holder.contentLayout.addView(imagesView);
                } else {
                    holder.contentLayout.addView(new MomentsDynamicContentTextView(getContext(), momentsDynamicInfo, itemClickListener));
                }
                break;
            case "1"://产品
                MomentsDynamicContentGoodsView goodsView = new MomentsDynamicContentGoodsView(getContext(), momentsDynamicInfo, itemClickListener);
                goodsView.setData(galleryWidth);
                holder.contentLayout.addView(goodsView);
                break;
            case "2"://文章
            case "6":
                holder.contentLayout.addView(new MomentsDynamicContentArticleView(getContext(), momentsDynamicInfo, itemClickListener));
                break;
            case "3"://音频
                MomentsDynamicContentVoiceView contentVoiceView = new MomentsDynamicContentVoiceView(getContext(), momentsDynamicInfo, itemClickListener);
                contentVoiceView.setData(galleryWidth);
                holder.contentLayout.addView(contentVoiceView);
                break;
            case "4"://快捷回复
                holder.contentLayout.addView(new MomentsDynamicContentShortcutWordsView(getContext(), momentsDynamicInfo, itemClickListener));
                break;
            case "8": //优惠券
                holder.contentLayout.addView(new MomentsDynamicContentCouponView(getContext(), momentsDynamicInfo, itemClickListener));
                break;
            default:
                break;
        }

        //显示提醒
        List<MomentsRemindInfo> remindInfos = momentsDynamicInfo.getRemindInfos();
        // Publisher check comes first, so a publisher who is also reminded sees the mention prefix
        // plus the remind names; a non-publisher who is reminded sees the fixed "mentions me"
        // text; anyone else sees nothing.
        if (remindInfos == null || remindInfos.size() == 0) {
            holder.remindTextView.setVisibility(View.GONE);
        } else {
            if (momentsDynamicInfo.isPublishUser()) {
                holder.remindTextView.setVisibility(View.VISIBLE);
                holder.remindTextView.setText(getContext().getString(R.string.circle_mention) + momentsDynamicInfo.getRemindNames());
            } else if (momentsDynamicInfo.isRemindMe()) {
                holder.remindTextView.setVisibility(View.VISIBLE);
                holder.remindTextView.setText(R.string.circle_mention_me);
            } else {
                holder.remindTextView.setVisibility(View.GONE);
            }
        }

        //显示地址
        if (TextUtils.isEmpty(momentsDynamicInfo.getAddress())) {
            holder.addressTextView.setVisibility(View.GONE);
            holder.addressTextView.setOnClickListener(null);
        } else {
            holder.addressTextView.setVisibility(View.VISIBLE);
            holder.addressTextView.setOnClickListener(listener);
            holder.addressTextView.setText(momentsDynamicInfo.getAddress());
            // Location source "1" uses the shop icon on the left; any other value uses the
            // location icon.
            if ("1".equals(momentsDynamicInfo.getLocationSource())) {
                holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_circle_shop, 0, 0, 0);
            } else {
                holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.firend_circle_location, 0, 0, 0);
            }
        }
        //显示位置、点赞和评论数
        String msgString = String.format(getContext().getString(R.string.fc_msg), momentsDynamicInfo.getDistance(), momentsDynamicInfo.getPraiseNum(), momentsDynamicInfo.getCommentNum());
        // Types "5" and "6" assume the object is a MomentsSDKObject and append its source after
        // two spaces.
        if ("5".equals(momentsDynamicInfo.getMsgType()) || "6".equals(momentsDynamicInfo.getMsgType())) {
            MomentsSDKObject info = (MomentsSDKObject) momentsDynamicInfo.getObject();
            msgString = msgString + "  " + info.getFromSource();
        }
        holder.detailTextView.setText(msgString);
        //显示点赞和评论内容
        if ((momentsDynamicInfo.getPraiseInfos() != null && momentsDynamicInfo.getPraiseInfos().size() > 0) || (momentsDynamicInfo.getCommentInfos() != null && momentsDynamicInfo.getCommentInfos().size() > 0)) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.init(position, momentsDynamicInfo.getPraiseInfos(), momentsDynamicInfo.getCommentInfos(), commentViewListener);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }

        // These four listeners are set on every bind, unlike the address listener, which is set
        // only when an address exists.
        holder.headImageView.setOnClickListener(listener);
        holder.operTextView.setOnClickListener(listener);
        holder.commentTextView.setOnClickListener(listener);
        holder.shopcartImageView.setOnClickListener(listener);
    }

    /**
     * 列表项的ViewHolder
     */
    private class ViewHolder {
        ProgressBar progressBar;
        ImageView headImageView;
        TextView authTextView;
        TextView nameTextView;
        //自助内容
        TextView selfHelpTextView;
        ImageView shopcartImageView;
        TextView operTextView;
        TextView timeTextView;
        TextView shareReasonTextView;
        //新鲜内容
        LinearLayout contentLayout;
        //提醒内容
        TextView remindTextView;
        TextView addressTextView;
        TextView detailTextView;
        TextView commentTextView;
        MomentsDynamicCommentView commentView;
        //分割线
        View lineView;
    }

    /**
     * 单击监听
     */
    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * Fixed at bind time and used to index getList() when the click happens, so the entry must
         * still sit at that index then.
         */
        private int position;

        public OnSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener the row is inert.
            if (null == itemClickListener) {
                return;
            }
            // Dispatch by view ID: operation and praise/comment pass the position and the view,
            // the avatar passes the user ID, and the address passes the whole entry.
            if (R.id.tv_fc_operation == v.getId()) {
                //操作
                itemClickListener.onOperClick(position, v);
            } else if (R.id.tv_fc_comment == v.getId()) {
                //点赞或者评论
                itemClickListener.onPraiseOrCommentClick(position, v);
            } else if (R.id.img_fc == v.getId()) {
                //点击用户头像，跳转详情
                MomentsDynamicInfo momentsDynamicInfo = getList().get(position);
                itemClickListener.onUserInfoClick(momentsDynamicInfo.getUserID());
            } else if (R.id.tv_fc_address == v.getId()) {
                itemClickListener.onAddressClick(getList().get(position));
            } else if (R.id.iv_fc_shop_cart == v.getId()) {
                // The cart icon is visible only for type "7", so the object is cast to
                // MomentsSelfHelpObject and its goods ID forwarded.
                MomentsDynamicInfo momentsDynamicInfo = getList().get(position);
                MomentsSelfHelpObject info = (MomentsSelfHelpObject) momentsDynamicInfo.getObject();
                itemClickListener.onGoodsInfoClick(info.getHxGoodsID());
            }
        }
    }

    /**
     * 评论监听
     */
    private class MomentsDynamicCommentViewListener implements MomentsDynamicCommentView.IMomentsDynamicCommentViewListener {
        @Override
        public void onUserInfoListener(String userID) {
            // Same null guard as row clicks; the user ID comes from the comment view unchanged.
            if (itemClickListener != null) {
                itemClickListener.onUserInfoClick(userID);
            }
        }

        @Override
        public void onCommentReplyListener(Bundle bundle) {
            // The bundle built by the comment view is forwarded as is.
            if (itemClickListener != null) {
                itemClickListener.onCommentReplyClick(bundle);
            }
        }

        @Override
        public void onCommentDeleteListener(Bundle bundle) {
            // Forwarded as is, like the reply bundle.
            if (itemClickListener != null) {
                itemClickListener.onCommentDeleteClick(bundle);
            }
        }
    }

}
