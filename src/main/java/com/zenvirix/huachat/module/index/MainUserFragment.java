/*
 * Builds the user's profile tab: it inflates the profile layout, fills it from the LoginInfo held
 * in model, and sends each tap to another screen. onCreate first shows the profile cached on the
 * device, with follower counts and order badges hidden. onResume then requests fresh data; a
 * successful reply replaces model, is saved locally and redraws the page with counts and badges
 * shown. Scrolling fades the top bar from transparent to opaque and swaps its icon set through
 * initTopViewVlaue. The four travel-service entries first ask the server for the user's apply
 * state, then pick a screen from the answer.
 */
package com.zenvirix.huachat.module.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideCarApplyActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideCharteredCarApplyTipActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideLeadApplyTipActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideManagerCharteredCarOrderListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideManagerLeadOrderListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideManagerTransferOrderListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideManagerTranslateOrderListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuidePeopleApplyActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideTransferApplyTipActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideTranslateApplyTipActivity;
import com.zenvirix.huachat.module.mall.activity.MallBuyerOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallDistributionOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallUserGoodsListActivity;
import com.zenvirix.huachat.module.miniprogram.activity.HrcShopSettingActivity;
import com.zenvirix.huachat.module.receipt.activity.UserReceiptListActivity;
import com.zenvirix.huachat.module.remind.activity.UserSystemMsgListActivity;
import com.zenvirix.huachat.module.user.activitycoupon.CouponCountryListActivity;
import com.zenvirix.huachat.module.user.activitydownload.UserRecommendDownloadListActivity;
import com.zenvirix.huachat.module.user.activityextend.UserExtendMainActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserAccountListActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserCoinListActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserGradeActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserBarCodeActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserInfoActivity;
import com.zenvirix.huachat.module.user.activitymycollect.UserCollectMainActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserSettingIndexActivity;
import com.zenvirix.huachat.module.user.activitytraveller.TravellerManageActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.ObservableScrollView;

/**
 * The fragment is its own click listener, so every clickable view registered in initListeners
 * lands in the single onClick dispatcher, which tells the views apart by resource id.
 */
public class MainUserFragment extends HHSoftUIBaseFragment implements View.OnClickListener {
	/** 界面上根布局 */
	private LinearLayout parentLayout;
	/** 顶部布局 */
	private RelativeLayout topLayout;
	/** 滚动view */
	private ObservableScrollView scrollView;

	/** 顶部二维码按钮 */
	private ImageView qrcodeImageView;
	/** 顶部消息按钮 */
	private ImageView noticeImageView;
	/** 顶部消息未读 */
	private TextView noticeUnreadTextView;
	/** 顶部设置按钮 */
	private ImageView settingImageView;
	/** 顶部标题 */
	private TextView titleTextView;
	/** 关注好友空间 */
	private LinearLayout friendLayout;
	/** 好友关注数目 */
	private TextView attentionTextView;
	/** 好友粉丝数目 */
	private TextView fansTextView;

	/** 头像 */
	private ImageView headImageView;
	/** 等级 */
	private ImageView levelImageView;
	/** 昵称 */
	private TextView nameTextView;
	/** 签名 */
	private TextView signTextView;
	/** 会员等级 */
	private TextView gradeTextView;
	/** 币 */
	private TextView coinTextView;
	/** 账户资金 */
	private TextView accountTextView;
	/** 收款管理 */
	private TextView receiptTextView;
	/** 拓展管理 */
	private TextView extendTextView;
	/** 我的订单 */
	private TextView orderTextView;
	/** 未完成订单 */
	private TextView orderUndealTextView;
	/** 交易管理 */
	private TextView shopTextView;
	/** 商品管理 */
	private TextView goodsTextView;

	/** 订单管理 */
	private TextView shopOrderTextView;
	/** 待处理订单 */
	private TextView shopUndealTextView;
	/** 我的收藏 */
	private TextView collectTextView;
	/** 优惠券 */
	private TextView couponTextView;
	/** 免费商店 */
	private TextView internationalTourTextView;

	/** 推广下载 */
	private TextView recommDownLoadTextView;
	/** 包车 */
	private TextView charteredCarTextView;
	/** 接送机 */
	private TextView transferTextView;
	/** 导游 */
	private TextView guideTextView;
	/** 翻译 */
	private TextView translateTextView;
	/** 出行人管理 */
	private TextView travelerTextView;
	/** 联系我们 */
	private ImageView contactUsImageView;

	/** 分销订单 */
	private TextView distributionTextView;

	/** 小程序 **/
	private TextView miniProgramTextView;

	/**
	 * The profile shown on screen, first read from local storage and later replaced by each
	 * successful userInfo reply; it stays null if nothing is cached, and setValueByModel then does
	 * nothing.
	 */
	private LoginInfo model;

	@Override
	protected void onCreate() {
		// 去掉默认的头布局，使用子布局自带的布局
		topViewManager().topView().removeAllViews();
		// 初始化布局
		initView();
		// initView must come first because this call and initListeners use fields that it assigns;
		// true gives the white icons and hidden title, matching a page that has not scrolled.
		initTopViewVlaue(true);
		// 获取本地保存的用户信息
		model = UserInfoUtils.getUserSimpleInfo(getPageContext());
		// true marks cached data: follower counts and order badges stay hidden until the server
		// reply redraws with false.
		setValueByModel(true);
		initListeners();
	}

	@SuppressLint("SetTextI18n")
	private void initView() {
		// The layout is inflated with no parent and attached later to containerView, so each
		// lookup below searches this detached tree.
		View view = View.inflate(getPageContext(), R.layout.user_fragment_index, null);
		parentLayout = getViewByID(view, R.id.ll_user_index_parent);
		topLayout = getViewByID(view, R.id.rl_user_index_top);
		scrollView = getViewByID(view, R.id.sv_user_index);

		qrcodeImageView = getViewByID(view, R.id.iv_user_index_top_qrcode);
		noticeImageView = getViewByID(view, R.id.iv_user_index_top_notice);
		noticeUnreadTextView = getViewByID(view, R.id.tv_user_index_top_notice_unread);
		settingImageView = getViewByID(view, R.id.iv_user_index_top_set);
		titleTextView = getViewByID(view, R.id.tv_user_index_top_title);
		friendLayout = getViewByID(view, R.id.ll_user_index_friend);
		attentionTextView = getViewByID(view, R.id.tv_user_index_attention);
		fansTextView = getViewByID(view, R.id.tv_user_index_fans);

		headImageView = getViewByID(view, R.id.iv_user_index_head);
		levelImageView = getViewByID(view, R.id.iv_user_index_grade);
		nameTextView = getViewByID(view, R.id.tv_user_index_name);
		signTextView = getViewByID(view, R.id.tv_user_index_sign);
		gradeTextView = getViewByID(view, R.id.tv_user_index_grade);
		coinTextView = getViewByID(view, R.id.tv_user_index_coin);
		accountTextView = getViewByID(view, R.id.tv_user_index_account);
		receiptTextView = getViewByID(view, R.id.tv_user_index_receipt);
		extendTextView = getViewByID(view, R.id.tv_user_index_extend);
		orderTextView = getViewByID(view, R.id.tv_user_index_order);
		orderUndealTextView = getViewByID(view, R.id.tv_user_index_order_undeal);
		shopTextView = getViewByID(view, R.id.tv_user_index_trade_manager);
		goodsTextView = getViewByID(view, R.id.tv_user_index_goods_manager);

		shopOrderTextView = getViewByID(view, R.id.tv_user_index_order_manager);
		shopUndealTextView = getViewByID(view, R.id.tv_user_index_sell_order_undeal);
		collectTextView = getViewByID(view, R.id.tv_user_index_collect);
		couponTextView = getViewByID(view, R.id.tv_user_index_coupon);
		internationalTourTextView = getViewByID(view, R.id.tv_user_index_international_tour);

		recommDownLoadTextView = getViewByID(view, R.id.tv_user_index_recomm_download);
		charteredCarTextView = getViewByID(view, R.id.tv_user_index_chartered_car);
		transferTextView = getViewByID(view, R.id.tv_user_index_transfer);
		guideTextView = getViewByID(view, R.id.tv_user_index_guide);
		translateTextView = getViewByID(view, R.id.tv_user_index_translate);
		travelerTextView = getViewByID(view, R.id.tv_user_index_traveler);
		contactUsImageView = getViewByID(view, R.id.iv_user_index_contact_us);

		distributionTextView = getViewByID(view, R.id.tv_user_index_order_distribution);
		miniProgramTextView = getViewByID(view, R.id.tv_user_index_mini_program);
		// The inflated page is added to the base fragment's content area only after all views have
		// been looked up.
		containerView().addView(view);

		// 联系我们图片根据比例赋值
		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		// Sets the banner height to keep a 23:4 width-to-height ratio against the screen width
		// less 30dp. For example, a 1080px screen at density 3 gives 1080 - 90 = 990, and 990 * 4
		// / 23 = 172 after integer division. Multiplying before dividing keeps that precision.
		contactUsImageView.getLayoutParams().height = screenWidth * 4 / 23;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the profile every time the fragment resumes, so counts changed on other
		// screens show up when the user comes back.
		getUserInfo();
	}

	/**
	 * 初始化监听
	 */
	private void initListeners() {
		qrcodeImageView.setOnClickListener(this);
		noticeImageView.setOnClickListener(this);
		settingImageView.setOnClickListener(this);

		headImageView.setOnClickListener(this);
		gradeTextView.setOnClickListener(this);
		coinTextView.setOnClickListener(this);
		receiptTextView.setOnClickListener(this);
		accountTextView.setOnClickListener(this);
		extendTextView.setOnClickListener(this);

		orderTextView.setOnClickListener(this);
		shopTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		shopOrderTextView.setOnClickListener(this);

		collectTextView.setOnClickListener(this);
		couponTextView.setOnClickListener(this);
		internationalTourTextView.setOnClickListener(this);
		recommDownLoadTextView.setOnClickListener(this);
		charteredCarTextView.setOnClickListener(this);
		transferTextView.setOnClickListener(this);
		guideTextView.setOnClickListener(this);
		translateTextView.setOnClickListener(this);
		travelerTextView.setOnClickListener(this);
		contactUsImageView.setOnClickListener(this);

		distributionTextView.setOnClickListener(this);
		miniProgramTextView.setOnClickListener(this);
		// The scroll view reports each offset change, and this forwards it to
		// onScrollChangedListener, which recolors the top bar.
		scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				onScrollChangedListener(scrollView, x, y, oldx, oldy);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Most ids open a screen directly. The chartered car, transfer, guide and translate
		// entries pass types 1, 2, 3 and 4 to getUserCarApplyState, which picks the screen only
		// after the server replies. An id with no branch does nothing.
		int i = v.getId();
		if (i == R.id.iv_user_index_contact_us) {// 联系我们
			Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
			intent.putExtra("title", getString(R.string.user_contact_us));
			// The title and the type key are passed as string extras for UserWebUrlActivity to
			// read.
			intent.putExtra("type", "18");
			startActivity(intent);
		} else if (i == R.id.iv_user_index_head) {// 头像
			startActivity(new Intent(getPageContext(), UserInfoActivity.class));
		} else if (i == R.id.iv_user_index_top_notice) {// 通知
			startActivity(new Intent(getPageContext(), UserSystemMsgListActivity.class));
		} else if (i == R.id.iv_user_index_top_qrcode) {// 二维码
			startActivity(new Intent(getPageContext(), UserBarCodeActivity.class));
		} else if (i == R.id.iv_user_index_top_set) {// 设置
			Intent intent = new Intent(getPageContext(), UserSettingIndexActivity.class);
			intent.putExtra("title", getString(R.string.user_msg));
			startActivity(intent);
		} else if (i == R.id.tv_user_index_account) {// 我的提现账户
			Intent intent = new Intent(getPageContext(), UserAccountListActivity.class);
			// center, type and title are extras read by UserAccountListActivity; the same activity
			// class may be opened elsewhere with other values.
			intent.putExtra("center", true);
			intent.putExtra("type", "0");
			intent.putExtra("title", getString(R.string.my_extract_account));
			startActivity(intent);
		} else if (i == R.id.tv_user_index_coin) {// 币
			startActivity(new Intent(getPageContext(), UserCoinListActivity.class));
		} else if (i == R.id.tv_user_index_collect) {// 收藏
			startActivity(new Intent(getPageContext(), UserCollectMainActivity.class));
		} else if (i == R.id.tv_user_index_coupon) { // 优惠券
            Intent intent = new Intent(getPageContext(), CouponCountryListActivity.class);
            // Coupons and the free shop open the same CouponCountryListActivity, told apart only
            // by the integer mark extra: 0 here and 1 below.
            intent.putExtra("mark",0);
            startActivity(intent);
		} else if (i == R.id.tv_user_index_international_tour) { // 免费商店
            Intent intent = new Intent(getPageContext(), CouponCountryListActivity.class);
            intent.putExtra("mark",1);
            startActivity(intent);
		} else if (i == R.id.tv_user_index_extend) {// 拓展管理
			startActivity(new Intent(getPageContext(), UserExtendMainActivity.class));
		} else if (i == R.id.tv_user_index_goods_manager) {// 商品管理
			startActivity(new Intent(getPageContext(), MallUserGoodsListActivity.class));
		} else if (i == R.id.tv_user_index_grade) {// 会员等级
			startActivity(new Intent(getPageContext(), UserGradeActivity.class));
		} else if (i == R.id.tv_user_index_guide) {// 导游
			getUserCarApplyState(3);
		} else if (i == R.id.tv_user_index_mini_program) {// 小程序
			startActivity(new Intent(getPageContext(), HrcShopSettingActivity.class));
		} else if (i == R.id.tv_user_index_order) {// 我的订单
			startActivity(new Intent(getPageContext(), MallBuyerOrderIndexActivity.class));
		} else if (i == R.id.tv_user_index_order_distribution) {// 分销订单
			startActivity(new Intent(getPageContext(), MallDistributionOrderIndexActivity.class));
		} else if (i == R.id.tv_user_index_order_manager) {// 订单管理
			startActivity(new Intent(getPageContext(), MallSellerOrderIndexActivity.class));
		} else if (i == R.id.tv_user_index_receipt) {// 收款管理
			startActivity(new Intent(getPageContext(), UserReceiptListActivity.class));
		} else if (i == R.id.tv_user_index_recomm_download) {// 推广下载
			startActivity(new Intent(getPageContext(), UserRecommendDownloadListActivity.class));
		} else if (i == R.id.tv_user_index_transfer) {// 接送机
			getUserCarApplyState(2);
		} else if (i == R.id.tv_user_index_translate) {// 翻译
			getUserCarApplyState(4);
		} else if (i == R.id.tv_user_index_chartered_car) {// 旅游包车
			getUserCarApplyState(1);
		} else if (i == R.id.tv_user_index_traveler) {// 出行人管理
			startActivity(new Intent(getPageContext(), TravellerManageActivity.class));
		}
	}

	/**
	 * 滑动监听
	 *
	 * @param scrollView View
	 * @param x          int
	 * @param y          int
	 * @param oldx       int
	 * @param oldy       int
	 */
	private void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The fade distance is 1dp converted to pixels, so the bar turns fully opaque almost at
		// once; at density 3 that is 3px.
		int maxDis = HHSoftDensityUtils.dip2px(getPageContext(), 1);
		int color = ContextCompat.getColor(getPageContext(), R.color.white);
		// Splits the resource color into its RGB channels so the same color can be rebuilt with a
		// computed alpha; for 0xFF336699 this gives red 0x33, green 0x66 and blue 0x99.
		int red = (0xff0000 & color) >> 16;
		int green = (0x00ff00 & color) >> 8;
		int blue = (0x0000ff & color);
		// Offset 0 or above the top, as when overscrolled, gives a transparent bar and the white
		// icons.
		if (y <= 0) {
			topLayout.setBackgroundColor(Color.argb(0, red, green, blue));
			initTopViewVlaue(true);
		} else if (y > 0 && y <= maxDis) {
			// Alpha rises in a straight line with the offset. With maxDis 3px, y = 1 gives scale
			// 0.333 and alpha 85, and y = 3 gives 255. The icon set is not changed inside this
			// band.
			float scale = (float) y / maxDis;
			float alpha = (255 * scale);
			topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
		} else {
			// Past maxDis the bar is fully opaque and switches to the black icons with the title
			// visible; scrolling back to 0 undoes both.
			topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
			initTopViewVlaue(false);
		}
	}

	/**
	 * 给顶部各控件赋值
	 *
	 * @param flag boolean
	 */
	private void initTopViewVlaue(boolean flag) {
		// true is the state over the transparent bar: white icons and no title. false is the state
		// over the opaque bar: black icons and the nickname title shown.
		if (flag) {
			qrcodeImageView.setImageResource(R.drawable.user_index_top_qrcode_white);
			noticeImageView.setImageResource(R.drawable.user_index_top_notice_white);
			settingImageView.setImageResource(R.drawable.user_index_top_set_white);
			titleTextView.setVisibility(View.GONE);
		} else {
			qrcodeImageView.setImageResource(R.drawable.user_index_top_qrcode_black);
			noticeImageView.setImageResource(R.drawable.user_index_top_notice_black);
			settingImageView.setImageResource(R.drawable.user_index_top_set_black);
			titleTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The request is registered under the key "userInfo" with the base fragment. A null
		// response returns early, and a failed request runs an empty callback, so both leave the
		// screen showing whatever it already had.
		addRequestCallToMap("userInfo", UserDataManager.userInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
			if (response == null) {
				return;
			}
			// Only code 100 counts as success; any other code leaves model, local storage and the
			// views unchanged.
			if (100 == response.code) {
				model = response.object;
				// The reply is saved before it is drawn, so the next onCreate starts from this
				// newer copy.
				UserInfoUtils.saveUserSimpleInfo(getPageContext(), model);
				setValueByModel(false);
			}
		}, (call, t) -> {
		}));
	}

	/**
	 * 给各控件赋值
	 *
	 * @param isInitVlaue boolean
	 */
	@SuppressLint({"SetTextI18n", "ApplySharedPref"})
	private void setValueByModel(boolean isInitVlaue) {
		if (model == null) {
			return;
		}
		// The avatar is loaded from the login name and sex through ImageUtils rather than from a
		// URL field of model.
		ImageUtils.loadRoundImageForUser(getPageContext(), model.getLoginName(), model.getSex(), headImageView);
		titleTextView.setText(model.getNickName());
		// The grade ID string is turned into an int by TurnsUtils.getInt, with 1 as the second
		// argument, and that value selects the image level of the grade drawable.
		levelImageView.setImageLevel(TurnsUtils.getInt(model.getGradeID(), 1));
		nameTextView.setText(model.getNickName());
		// Only certificate state "2" shows the certification icon to the right of the name. Every
		// other state clears all compound drawables, so an icon from an earlier refresh does not
		// stay.
		if ("2".equals(model.getUserCertificateState())) {
			nameTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 10));
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
		} else {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		signTextView.setText(model.getSignature());

		if (isInitVlaue) {
			// INVISIBLE rather than GONE keeps the follower row's space, so the header does not
			// shift when the row appears after the refresh.
			friendLayout.setVisibility(View.INVISIBLE);

			orderUndealTextView.setVisibility(View.GONE);
			shopUndealTextView.setVisibility(View.GONE);
		} else {
			friendLayout.setVisibility(View.VISIBLE);
			attentionTextView.setText(
					String.format(getString(R.string.format_user_index_attention), model.getAttentionCount()));
			fansTextView.setText(String.format(getString(R.string.format_user_index_fans), model.getFansCount()));

			// A badge appears only when its count is neither empty nor "0". For example, "3" shows
			// the badge and saves "3" under no_finish_count, while "0" hides it and leaves the
			// saved value as it was.
			if (!TextUtils.isEmpty(model.getNoFinishCount()) && !model.getNoFinishCount().equals("0")) {
				UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", model.getNoFinishCount());
				orderUndealTextView.setText(model.getNoFinishCount());
				orderUndealTextView.setVisibility(View.VISIBLE);
			} else {
				orderUndealTextView.setVisibility(View.GONE);
			}
			// Same rule for the seller's pending orders, saved under no_deal_count.
			if (!TextUtils.isEmpty(model.getNoDealCount()) && !model.getNoDealCount().equals("0")) {
				UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", model.getNoDealCount());
				shopUndealTextView.setText(model.getNoDealCount());
				shopUndealTextView.setVisibility(View.VISIBLE);
			} else {
				shopUndealTextView.setVisibility(View.GONE);
			}
		}
		// The unread dot comes from the locally stored sys_is_unread flag, not from model, and
		// only the value "1" shows it. It is re-checked on every redraw, including the cached one.
		if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "sys_is_unread"))) {
			noticeUnreadTextView.setVisibility(View.VISIBLE);
		} else {
			noticeUnreadTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 根据申请车类型获取用户申请状态
	 *
	 * @param i int
	 */
	private void getUserCarApplyState(final int i) {
		// The progress dialog cannot be cancelled (false) and blocks further taps while the state
		// request runs. The success callback dismisses it before looking at the code.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// Sends the user ID and the type number as a string, for example "3" for the guide entry,
		// under the key "getCarApplyState".
		addRequestCallToMap("getCarApplyState",
				GuideDataManager.getCarApplyState(UserInfoUtils.getUserID(getPageContext()), i + "",
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							if (100 == response.code) {
								String state;
								// An empty state from the server is treated as "-1", meaning no
								// application exists; that leads to the intro screen for the
								// service.
								if (TextUtils.isEmpty((String) response.object)) {
									state = "-1";
								} else {
									state = (String) response.object;
								}
								// Each type follows the same three-way rule. "-1" opens the
								// service's intro screen. States "0", "2" and "3" open the
								// application form, with the raw state in applyState. Any other
								// non-empty state opens that service's order list.
								switch (i) {
									case 1:
										if ("-1".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideCharteredCarApplyTipActivity.class));
										} else if (!"0".equals(state) && !"2".equals(state) && !"3".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideManagerCharteredCarOrderListActivity.class));
										} else {
											// Types 1 and 2 share GuideCarApplyActivity and types
											// 3 and 4 share GuidePeopleApplyActivity. In each pair
											// the mark extra, 1 or 2, tells the form which service
											// it is editing.
											Intent intent = new Intent(getPageContext(), GuideCarApplyActivity.class);
											intent.putExtra("mark", 1);
											intent.putExtra("applyState", state);
											startActivity(intent);
										}
										break;
									case 2:
										if ("-1".equals(state)) {
											startActivity(new Intent(getPageContext(), GuideTransferApplyTipActivity.class));
										} else if (!"0".equals(state) && !"2".equals(state) && !"3".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideManagerTransferOrderListActivity.class));
										} else {
											Intent intent = new Intent(getPageContext(), GuideCarApplyActivity.class);
											intent.putExtra("mark", 2);
											intent.putExtra("applyState", state);
											startActivity(intent);
										}
										break;
									case 3:
										if ("-1".equals(state)) {
											startActivity(new Intent(getPageContext(), GuideLeadApplyTipActivity.class));
										} else if (!"0".equals(state) && !"2".equals(state) && !"3".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideManagerLeadOrderListActivity.class));
										} else {
											Intent intent = new Intent(getPageContext(), GuidePeopleApplyActivity.class);
											intent.putExtra("mark", 1);
											intent.putExtra("applyState", state);
											startActivity(intent);
										}
										break;
									case 4:
										if ("-1".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideTranslateApplyTipActivity.class));
										} else if (!"0".equals(state) && !"2".equals(state) && !"3".equals(state)) {
											startActivity(new Intent(getPageContext(),
													GuideManagerTranslateOrderListActivity.class));
										} else {
											Intent intent = new Intent(getPageContext(), GuidePeopleApplyActivity.class);
											intent.putExtra("mark", 2);
											intent.putExtra("applyState", state);
											startActivity(intent);
										}
										break;
									default:
										// An unknown type starts nothing; only the progress dialog
										// has been dismissed by that point.
										break;
								}
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
