/*
 * Displays the detail page for one bookable hospital project, using the id passed in the intent.
 * onPageLoad fetches the project through PlasticDataManager, and on success stores it in model. It
 * then builds the views once through init and fills them in setValueByModel. A scroll listener
 * fades a custom top bar in over the first 48dp and highlights the section tab for the current
 * scroll position. The bottom bar handles chat, collect, share and reserve or cancel. Reserve and
 * cancel both pass through a payment-password dialog, then set RESULT_OK and finish on success.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;
import com.zenvirix.huachat.module.plastic.window.PlasticProjectReservePopupWindow;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentGalleryListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.NoScrollWebView;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整容项目详情
 */
public class PlasticProjectInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
		IAdapterViewClickListener {

	/**
	 * Read from the "projectId" intent extra and used for the detail request, the reservation
	 * request and the comment-list screen.
	 */
	private String projectId;
	/**
	 * Comes from the "isReserve" intent extra, defaulting to false. When true, the bottom button
	 * cancels an existing reservation instead of opening the booking window.
	 */
	private boolean isReserve = false;
	/**
	 * Assigned only when the detail response has code 100. The click listeners that read it are
	 * attached in init, which runs after this assignment, so the handlers never see it unset.
	 */
	private PlasticProjectInfo model;

	private LinearLayout titleLayout, detailsLayout;
	private RelativeLayout topLayout;
	private NestedScrollView scrollView;
	private BannerView bannerView;
	private ImageView backImageView, customerImageView, collectImageView, shareImageView;
	private TextView nameTextView, hospitalNameTextView, avgScoreTextView, priceTextView, reserveCountTextView,
			addressTextView, clazzTextView, buyNotesTextView,
			commentCountTextView,
			reserveTextView;
	private LinearLayout commentMoreLayout;
	private LinearLayout commentLayout;
	private //项目详情（WebView）
			NoScrollWebView webView;
	private TextView buyNotesButton, evaluationButton, detailsButton;
	private View lineView;
	/**
	 * Screen y of the scroll view, measured lazily by scrollByDistance; 0 means it has not been
	 * measured yet.
	 */
	private int nestedScrollViewTop;
	/**
	 * Lets init build the views only once, so a repeated successful load refills the existing
	 * views instead of inflating them again.
	 */
	private boolean isInit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The project id and reserve flag are read here, before the load state changes, so they
		// are ready when onPageLoad sends its request.
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.info);
		projectId = getIntent().getStringExtra("projectId");
		isReserve = getIntent().getBooleanExtra("isReserve", false);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// The request is registered under the key "projectInfo". Code 100 shows the page, 101
		// shows the no-data state, and any other code or a network failure shows the failed state.
		addRequestCallToMap("projectInfo", PlasticDataManager.projectInfo(UserInfoUtils.getUserID(getPageContext()),

				projectId, (call, response) -> {
					if (100 == response.code) {
						model = response.object;
						// init must run before setValueByModel, because every view field is null
						// until initView and initBottomView have assigned it.
						init();
						setValueByModel();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_plastic_project_info_back:
				finish();
				break;
			case R.id.iv_info_bottom_customer:
				// This button is visible only when the customer info is not empty (see
				// setValueByModel), so a chat opens only with a known contact.
				CustomerInfo customerInfo = model.getCustomerInfo();
				SmackIMUtils.startPrivateChat(getPageContext(), customerInfo.getCustomUserID(),
						customerInfo.getCustomNickName(), customerInfo.getCustomLoginName(),
						customerInfo.getCustomSex());
				break;
			case R.id.iv_info_bottom_collect:
				projectCollect();
				break;
			case R.id.iv_info_bottom_share:
				// The share image is the first gallery entry's big image, or an empty string when
				// the gallery is null or empty; title and description are both the project name.
				String imgUrl = (model.getGalleryInfos() != null && model.getGalleryInfos().size()
						> 0) ? model.getGalleryInfos().get(0).getBigImg() : "";
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setShareTitle(model.getProjectName());
				shareInfo.setShareDesc(model.getProjectName());
				shareInfo.setThumpBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
				shareInfo.setLinkUrl(model.getDetailUrl());
				shareInfo.setImageUrl(imgUrl);
				ShareUtils.shareToWX(getPageContext(), contentView(), shareInfo);
				break;
			case R.id.tv_info_bottom_reserve:
				// Both branches end in showPayPwd. The cancel path reaches it with an empty price
				// after confirmation, and the booking path with the price chosen in the popup.
				if (isReserve) {
					showOptionDialog();
				} else {
					showReserveWindow();
				}
				break;
			case R.id.ll_plastic_project_info_comment:
				Intent intent = new Intent(getPageContext(), PlasticProjectCommentListActivity.class);
				intent.putExtra("projectId", projectId);
				startActivity(intent);
				break;
			case R.id.tv_plastic_project_info_area:
				MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), model.getLat(), model.getLng(),
						model.getHospitalAddress());
				break;
			case R.id.tv_plastic_project_info_hospital:
				Intent intent2 = new Intent(getPageContext(), UserWebUrlActivity.class);
				intent2.putExtra("title", model.getHospitalName());
				intent2.putExtra("url", model.getHospitalUrl());
				startActivity(intent2);
				break;
			case R.id.tv_plastic_project_info_title_notes:
				// Each tab passes the current on-screen y of its section, and scrollByDistance
				// turns that into a scroll offset.
				scrollByDistance(getViewLocationOnScreen(buyNotesTextView));
				break;
			case R.id.tv_plastic_project_info_title_evaluation:
				scrollByDistance(getViewLocationOnScreen(commentMoreLayout));
				break;
			case R.id.tv_plastic_project_info_title_details:
				scrollByDistance(getViewLocationOnScreen(detailsLayout));
				break;
			case R.id.tv_trade_comment_praise:
				// The tag holds the comment's index, set in setCommentData, and it is forwarded as
				// the position.
				adapterClickListener((int) view.getTag(), view);
				break;
			default:
				break;
		}
	}

	private void showReserveWindow() {
		// The popup is given the scheduled price, and its callback returns the price string to
		// pay, which is then handed to the password step.
		PlasticProjectReservePopupWindow window = new PlasticProjectReservePopupWindow(getPageContext());
		window.initData(model.getScheduledPrice(), new HHSoftCallBack() {

			@Override
			public void callBack(Object object) {
				showPayPwd((String) object);
			}
		});
		window.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
	}

	private void showOptionDialog() {
		// The dialog is dismissed whatever the choice; only the positive action goes on to the
		// password step, with an empty price that selects cancellation.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_cancel_reserve), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				showPayPwd("");
			}
		});
	}

	/**
	 * The price doubles as the mode switch: an empty price sends the entered password to
	 * projectReserveCancel, and any other value sends price and password to projectReserve.
	 */
	private void showPayPwd(String price) {
		PayPwdInfo payPwdInfo = new PayPwdInfo();
		payPwdInfo.setContext(getPageContext());
		payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
		payPwdInfo.setMark(1);
		payPwdInfo.setMoney("");
		payPwdInfo.setListener(o -> {
			String payPwd = (String) o;
			if (TextUtils.isEmpty(price)) {
				projectReserveCancel(payPwd);
			} else {
				projectReserve(price, payPwd);
			}
		});
		PayUtils.showPayPwdDialog(payPwdInfo);
	}

	/**
	 * 项目收藏、取消收藏
	 */
	private void projectCollect() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		// The request type is the opposite of the current state. For example, when isCollect is
		// "1" the type is "2", and on success the model becomes "0" with the empty icon; when
		// isCollect is anything else the type is "1", and it becomes "1" with the filled icon.
		final String typeFinal = "1".equals(model.getIsCollect()) ? "2" : "1";
		addRequestCallToMap("projectCollect", PlasticDataManager.projectCollect(userId, model.getProjectId(),
				typeFinal, "1", (call, response) -> {
					if (100 == response.code) {
						model.setIsCollect("1".equals(typeFinal) ? "1" : "0");
						if ("1".equals(typeFinal)) {
							collectImageView.setImageResource(R.drawable.collect_yes_info);
						} else {
							collectImageView.setImageResource(R.drawable.collect_info);
						}
						// RESULT_OK tells the calling screen that the collect state changed, while
						// this page stays open.
						setResult(RESULT_OK);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 项目预约
	 *
	 * @param price    需要支付的金额
	 * @param password 支付密码
	 */
	private void projectReserve(String price, String password) {
		// The progress dialog cannot be cancelled and is dismissed in the response callback before
		// the server message is shown.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("projectReserve", PlasticDataManager.projectReserve(
				UserInfoUtils.getUserID(getPageContext()), projectId, price, password, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// Only code 100 closes the page with RESULT_OK; any other code just shows the
					// server message and leaves the user here.
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 取消项目预约
	 */
	private void projectReserveCancel(String password) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// The reservation to cancel is identified by the "reserveId" intent extra, not by anything
		// in the loaded model.
		addRequestCallToMap("projectReserveCancel", PlasticDataManager.projectReserveCancel(UserInfoUtils.getUserID(getPageContext()), getIntent()
						.getStringExtra("reserveId"),
				password, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void init() {
		if (isInit) {
			isInit = false;
			initView();
			initValues();
			initListeners();
		}
	}

	private void initView() {
		// The scrolling body goes into the base container view, while the bottom bar is added
		// separately to the content view so it stays outside the scroll area.
		View view = View.inflate(getPageContext(), R.layout.plastic_activity_project_info, null);
		scrollView = getViewByID(view, R.id.sv_plastic_project_info);
		bannerView = getViewByID(view, R.id.bv_plastic_project_info);
		//项目名称
		nameTextView = getViewByID(view, R.id.tv_plastic_project_info_name);
		//所属医院名称
		hospitalNameTextView = getViewByID(view, R.id.tv_plastic_project_info_hospital);
		//平均评分
		avgScoreTextView = getViewByID(view, R.id.tv_plastic_project_info_score);
		//项目价格
		priceTextView = getViewByID(view, R.id.tv_plastic_project_info_price);
		//项目预约数
		reserveCountTextView = getViewByID(view, R.id.tv_plastic_project_info_reserve);
		//医院地址
		addressTextView = getViewByID(view, R.id.tv_plastic_project_info_area);
		//项目分类
		clazzTextView = getViewByID(view, R.id.tv_plastic_project_info_clazz);
		//购买须知
		buyNotesTextView = getViewByID(view, R.id.tv_plastic_project_info_notes);
		//用户评价
		commentMoreLayout = getViewByID(view, R.id.ll_plastic_project_info_comment);
		//评论个数
		commentCountTextView = getViewByID(view, R.id.tv_plastic_project_info_comment_count);
		//评论内容列表
		commentLayout = getViewByID(view, R.id.ll_plastic_project_info_comment_list);
		//项目详情内容
		webView = getViewByID(view, R.id.wv_plastic_project_info);
		//项目详情
		detailsLayout = getViewByID(view, R.id.ll_plastic_project_info_details);
		// These views make up the custom top bar (back icon, section tabs and divider) that
		// replaces the base class's top view in initValues.
		topLayout = getViewByID(view, R.id.rl_plastic_project_info_top);
		backImageView = getViewByID(view, R.id.iv_plastic_project_info_back);
		titleLayout = getViewByID(view, R.id.ll_plastic_project_info_title);
		buyNotesButton = getViewByID(view, R.id.tv_plastic_project_info_title_notes);
		evaluationButton = getViewByID(view, R.id.tv_plastic_project_info_title_evaluation);
		detailsButton = getViewByID(view, R.id.tv_plastic_project_info_title_details);
		lineView = getViewByID(view, R.id.view_line);
		containerView().addView(view);
	}

	private void initValues() {
		//初始化顶部View
		topViewManager().topView().removeAllViews();
		initTopViewVlaue(true);
		//设置bannerView高度
		int width = HHSoftScreenUtils.screenWidth(getPageContext());
		// The banner height is three fifths of the screen width, matching the 5:3 placeholder
		// image; for example, a 1080 px wide screen gives a 648 px tall banner.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 3 / 5);
		bannerView.setLayoutParams(params);
		//初始化底部View
		initBottomView();
	}

	/**
	 * 初始化监听器
	 */
	public void initListeners() {
		// Must run after initValues, because the customer, collect, share and reserve views are
		// created in initBottomView and would otherwise still be null.
		backImageView.setOnClickListener(this);
		commentMoreLayout.setOnClickListener(this);
		customerImageView.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		reserveTextView.setOnClickListener(this);
		buyNotesButton.setOnClickListener(this);
		evaluationButton.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		hospitalNameTextView.setOnClickListener(this);

		// The section thresholds are recomputed on every scroll event from the current view
		// positions, so they follow layout changes such as the web view growing after its page
		// loads.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollY = scrollView.getScrollY();
				// Each threshold is shifted up by 48dp, the same offset scrollByDistance
				// subtracts, so jumping to a section lands inside the range that highlights its
				// tab.
				int buyNotesTop =
						buyNotesTextView.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 48);

				// The evaluation section is taken to start where the purchase-notes text ends.
				int evaluationTop =
						buyNotesTextView.getBottom() - HHSoftDensityUtils.dip2px(getPageContext(), 48);
				int detailsTop =
						detailsLayout.getTop() - HHSoftDensityUtils.dip2px(getPageContext(), 48);
				Log.i("river", "buyNotesTop==" + buyNotesTop);
				Log.i("river", "evaluationTop==" + evaluationTop);
				Log.i("river", "detailsTop==" + detailsTop);

				// 获取颜色
				int color = ContextCompat.getColor(getPageContext(), R.color.white);
				// The RGB channels are split out of the white colour so the alpha can be rebuilt
				// separately for each scroll position.
				int red = (color & 0xff0000) >> 16;
				int green = (color & 0x00ff00) >> 8;
				int blue = (color & 0x0000ff);
				// There are three bar states. At the top it is transparent with the half-white
				// back icon and no tabs. Within the first 48dp the background fades in while the
				// divider stays hidden. Beyond that it is opaque with tabs and divider. For
				// example, at a density of 3, 48dp is 144 px, and scrollY 72 gives scale 0.5 and
				// alpha 127.
				if (scrollY <= 0) {
					topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
					initTopViewVlaue(true);
				} else if (scrollY > 0 && scrollY <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
					// 在0-48之间不断增加
					float scale = (float) scrollY / HHSoftDensityUtils.dip2px(getPageContext(), 48);
					// 0-48之间透明度不断变化 0-255
					float alpha = (255 * scale);
					topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
					lineView.setVisibility(View.GONE);
				} else {
					topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
					initTopViewVlaue(false);
				}
				// Tab highlight by range: below buyNotesTop none is highlighted; from buyNotesTop
				// up to evaluationTop, notes; from evaluationTop up to detailsTop, evaluation;
				// anything at or past detailsTop, details.
				if (scrollY < buyNotesTop) {
					buyNotesButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					detailsButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
				} else if (scrollY >= buyNotesTop && scrollY < evaluationTop) {
					buyNotesButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.main_base_color));
					evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					detailsButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
				} else if (scrollY >= evaluationTop && scrollY < detailsTop) {
					buyNotesButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.main_base_color));
					detailsButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
				} else {
					buyNotesButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.black_text));
					detailsButton.setTextColor(ContextCompat.getColor(getPageContext(),
							R.color.main_base_color));
				}
			}
		});
	}

	/**
	 * 获取view在屏幕中的位置
	 */
	private int getViewLocationOnScreen(View view) {
		// Only the vertical coordinate is returned, since the scrolling is purely vertical.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		//坐标
		return location[1];
	}

	/**
	 * 滚动
	 */
	private void scrollByDistance(int top) {
		// The scroll view's screen top is measured on the first tab tap and reused afterwards; a
		// view that really sits at y 0 is simply measured again each time.
		if (nestedScrollViewTop == 0) {
			int[] location = new int[2];
			scrollView.getLocationOnScreen(location);
			nestedScrollViewTop = location[1];
		}
		// The distance is the target's screen y minus the scroll view's top minus the 48dp bar.
		// For example, a target at 1500 px with the top at 240 px and 48dp equal to 144 px scrolls
		// by 1116 px. A negative result scrolls upward.
		int y = top - nestedScrollViewTop - HHSoftDensityUtils.dip2px(getPageContext(), 48);
		scrollView.fling(y);
		scrollView.smoothScrollBy(0, y);
	}

	/**
	 * 初始化透明头部VIew
	 */
	private void initTopViewVlaue(boolean isTQrans) {
		// true gives the see-through look, with the half-white back icon and hidden tabs and
		// divider; false shows the normal back icon, the tabs and the divider over the opaque bar.
		if (isTQrans) {
			backImageView.setImageResource(R.drawable.base_back_white_half);
			titleLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			backImageView.setImageResource(R.drawable.base_back);
			titleLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化底部view
	 */
	private void initBottomView() {
		// The bottom bar is inflated separately and added to the content view, and these four
		// fields must be set before initListeners runs.
		View view = View.inflate(getPageContext(), R.layout.plastic_include_project_info_bottom, null);
		customerImageView = getViewByID(view, R.id.iv_info_bottom_customer);
		collectImageView = getViewByID(view, R.id.iv_info_bottom_collect);
		shareImageView = getViewByID(view, R.id.iv_info_bottom_share);
		reserveTextView = getViewByID(view, R.id.tv_info_bottom_reserve);
		contentView().addView(view);
	}

	/**
	 * 设置页面数据
	 */
	private void setValueByModel() {
		//图片轮播
		setGalleryData();
		//标题
		nameTextView.setText(model.getProjectName());
		hospitalNameTextView.setText(model.getHospitalName());
		// Score, price and reservation count are joined as strings with resource text, so the
		// model values appear exactly as the server sent them.
		avgScoreTextView.setText(model.getAvScore() + getString(R.string.minutes));
		priceTextView.setText(getString(R.string.rmb_price_unit) + model.getProjectPrice());
		reserveCountTextView.setText(model.getScheduledCount() + getString(R.string.plastic_reserve_count_hint));
		addressTextView.setText(model.getHospitalAddress());
		//项目分类
		clazzTextView.setText(model.getProjectClassName());
		//购买须知
		buyNotesTextView.setText(model.getBuyNotice());
		//用户评论
		if ("0".equals(model.getCommentCount())) {
			commentMoreLayout.setVisibility(View.GONE);
		} else {
			commentMoreLayout.setVisibility(View.VISIBLE);
			commentCountTextView.setText(
					getString(R.string.plastic_service_comment) + "(" + model.getCommentCount() + ")");
		}
		setCommentData();
		//项目详情
		setValueForWebView();
		//收藏
		if ("1".equals(model.getIsCollect())) {
			collectImageView.setImageResource(R.drawable.collect_yes_info);
		} else {
			collectImageView.setImageResource(R.drawable.collect_info);
		}
		//预定
		if (isReserve) {
			reserveTextView.setBackgroundResource(R.drawable.plastic_shape_reserve_cancel);
			reserveTextView.setText(R.string.reserve_cancel);
		} else {
			reserveTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
			reserveTextView.setText(R.string.reserve_right_now);
		}
		// The chat button is shown only when the customer info is not empty, since the chat
		// handler relies on its id, nickname, login name and sex.
		if (model.getCustomerInfo().isEmpty()) {
			customerImageView.setVisibility(View.GONE);
		} else {
			customerImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置轮播图
	 */
	private void setGalleryData() {
		// With no gallery the banner is left unset; indicators are always hidden, and autoplay
		// starts only when there are two or more images.
		if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
			bannerView.setIndicatorVisible(false);
			bannerView.setBannerPageClickListener(
					new CommonBannerGalleryClickListener(getPageContext(), model.getGalleryInfos()));
			bannerView.setPages(model.getGalleryInfos(), new BannerHolderCreator() {
				@Override
				public BannerViewHolder createViewHolder() {
					return new CommonBannerGalleryViewHolder(0, R.drawable.default_img_5_3);
				}
			});
			if (model.getGalleryInfos().size() > 1) {
				bannerView.start();
			}
		}
	}

	/**
	 * 设置评论数据
	 */
	private void setCommentData() {
		List<CommentInfo> list = model.getCommentInfos();
		if (list != null && list.size() > 0) {
			// Old rows are removed before rebuilding, so calling this again does not duplicate the
			// comments.
			commentLayout.removeAllViews();
			commentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				View view = View.inflate(getPageContext(), R.layout.trade_item_comment_list, null);
				ImageView iconImage = getViewByID(view, R.id.iv_trade_comment_head);
				TextView nameText = getViewByID(view, R.id.tv_trade_comment_name);
				TextView timeText = getViewByID(view, R.id.tv_trade_comment_time);
				BaseRatingBar ratingBar = getViewByID(view, R.id.rb_trade_comment_score);
				TextView commentText = getViewByID(view, R.id.tv_trade_comment_content);
				TextView praiseText = getViewByID(view, R.id.tv_trade_comment_praise);
				HHAtMostGridView gridView = getViewByID(view, R.id.gv_trade_comment_gallery);
				CommentInfo info = list.get(i);
				ImageUtils.loadCircleImageForUser(getPageContext(), info.getLoginName(), info.getSex(), iconImage);
				nameText.setText(info.getNickName());
				timeText.setText(info.getAddTime());
				ratingBar.setRating(TurnsUtils.getFloat(info.getScore(), 0));
				commentText.setText(info.getCommentContent());
				List<GalleryInfo> infos = new ArrayList<>();
				// At most three images are shown per comment; more than three yields the first
				// three, as a view onto the comment's own list rather than a copy.
				if (info.getGalleryInfos().size() > 3) {
					infos = info.getGalleryInfos().subList(0, 3);
				} else {
					infos.addAll(info.getGalleryInfos());
				}
				// Each adapter gets the comment index i and this activity as its click listener,
				// which ties image clicks back to their comment.
				gridView.setAdapter(new TradeCommentGalleryListAdapter(getPageContext(), i, infos, this));
				praiseText.setText(info.getPraiseCount());
				if ("1".equals(info.getIsPraise())) {
					praiseText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.yellow));
					praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_yes, 0, 0, 0);
				} else {
					praiseText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
					praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise_no, 0, 0, 0);
				}
				// The index is stored on the praise view so onClick can tell which comment was
				// tapped.
				praiseText.setTag(i);
				praiseText.setOnClickListener(this);
				commentLayout.addView(view, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
			}
		} else {
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置WebView
	 */
	private void setValueForWebView() {
		// The project details are shown by loading the model's detail URL, the same link that the
		// share action sends.
		WebViewUtils.loadUrl(getPageContext(), webView, model.getDetailUrl());
	}

	@Override
	public void adapterClickListener(int position, View view) {

	}

	@Override
	public void adapterClickListener(int parentPosition, int position, View view) {
	}
}
