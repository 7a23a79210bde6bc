/*
 * Supplies row views for a list showing the posts of one master's home page. getView inflates a
 * row layout only when no recycled view is offered and caches its child views in a ViewHolder on
 * the view's tag; bindView then rewrites the row's contents from the item at that position. Each
 * row's avatar and nickname come from the single MasterUserInfo given to the constructor, while
 * the body, share styling, mentions, address, counts and comments come from the item. Clicks go
 * through per-row listeners that pass the position or an ID to an
 * IMomentsDynamicItemClickListener, and they do nothing when that listener is null.
 */
package com.zenvirix.huachat.module.master.activity;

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
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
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
 * 大师主页动态
 */
class MasterDynamicAdapter extends HHSoftBaseAdapter<MomentsDynamicInfo> {
    /**
     * Width passed to the image and goods content views: the screen width minus 32 dp, worked out
     * once in the constructor. For example, on a 1080 px screen where dip2px turns 32 dp into 96
     * px, this is 984 px.
     */
    private int galleryWidth;
    private IMomentsDynamicItemClickListener itemClickListener;

    /**
     * Read once when the adapter is built and stamped onto each item at bind time, so a change of
     * logged-in user needs a new adapter.
     */
    private String currentUserID;
    private int padding8;
    /**
     * Profile whose avatar and nickname head every row, whatever user ID the item itself carries.
     */
    private MasterUserInfo userInfo;
    /**
     * The base constructor runs first and holds the context and list. The screen measurements
     * below are taken only here, so an existing adapter does not pick up a later change of screen
     * width.
     */
    public MasterDynamicAdapter(Context context, MasterUserInfo userInfo, List<MomentsDynamicInfo> list, IMomentsDynamicItemClickListener itemClickListener) {
        super(context, list);
        galleryWidth = 0;
        padding8 = HHSoftDensityUtils.dip2px(context, 8);
        int width = HHSoftScreenUtils.screenWidth(getContext());
        galleryWidth = width - HHSoftDensityUtils.dip2px(getContext(), 32);
        this.itemClickListener = itemClickListener;
        this.currentUserID = UserInfoUtils.getUserID(getContext());
        this.userInfo = userInfo;
    }

    /**
     * Rows are created only by newView, which sets the ViewHolder tag that bindView casts. A
     * recycled view is bound as it is, without re-inflating.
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
     * Two new listeners are made on each bind so that they carry this row's position. Each branch
     * below sets its views to a definite state, shown or gone, because a recycled row still holds
     * whatever the previous item left there.
     */
    private void bindView(View convertView, int position) {
        OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
        MomentsDynamicCommentViewListener commentViewListener = new MomentsDynamicCommentViewListener();
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MomentsDynamicInfo info = getList().get(position);
        info.setCurrentUserID(currentUserID);
        // 上传状态
        if (info.isLocal()) {
            // Only local items show upload state. The bar appears with the progress value unless
            // that value is exactly 100, and the operation button stays hidden for every local
            // item, even after the upload reaches 100.
            if (100 == info.getUploadProgress()) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(info.getUploadProgress());
            }
            holder.operTextView.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.operTextView.setVisibility(View.VISIBLE);
        }

        // 头像
        ImageUtils.loadCircleImageForUser(getContext(),
                userInfo.getLoginName(), userInfo.getSex(), holder.headImageView);
        // 昵称
        holder.nameTextView.setText(userInfo.getNickName());
        // 商家认证标志
        if ("2".equals(info.getUserCertState())) {
            // The badge shows only for certification state "2". Any other value, null included,
            // hides it.
            holder.authTextView.setVisibility(View.VISIBLE);
        } else {
            holder.authTextView.setVisibility(View.GONE);
        }
        // 自助游标志
        if ("7".equals(info.getMsgType())) {
            // Type "7" rows must carry a MomentsSelfHelpObject, or the cast in the next check
            // throws. That object's own flag decides whether the cart icon shows.
            holder.selfHelpTextView.setVisibility(View.VISIBLE);
            // 自助游商店
            if (((MomentsSelfHelpObject) info.getObject()).isShowShopcart()) {
                holder.shopcartImageView.setVisibility(View.VISIBLE);
            } else {
                holder.shopcartImageView.setVisibility(View.GONE);
            }
        } else {
            holder.selfHelpTextView.setVisibility(View.GONE);
            holder.shopcartImageView.setVisibility(View.GONE);
        }
        // 发布时间
        holder.timeTextView.setText(info.getPublishTime());
        // 分享
        if (info.isShare()) {
            // Shared items get the comment-list background and 8 dp of top padding. Type "8"
            // content gets no bottom padding and any other type gets 8 dp. Unshared items reset
            // the background and padding so that a recycled row never keeps share styling.
            holder.shareReasonTextView.setVisibility(View.VISIBLE);
            holder.shareReasonTextView.setText(info.getShareReason());
            // 分享优惠券
            if ("8".equals(info.getMsgType())) {
                holder.contentLayout
                        .setBackgroundResource(R.color.fc_comment_list_bg);
                holder.contentLayout.setPadding(0, padding8, 0, 0);
            } else {
                holder.contentLayout.setBackgroundResource(R.color.fc_comment_list_bg);
                holder.contentLayout.setPadding(0, padding8, 0, padding8);
            }
        } else {
            holder.shareReasonTextView.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(R.color.white_fc);
            holder.contentLayout.setPadding(0, 0, 0, 0);
        }

        // 图片 视频 文章等消息内容格式
        holder.contentLayout.removeAllViews();
        // The item's type must not be null, because a switch on a null String throws
        // NullPointerException. A type that matches no case leaves the content area empty.
        switch (info.getMsgType()) {
            // 图片 视频 自助游
            case "0":
            case "5":
            case "7":
                // Types "0", "5" and "7" use the image view sized to galleryWidth. With a null or
                // empty gallery they fall back to the text view instead.
                if (info.getGalleryInfos() != null
                        && info.getGalleryInfos().size() > 0) {
                    MomentsDynamicContentImagesView imagesView = new MomentsDynamicContentImagesView(getContext(), info, itemClickListener);
                    imagesView.setAdapter(galleryWidth);
                    holder.contentLayout.addView(imagesView);
                } else {// 没有图片容错
                    holder.contentLayout.addView(new MomentsDynamicContentTextView(getContext(), info, itemClickListener));
                }
                break;
            case "1": // 商品
                MomentsDynamicContentGoodsView contentGoodsView = new MomentsDynamicContentGoodsView(getContext(), info, itemClickListener);
                contentGoodsView.setData(galleryWidth);
                holder.contentLayout.addView(contentGoodsView);
                break;
            // 文章 妙招
            case "2":
            case "6":
                holder.contentLayout.addView(new MomentsDynamicContentArticleView(getContext(), info, itemClickListener));
                break;
            // 声音
            case "3":
                holder.contentLayout.addView(new MomentsDynamicContentVoiceView(getContext(), info, itemClickListener));
                break;
            // 快捷回复
            case "4":
                holder.contentLayout.addView(new MomentsDynamicContentShortcutWordsView(getContext(), info, itemClickListener));
                break;
            // 优惠券
            case "8":
                holder.contentLayout.addView(new MomentsDynamicContentCouponView(getContext(), info, itemClickListener));
                break;
            default:
                break;
        }
        // @提醒
        List<MomentsRemindInfo> remindInfos = info.getRemindInfos();
        // The mention line shows only when the item has reminders. The publisher sees the mention
        // label followed by getRemindNames, another viewer sees the mentions-me label only when
        // isRemindMe is true, and every other case hides the line.
        if (remindInfos != null && remindInfos.size() > 0) {
            // 发布动态
            if (info.isPublishUser()) {
                holder.remindTextView.setVisibility(View.VISIBLE);
                holder.remindTextView.setText(getContext().getString(R.string.circle_mention) + info.getRemindNames());
            } else {// 查看动态 且 与@有关
                if (info.isRemindMe()) {
                    holder.remindTextView.setVisibility(View.VISIBLE);
                    holder.remindTextView.setText(R.string.circle_mention_me);
                } else {
                    holder.remindTextView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.remindTextView.setVisibility(View.GONE);
        }
        // 地址
        if (TextUtils.isEmpty(info.getAddress())) {
            // An empty or null address hides the line and drops its click listener. Otherwise the
            // text is shown and gets the row's listener.
            holder.addressTextView.setVisibility(View.GONE);
            holder.addressTextView.setOnClickListener(null);
        } else {
            holder.addressTextView.setVisibility(View.VISIBLE);
            holder.addressTextView.setOnClickListener(singleClickListener);
            holder.addressTextView.setText(info.getAddress());
            // 1 显示 店铺标志
            if ("1".equals(info.getLocationSource())) {
                // Location source "1" puts the shop icon to the left of the address. Any other
                // value, null included, puts the location icon there.
                holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.friend_circle_shop, 0, 0, 0);
            } else {// 其他 显示 位置标志
                holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.firend_circle_location, 0, 0, 0);
            }
        }
        // 视频 妙招 需要显示信息来源
        String formatStr = getContext().getString(R.string.fc_msg);
        // The detail line fills the fc_msg format with the distance, praise count and comment
        // count, in that order.
        String msg = String.format(formatStr, info.getDistance(), info.getPraiseNum(),
                info.getCommentNum());
        // Types "5" and "6" must carry a MomentsSDKObject, whose source text is appended after two
        // spaces. All other types show the formatted line alone.
        if (!("5".equals(info.getMsgType()) || "6".equals(info.getMsgType()))) {
            holder.detailTextView.setText(msg);
        } else {
            MomentsSDKObject object = (MomentsSDKObject) info.getObject();
            holder.detailTextView.setText(msg + "  " + object.getFromSource());
        }

        // The praise and comment block shows when either list is non-empty. It is then
        // re-initialised with this row's position and both lists, one of which may be null.
        if ((info.getPraiseInfos() != null && info.getPraiseInfos().size() > 0)
                || (info.getCommentInfos() != null && info.getCommentInfos()
                .size() > 0)) {
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.init(position,
                    info.getPraiseInfos(), info.getCommentInfos(),
                    commentViewListener);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }
        // These four views get the listener on every bind, so a recycled row's clicks always
        // report the current position.
        holder.headImageView.setOnClickListener(singleClickListener);
        holder.operTextView.setOnClickListener(singleClickListener);
        holder.commentTextView.setOnClickListener(singleClickListener);
        holder.shopcartImageView.setOnClickListener(singleClickListener);
    }

    private View newView() {
        ViewHolder holder = new ViewHolder();
        // Inflated without a parent. Each child is looked up once here and kept in the holder, so
        // binding needs no further lookups.
        View convertView = View.inflate(getContext(),
                R.layout.moment_item_dynamic_list, null);
        holder.progressBar = getViewByID(convertView, R.id.pb_fc_progress);
        holder.headImageView = getViewByID(convertView, R.id.img_fc);
        holder.authTextView = getViewByID(convertView, R.id.tv_fc_v);
        holder.nameTextView = getViewByID(convertView, R.id.tv_fc_name);
        holder.selfHelpTextView = getViewByID(convertView, R.id.tv_fc_self_help);
        holder.operTextView = getViewByID(convertView, R.id.tv_fc_operation);
        holder.timeTextView = getViewByID(convertView, R.id.tv_fc_time);
        holder.shareReasonTextView = getViewByID(convertView,
                R.id.tv_fc_share_reason);
        holder.contentLayout = getViewByID(convertView, R.id.ll_fc_content);
        holder.remindTextView = getViewByID(convertView, R.id.tv_fc_remind);
        holder.addressTextView = getViewByID(convertView, R.id.tv_fc_address);
        holder.detailTextView = getViewByID(convertView, R.id.tv_fc_msg);
        holder.commentTextView = getViewByID(convertView, R.id.tv_fc_comment);
        holder.commentView = getViewByID(convertView, R.id.dcvcomment_fc);
        holder.lineView = getViewByID(convertView, R.id.v_fc);
        holder.shopcartImageView = getViewByID(convertView,
                R.id.iv_fc_shop_cart);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * One instance is shared by several views of a row and tells them apart by view ID. A view
     * whose ID matches no branch produces no callback.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * 条目在列表中的位置
         */
        private int position;

        public OnSingleClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null == itemClickListener) {
                return;
            }
            if (R.id.tv_fc_operation == v.getId()) {
                itemClickListener.onOperClick(position, v);
            } else if (R.id.tv_fc_comment == v.getId()) {
                itemClickListener.onPraiseOrCommentClick(position, v);
            } else if (R.id.img_fc == v.getId()) {
                // The avatar click reports the item's own user ID, even though the avatar shown
                // comes from the constructor's profile.
                itemClickListener.onUserInfoClick(getList().get(position)
                        .getUserID());
            } else if (R.id.iv_fc_shop_cart == v.getId()) {
                // The cart icon is visible only on type "7" rows, whose object bindView already
                // cast to MomentsSelfHelpObject, so the same cast holds here.
                MomentsSelfHelpObject helpObject = (MomentsSelfHelpObject) getList().get(position).getObject();
                itemClickListener.onGoodsInfoClick(helpObject.getHxGoodsID());
            }
        }
    }

    /**
     * 点赞 评论回调
     */
    private class MomentsDynamicCommentViewListener implements
            MomentsDynamicCommentView.IMomentsDynamicCommentViewListener {

        /**
         * Each callback below passes its argument straight to the item listener and does nothing
         * when that listener is null.
         */
        @Override
        public void onCommentDeleteListener(Bundle bundle) {
            if (null != itemClickListener) {
                itemClickListener.onCommentDeleteClick(bundle);
            }
        }

        @Override
        public void onCommentReplyListener(Bundle bundle) {
            if (null != itemClickListener) {
                itemClickListener.onCommentReplyClick(bundle);
            }
        }

        @Override
        public void onUserInfoListener(String userID) {
            if (null != itemClickListener) {
                itemClickListener.onUserInfoClick(userID);
            }
        }

    }

    private class ViewHolder {
        private ProgressBar progressBar;
        private ImageView headImageView;
        private TextView authTextView;
        private TextView nameTextView;
        private TextView selfHelpTextView;
        private TextView operTextView;
        private TextView timeTextView;
        private TextView shareReasonTextView;
        private LinearLayout contentLayout;
        private TextView remindTextView;
        private TextView addressTextView;
        private TextView detailTextView;
        private TextView commentTextView;
        private MomentsDynamicCommentView commentView;
        private View lineView;
        private ImageView shopcartImageView;
    }

}
