/*
 * Hosts the detail and comment fragments of one shop in a two-page ViewPager and carries out their
 * requests through ITradeInfoListener. The fragments ask this activity to switch pages, open the
 * comment form, toggle a praise or a collect, browse images and share. The shop id comes from the
 * launching intent's "tradeId" extra. Each toggle sends "2" when the stored state is "1" and sends
 * "1" otherwise. Only a code 100 reply updates the model and the tapped view locally.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoActivity extends HHSoftUIBaseActivity implements
		ITradeInfoListener {
	private final int COMMENT_PRAISE = 0;
	private final int TRADE_COLLECT = 1;

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the default top bar contents.
		topViewManager().topView().removeAllViews();
		initView();
		initValues();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_viewpager, null);
		viewPager = (ViewPager) getViewByID(contentView, R.id.viewpager);
		containerView().addView(contentView);
	}

	/**
	 * 初始化值
	 */
	private void initValues() {
		List<Fragment> fragmentList = new ArrayList<>();
		// The order sets the page indices: 0 is the detail and 1 is the comments, which
		// jumpToTradeInfoActivity and jumpToCommentListActivity rely on.
		fragmentList.add(new TradeInfoFragment());
		fragmentList.add(new TradeInfoCommentFragment());
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
	}

	@Override
	public void jumpToCommentAddActivity() {
		Intent intent = new Intent(getPageContext(),
				TradeCommentAddActivity.class);
		// Forwards the same tradeId this screen was opened with.
		intent.putExtra("tradeId", getIntent().getStringExtra("tradeId"));
		startActivity(intent);
	}

	@Override
	public void jumpToCommentListActivity() {
		viewPager.setCurrentItem(1);
	}

	@Override
	public void jumpToTradeInfoActivity() {
		viewPager.setCurrentItem(0);
	}

	@Override
	public void commentPraise(CommentInfo commentInfo, View view) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// "1" asks to praise and "2" asks to cancel; a comment whose isPraise is "1" sends "2".
		String isPraise = "1".equals(commentInfo.getIsPraise()) ? "2" : "1";
		addRequestCallToMap("tradePraise", TradeDataManager.tradePraise(
				userId, commentInfo.getCommentId(), isPraise,
                (call, response) -> {
			if (100 == response.code) {
				// The model stores "0" rather than "2", and since "0" is not "1" the next tap
				// sends "1" again.
				commentInfo.setIsPraise("1".equals(isPraise) ? "1" : "0");
				int praiseCount;
				if ("1".equals(isPraise)) {
					// The count is adjusted locally rather than re-fetched: "5" becomes 6 after a
					// praise and 4 after a cancel.
					praiseCount = TurnsUtils.getInt(
							commentInfo.getPraiseCount(), 1) + 1;
				} else {
					praiseCount = TurnsUtils.getInt(
							commentInfo.getPraiseCount(), 1) - 1;
				}
				commentInfo.setPraiseCount(praiseCount + "");
				// The clicked view must be the praise TextView, because its text, color and icon
				// are rewritten here.
				TextView praiseTextView = (TextView) view;
				praiseTextView.setText("" + praiseCount);
				if ("1".equals(isPraise)) {
					praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.yellow));
					praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.praise_yes, 0, 0, 0);
				} else {
					praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.gray_text));
					praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.praise_no, 0, 0, 0);
				}
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						response.msg);
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	@Override
	public void tradeCollect(TradeJnShopInfo shopInfo, View view) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// This uses the same encoding as praise: "1" collects and "2" removes.
		String isCollect = "1".equals(shopInfo.getIsCollect()) ? "2" : "1";
		addRequestCallToMap(
				"tradeCollect",
				TradeDataManager.tradeCollect(userId, shopInfo.getTradeId(),
						isCollect, (call, response) -> {
					if (100 == response.code) {
						shopInfo.setIsCollect("1".equals(isCollect) ? "1" : "0");
						ImageView collectImageView = (ImageView) view;
						if ("1".equals(isCollect)) {
							collectImageView
									.setImageResource(R.drawable.collect_yes_info);
						} else {
							collectImageView
									.setImageResource(R.drawable.collect_info);
						}
						// Sets RESULT_OK, which a caller that started this screen for a result can
						// read as a change in collect state.
						setResult(Activity.RESULT_OK);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(),
								response.msg);
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(),
						call)));
	}

	@Override
	public void commentGalleryClick(List<GalleryInfo> galleryInfos, int index) {
		ImageUtils.pictureBrowser(getPageContext(), index, galleryInfos);
	}

	@Override
	public void shareTrade(String title, String description, String imageUrl,
                           String linkUrl) {
		HHSoftShareInfo shareInfo = new HHSoftShareInfo();
		shareInfo.setShareTitle(title);
		shareInfo.setShareDesc(description);
		// The app logo is decoded on each share to serve as the thumbnail.
		Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
		shareInfo.setThumpBitmap(thumbBitmap);
		shareInfo.setLinkUrl(linkUrl);
		shareInfo.setImageUrl(imageUrl);
		ShareUtils.shareToWX(getPageContext(), contentView(), shareInfo);
	}

}
