/*
 * Helpers that map relation codes to operation codes and waiting hints, and that build images for
 * sharing. createTeamHead turns each member head into a url through ImageUtils, has CombineBitmap
 * tile them into one size-100 bitmap, saves it under the image cache and passes the path to the
 * callback. momentsShareToWeChat fills an HHSoftShareInfo from a moment. When the moment has
 * gallery images, it first combines their thumbnails and shares from the completion callback;
 * otherwise it shares at once.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.combinebitmap.CombineBitmap;
import com.zenvirix.customview.combinebitmap.layout.CircleShareLayoutManager;
import com.zenvirix.customview.combinebitmap.layout.WechatLayoutManager;
import com.zenvirix.customview.combinebitmap.listener.OnProgressListener;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsGoodsObject;

import java.util.List;

/**
 * 接口工具类
 */
public class ApiUtils {


	/**
	 * 根据当前关系状态得到操作类型
	 *
	 * @param isFriend 关系状态
	 * @return 操作类型
	 */
	public static String editUserRelationOperType(String isFriend) {
		// Relation "0" or "3" gives operation "2"; every other value, including null, gives "1".
		// For example, "1" maps to "1".
		return "0".equals(isFriend) || "3".equals(isFriend) ? "2" : "1";
	}

	/**
	 * 根据历史操作状态和当前操作状态修改Dialog提示内容，需要有等待字样
	 *
	 * @param operType 关系操作状态
	 * @return 提示内容
	 */
	public static String editUserRelationHint(Context mContext, String operType) {
		// The generic wait text is kept for any operType other than "1", "2" or "4", such as "3"
		// or null.
		String hint = mContext.getString(R.string.wait);
		if ("1".equals(operType)) {
			hint = mContext.getString(R.string.wait_attention);
		} else if ("2".equals(operType)) {
			hint = mContext.getString(R.string.cancel_attention_now);
		} else if ("4".equals(operType)) {
			hint = mContext.getString(R.string.wait_cancel_defriend);
		}
		return hint;
	}


	/**
	 * 创建群聊的头像
	 *
	 * @param headList 头像列表
	 * @param callBack 回调
	 */
	public static void createTeamHead(Context context, List<String> headList, final HHSoftCallBack callBack) {
		// Each list entry fills one array slot, converted by ImageUtils.getUserHead64; an empty
		// list gives an empty url array.
		String[] pathList = new String[headList.size()];
		for (int i = 0; i < headList.size(); i++) {
			pathList[i] = ImageUtils.getUserHead64(headList.get(i));
		}
		CombineBitmap.init(context)
				.setLayoutManager(new WechatLayoutManager())
				.setSize(100)
				.setGap(2)
				.setGapColor(ContextCompat.getColor(context, R.color.background_new))
				.setPlaceholder(R.drawable.default_img)
				.setUrls(pathList)
				.setOnProgressListener(new OnProgressListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(Bitmap bitmap) {
						// The combined bitmap is written at quality 100 to a new path in the cache
						// folder. If saving fails, the callback gets an empty string instead of a
						// path, so callers must check for empty.
						String imagePath = ImageUtils.createCompressPath(ConstantParam.IMAGE_SAVE_CACHE);
						if (!HHSoftFileUtils.saveBitmapToFile(bitmap, imagePath, 100)) {
							imagePath = "";
						}
						// With a null callBack the saved path is dropped.
						if (callBack != null) {
							callBack.callBack(imagePath);
						}
					}
				}).build();
	}


	/**
	 * 朋友圈分享到微信
	 *
	 * @param view 视图
	 * @param info 分享内容
	 */
	public static void momentsShareToWeChat(final Context context, final View view, MomentsDynamicInfo info) {
		final HHSoftShareInfo shareInfo = new HHSoftShareInfo();
		String content = info.getContent();
		// Empty or null moment text falls back to the app name, so the share description is never
		// blank.
		if (TextUtils.isEmpty(content)) {
			content = context.getString(R.string.app_name);
		}
		shareInfo.setShareTitle(info.getUserName());
		shareInfo.setShareDesc(content);
		// The logo thumbnail is set up front, so a share without gallery images still carries one.
		Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
		if (mBitmap != null) {
			shareInfo.setThumpBitmap(mBitmap);
		}
		String link = "";
		// Message type "1" is a goods moment: its link uses the goods ID and requires getObject to
		// be a MomentsGoodsObject. Any other type links to the words page built from the user ID
		// and the words ID.
		if ("1".equals(info.getMsgType())) {
			link = "https://m.example/goodsinfo/" + ((MomentsGoodsObject) info.getObject()).getGoodsID() + ".html";
		} else {
			link = "https://m.example/sharemsgwords/" + info.getUserID() + "-" + info.getWordsId() + ".html";
		}
		shareInfo.setLinkUrl(link);
		final List<GalleryInfo> galleryInfos = info.getGalleryInfos();
		// 判断一下是几张图片
		if (galleryInfos != null && galleryInfos.size() > 0) {
			String[] pathList = null;
			// The single-image and multi-image branches both copy each gallery thumbnail url into
			// the array in order.
			if (1 == galleryInfos.size()) {
				pathList = new String[1];
				pathList[0] = galleryInfos.get(0).getThumbImg();
			} else {
				pathList = new String[galleryInfos.size()];
				for (int i = 0; i < galleryInfos.size(); i++) {
					pathList[i] = galleryInfos.get(i).getThumbImg();
				}
			}
			// The combined size is the screen width converted from pixels to dp.
			CombineBitmap.init(context)
					.setLayoutManager(new CircleShareLayoutManager())
					.setSize(HHSoftDensityUtils.px2dip(context, HHSoftScreenUtils.screenWidth(context)))
					.setGap(2)
					.setGapColor(ContextCompat.getColor(context, R.color.background_new))
					.setPlaceholder(R.drawable.default_img)
					.setUrls(pathList)
					.setOnProgressListener(new OnProgressListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(Bitmap bitmap) {
							// If combining produced no bitmap, the logo becomes the thumbnail and
							// the first gallery thumbnail is passed as the image url instead.
							if (bitmap == null) {
								Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
								shareInfo.setThumpBitmap(mBitmap);
								shareInfo.setImageUrl(galleryInfos.get(0).getThumbImg());
							} else {
								shareInfo.setThumpBitmap(bitmap);
							}
							// Share type 1 is set only on this image path, and the share runs here
							// after momentsShareToWeChat has already returned.
							shareInfo.setWechatShareType(1);
							ShareUtils.shareToWX(context, view, shareInfo);
						}
					}).build();
		} else {
			// Without images the share goes out at once, with the logo thumbnail and no share type
			// set.
			ShareUtils.shareToWX(context, view, shareInfo);
		}

	}


}
