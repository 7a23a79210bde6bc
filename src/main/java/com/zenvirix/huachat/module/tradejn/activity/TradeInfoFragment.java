/*
 * Shows one trade's detail page. onCreate turns the title bar's extra text view into a
 * comment-count button, builds the detail and bottom-bar views, wires their clicks and sets the
 * load state to LOADING. onPageLoad then requests the trade using the current user ID and the
 * activity's "tradeId" extra. A code-100 response stores the model and fills the comment count,
 * the web content and the comment rows; 101 shows no data, and other codes or request errors show
 * failure. The state becomes SUCCESS only when the web page finishes. Comment, collect, share,
 * praise and gallery actions are handed to the host activity through ITradeInfoListener, and every
 * handler reads the shared model field.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.tradejn.adapter.TradeCommentGalleryListAdapter;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.tradejn.proxy.ITradeInfoListener;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.huachat.view.NoScrollWebView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the click listener for the bottom bar and the praise buttons, and as the callback that
 * comment gallery adapters report taps to.
 */
public class TradeInfoFragment extends HHSoftUIBaseLoadFragment implements
		View.OnClickListener, IAdapterViewClickListener {
	// 变量
	private boolean isGoBack = false;

	/**
	 * Stays null until a code-100 response arrives, which is why the collect, share and nav
	 * handlers check it first.
	 */
	private TradeJnShopInfo model;
	// 接口
	private ITradeInfoListener listener;
	// 控件
	private NoScrollWebView webView;
	private TextView commentCountTextView, commentTextView,
			bottomCommentCountTextView, topCommentCountTextView;
	private LinearLayout commentView;
	private HHAtMostListView listView;
	private FrameLayout commentLayout;
	private ImageView collectImageView, shareImageView, navImageView;
	private Animation animation;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity is cast directly, so any activity holding this fragment must implement
		// ITradeInfoListener or attaching throws ClassCastException.
		listener = (ITradeInfoListener) getActivity();
	}

	@Override
	protected void onCreate() {
		topViewManager().titleTextView().setText(R.string.trade_info);
		// The title bar's more-text view becomes the tappable comment-count button; its text and
		// styling are applied later in setCommentCount once data exists.
		topCommentCountTextView = topViewManager().moreTextView();
		topCommentCountTextView.getLayoutParams().height = HHSoftDensityUtils
				.dip2px(getPageContext(), 24);
		topViewManager().moreLayout().setPadding(0, 0,
				HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
		topCommentCountTextView.setOnClickListener((v) -> {
			listener.jumpToCommentListActivity();
		});
		// initView must run before initListeners, because the bottom-bar views that initListeners
		// uses are assigned inside initBottomView.
		initView();
		initListeners();
		// The state stays LOADING through the request and is set to SUCCESS only by the WebView's
		// onPageFinished.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		String userId = UserInfoUtils.getUserID(getContext());
		String tradeId = getActivity().getIntent().getStringExtra("tradeId");
		Call call = TradeDataManager.tradeInfo(userId, tradeId, (c, response) -> {
			// 100 is success with data and 101 is an empty result; every other code falls through
			// to the failed state, as a request error does.
			if (100 == response.code) {
				model = response.object;
				setValueByModel();
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (c, e) -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		});
		// The call is stored in the base fragment's request map under the "tradeInfo" key.
		addRequestCallToMap("tradeInfo", call);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_trade_info_bottom_comment:// 评论
			listener.jumpToCommentAddActivity();
			break;
		case R.id.fl_trade_info_bottom_comment:// 评论列表
			listener.jumpToCommentListActivity();
			break;
		case R.id.iv_info_bottom_collect:// 收藏
			if (model == null) {
				break;
			}
			listener.tradeCollect(model, collectImageView);
			break;
		case R.id.iv_info_bottom_share:// 分享
			if (model == null) {
				break;
			}
			listener.shareTrade(model.getTradeName(),
					model.getTradeName(), model.getTradeThumbImg(),
					model.getTradeUrl());
			break;
		case R.id.iv_info_bottom_nav:// 导航
			if (model == null) {
				break;
			}
			MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(),
					model.getLat(), model.getLng(), model.getTradeAddress());
			break;
		case R.id.tv_trade_comment_praise:// 点赞
			// The tag is the comment's row index, set in setValueByModel, so a praise tap takes
			// the same path as an adapter's single-position callback.
			adapterClickListener((Integer) v.getTag(), v);
			break;
		default:
			break;
		}
	}

	@Override
	public void adapterClickListener(int position1, View view) {
		// position1 indexes the model's comment list directly; the praise views that call this
		// only exist after the model has been set.
		listener.commentPraise(model.getCommentInfos().get(position1), view);
	}

	@Override
	public void adapterClickListener(int position1, int position2, View view) {
		// Passes the comment's full gallery list, not just the images shown. For example, a
		// comment with 5 images shows images 0 to 2, and tapping the third sends all 5 with
		// position2 = 2.
		listener.commentGalleryClick(model.getCommentInfos().get(position1)
				.getGalleryInfos(), position2);
	}

	/**
	 * 模型设置信息
	 */
	private void setValueByModel() {
		setCommentCount();
		setValueForWebView();
		List<CommentInfo> commentList = model.getCommentInfos();
		// Rows are rebuilt from scratch each load: removeAllViews clears rows from any earlier
		// response before one row is inflated per comment.
		if (commentList != null && commentList.size() > 0) {
			commentView.removeAllViews();
			commentView.setVisibility(View.VISIBLE);
			for (int i = 0; i < commentList.size(); i++) {
				View view = View.inflate(getPageContext(),
						R.layout.trade_item_comment_list, null);
				ImageView headImage = (ImageView) getViewByID(view,
						R.id.iv_trade_comment_head);
				TextView nameText = (TextView) getViewByID(view,
						R.id.tv_trade_comment_name), timeText = (TextView) getViewByID(
						view, R.id.tv_trade_comment_time);
				BaseRatingBar ratingBar = (BaseRatingBar) getViewByID(view,
						R.id.rb_trade_comment_score);
				TextView contentText = (TextView) getViewByID(view,
						R.id.tv_trade_comment_content), praiseTextView = (TextView) getViewByID(
						view, R.id.tv_trade_comment_praise);
				HHAtMostGridView gridView = (HHAtMostGridView) getViewByID(view,
						R.id.gv_trade_comment_gallery);
				CommentInfo commentInfo = commentList.get(i);

				ImageUtils.loadCircleImageForUser(getContext(),
						commentInfo.getLoginName(), commentInfo.getSex(),
						headImage);
				nameText.setText(commentInfo.getNickName());
				timeText.setText(commentInfo.getAddTime());
				ratingBar.setRating(TurnsUtils.getFloat(commentInfo.getScore(),
						0));
				contentText.setText(commentInfo.getCommentContent());

				// Only the first three images are shown. With 5 images, subList(0, 3) keeps
				// indices 0, 1 and 2; with 2 images, both are copied.
				List<GalleryInfo> gallerys = new ArrayList<>();
				if (commentInfo.getGalleryInfos().size() > 3) {
					gallerys = commentInfo.getGalleryInfos().subList(0, 3);
				} else {
					gallerys.addAll(commentInfo.getGalleryInfos());
				}
				// The adapter receives row index i, so its gallery taps can report which comment
				// they belong to.
				gridView.setAdapter(new TradeCommentGalleryListAdapter(
						getContext(), i, gallerys, this));

				praiseTextView.setText(commentInfo.getPraiseCount());
				// Only the string "1" means the current user has praised; any other value, null
				// included, gets the gray unpraised style.
				if ("1".equals(commentInfo.getIsPraise())) {
					praiseTextView.setTextColor(ContextCompat.getColor(
							getContext(), R.color.yellow));
					praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.praise_yes, 0, 0, 0);
				} else {
					praiseTextView.setTextColor(ContextCompat.getColor(
							getContext(), R.color.gray_text));
					praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.praise_no, 0, 0, 0);
				}
				// Read back in onClick to find which comment the tapped praise button belongs to.
				praiseTextView.setTag(i);
				praiseTextView.setOnClickListener(this);
				commentView.addView(view,
						new LinearLayoutCompat.LayoutParams(
								LinearLayoutCompat.LayoutParams.MATCH_PARENT,
								LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
			}
		} else {
			commentView.setVisibility(View.GONE);
		}
		// 收藏
		if ("1".equals(model.getIsCollect())) {
			collectImageView.setImageResource(R.drawable.collect_yes_info);
		} else {
			collectImageView.setImageResource(R.drawable.collect_info);
		}
	}

	/**
	 * 设置评论数
	 */
	private void setCommentCount() {
		topCommentCountTextView.setText(model.getCommentCount()
				+ getString(R.string.comment_hint_top));
		topCommentCountTextView.setTextSize(12);
		topCommentCountTextView.setTextColor(ContextCompat.getColor(
				getPageContext(), R.color.red));
		topCommentCountTextView
				.setBackgroundResource(R.drawable.shape_bg_white_red_90);
		int hPadding = HHSoftDensityUtils.dip2px(getPageContext(), 10), vPadding = HHSoftDensityUtils
				.dip2px(getPageContext(), 3);
		topCommentCountTextView.setPadding(hPadding, vPadding, hPadding,
				vPadding);

		// This is a string comparison, so only an exact "0" hides the header. For example, "3"
		// shows the trade_comment text followed by "(3)".
		if ("0".equals(model.getCommentCount())) {
			commentCountTextView.setVisibility(View.GONE);
		} else {
			commentCountTextView.setVisibility(View.VISIBLE);
			commentCountTextView.setText(getString(R.string.trade_comment)
					+ "(" + model.getCommentCount() + ")");
		}
		// The bottom-bar count shows the raw count string, including "0".
		bottomCommentCountTextView.setText(model.getCommentCount());
	}

	/**
	 * 详情
	 */
	private void setValueForWebView() {

		// A new fade-in is built on each load; onPageFinished starts it.
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);

		// The WebView stays hidden until the page finishes, so the content fades in only after it
		// is loaded.
		webView.setVisibility(View.INVISIBLE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setBlockNetworkImage(false);
		// The app's own user-agent suffix is appended to the default string, not substituted for
		// it.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ WebViewUtils.getUserAgent(getPageContext()));
		webView.loadUrl(model.getTradeUrl());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Also runs for pages loaded through shouldOverrideUrlLoading, so each finished
				// navigation restarts the fade and sets the SUCCESS state again.
				animation.start();
				webView.setVisibility(View.VISIBLE);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getHitTestResult();
				// Unless the flag is set, any non-empty URL is handled here and true is returned,
				// so the WebView does not also process it.
				if (!isGoBack) {
					if (!TextUtils.isEmpty(url)) {
						// .apk links open in an external ACTION_VIEW activity.
						if (url.endsWith(".apk")) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							TradeInfoFragment.this.startActivity(intent);
							return true;
						}
						// Any non-.apk link is loaded into the same WebView, so navigation stays
						// inside this page.
						view.loadUrl(url);
						return true;
					}

				} else {
					isGoBack = false;
				}
				// Reached only for an empty URL or after the flag has been cleared, leaving the
				// decision to the default client.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	// 控件初始化
	private void initView() {
		// The detail layout goes into containerView, while the bottom bar built by initBottomView
		// is added to contentView.
		View infoView = View.inflate(getPageContext(),
				R.layout.trade_fragment_details, null);
		webView = (NoScrollWebView) getViewByID(infoView,
				R.id.wv_trade_info_url);
		commentCountTextView = (TextView) getViewByID(infoView,
				R.id.tv_trade_info_comment_count);
		commentView = (LinearLayout) getViewByID(infoView,
				R.id.ll_trade_info_comment);
		listView = (HHAtMostListView) getViewByID(infoView,
				R.id.lv_trade_info_comment);
		containerView().addView(infoView);
		contentView().addView(initBottomView());
	}

	/**
	 * 初始化评论和收藏控件view
	 */
	private View initBottomView() {
		// Only assigns fields and returns the inflated bar; onCreate attaches click listeners
		// afterwards in initListeners.
		View bottomView = View.inflate(getPageContext(),
				R.layout.trade_include_comment_bottom, null);
		commentTextView = (TextView) getViewByID(bottomView,
				R.id.tv_trade_info_bottom_comment);
		commentLayout = (FrameLayout) getViewByID(bottomView,
				R.id.fl_trade_info_bottom_comment);
		bottomCommentCountTextView = (TextView) getViewByID(bottomView,
				R.id.tv_trade_info_bottom_comment_count);
		collectImageView = (ImageView) getViewByID(bottomView,
				R.id.iv_info_bottom_collect);
		shareImageView = (ImageView) getViewByID(bottomView,
				R.id.iv_info_bottom_share);
		navImageView = (ImageView) getViewByID(bottomView,
				R.id.iv_info_bottom_nav);
		return bottomView;
	}

	/**
	 * 添加点击事件监听
	 */
	private void initListeners() {
		// Praise buttons are not wired here because they only exist once setValueByModel creates
		// the comment rows.
		commentTextView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		navImageView.setOnClickListener(this);
	}
}
