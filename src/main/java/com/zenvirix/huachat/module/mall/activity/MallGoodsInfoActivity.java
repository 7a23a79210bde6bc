/*
 * Shows the detail page of one mall goods item, identified by the "id" and "agentUserId" intent
 * extras, and lets the user chat with the seller, collect, praise, buy, share, clone and translate
 * it. getGoodsInfo requests the detail, and on its first successful response the views are built
 * in a fixed order (initView, initValues, initListeners); every successful response then refills
 * them through setValueByModel. The shared model field is the single source for all actions, and
 * the collect and praise handlers update its flags locally after the server confirms. A scroll
 * listener fades the top bar in and highlights the tab of the section in view. The tabs scroll to
 * their sections, and a successful clone result triggers a fresh load.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.module.mall.adapter.MallCommentGalleryListAdapter;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.window.MallGoodsInfoBuyPopupWindow;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerGalleryViewHolder;
import com.zenvirix.huachat.window.CommonTopPopupWindow;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GoodsObjectsModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Built on the library's load activity: onCreate puts the page into the loading state and
 * onPageLoad starts the detail request, whose result decides between the success, no-data and
 * failed states.
 */
public class MallGoodsInfoActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {

	//商品id
	private String goodsId;
	// 代理id
	private String agentUserId;
	// 当前用户id
	private String currentUserId;
	//控制的view
	private BannerView bannerView;
	private NestedScrollView scrollView;
	private ImageView backImageView,langImageView,shareImageView,
	customerImageView,collectImageView,goodsMoreImageView;
	private TextView posiTextView,priceHxcoinTextView,priceTextView,
	stockTextView,nameTextView,numberTextView,countryTextView,clazzTextView,
	deliveryTextView,praiseTextView,deatilsTextView,goodsButton,evaluationButton,
	detailsButton,buyTextView,purchaseNotesTextView,returnsNotesTextView;
	private LinearLayout commentView,commentMoreLayout,commentLayout,
	detailsLayout,titleLayout,praiseLayout,returnsNotesLayout;
	private RelativeLayout topLayout;
	/**
	 * Screen y of the scroll view, measured lazily by scrollToView; 0 means not yet measured, so a
	 * scroll view that really sits at y 0 is measured again on each call.
	 */
	private int nestedScrollViewTop;
	/**
	 * Created on the first language tap and reused afterwards, so its item list is the language
	 * list of the model at that moment.
	 */
	private CommonTopPopupWindow langPopupWindow;
	private View lineView,divideView;
	/**
	 * Floating clone button added in code to the container; setValueByModel decides on every load
	 * whether it is visible.
	 */
	private LinearLayout cloneLayout;

	// 商品信息
	private MallGoodsInfo model;
	/**
	 * isMyGoods is set when the current user is the publisher or the agent and makes the buy
	 * button inert; isInit guards the one-time view construction in getGoodsInfo.
	 */
	private boolean isMyGoods = false, isInit = false;
	/**
	 * Request code for the clone screen; onActivityResult reloads the page only for this code with
	 * RESULT_OK.
	 */
	private static final int REQUEST_CODE_FOR_CLONE = 10;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.info);
		// A missing or empty agent id falls back to "0", so the detail request and the clone
		// screen always receive a value.
		goodsId = getIntent().getStringExtra("id");
		agentUserId = getIntent().getStringExtra("agentUserId");
		if (TextUtils.isEmpty(agentUserId)) {
			agentUserId = "0";
		}
		currentUserId = UserInfoUtils.getUserID(getPageContext());
		// The content views do not exist yet; they are inflated only after the first successful
		// detail response.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onPageLoad() {
		// Also called after a successful clone, which re-requests the detail and refills the
		// existing views without rebuilding them.
		getGoodsInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_CLONE:
					onPageLoad();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Inflates the page layout into the container and builds the clone button in code. Every view
	 * field used later by setValueByModel and the scroll listener is assigned here, so this must
	 * run before either.
	 */
	private void initView() {
		View rootView = View.inflate(getPageContext(),
				R.layout.mall_activity_goods_info, null);
		scrollView = getViewByID(rootView, R.id.sv_mall_goods_info);
		bannerView = getViewByID(rootView, R.id.bv_mall_goods_info);
		posiTextView = getViewByID(rootView, R.id.tv_mall_goods_info_posi);
		priceHxcoinTextView = getViewByID(rootView, R.id.tv_mall_goods_info_price_hxcoin);
		priceTextView = getViewByID(rootView, R.id.tv_mall_goods_info_price);
		stockTextView = getViewByID(rootView, R.id.tv_mall_goods_info_stock);
		nameTextView = getViewByID(rootView, R.id.tv_mall_goods_info_name);
		numberTextView = getViewByID(rootView, R.id.tv_mall_goods_info_number);
		countryTextView = getViewByID(rootView, R.id.tv_mall_goods_info_country);
		clazzTextView = getViewByID(rootView, R.id.tv_mall_goods_info_clazz);
		deliveryTextView = getViewByID(rootView, R.id.tv_mall_goods_info_delivery);
		praiseLayout = getViewByID(rootView, R.id.ll_mall_goods_info_praise);
		praiseTextView = getViewByID(rootView, R.id.tv_mall_goods_info_praise);
		commentView = getViewByID(rootView, R.id.ll_mall_goods_info_comment_view);
		commentMoreLayout = getViewByID(rootView, R.id.ll_mall_goods_info_commen_more);
		commentLayout = getViewByID(rootView, R.id.ll_mall_goods_info_comment);
		detailsLayout = getViewByID(rootView, R.id.ll_mall_goods_info_details);
		deatilsTextView = getViewByID(rootView, R.id.tv_mall_goods_info);
		backImageView = getViewByID(rootView, R.id.iv_mall_goods_info_back);
		langImageView = getViewByID(rootView, R.id.iv_mall_goods_info_lang);
		shareImageView = getViewByID(rootView, R.id.iv_mall_goods_info_share);
		topLayout = getViewByID(rootView, R.id.rl_mall_goods_info_top);
		titleLayout = getViewByID(rootView, R.id.ll_mall_goods_info_title);
		goodsButton = getViewByID(rootView, R.id.tv_mall_goods_info_title_goods);
		evaluationButton = getViewByID(rootView, R.id.tv_mall_goods_info_title_evaluation);
		detailsButton = getViewByID(rootView, R.id.tv_mall_goods_info_title_details);
		lineView = getViewByID(rootView, R.id.view_line);
		divideView = getViewByID(rootView, R.id.view_item);
		purchaseNotesTextView = getViewByID(rootView, R.id.tv_mall_goods_info_purchase_notes);
		returnsNotesLayout = getViewByID(rootView, R.id.ll_mall_goods_info_returns_notes);
		returnsNotesTextView = getViewByID(rootView, R.id.tv_mall_goods_info_returns_notes);
		containerView().addView(rootView);

		// 10dp is the base unit: the clone button is a square of 8 units (80dp) pinned to the
		// bottom-right corner with 10dp margins and 10dp padding; on a density of 3 that is a
		// 240px square with 30px margins.
		int dip2px = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		cloneLayout = new LinearLayout(getPageContext());
		cloneLayout.setOrientation(LinearLayout.HORIZONTAL);
		cloneLayout.setBackgroundResource(R.drawable.mall_goods_info_clone_bg);
		cloneLayout.setGravity(Gravity.CENTER);
		cloneLayout.setPadding(dip2px, dip2px, dip2px , dip2px);
		TextView textView = new TextView(getPageContext());
		textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		textView.setTextSize(12.0f);
		textView.setText(R.string.clone);
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mall_goods_info_clone, 0, 0);
		cloneLayout.addView(textView);
		FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(dip2px * 8, dip2px * 8);
		framParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		framParams.setMargins(dip2px, dip2px, dip2px, dip2px);
		containerView().addView(cloneLayout, framParams);
		// Started for a result so that returning RESULT_OK reloads the detail and shows the cloned
		// state.
		cloneLayout.setOnClickListener(view -> {
			Intent intent = new Intent(getPageContext(), MallGoodsCloneActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("agentUserId", agentUserId);
			startActivityForResult(intent, REQUEST_CODE_FOR_CLONE);
		});
	}

	/**
	 * Clears the base top view so the page's own floating top bar is used, starts it in the
	 * translucent state, and makes the banner a square as wide as the screen (a 1080px-wide screen
	 * gives 1080x1080). It also builds the bottom bar.
	 */
	private void initValues() {
		topViewManager().topView().removeAllViews();
		initTopViewVlaue(true);
		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth, screenWidth);
		bannerView.setLayoutParams(params);
		initBottomView();
	}

	/**
	 * Must run after initValues, because the customer, collect, more-goods and buy views are only
	 * assigned by initBottomView; registering earlier would hit unassigned fields.
	 */
	private void initListeners() {
		backImageView.setOnClickListener(this);
		langImageView.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		customerImageView.setOnClickListener(this);
		collectImageView.setOnClickListener(this);
		goodsMoreImageView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		commentMoreLayout.setOnClickListener(this);
		goodsButton.setOnClickListener(this);
		evaluationButton.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		// Tapping the name or the goods number copies it to the clipboard; the null check covers
		// taps before a model exists.
		nameTextView.setOnClickListener(v -> {
			if (model != null) {
				SystemUtils.copyToClipboard(getPageContext(), model.getGoodsName());
			}
		});
		numberTextView.setOnClickListener(v -> {
			if (model != null) {
				SystemUtils.copyToClipboard(getPageContext(), model.getGoodsSn());
			}
		});

		scrollView.getViewTreeObserver()
				.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {
						int scrollY = scrollView.getScrollY();
						// Thresholds in pixels: the top bar is 48dp tall; the goods tab stays
						// active until the divider is 8dp below the bar's bottom edge, and the
						// evaluation tab until the details section reaches the bar.
						int topMinHeight = HHSoftDensityUtils.dip2px(getPageContext(), 48);
						int goodsMinHeight = divideView.getTop() - topMinHeight + HHSoftDensityUtils.dip2px(getPageContext(), 8);
						int evaluationMinHeight = detailsLayout.getTop() - topMinHeight;
						int color = ContextCompat.getColor(getPageContext(), R.color.white);
						// Splits the white colour resource into RGB so the same colour can be
						// reapplied with a varying alpha.
						int r = (color & 0xff0000) >> 16;
						int g = (color & 0xff00) >> 8;
						int b = color & 0xff;
						// Three bands: at the very top the bar is transparent with the translucent
						// icons; within the first 48dp the alpha grows linearly (with 48dp =
						// 144px, scrollY 72 gives scale 0.5 and alpha 127); beyond that the bar is
						// opaque and shows the normal icons, the tabs and the line.
						if (scrollY <= 0) {
							topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
							initTopViewVlaue(true);
						} else if (scrollY > 0
								&& scrollY <= topMinHeight) {
							float scale = (float) scrollY / topMinHeight;
							float alpha = (255 * scale);
							lineView.setVisibility(View.GONE);
							topLayout.setBackgroundColor(Color.argb((int) alpha, r, g, b));
						} else {
							topLayout.setBackgroundColor(Color.argb(255, r, g, b));
							initTopViewVlaue(false);
						}
						// Exactly one tab gets the main colour, chosen by comparing scrollY with
						// the two section thresholds computed above.
						if (scrollY < goodsMinHeight) {
							goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
							evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
							detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
						} else if (scrollY >= goodsMinHeight && scrollY < evaluationMinHeight) {
							goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
							evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
							detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
						} else {
							goodsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
							evaluationButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
							detailsButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_info_bottom_collect:
				goodsCollect();
				break;
			case R.id.iv_info_bottom_customer:
				// Before opening the chat, the publisher's identity is inserted into the local
				// user relation table on the IM client's executor, so the database write runs off
				// this handler.
				final TransferParaModel transferModel = new TransferParaModel(model.getPublishUserId(), model.getNickName(),
						model.getLoginName(), model.getSex());
				SmackIMClient.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						TableUserRelationList.getInstance().insertUserInfo(transferModel);
					}
				});
				// Builds the goods card sent into the private chat from the model's id, first
				// thumbnail, name and coin price.
				GoodsObjectsModel goodsObjectsModel = new GoodsObjectsModel();
				goodsObjectsModel.setGoods_id(model.getGoodsId());
				// The first gallery image becomes the goods card thumbnail in the chat. Without a
				// gallery entry the thumbnail is left empty.
				if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
					goodsObjectsModel.setGoods_img(model.getGalleryInfos().get(0).getThumbImg());
				} else {
					goodsObjectsModel.setGoods_img("");
				}
				goodsObjectsModel.setGoods_name(model.getGoodsName());
				goodsObjectsModel.setGoods_price_rmb(model.getGoodsPriceHxcoin());
				SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getPublishUserId(), model.getNickName(),
						model.getLoginName(), model.getSex(), goodsObjectsModel);
				break;
			// Lists the other goods of the same publisher.
			case R.id.iv_info_bottom_goods:
				Intent intent = new Intent(this, MallGoodsListActivity.class);
				intent.putExtra("user_id", model.getPublishUserId());
				startActivity(intent);
				break;
			case R.id.iv_mall_goods_info_back:
				finish();
				break;
			case R.id.iv_mall_goods_info_lang:
				showLangPopu();
				break;
			case R.id.iv_mall_goods_info_share:
				showShareWindow();
				break;
			case R.id.ll_mall_goods_info_commen_more:
				Intent intentComment = new Intent(getPageContext(), MallGoodsCommentListActivity.class);
				intentComment.putExtra("id", model.getGoodsId());
				startActivity(intentComment);
				break;
			case R.id.tv_info_bottom_buy:
				// The buy button is shown grayed out for the user's own goods and taps on it are
				// ignored.
				if (isMyGoods) {
					return;
				}
				showBuyWindow();
				break;
			// Each section tab scrolls by the difference between the section's current screen y
			// and the scroll view's top, via scrollToView.
			case R.id.tv_mall_goods_info_title_details://商品图文
				scrollToView(getViewLocationOnScreen(detailsLayout));
				break;
			case R.id.tv_mall_goods_info_title_evaluation://评价
				scrollToView(getViewLocationOnScreen(commentMoreLayout));
				break;
			case R.id.tv_mall_goods_info_title_goods://商品主图
				scrollToView(getViewLocationOnScreen(bannerView));
				break;
			case R.id.ll_mall_goods_info_praise://点赞
				goodsPraise();
				break;
			default:
				break;
		}
	}

	/**
	 * The language icon is only visible when the model has language entries, so the list here is
	 * non-empty in normal use. An item click reads its language id from model.getLangInfos() by
	 * position at click time, and the window opens 48dp below the top of the content view.
	 */
	private void showLangPopu() {
		if (langPopupWindow == null) {
			List<FilterCondition> dataList = new ArrayList<>();
			dataList.addAll(model.getLangInfos());
			langPopupWindow = new CommonTopPopupWindow(getPageContext(),
					dataList,
					new IRecyclerViewClickListener() {

						@Override
						public void onItemClick(int position, View view) {
							switchLang(model.getLangInfos().get(position)
									.getLangId());
							langPopupWindow.dismiss();
						}

						@Override
						public void onItemLongClick(int position, View view) {

						}
					});
		}
		langPopupWindow.showAtLocation(
				contentView(),
				Gravity.TOP,
				0,
				HHSoftDensityUtils.dip2px(getPageContext(), 48));
	}

	//显示购买窗口
	private void showBuyWindow() {
		// A new window is created on every tap; its callback receives the chosen quantity as a
		// String and passes it with the whole model to the order screen.
		final MallGoodsInfoBuyPopupWindow buyPopupWindow = new MallGoodsInfoBuyPopupWindow(getPageContext());
		buyPopupWindow.initData(model, obj -> {
			buyPopupWindow.dismiss();
			//购买
			Intent intent = new Intent(getPageContext(), MallOrderActivity.class);
			intent.putExtra("model", model);
			intent.putExtra("num", (String) obj);
			startActivity(intent);
		});
		buyPopupWindow.showAtLocation(getPageContext(), contentView());
	}

	//显示分享窗口
	private void showShareWindow() {
		ShareUtils.shareGoods(getPageContext(), contentView(), model);
	}

	//获取view在屏幕的具体y坐标
	private int getViewLocationOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
		return location[1];
	}

	//滚动到指定位置
	private void scrollToView(int y) {
		if (nestedScrollViewTop == 0) {
			int[] location = new int[2];
			scrollView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
			nestedScrollViewTop = location[1];
		}
		int dy = y - nestedScrollViewTop - HHSoftDensityUtils.dip2px(getPageContext(), 48);
		scrollView.fling(dy);//设置一个惯性值,来个惯性滚动
		scrollView.smoothScrollBy(0, dy);

	}

	/**
	 * true gives the translucent icon set over the banner with the tabs and line hidden; false
	 * gives the normal icons with tabs and line shown.
	 */
	private void initTopViewVlaue(boolean isHalf) {
		if (isHalf) {
			backImageView.setImageResource(R.drawable.base_back_white_half);
			langImageView.setImageResource(R.drawable.mall_goods_info_lang_half);
			shareImageView.setImageResource(R.drawable.mall_goods_info_share_half);
			titleLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			backImageView.setImageResource(R.drawable.base_back);
			langImageView.setImageResource(R.drawable.mall_goods_info_lang);
			shareImageView.setImageResource(R.drawable.mall_goods_info_share);
			titleLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The bottom bar is added to the content view, not to the container that holds the scrolling
	 * layout and the clone button.
	 */
	private void initBottomView() {
		View bottomView = View.inflate(getPageContext(),
				R.layout.mall_include_goods_info_bottom, null);
		customerImageView = getViewByID(bottomView, R.id.iv_info_bottom_customer);
		collectImageView = getViewByID(bottomView, R.id.iv_info_bottom_collect);
		goodsMoreImageView = getViewByID(bottomView, R.id.iv_info_bottom_goods);
		buyTextView = getViewByID(bottomView, R.id.tv_info_bottom_buy);
		contentView().addView(bottomView);
	}

	/**
	 * Runs on every successful load. The agent id compared here is the one from the intent,
	 * written onto the model in getGoodsInfo just before this call.
	 */
	private void setValueByModel() {
		if (currentUserId.equals(model.getPublishUserId())
				|| currentUserId.equals(model.getAgentUserID())) {
			isMyGoods = true;
		}
		// Cloning is offered only when the goods allow it ("1") and the user is neither publisher
		// nor agent.
		if ("1".equals(model.getIsClone()) && !isMyGoods) {
			cloneLayout.setVisibility(View.VISIBLE);
		} else {
			cloneLayout.setVisibility(View.GONE);
		}
		if (isMyGoods) {
			buyTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
			buyTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
		} else {
			buyTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
			buyTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		}
		if (model.getLangInfos() != null && model.getLangInfos().size() > 0) {
			langImageView.setVisibility(View.VISIBLE);
		} else {
			langImageView.setVisibility(View.GONE);
		}
		// 图片数据
		// 图片和进度显示
		if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
			bannerView.setIndicatorVisible(false);
			bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), model.getGalleryInfos()));
			bannerView.setPages(model.getGalleryInfos(), new BannerHolderCreator() {

				@Override
				public BannerViewHolder createViewHolder() {
					return new CommonBannerGalleryViewHolder(1, 0, R.drawable.default_img);
				}
			});
			bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageSelected(int position) {
					// The banner position is zero-based, so page 1 of 5 is shown as "2" of "5".
					posiTextView.setText(String.format(getString(R.string.selection_img), (position+1)+"",model.getGalleryInfos().size()+""));
				}
			});
			// A single image shows no counter and the banner is not started, so it stays on that
			// image.
			if (model.getGalleryInfos().size() > 1) {
				posiTextView.setVisibility(View.VISIBLE);
				posiTextView.setText(String.format(getString(R.string.selection_img), "1",model.getGalleryInfos().size()+""));
				bannerView.start();
			} else {
				posiTextView.setVisibility(View.GONE);
			}
		}
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(getString(R.string.hx_coin_unit) + " ");
		// start marks where the price begins, after the coin unit and a space, so only price
		// characters can be enlarged.
		int start = style.length();
		// 价格中除最后三位以外的部分使用14sp字号
		String hxcoin = model.getGoodsPriceHxcoin();
		style.append(hxcoin);
		// Every character of the price except the last three is set to 14sp, and the last three
		// keep the view's default size. For example, "1999.00" gives "1999" at 14sp and ".00" at
		// the default size. A price of three characters or fewer gets no enlarged part.
		int end = start + hxcoin.substring(0, Math.max(0, hxcoin.length() - 3)).length();
		style.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 14.0f)),
				start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceHxcoinTextView.setText(style);
		// The local-currency price is shown next to the coin price as unit, space and amount.
		priceTextView.setText(model.getLocalCurrencyUnit() + " " + model.getGoodsPriceLocalMoney());
		stockTextView.setText(String.format(getString(R.string.goods_have),
				model.getGoodsStock()));
		// Certified goods ("1") get a badge drawn left of the name with 5dp spacing; otherwise any
		// badge and padding from an earlier load are cleared.
		if ("1".equals(model.getIsHuaxieCert())) {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_cert_detail,0,0,0);
			nameTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
		} else {
			nameTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			nameTextView.setCompoundDrawablePadding(0);
		}
		nameTextView.setText(model.getGoodsName());
		numberTextView.setText(getString(R.string.mall_goods_number) + model.getGoodsSn());
		countryTextView.setText(String.format(getString(R.string.format_goods_country), model.getCountryName()));
		clazzTextView.setText(String.format(getString(R.string.format_goods_class), model.getGoodsClassName()));
		// Both delivery flags are "1"/other strings turned into booleans before building the
		// label.
		String deliveryStrs = getDeliveryStrs(getPageContext(), "1".equals(model.getIsInterDirectMail()),
				"1".equals(model.getIsFreeShipping()));
		deliveryTextView.setText(getString(R.string.delivery) + "：" + deliveryStrs);
		// The praise style follows the model flag here and is switched again locally by
		// goodsPraise after a successful request.
		if ("1".equals(model.getIsPraise())) {
			praiseLayout.setBackgroundResource(R.drawable.shape_bg_white_orange_90);
			praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_goods_info_praise_yes,0,0,0);
			praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.orange));
		} else {
			praiseLayout.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
			praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_goods_info_praise_no,0,0,0);
			praiseTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
		}
		praiseTextView.setText(model.getPraiseNum());
		deatilsTextView.setText(model.getGoodsDesc());
		// Without purchase notes a default string is shown; empty returns notes hide their whole
		// section.
		if (TextUtils.isEmpty(model.getPurchaseNotes())) {
			purchaseNotesTextView.setText(R.string.mall_buy_note);
		} else {
			purchaseNotesTextView.setText(model.getPurchaseNotes());
		}
		if (TextUtils.isEmpty(model.getReturnsNotes())) {
			returnsNotesLayout.setVisibility(View.GONE);
		} else {
			returnsNotesLayout.setVisibility(View.VISIBLE);
			returnsNotesTextView.setText(model.getReturnsNotes());
		}
		if ("1".equals(model.getIsCollect())) {
			collectImageView.setImageResource(R.drawable.collect_yes_info);
		} else {
			collectImageView.setImageResource(R.drawable.collect_info);
		}
		// The comment list is rebuilt from scratch on every load, so old items are removed first.
		// Each item is stacked with a 1dp top margin, hides its image grid when it has no gallery,
		// and gets a rating parsed from its score string, defaulting to 0 when the score is empty.
		List<CommentInfo> commentInfos = model.getCommentInfos();
		if (commentInfos != null && commentInfos.size() > 0) {
			commentView.setVisibility(View.VISIBLE);
			commentLayout.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, HHSoftDensityUtils.dip2px(getPageContext(), 1), 0, 0);
			for (int i = 0; i < commentInfos.size(); i++) {
				View commentItemView = View.inflate(getPageContext(), R.layout.mall_item_comment_list, null);
				TextView contentTextView = getViewByID(commentItemView, R.id.tv_comment_content);
				TextView nameTextView = getViewByID(commentItemView, R.id.tv_comment_name);
				TextView timeTextView = getViewByID(commentItemView, R.id.tv_comment_time);
				ImageView imageView = getViewByID(commentItemView, R.id.iv_comment_image);
				HHAtMostGridView gridView = getViewByID(commentItemView, R.id.gv_comment_image);
				RatingBar ratingBar = getViewByID(commentItemView, R.id.rt_comment);
				CommentInfo info = commentInfos.get(i);
				ImageUtils.loadImageForUser(getPageContext(), info.getLoginName(), info.getSex(), imageView);
				nameTextView.setText(info.getNickName());
				timeTextView.setText(info.getAddTime());
				contentTextView.setText(info.getCommentContent());

				if (info.getGalleryInfos() == null || info.getGalleryInfos().size() == 0) {
					gridView.setVisibility(View.GONE);
				} else {
					gridView.setVisibility(View.VISIBLE);
					gridView.setAdapter(new MallCommentGalleryListAdapter(getPageContext(), info.getGalleryInfos()));
				}
				float rating = 0;
				if (!TextUtils.isEmpty(info.getScore())) {
					rating = Float.valueOf(info.getScore());
				}
				ratingBar.setRating(rating);
				commentLayout.addView(commentItemView, params);

			}
		} else {
			commentView.setVisibility(View.GONE);
		}

	}

	/**
	 * Joins the labels with "、" when both apply, returns one label when only one applies, and
	 * returns an empty string when neither does.
	 */
	public static String getDeliveryStrs(Context context, boolean isDirectMail, boolean isFreeShipping) {
		if (isDirectMail && isFreeShipping) {
			return context.getString(R.string.delivery_direct) + "、"
					+ context.getString(R.string.delivery_free);
		} else if (isDirectMail) {
			return context.getString(R.string.delivery_direct);
		} else if (isFreeShipping) {
			return context.getString(R.string.delivery_free);
		}
		return "";
	}

	/**
	 * Response code 100 means success, 101 means no data, and every other code or a network
	 * failure means failed. The call is registered under its method name through
	 * addRequestCallToMap.
	 */
	private void getGoodsInfo() {
		String method = "mallGoodsDetail";
		Call<String> call = MallDataManager.mallGoodsDetail(goodsId,currentUserId,agentUserId, (requestCall, response) -> {
			if (100 == response.code) {
				model = response.object;
				// Written before setValueByModel so that its ownership check sees the agent id
				// from the intent.
				model.setAgentUserID(agentUserId);// 添加代理ID
				// Views are built only on the first success; later loads, such as the one after
				// cloning, only refill them.
				if (!isInit) {
					isInit = true;
					initView();
					initValues();
					initListeners();
				}
				setValueByModel();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (failedCall, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap(method, call);
	}

	/**
	 * 收藏
	 */
	private void goodsCollect() {
		// Type "1" adds the goods to favourites and "2" removes them, chosen from the current
		// flag. After the server confirms, the flag is flipped locally between "1" and "0" with
		// its icon, so the page needs no reload.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		String type = "1";// 1表示添加 2表示取消
		if ("1".equals(model.getIsCollect())) {
			type = "2";
		}
		String method = "collectOper";
		Call<String> call = MainDataManager.collectOper("1",currentUserId,
				model.getGoodsId(), type, (requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						if ("1".equals(model.getIsCollect())) {
							model.setIsCollect("0");
							collectImageView.setImageResource(R.drawable.collect_info);
						} else {
							model.setIsCollect("1");
							collectImageView.setImageResource(R.drawable.collect_yes_info);
						}
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (failedCall, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), failedCall));
		addRequestCallToMap(method, call);
	}

	/**
	 * 点赞
	 */
	private void goodsPraise() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// State "1" is sent when the goods are currently praised, otherwise "0". On success the
		// count is adjusted locally: "12" while praised becomes 11 with the flag cleared, and a
		// count that cannot be parsed starts from 0.
		String state = "1";
		if (!"1".equals(model.getIsPraise())) {
			state = "0";
		}
		String method = "goodsPraise";
		Call<String> call = MallDataManager.goodsPraise(currentUserId,model.getGoodsId(),state,
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						int num = TurnsUtils.getInt(model.getPraiseNum(), 0);
						if ("1".equals(model.getIsPraise())) {
							praiseLayout.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
							praiseTextView.setTextColor(getResources().getColor(R.color.gray_text));
							praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_goods_info_praise_no,0,0,0);
							num--;
							model.setIsPraise("0");
						} else {
							praiseLayout.setBackgroundResource(R.drawable.shape_bg_white_orange_90);
							praiseTextView.setTextColor(getResources().getColor(R.color.orange));
							praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_goods_info_praise_yes,0,0,0);
							num++;
							model.setIsPraise("1");
						}
						praiseTextView.setText(""+num);
						model.setPraiseNum(""+num);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (failedCall, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), failedCall));
		addRequestCallToMap(method, call);
	}

	/**
	 * 切换语言
	 *
	 * @param langId
	 */
	private void switchLang(String langId) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		String method = "trunsLang";
		Call<String> call = MallDataManager.trunsLang(model.getGoodsId(),langId,
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						model.setGoodsName(JsonParse.parseFieldWithEecode(response.result,
								"goods_name"));
						model.setGoodsDesc(JsonParse.parseFieldWithEecode(response.result,
								"goods_desc"));
						// 设置数据
						nameTextView.setText(model.getGoodsName());
						deatilsTextView.setText(model.getGoodsDesc());
					}
				}, (failedCall, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), failedCall));
		addRequestCallToMap(method, call);
	}

}
