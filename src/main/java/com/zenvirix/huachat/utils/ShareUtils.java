/*
 * Builds bottom share popups and routes each choice either to a WeChat share or to an in-app
 * screen started by an Intent. Each public method fills a list of HHSoftShareItemInfo entries and
 * hands it to an HHSoftShareWindow. It then registers a listener that first dismisses the window
 * and then switches on the chosen item id, and finally shows the window at the bottom of the given
 * view. WeChat choices set a scene on an HHSoftShareInfo and send it on a background thread.
 * Friend, group and moments choices build an HMMessage or share model and start a contact-search
 * or publish activity with it as an extra.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftlibrarykit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftShareWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.contact.activity.ContactsSearchFriendActivity;
import com.zenvirix.huachat.module.contact.activity.ContactsSearchGroupActivity;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.moment.activity.FCPublishArticleActivity;
import com.zenvirix.huachat.module.moment.activity.FCPublishCouponActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivity;
import com.zenvirix.huachat.module.moment.model.MomentsShareArticleInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.user.activitycoupon.CouponContactChooseListActivity;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.smack.message.HMMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	/**
	 * 分享到微信、朋友圈，或发送给好友、朋友圈、群
	 */
	public static void shareToWXAndHX(final Context context, View view, final HHSoftShareInfo info) {
		// The switch below tests the values given as the second constructor argument (0, 1, 5, 6,
		// 7), so a new entry needs a matching case there or a tap on it only closes the window.
		final List<HHSoftShareItemInfo> list = new ArrayList<>();
		list.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
		list.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_circle));
		list.add(new HHSoftShareItemInfo(2, 5, R.string.hx_friend, R.drawable.share_hx_friend));
		list.add(new HHSoftShareItemInfo(3, 6, R.string.hx_circle, R.drawable.share_hx_circle));
		list.add(new HHSoftShareItemInfo(4, 7, R.string.hx_group, R.drawable.share_hx_group));
		HHSoftShareWindow shareWindow = new HHSoftShareWindow(context, list);
		// Because dismiss runs first, the popup is already closed before any activity starts or
		// the WeChat share begins.
		shareWindow.shareWithListener(itemId -> {
			shareWindow.dismiss();
			switch (itemId) {
			case 0:
				// 微信会话
				info.setWechatShareScene(0);
				// The scene is written into the caller's own info object, so that object keeps the
				// last chosen scene after the share.
				shareToWeChat(info);
				break;
			case 1:
				// 微信朋友圈
				info.setWechatShareScene(1);
				shareToWeChat(info);
				break;
			case 5:
				// The three in-app targets read only the local image path, plus the description
				// for moments; title, link and the other fields of info are not used on these
				// paths.
				String filePath = info.getLocalImagePath();
				shareToFriend(context, filePath);
				break;
			case 6:
				String imagePath = info.getLocalImagePath();
				shareToMoments(context, imagePath, info.getShareDesc());
				break;
			case 7:
				String groupImagePath = info.getLocalImagePath();
				shareToGroup(context, groupImagePath);
				break;
			}
		});
		shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 微信共享信息到微信或者朋友圈
	 */
	public static void shareToWX(final Context context, View view, final HHSoftShareInfo info) {
		// Same flow as shareToWXAndHX but limited to the two WeChat entries, so ids 5 to 7 never
		// reach this switch.
		final List<HHSoftShareItemInfo> list = new ArrayList<>();
		list.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
		list.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_circle));
		HHSoftShareWindow shareWindow = new HHSoftShareWindow(context, list);
		shareWindow.shareWithListener(itemId -> {
			shareWindow.dismiss();
			switch (itemId) {
			case 0:
				info.setWechatShareScene(0);
				shareToWeChat(info);
				break;
			case 1:
				info.setWechatShareScene(1);
				shareToWeChat(info);
				break;

			}
		});
		shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shares a news article. The share info is built here from newsInfo: the title serves as both
	 * title and description, the app logo as thumbnail, the article URL as link and its thumbnail
	 * as image URL. WeChat entries use that info, while the in-app entries skip it and pass
	 * newsInfo itself to the article helpers.
	 */
	public static void shareArticleToMoments(final Context mContext, View view, final NewsInfo newsInfo) {
		final List<HHSoftShareItemInfo> list = new ArrayList<>();
		list.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
		list.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_circle));
		list.add(new HHSoftShareItemInfo(2, 5, R.string.hx_friend, R.drawable.share_hx_friend));
		list.add(new HHSoftShareItemInfo(3, 6, R.string.hx_circle, R.drawable.share_hx_circle));
		list.add(new HHSoftShareItemInfo(4, 7, R.string.hx_group, R.drawable.share_hx_group));

		final HHSoftShareInfo info = new HHSoftShareInfo();
		info.setShareTitle(newsInfo.getNewsTitle());
		info.setShareDesc(newsInfo.getNewsTitle());
		info.setThumpBitmap(
				BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo));
		info.setLinkUrl(newsInfo.getNewsUrl());
		info.setImageUrl(newsInfo.getThumbImg());

		HHSoftShareWindow shareWindow = new HHSoftShareWindow(mContext, list);
		shareWindow.shareWithListener(itemId -> {
			shareWindow.dismiss();
			switch (itemId) {
			case 0:
				info.setWechatShareScene(0);
				shareToWeChat(info);
				break;
			case 1:
				info.setWechatShareScene(1);
				shareToWeChat(info);
				break;
			case 5:// 发送给好友代码
				shareToFriendForArticle(mContext, newsInfo);
				break;
			case 6:// 发送到朋友圈
				shareToMomentsForArticle(mContext, newsInfo);
				break;
			case 7:// 发送给群
				shareToGroupForGroup(mContext, newsInfo);
				break;
			}
		});
		shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Offers only the two in-app entries for a coupon. The friend choice opens the contact chooser
	 * directly instead of going through a helper, and the moments choice hands the coupon object
	 * to the coupon publish screen.
	 */
	public static void shareCoupon(final Context mContext, View view, final CouponCouponInfo info) {
		final List<HHSoftShareItemInfo> list = new ArrayList<>();
		list.add(new HHSoftShareItemInfo(0, 5, R.string.hx_friend, R.drawable.share_hx_friend));
		list.add(new HHSoftShareItemInfo(1, 6, R.string.hx_circle, R.drawable.share_hx_circle));
		HHSoftShareWindow shareWindow = new HHSoftShareWindow(mContext, list);
		shareWindow.shareWithListener(itemId -> {
			shareWindow.dismiss();
			switch (itemId) {
			case 5:
				Intent intent = new Intent(mContext, CouponContactChooseListActivity.class);
				// The count extra is TurnsUtils.getInt applied to the surplus with 1 as its second
				// argument, and the coupon id is passed alongside it.
				intent.putExtra("count", TurnsUtils.getInt(info.getSurplus(), 1));
				intent.putExtra("userCouponID", info.getUserCouponID());
				mContext.startActivity(intent);
				break;
			case 6:
				shareToMomentsForCoupon(mContext, info);
				break;
			}
		});
		shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 分享商品
	 */
	public static void shareGoods(final Context mContext, View view, final MallGoodsInfo mallGoodsInfo) {
		final List<HHSoftShareItemInfo> list = new ArrayList<>();
		list.add(new HHSoftShareItemInfo(0, 0, R.string.share_wx, R.drawable.share_wx));
		list.add(new HHSoftShareItemInfo(1, 1, R.string.share_wx_timeline, R.drawable.share_wx_circle));
		list.add(new HHSoftShareItemInfo(2, 5, R.string.hx_friend, R.drawable.share_hx_friend));
		list.add(new HHSoftShareItemInfo(3, 6, R.string.hx_circle, R.drawable.share_hx_circle));
		list.add(new HHSoftShareItemInfo(4, 7, R.string.hx_group, R.drawable.share_hx_group));

		final HHSoftShareInfo info = new HHSoftShareInfo();
		info.setShareTitle(mallGoodsInfo.getGoodsName());
		info.setShareDesc(mallGoodsInfo.getGoodsName());
		info.setThumpBitmap(
				BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo));
		// The link is the goods id placed between a fixed page prefix and a .html suffix, so an id
		// of 42 gives a link ending in /goodsinfo/42.html.
		String shareUrl = "https://mweb.shop.example/goodsinfo/" + mallGoodsInfo.getGoodsId() + ".html";
		info.setLinkUrl(shareUrl);
		// The goods image is used if it is non-empty. Otherwise the first gallery entry's
		// thumbnail is used, provided the gallery exists, is non-empty and that thumbnail is
		// non-empty. Failing both, no image URL is set. For example, an empty goods image with
		// gallery thumbnails a.jpg and b.jpg gives a.jpg.
		if (TextUtils.isEmpty(mallGoodsInfo.getGoodsImg())) {
			List<GalleryInfo> galleryInfos = mallGoodsInfo.getGalleryInfos();
			if (galleryInfos != null && galleryInfos.size() > 0
					&& !TextUtils.isEmpty(galleryInfos.get(0).getThumbImg())) {
				info.setImageUrl(galleryInfos.get(0).getThumbImg());
			}
		} else {
			info.setImageUrl(mallGoodsInfo.getGoodsImg());
		}
		// Decodes the logo again through the view's resources and replaces the thumbnail set
		// above, so the final info carries this bitmap.
		info.setThumpBitmap(BitmapFactory.decodeResource(view.getResources(), R.mipmap.logo));

		HHSoftShareWindow shareWindow = new HHSoftShareWindow(mContext, list);
		shareWindow.shareWithListener(itemId -> {
			shareWindow.dismiss();
			switch (itemId) {
			case 0:
				info.setWechatShareScene(0);
				shareToWeChat(info);
				break;
			case 1:
				info.setWechatShareScene(1);
				shareToWeChat(info);
				break;
			case 5:// 发送给好友代码
				// The in-app targets receive mallGoodsInfo rather than info, so their thumbnail
				// comes from the gallery only and never from the goods image chosen above.
				shareToFriendForGoods(mContext, mallGoodsInfo);
				break;
			case 6:// 发送到朋友圈
				shareToMomentsForGoods(mContext, mallGoodsInfo);
				break;
			case 7:// 发送给群
				shareToGroupForGoods(mContext, mallGoodsInfo);
				break;
			}
		});
		shareWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Runs the WeChat share on a new plain thread and returns at once. No result or failure comes
	 * back to the caller, and each tap starts its own thread.
	 */
	private static void shareToWeChat(final HHSoftShareInfo info) {
		new Thread(() -> HHSoftWeChatTools.getInstance().shareToWeChat(info)).start();
	}

	/**
	 * 发送给好友代码
	 */
	private static void shareToFriend(Context context, String imgFile) {
		// Opens the friend search screen with user_type "1" and mark 3, the same extras the
		// article and goods friend helpers use, with the image wrapped as an image message under
		// model.
		Intent intent = new Intent(context, ContactsSearchFriendActivity.class);
		intent.putExtra("user_type", "1");
		intent.putExtra("mark", 3);
		HMMessage model = HMMessage.createImageSendMessage(imgFile, true);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	/**
	 * 发送给群
	 */
	private static void shareToGroup(Context context, String imgFile) {
		// Group target: is_chat and is_share are both true, and the image message sits under the
		// same model key as on the friend path.
		Intent intent = new Intent(context, ContactsSearchGroupActivity.class);
		intent.putExtra("is_chat", true);
		intent.putExtra("is_share", true);
		HMMessage model = HMMessage.createImageSendMessage(imgFile, true);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	/**
	 * 发送到朋友圈
	 */
	private static void shareToMoments(Context context, String imgFile, String info) {
		// Moments publish takes plain strings, the description under msg and the local image path
		// under img, rather than an HMMessage.
		Intent intent = new Intent(context, MomentsDynamicPublishActivity.class);
		intent.putExtra("msg", info);
		intent.putExtra("img", imgFile);
		context.startActivity(intent);
	}

	/**
	 * 发送文章到群
	 */
	private static void shareToGroupForGroup(Context mContext, NewsInfo newsInfo) {
		Intent intent = new Intent(mContext, ContactsSearchGroupActivity.class);
		intent.putExtra("is_chat", true);
		intent.putExtra("is_share", true);
		// The article message carries id, title, thumbnail, class name and URL from newsInfo, in
		// that order. The friend variant below builds the identical message and differs only in
		// the target screen and its extras.
		HMMessage model = HMMessage.createArticleSendMessage(newsInfo.getNewsId(), newsInfo.getNewsTitle(),
				newsInfo.getThumbImg(), newsInfo.getNewsClazzName(), newsInfo.getNewsUrl());
		intent.putExtra("model", model);
		mContext.startActivity(intent);
	}

	/**
	 * 发送文章到好友
	 */
	private static void shareToFriendForArticle(Context mContext, NewsInfo newsInfo) {

		Intent intent = new Intent(mContext, ContactsSearchFriendActivity.class);
		intent.putExtra("user_type", "1");
		intent.putExtra("mark", 3);
		HMMessage model = HMMessage.createArticleSendMessage(newsInfo.getNewsId(), newsInfo.getNewsTitle(),
				newsInfo.getThumbImg(), newsInfo.getNewsClazzName(), newsInfo.getNewsUrl());
		intent.putExtra("model", model);
		mContext.startActivity(intent);
	}

	/**
	 * 发送文章到朋友圈
	 */
	private static void shareToMomentsForArticle(Context context, NewsInfo newsInfo) {
		Intent intent = new Intent(context, FCPublishArticleActivity.class);
		// Converts the article into a MomentsShareArticleInfo. The same FCPublishArticleActivity
		// also serves goods, and mark 2 here versus mark 1 in shareToMomentsForGoods is the only
		// extra that differs between the two.
		intent.putExtra("model", new MomentsShareArticleInfo().obtainMomentsShareInfo(newsInfo));
		intent.putExtra("mark", 2);
		context.startActivity(intent);
	}

	private static void shareToMomentsForCoupon(Context mContext, CouponCouponInfo info) {
		Intent intent = new Intent(mContext, FCPublishCouponActivity.class);
		intent.putExtra("model", info);
		mContext.startActivity(intent);
	}

	/**
	 * 发送商品给好友
	 */
	private static void shareToFriendForGoods(Context mContext, MallGoodsInfo info) {
		// The thumbnail is the first gallery entry's thumbnail, or the empty string when the
		// gallery is null or empty. The goods image is not consulted, and a null thumbnail in the
		// gallery passes through as null.
		List<GalleryInfo> galleryInfos = info.getGalleryInfos();
		String thumbImg = "";
		if (galleryInfos != null && galleryInfos.size() > 0) {
			thumbImg = galleryInfos.get(0).getThumbImg();
		}
		Intent intent = new Intent(mContext, ContactsSearchFriendActivity.class);
		intent.putExtra("user_type", "1");
		intent.putExtra("mark", 3);
		// The goods message carries id, name, the thumbnail chosen above and the value of
		// getGoodsPriceHxcoin.
		HMMessage model = HMMessage.createGoodsSendMessage(info.getGoodsId(), info.getGoodsName(), thumbImg,
				info.getGoodsPriceHxcoin());
		intent.putExtra("model", model);
		mContext.startActivity(intent);
	}

	/**
	 * 发送商品到群聊
	 */
	private static void shareToGroupForGoods(Context mContext, MallGoodsInfo info) {
		// Same thumbnail rule as shareToFriendForGoods; only the target screen and its extras
		// differ.
		List<GalleryInfo> galleryInfos = info.getGalleryInfos();
		String thumbImg = "";
		if (galleryInfos != null && galleryInfos.size() > 0) {
			thumbImg = galleryInfos.get(0).getThumbImg();
		}
		Intent intent = new Intent(mContext, ContactsSearchGroupActivity.class);
		intent.putExtra("is_chat", true);
		intent.putExtra("is_share", true);
		HMMessage model = HMMessage.createGoodsSendMessage(info.getGoodsId(), info.getGoodsName(), thumbImg,
				info.getGoodsPriceHxcoin());
		intent.putExtra("model", model);
		mContext.startActivity(intent);
	}

	/**
	 * 发送商品到朋友圈
	 */
	private static void shareToMomentsForGoods(Context mContext, MallGoodsInfo mallGoodsInfo) {
		Intent intent = new Intent(mContext, FCPublishArticleActivity.class);
		// Goods go to the article publish screen too, converted through the goods overload of
		// obtainMomentsShareInfo and marked 1.
		intent.putExtra("model", new MomentsShareArticleInfo().obtainMomentsShareInfo(mallGoodsInfo));
		intent.putExtra("mark", 1);
		mContext.startActivity(intent);
	}
}
