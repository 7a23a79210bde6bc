/*
 * Callbacks that a moments feed item raises when the user taps one of its parts: the author, the
 * praise/comment control, a comment reply or delete, the operation control, or attached coupon,
 * article, address, third-party link, shortcut-word or goods content. The receiver decides what
 * each tap does.
 */
package com.zenvirix.huachat.module.moment.proxy;

import android.os.Bundle;
import android.view.View;

import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;

public interface IMomentsDynamicItemClickListener {
	/** 点击用户名或头像 */
	void onUserInfoClick(String userId);

	/** 点赞评论点击事件 */
	void onPraiseOrCommentClick(int position, View view);

	/** 评论回复 */
	void onCommentReplyClick(Bundle bundle);

	/** 操作 */
	void onOperClick(int position, View view);

	/** 优惠券的点击事件 */
	void onCouponClick(MomentsDynamicInfo dynamicInfo);

	/** 文章的点击 */
	void onArticleInfoClick(MomentsDynamicInfo dynamicInfo);

	/** 地址页面 */
	void onAddressClick(MomentsDynamicInfo dynamicInfo);

	/** 第三方链接跳转 */
	void onSDKClick(MomentsDynamicInfo dynamicInfo);

	/** 生成快捷语 */
	void onShortcutWordsClick(MomentsDynamicInfo dynamicInfo);

	/** 跳转到商品详情的点击事件 */
	void onGoodsInfoClick(String goodsId);

	void onCommentDeleteClick(Bundle bundle);
}
