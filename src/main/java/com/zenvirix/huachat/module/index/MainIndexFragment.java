/*
 * Builds the app's home screen: a pull-to-refresh scroll page with an ad banner, a sign-in entry,
 * shortcut tiles and five recommendation sections (two trade areas, domains, masters and news). On
 * creation each of the six sections asks its data manager for locally stored data, and each
 * callback posts a Message to a main-looper Handler. handleMessage renders that local data and
 * then starts the section's network request. A network reply with code 100 writes its raw result
 * to a per-section file and renders the list again. The section lists live in fields that the set*
 * methods fill and the click listeners read by adapter position, and scrolling fades the custom
 * top bar in and out.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.customview.pulltorefresh.PullToRefreshBase;
import com.zenvirix.customview.pulltorefresh.PullToRefreshScrollView;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MasterDataManager;
import com.zenvirix.huachat.manager.NewsDataManager;
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.IndexUnreadInfo;
import com.zenvirix.huachat.module.carguide.activity.GuideIndexActivity;
import com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivity;
import com.zenvirix.huachat.module.domain.activity.DomainIndexActivity;
import com.zenvirix.huachat.module.domain.activity.DomainInfoActivity;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallIndexActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryIndexActivity;
import com.zenvirix.huachat.module.master.activity.MasterIndexActivity;
import com.zenvirix.huachat.module.master.activity.MasterInfoActivity;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.module.news.adapter.NewsInfoAdapter;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.ui.NewsIndexActivity;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.module.plastic.activity.PlasticIndexActivity;
import com.zenvirix.huachat.module.receipt.activity.ReceiptIndexActivity;
import com.zenvirix.huachat.module.remind.activity.UserSystemMsgListActivity;
import com.zenvirix.huachat.module.sign.activity.MainSignActivity;
import com.zenvirix.huachat.module.tour.activity.TourIndexActivity;
import com.zenvirix.huachat.module.tradeddm.activity.TradeDdmIndexActivity;
import com.zenvirix.huachat.module.tradeddm.model.TradeMainDdmInfo;
import com.zenvirix.huachat.module.tradejn.activity.TradeIndexActivity;
import com.zenvirix.huachat.module.tradejn.activity.TradeInfoActivity;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.FileUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.huachat.view.banner.CommonBannerNormalClickListener;
import com.zenvirix.huachat.view.banner.CommonBannerNormalViewHolder;
import com.zenvirix.huachat.window.IndexTopPopupWindow;
import com.zenvirix.smack.model.TransferParaModel;
import com.jinlin.zxing.example.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class MainIndexFragment extends HHSoftUIBaseFragment implements Handler.Callback,
		View.OnClickListener {
	private final int GET_INDEX_ADVER_DATA = 0, GET_INDEX_TRADE_DDM_DATA = 1,
			GET_INDEX_TRADE_JN_DATA = 2, GET_INDEX_DOMAIN_DATA = 3,
			GET_INDEX_MASTER_DATA = 4, GET_INDEX_INFORMATION_DATA = 5;
	/**
	 * Custom top bar drawn over the scroll content; its background alpha follows the scroll offset
	 * and it is hidden while a pull is in progress.
	 */
	private RelativeLayout topLayout;
	private FrameLayout msgLayout;
	private ImageView moreImageView, msgImageView;
	/**
	 * Only updateState changes its visibility, and it can only hide it.
	 */
	private TextView unreadTextView;// 未读数目
	private LinearLayout searchLayout;
	private BannerView bannerView;

	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Inner scrollable child of the pull-to-refresh wrapper; its scroll offset drives the top bar
	 * fade in initListeners.
	 */
	private ObservableScrollView scrollView;

	// 签到
	private LinearLayout signLayout;
	private TextView signTextView, signHintTextView;

	private TextView tourNoticeTextView, foodTextView, tradeJiangnanTextView,
			scenicSpotTextView, hotelTextView, guideTextView, tourTextView;

	private FrameLayout plasticLayout, luxuryLayout, mallLayout;

	// 推荐商家布局
	private LinearLayout tradeDongdamenLayout, tradeJiangnanLayout;
	private RecyclerView tradeDongdamenRecyclerView, tradeJiangnanRecyclerView;
	/**
	 * Created on the first tap of the "more" icon and reused afterwards; it gets this fragment as
	 * its click listener, so its scan and receipt items arrive in onClick.
	 */
	private IndexTopPopupWindow popupWindow;
	/**
	 * Bound to the main looper so the rendering that handleMessage starts runs on the UI thread,
	 * whichever thread the local-data callback uses.
	 */
	private Handler handler;

	/**
	 * Each section list stays null until its set* method first runs; that method allocates it and,
	 * for the RecyclerView sections, installs the horizontal layout manager at the same time, so
	 * null means "not set up yet".
	 */
	private List<AdvertInfo> advertList;
	private List<TradeMainDdmInfo> tradeDdmList;
	private List<TradeJnShopInfo> tradeJnList;
	private List<DomainInfo> domainList;

	/**
	 * Read by RecyclerViewClickListener by adapter position, so they must stay in step with the
	 * adapters built from them.
	 */
	private List<MasterUserInfo> masterList;
	private List<NewsInfo> infoList;

	private LinearLayout domainLayout, masterLayout;
	private RecyclerView domainRecyclerView, masterRecyclerView;
	/**
	 * Kept in fields so the follow-toggle callbacks can refresh a single row with
	 * notifyItemChanged.
	 */
	private MainIndexDomainListAdapter domainAdapter;
	private MainIndexMasterListAdapter masterAdapter;
	private LinearLayout informationLayout;
	private HHAtMostListView informationListView;

	/**
	 * Divider under the top bar; visible only when the bar is fully opaque.
	 */
	private View lineView;

	/**
	 * Order matters: the handler must exist before loadIndexData, because the local callbacks post
	 * to it, and initView must assign the views before initValues and initListeners touch them.
	 */
	@Override
	protected void onCreate() {
		handler = new Handler(Looper.getMainLooper(), this);
		topViewManager().backTextView().setVisibility(View.GONE);
		topViewManager().titleTextView().setText(R.string.app_name);
		initView();
		initValues();
		initListeners();
		loadIndexData(true);
	}

	private void initView() {
		// Inflated with no parent and attached to the base fragment's container at the end of
		// initView.
		View fragmentView = View.inflate(getPageContext(),
				R.layout.main_frag_index, null);
		// 顶部菜单
		topLayout = getViewByID(fragmentView, R.id.rl_main_index_top);
		msgLayout = getViewByID(fragmentView, R.id.fl_main_index_top_msg);
		msgImageView = getViewByID(fragmentView, R.id.iv_main_index_top_unread);
		unreadTextView = getViewByID(fragmentView, R.id.tv_main_index_top_unread);
		searchLayout = getViewByID(fragmentView, R.id.ll_main_index_top_search);
		moreImageView = getViewByID(fragmentView, R.id.iv_main_index_top_more);
		lineView = getViewByID(fragmentView, R.id.view_main_index_top_line);

		// 广告布局
		pullToRefreshScrollView = getViewByID(fragmentView, R.id.sv_main_index);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		bannerView = getViewByID(fragmentView, R.id.bv_main_index);

		// 签到布局
		signLayout = getViewByID(fragmentView, R.id.ll_main_index_sign);
		signTextView = getViewByID(fragmentView, R.id.tv_main_index_sign);
		signHintTextView = getViewByID(fragmentView,
				R.id.tv_main_index_sign_hint);
		// 重要通知/活动公告，美食介绍，风景名胜
		tourNoticeTextView = getViewByID(fragmentView,
				R.id.tv_main_index_tour_notice);
		foodTextView = getViewByID(fragmentView, R.id.tv_main_index_food);
		scenicSpotTextView = getViewByID(fragmentView,
				R.id.tv_main_index_scenic_spot);
		tradeJiangnanTextView = getViewByID(fragmentView,
				R.id.tv_main_index_trade_jiangnan);
		hotelTextView = getViewByID(fragmentView, R.id.tv_main_index_hotel);
		guideTextView = getViewByID(fragmentView, R.id.tv_main_index_vehicle_guide);
		tourTextView = getViewByID(fragmentView, R.id.tv_main_index_tour_around);

		// 商城
		plasticLayout = getViewByID(fragmentView, R.id.fl_main_index_plastic);
		luxuryLayout = getViewByID(fragmentView, R.id.fl_main_index_luxury);
		mallLayout = getViewByID(fragmentView, R.id.fl_main_index_mall);

		// 推荐商家布局
		tradeDongdamenLayout = getViewByID(fragmentView,
				R.id.ll_main_index_trade_dongdamen);
		tradeDongdamenRecyclerView = getViewByID(fragmentView,
				R.id.rv_main_index_trade_dongdamen);
		tradeJiangnanLayout = getViewByID(fragmentView,
				R.id.ll_main_index_trade_jiangnan);
		tradeJiangnanRecyclerView = getViewByID(fragmentView,
				R.id.rv_main_index_trade_jiangnan);
		domainLayout = getViewByID(fragmentView,
				R.id.ll_main_index_domain_recommend);
		domainRecyclerView = getViewByID(fragmentView,
				R.id.rv_main_index_domain_recommend);
		masterLayout = getViewByID(fragmentView,
				R.id.ll_main_index_master_recommend);
		masterRecyclerView = getViewByID(fragmentView,
				R.id.rv_main_index_master_recommend);
		informationLayout = getViewByID(fragmentView,
				R.id.ll_main_index_information);
		informationListView = getViewByID(fragmentView,
				R.id.lv_main_index_information);
		containerView().addView(fragmentView);
	}

	private void initValues() {
		// Clears the base top bar's children, so the back and title views set in onCreate are not
		// shown; the layout's own topLayout acts as the bar instead.
		topViewManager().topView().removeAllViews();
		// Starts in the transparent-bar look because the page opens scrolled to the top.
		initTopViewVlaue(true);

		int imgwidth = HHSoftScreenUtils.screenWidth(getPageContext());
		// Banner height is 3/5 of the screen width, e.g. a 1080 px wide screen gives a 648 px high
		// banner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, imgwidth * 3 / 5);
		bannerView.setLayoutParams(params);

		scrollView.setVerticalScrollBarEnabled(false);

		// Three mall tiles share the screen width minus 22dp of spacing. At 1080 px and density 3,
		// 22dp is 66 px, so the width is (1080 - 66) / 3 = 338. The height is (338 / 20) * 11 = 16
		// * 11 = 176, because the integer division truncates before the multiply.
		int childWidth = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils
				.dip2px(getContext(), (float) 22)) / 3;
		int childHeight = (childWidth / 20) * 11;

		// Writes into the tiles' existing layout params rather than setting new ones.
		luxuryLayout.getLayoutParams().width = childWidth;
		luxuryLayout.getLayoutParams().height = childHeight;
		plasticLayout.getLayoutParams().width = childWidth;
		plasticLayout.getLayoutParams().height = childHeight;
		mallLayout.getLayoutParams().width = childWidth;
		mallLayout.getLayoutParams().height = childHeight;

	}

	/**
	 * Every tappable view on the page, and the popup items, share onClick as their listener;
	 * onClick dispatches by view id.
	 */
	private void initListeners() {
		searchLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		moreImageView.setOnClickListener(this);

		signLayout.setOnClickListener(this);

		tourNoticeTextView.setOnClickListener(this);
		foodTextView.setOnClickListener(this);
		scenicSpotTextView.setOnClickListener(this);
		tradeJiangnanTextView.setOnClickListener(this);
		hotelTextView.setOnClickListener(this);
		guideTextView.setOnClickListener(this);
		tourTextView.setOnClickListener(this);

		plasticLayout.setOnClickListener(this);
		luxuryLayout.setOnClickListener(this);
		mallLayout.setOnClickListener(this);

		tradeDongdamenLayout.setOnClickListener(this);
		tradeJiangnanLayout.setOnClickListener(this);
		domainLayout.setOnClickListener(this);
		masterLayout.setOnClickListener(this);

		informationLayout.setOnClickListener(this);

		// 下拉刷新的监听
		pullToRefreshScrollView
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ObservableScrollView>() {

					@Override
					public void onPullEvent(
							PullToRefreshBase<ObservableScrollView> refreshView,
							PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
						// Hides the bar while the user pulls so it does not cover the refresh
						// header; INVISIBLE keeps its space in the layout, and RESET brings it
						// back.
						if (PullToRefreshBase.State.PULL_TO_REFRESH == state) {
							topLayout.setVisibility(View.INVISIBLE);
						} else if (PullToRefreshBase.State.RESET == state) {
							topLayout.setVisibility(View.VISIBLE);
						}
					}
				});
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ObservableScrollView> refreshView) {
						// A manual refresh goes straight to the network for all six sections and
						// skips the local step.
						loadIndexData(false);
					}
				});

		scrollView
				.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {

					@Override
					public void onScrollChanged(
							ObservableScrollView scrollView, int x, int y,
							int oldx, int oldy) {
						// Extracts the red, green and blue parts of R.color.white so the bar can
						// fade in that colour with a computed alpha; the colour's own alpha bits
						// are dropped.
						int r = (ContextCompat.getColor(getPageContext(),
								R.color.white) & 0xff0000) >> 16;
						int g = (ContextCompat.getColor(getPageContext(),
								R.color.white) & 0x0000ff00) >> 8;
						int b = ContextCompat.getColor(getPageContext(),
								R.color.white) & 0x000000ff;
						// At the top the bar is fully transparent and shows the light icons.
						if (y <= 0) {
							topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));// 设置Toolbar背景色
							initTopViewVlaue(true);
						} else if (y > 0
								&& y <= HHSoftDensityUtils.dip2px(
										getPageContext(), (float) 48)) {
							// Alpha ramps linearly over the first 48dp of scroll. At density 3,
							// 48dp is 144 px, so y = 72 gives scale 0.5 and alpha 127.5, which the
							// cast truncates to 127.
							float scale = (float) y
									/ HHSoftDensityUtils.dip2px(getPageContext(),
											(float) 48);
							float alpha = (255 * scale);
							topLayout.setBackgroundColor(Color.argb(
									(int) alpha, r, g, b));// 设置Toolbar背景色
							// During the ramp only the divider is hidden; the icons keep whichever
							// look the last full-top or fully-opaque state set.
							lineView.setVisibility(View.GONE);
						} else {
							// Past 48dp the bar is opaque and switches to the dark icons with the
							// divider.
							topLayout.setBackgroundColor(Color.argb(255, r, g,
									b));// 设置Toolbar背景色
							initTopViewVlaue(false);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Receives clicks from both the fragment's views and the popup window, so ids from either
		// layout appear below.
		switch (v.getId()) {
		case R.id.ll_main_index_top_search:// 搜索
			startActivity(new Intent(getPageContext(), NewsIndexActivity.class));
			break;
		case R.id.fl_main_index_top_msg:// 消息
			startActivity(new Intent(getPageContext(),
					UserSystemMsgListActivity.class));
			break;
		case R.id.iv_main_index_top_more:
			if (null == popupWindow) {
				popupWindow = new IndexTopPopupWindow(getPageContext(), this);
			}
			popupWindow.showAsDropDown(topLayout);
			break;
		case R.id.ll_main_index_sign:
			startActivity(new Intent(getPageContext(), MainSignActivity.class));
			break;
		case R.id.tv_main_index_tour_notice:// 旅游资讯
			Intent tourIntent = new Intent(getPageContext(),
					NewsIndexActivity.class);
			// The three information shortcuts open the same news screen and pass class ids as
			// strings; they share first id "9" and differ only in the second id and the title.
			tourIntent.putExtra("firstClazzId", "9");
			tourIntent.putExtra("secondClazzId", "18");
			tourIntent
					.putExtra("clazzName", getString(R.string.main_index_tour_notice));
			startActivity(tourIntent);
			break;
		case R.id.tv_main_index_food:// 美食领域
			Intent eatIntent = new Intent(getPageContext(), NewsIndexActivity.class);
			eatIntent.putExtra("firstClazzId", "9");
			eatIntent.putExtra("secondClazzId", "20");
			eatIntent.putExtra("clazzName", getString(R.string.main_index_food));
			startActivity(eatIntent);
			break;
		case R.id.tv_main_index_scenic_spot:// 景点推荐
			Intent scenicSpotIntent = new Intent(getPageContext(),
					NewsIndexActivity.class);
			scenicSpotIntent.putExtra("firstClazzId", "9");
			scenicSpotIntent.putExtra("secondClazzId", "22");
			scenicSpotIntent.putExtra("clazzName", getString(R.string.main_index_scenic_spot));
			startActivity(scenicSpotIntent);
			break;
		case R.id.tv_main_index_trade_jiangnan:// 江南商圈
		// The text shortcut and the section header both open the trade index.
		case R.id.ll_main_index_trade_jiangnan:// 江南商圈
			startActivity(new Intent(getPageContext(), TradeIndexActivity.class));
			break;
		case R.id.tv_main_index_hotel:
			startActivity(new Intent(getPageContext(), HotelIndexActivity.class));
			break;
		case R.id.tv_main_index_vehicle_guide:
			startActivity(new Intent(getPageContext(), GuideIndexActivity.class));
			break;
		case R.id.tv_main_index_tour_around:
			startActivity(new Intent(getPageContext(), TourIndexActivity.class));
			break;
		case R.id.fl_main_index_plastic:// 塑料制品
			startActivity(new Intent(getPageContext(), PlasticIndexActivity.class));
			break;
		case R.id.fl_main_index_luxury:// 奢侈品商城
			startActivity(new Intent(getPageContext(), MallLuxuryIndexActivity.class));
			break;
		case R.id.fl_main_index_mall:// 商城
			startActivity(new Intent(getPageContext(), MallIndexActivity.class));
			break;
		case R.id.ll_main_index_trade_dongdamen:
			startActivity(new Intent(getPageContext(), TradeDdmIndexActivity.class));
			break;
		case R.id.ll_main_index_domain_recommend:// 推荐圈子
			startActivity(new Intent(getPageContext(), DomainIndexActivity.class));
			break;
		case R.id.ll_main_index_master_recommend:// 推荐大师
			startActivity(new Intent(getPageContext(), MasterIndexActivity.class));
			break;
		case R.id.ll_main_index_information:// 资讯
			startActivity(new Intent(getPageContext(), NewsIndexActivity.class));
			break;
		case R.id.tv_main_top_scan:
			// Only the popup delivers these ids, so the popup is dismissed before the new screen
			// opens.
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			startActivity(new Intent(getPageContext(), CaptureActivity.class));
			break;
		case R.id.tv_main_top_receipt:
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			startActivity(new Intent(getPageContext(), ReceiptIndexActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * true gives the light icons with no divider, for the transparent bar; false gives the dark
	 * icons with the divider, for the opaque bar.
	 */
	private void initTopViewVlaue(boolean state) {
		if (state) {
			msgImageView.setImageResource(R.drawable.main_index_system_msg);
			moreImageView.setImageResource(R.drawable.add_white);
			lineView.setVisibility(View.GONE);
		} else {
			msgImageView.setImageResource(R.drawable.main_index_system_msg_black);
			moreImageView.setImageResource(R.drawable.add_white_black);
			lineView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭刷新
	 */
	private void onRefreshComplete() {
		// Called by every network callback, on success or failure, so the refresh indicator stops
		// as soon as the first of the six requests returns.
		if (null != pullToRefreshScrollView) {
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * 加载首页的数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void loadIndexData(boolean isLocal) {
		// The six sections load independently and in parallel. With isLocal true, each one shows
		// local data first and then asks the network through handleMessage; with false, each one
		// asks the network directly.
		getAdvertData(isLocal);
		getTradeDdmData(isLocal);
		getTradeJnData(isLocal);
		getDomainData(isLocal);
		getMasterData(isLocal);
		getNewsData(isLocal);
	}

	/**
	 * 获得首页的广告
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getAdvertData(boolean isLocal) {
		// The local path only posts a message; rendering and the network follow-up happen in
		// handleMessage on the main thread.
		if (isLocal) {
			MainDataManager.mainAdvertLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_ADVER_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			// Arguments are passed as they stand: the current user id and the literal "3".
			MainDataManager.mainAdvertData(UserInfoUtils.getUserID(getPageContext()),"3",
					(call, response) -> {
                        onRefreshComplete();
                        // Only code 100 counts as success. The raw result is written to the
                        // section's file before rendering. Any other code only stops the refresh
                        // and leaves the current banner in place.
                        if (100 == response.code) {
                            HHSoftFileUtils.writeFileData(
                                    FileUtils.getMainIndexFilePath("advert"), response.result);
                            setAdvertData(false, response.object);
                        }
                    }, (call, t) -> {
                        onRefreshComplete();
                        Log.i("indexlog", "getAdvertData==failure" +
                                Log.getStackTraceString(t));
                    });
		}
	}

	/**
	 * 获得首页推荐东大门数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getTradeDdmData(boolean isLocal) {
		// Same local-then-network pattern as the advert section, for the Dongdamen recommendation
		// list.
		if (isLocal) {
			MainDataManager.mainDdmLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_TRADE_DDM_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			MainDataManager.mainDdmData(UserInfoUtils.getUserID(getPageContext()),
					(call, response) -> {
                        onRefreshComplete();
                        if (100 == response.code) {
                            HHSoftFileUtils.writeFileData(
                                    FileUtils.getMainIndexFilePath("tradeddm"), response.result);
                            setTradeDdmData(false, response.object);
                        } else if (101 == response.code) {
                            tradeDongdamenLayout.setVisibility(View.GONE);
                            tradeDongdamenRecyclerView.setVisibility(View.GONE);
                        }
                    }, (call, t) -> onRefreshComplete());
		}
	}

	/**
	 * 获得江南商圈数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getTradeJnData(boolean isLocal) {
		if (isLocal) {
			MainDataManager.mainTradeJnLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_TRADE_JN_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			// Arguments are passed to the trade manager as they stand; on code 100 the raw result
			// is written to the "tradejn" file and rendered.
			TradeDataManager.tradeJnData(0,
					UserInfoUtils.getUserID(getPageContext()), "0", "1", 1,
					(call, response) -> {
                        onRefreshComplete();
                        if (100 == response.code) {
                            HHSoftFileUtils.writeFileData(FileUtils.getMainIndexFilePath("tradejn"),
                                    response.result);
                            setTradeJnData(false, response.object);
                        }
                    }, (call, t) -> onRefreshComplete());

		}
	}

	/**
	 * 获得首页推荐圈子数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getDomainData(boolean isLocal) {
		if (isLocal) {
			MainDataManager.mainDomainLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_DOMAIN_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			// Requests the recommended domain list for the current user; only code 100 is written
			// to file and rendered.
			DomainDataManager.domainListData(0,
					UserInfoUtils.getUserID(getPageContext()), 1, (call,
							response) -> {
                        onRefreshComplete();
                        if (100 == response.code) {
                            HHSoftFileUtils.writeFileData(FileUtils.getMainIndexFilePath("domain"),
                                    response.result);
                            setDomainData(false, response.object);
                        }
                    }, (call, t) -> onRefreshComplete());
		}
	}

	/**
	 * 获得首页推荐大师数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getMasterData(boolean isLocal) {
		if (isLocal) {
			MainDataManager.mainMasterLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_MASTER_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			// Requests the recommended master list for the current user; only code 100 is written
			// to file and rendered.
			MasterDataManager.masterListData(0,
					UserInfoUtils.getUserID(getPageContext()), 1, (call,
							response) -> {
                        onRefreshComplete();
                        if (100 == response.code) {
                            HHSoftFileUtils.writeFileData(FileUtils.getMainIndexFilePath("master"),
                                    response.result);
                            setMasterData(false, response.object);
                        }
                    }, (call, t) -> onRefreshComplete());
		}
	}

	/**
	 * 获得首页资讯数据
	 *
	 * @param isLocal
	 *            是否在本地
	 */
	private void getNewsData(boolean isLocal) {
		if (isLocal) {
			MainDataManager.mainNewsLocalData(value -> {
                Message msg = handler.obtainMessage();
                msg.what = GET_INDEX_INFORMATION_DATA;
                msg.obj = value;
                handler.sendMessage(msg);
            });
		} else {
			// Unlike the other sections, this request does not pass a user id.
			NewsDataManager.newsListData(0, "0", "1", 1, "", (call, response) -> {
                onRefreshComplete();
                if (100 == response.code) {
                    HHSoftFileUtils.writeFileData(FileUtils.getMainIndexFilePath("information"),
                            response.result);
                    setNewsData(false, response.object);
                }
            }, (call, t) -> onRefreshComplete());
		}
	}

	/**
	 * 设置广告
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            广告数组
	 */
	private void setAdvertData(boolean isLocal, List<AdvertInfo> jArray) {
		// A null network list is ignored outright. A null local list still runs, so on a first
		// launch with nothing stored the placeholder page is shown.
		if (!isLocal && null == jArray) {
			return;
		}
		if (null == advertList) {
			advertList = new ArrayList<>();
		}
		// An empty list never replaces earlier ads; only a non-empty list clears the list and
		// refills it.
		if (null != jArray && jArray.size() > 0) {
			advertList.clear();
			advertList.addAll(jArray);
		}
		// Keeps the banner non-empty: with no ads at all, a single entry with image "default" is
		// shown.
		if (advertList.size() == 0) {
			AdvertInfo model = new AdvertInfo();
			model.setAdvertImg("default");
			advertList.add(model);
		}

		bannerView.setIndicatorVisible(false);
		List<String> urlList = new ArrayList<>();
		for (AdvertInfo pic : advertList) {
			urlList.add(pic.getAdvertImg());
		}
		// The click listener and the pages are rebuilt from advertList on every call, so both stay
		// in sync with the list.
		bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(
				1, getPageContext(), advertList));
		bannerView.setPages(urlList, () ->
				new CommonBannerNormalViewHolder(1,0,
				R.drawable.default_img_5_3));

		// Auto-scrolling starts only with two or more pages. For example, the placeholder alone
		// never scrolls, but a later network reply with three ads replaces it and starts the
		// banner.
		if (advertList.size() > 1) {
			bannerView.start();
		}
	}

	/**
	 * 设置推荐东大门数据
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            数据列表
	 */
	private void setTradeDdmData(boolean isLocal, List<TradeMainDdmInfo> jArray) {
		// Runs before the null check, so any call, even one that then returns early, shows the
		// header again after a 101 reply hid it.
		tradeDongdamenLayout.setVisibility(View.VISIBLE);
		if (!isLocal && null == jArray) {
			return;
		}
		// The first call allocates the list and installs the horizontal layout manager once; later
		// calls reuse both.
		if (null == tradeDdmList) {
			tradeDdmList = new ArrayList<>();
			LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			tradeDongdamenRecyclerView.setLayoutManager(manager);
		}
		if (null != jArray && jArray.size() > 0) {
			tradeDdmList.clear();
			tradeDdmList.addAll(jArray);
			// 末尾追加"更多"入口
			TradeMainDdmInfo ddmInfo = new TradeMainDdmInfo();
			ddmInfo.setGoodsId("");
			tradeDdmList.add(ddmInfo);
		}
		// If no data has arrived yet, the list is still empty and the row is hidden.
		if (null != tradeDdmList && tradeDdmList.size() > 0) {
			tradeDongdamenRecyclerView.setVisibility(View.VISIBLE);
			// A new adapter is created on every call. Its click handler ignores the position: any
			// item, including the trailing one, opens the Dongdamen index.
			tradeDongdamenRecyclerView.setAdapter(new MainIndexTradeDdmListAdapter(getPageContext(),
					tradeDdmList, new IRecyclerViewClickListener() {

				@Override
				public void onItemClick(int position, View view) {
					Intent intent = new Intent(getPageContext(),TradeDdmIndexActivity.class);
					startActivity(intent);
				}

				@Override
				public void onItemLongClick(int position, View view) {

				}
			}));
		} else {
			tradeDongdamenRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置推荐里的江南商圈
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            数据列表
	 */
	private void setTradeJnData(boolean isLocal, List<TradeJnShopInfo> jArray) {
		// Same null, empty and first-call rules as the Dongdamen section, but this one does not
		// touch the header's visibility.
		if (!isLocal && null == jArray) {
			return;
		}
		if (null == tradeJnList) {
			tradeJnList = new ArrayList<>();
			LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			tradeJiangnanRecyclerView.setLayoutManager(manager);
		}
		if (null != jArray && jArray.size() > 0) {
			tradeJnList.clear();
			tradeJnList.addAll(jArray);
			// 末尾追加"更多"入口
			TradeJnShopInfo jnInfo = new TradeJnShopInfo();
			// Trade id "0" marks the trailing "more" item; the click handler below checks for
			// exactly that value.
			jnInfo.setTradeId("0");
			tradeJnList.add(jnInfo);
		}
		if (null != tradeJnList && tradeJnList.size() > 0) {
			tradeJiangnanRecyclerView.setVisibility(View.VISIBLE);
			tradeJiangnanRecyclerView.setAdapter(new MainIndexTradeJnListAdapter(getPageContext(),
					tradeJnList, new IRecyclerViewClickListener() {

				@Override
				public void onItemClick(int position, View view) {
					// Reads from tradeJnList at click time, so the item opened is whatever the
					// list holds at that position now.
					if ("0".equals(tradeJnList.get(position).getTradeId())) {
						Intent intent = new Intent(getPageContext(),TradeIndexActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getPageContext(),TradeInfoActivity.class);
						intent.putExtra("tradeId", tradeJnList.get(position).getTradeId());
						startActivity(intent);
					}
				}

				@Override
				public void onItemLongClick(int position, View view) {

				}
			}));
		} else {
			tradeJiangnanRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置推荐圈子数据
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            数据列表
	 */
	private void setDomainData(boolean isLocal, List<DomainInfo> jArray) {
		// Same pattern again. The adapter is kept in domainAdapter so follow toggles can refresh
		// one row.
		if (!isLocal && null == jArray) {
			return;
		}
		if (null == domainList) {
			domainList = new ArrayList<>();
			LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			domainRecyclerView.setLayoutManager(manager);
		}
		if (null != jArray && jArray.size() > 0) {
			domainList.clear();
			domainList.addAll(jArray);
			// 末尾追加"更多"入口
			DomainInfo jnInfo = new DomainInfo();
			// Territory id "0" marks the trailing "more" item for RecyclerViewClickListener.
			jnInfo.setTerritoryId("0");
			domainList.add(jnInfo);
		}
		if (null != domainList && domainList.size() > 0) {
			domainRecyclerView.setVisibility(View.VISIBLE);
			// The domain and master adapters share listener types; the clicked view's id tells the
			// listener which list the position belongs to.
			domainAdapter = new MainIndexDomainListAdapter(getPageContext(),
					domainList, new RecyclerViewClickListener());
			domainRecyclerView.setAdapter(domainAdapter);
		} else {
			domainRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置推荐大师数据
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            数据列表
	 */
	private void setMasterData(boolean isLocal, List<MasterUserInfo> jArray) {
		// Same null, empty and first-call rules as the domain section.
		if (!isLocal && null == jArray) {
			return;
		}
		if (null == masterList) {
			LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			masterRecyclerView.setLayoutManager(manager);
			masterList = new ArrayList<>();
		}
		if (null != jArray && jArray.size() > 0) {
			masterList.clear();
			masterList.addAll(jArray);
			// 末尾追加"更多"入口
			MasterUserInfo info = new MasterUserInfo();
			// User id "0" marks the trailing "more" item for RecyclerViewClickListener.
			info.setUserId("0");
			masterList.add(info);
		}
		if (null != masterList && masterList.size() > 0) {
			masterRecyclerView.setVisibility(View.VISIBLE);
			masterAdapter = new MainIndexMasterListAdapter(getPageContext(),
					masterList, new RecyclerViewClickListener());
			masterRecyclerView.setAdapter(masterAdapter);
		} else {
			masterRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置首页资讯数据
	 *
	 * @param isLocal
	 *            是否在本地
	 * @param jArray
	 *            数据列表
	 */
	private void setNewsData(boolean isLocal, List<NewsInfo> jArray) {
		// No trailing "more" item here; an empty reply keeps the earlier news and a null network
		// reply is ignored.
		if (!isLocal && null == jArray) {
			return;
		}
		if (null == infoList) {
			infoList = new ArrayList<>();
		}
		if (null != jArray && jArray.size() > 0) {
			infoList.clear();
			infoList.addAll(jArray);
		}
		if (null != infoList && infoList.size() > 0) {
			informationListView.setVisibility(View.VISIBLE);
			// ListView variant: the adapter and item listener are replaced on every call.
			informationListView.setAdapter(new NewsInfoAdapter(getPageContext(),
					infoList));
			informationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent newsInfoIntent = new Intent(getPageContext(),
							NewsInfoActivity.class);
					String newsTitle = infoList.get(position).getNewsTitle();
					// Titles longer than 10 characters are cut to their first 10, e.g. a
					// 15-character title passes only characters 0-9 as "title".
					if (!TextUtils.isEmpty(newsTitle) && newsTitle.length() > 10) {
						newsTitle = newsTitle.substring(0, 10);
					}
					newsInfoIntent.putExtra("title", newsTitle);
					newsInfoIntent.putExtra("url", infoList.get(position).getNewsUrl());
					NewsInfo newsInfo = infoList.get(position);
					// Changes the mark on the list's own item object before that object is put in
					// the intent.
					newsInfo.setMark(0);
					newsInfoIntent.putExtra("model", newsInfo);
					startActivity(newsInfoIntent);
				}
			});
		} else {
			informationListView.setVisibility(View.GONE);
		}
	}

	/**
	 * For each section, local data is rendered first and then the network request starts, so
	 * stored content shows before fresh content. The unchecked casts assume each local loader
	 * delivers a list of the matching model type.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case GET_INDEX_ADVER_DATA:// 获得本地轮播区域数据
			setAdvertData(true, (List<AdvertInfo>) msg.obj);
			getAdvertData(false);// 获得网络轮播区域
			break;
		case GET_INDEX_TRADE_DDM_DATA:// 获得本地推荐东大门数据
			setTradeDdmData(true, (List<TradeMainDdmInfo>) msg.obj);
			getTradeDdmData(false);// 获得网络东大门数据
			break;
		case GET_INDEX_TRADE_JN_DATA:// 获得本地江南商圈数据
			setTradeJnData(true, (List<TradeJnShopInfo>) msg.obj);
			getTradeJnData(false);// 获得网络江南商圈数据
			break;
		case GET_INDEX_DOMAIN_DATA:// 获得本地圈子数据
			setDomainData(true, (List<DomainInfo>) msg.obj);
			getDomainData(false);// 获得网络圈子数据
			break;
		case GET_INDEX_MASTER_DATA:// 获得本地大师数据
			setMasterData(true, (List<MasterUserInfo>) msg.obj);
			getMasterData(false);// 获得网络大师数据
			break;
		case GET_INDEX_INFORMATION_DATA:// 获得本地资讯数据
			setNewsData(true, (List<NewsInfo>) msg.obj);
			getNewsData(false);// 获得网络资讯数据
			break;
		default:
			break;
		}
		// Returns false, so the Handler treats the message as not handled.
		return false;
	}

	/**
	 * Public entry point for unread and sign state. isAdded stops updates before the fragment is
	 * attached or after it is detached, and a null info is ignored.
	 */
	public void updateState(IndexUnreadInfo info) {
		if (!isAdded() || info == null) {
			return;
		}
		// Only hides the unread badge when the flag is "0"; nothing in this class shows it again.
		if (unreadTextView != null
				&& "0".equals(info.getIs_have_new_sys_msg())) {
			unreadTextView.setVisibility(View.GONE);
		}
		if (signTextView != null) {// 签到
			// Only the value "1" changes the sign views; any other value leaves them as they are.
			// The hint view is assigned alongside signTextView in initView, so it is set whenever
			// signTextView is.
			if ("1".equals(info.getIs_sign())) {
				signHintTextView.setVisibility(View.GONE);
				signTextView.setText(R.string.already_sign);
			}
		}
	}

	/**
	 * Shared by the domain and master adapters. The clicked view's id picks both the action and
	 * the list that position indexes: domain ids read domainList, master ids read masterList.
	 */
	private class RecyclerViewClickListener implements IRecyclerViewClickListener{
		@Override
		public void onItemClick(int position, View view) {
			switch (view.getId()){
				case R.id.fl_main_domain_item:
					// 末尾"更多"项进入圈子列表
					if ("0"
							.equals(domainList.get(position).getTerritoryId())) {
						Intent intent = new Intent(getPageContext(),
								DomainIndexActivity.class);
						startActivity(intent);
					} else {
						// A followed domain opens its conversation with id, name and logo packed
						// in a TransferParaModel; an unfollowed one opens its detail page by
						// domainId.
						if ("1".equals(domainList.get(position).getIsFollow())) {
							TransferParaModel tpm = new TransferParaModel();
							tpm.setId(domainList.get(position).getTerritoryId());
							tpm.setName(domainList.get(position).getTerritoryName());
							tpm.setAvatar(domainList.get(position).getTerritoryLogo());
							Intent intent = new Intent(getPageContext(),
									DomainConversationInitActivity.class);
							intent.putExtra("model", tpm);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getPageContext(),
									DomainInfoActivity.class);
							intent.putExtra("domainId",
									domainList.get(position).getTerritoryId());
							startActivity(intent);
						}
					}
					break;
				case R.id.ll_domain_list_attention_state:
					DomainInfo domainInfo = domainList.get(position);
					String userId = UserInfoUtils.getUserID(getPageContext());
					// The follow state is captured before the request: a followed domain sends
					// "2", an unfollowed one sends "1", and the progress message differs to match.
					boolean isFollow = "1".equals(domainInfo.getIsFollow());// 是否关注
					if (isFollow) {
						HHSoftTipUtils.getInstance().showProgressDialog(
								getPageContext(), R.string.cancel_attention_now, false);
					} else {
						HHSoftTipUtils.getInstance().showProgressDialog(
								getPageContext(), R.string.wait_attention, false);
					}
					DomainDataManager.modifyDomainFollowState(userId, domainInfo.getTerritoryId(),
							isFollow ? "2" : "1",
							(call, response) -> {
                                HHSoftTipUtils.getInstance()
                                        .dismissProgressDialog();
                                // The server message is shown as a toast whatever the code.
                                HHSoftTipUtils.getInstance().showToast(
                                        getPageContext(), response.msg);
                                // On success the local flag is flipped from the captured state
                                // ("1" becomes "0" and the reverse), and only that row is redrawn.
                                if (100 == response.code) {// 成功
                                    domainList.get(position).setIsFollow(isFollow ? "0" : "1");
                                    domainAdapter.notifyItemChanged(position);
                                }
                            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
					break;
				case R.id.fl_main_master_item:
					// 末尾"更多"项进入大师列表
					if ("0"
							.equals(masterList.get(position).getUserId())) {
						Intent intent = new Intent(getPageContext(),
								MasterIndexActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getPageContext(),
								MasterInfoActivity.class);
						intent.putExtra("puserId",
								masterList.get(position).getUserId());
						startActivity(intent);
					}
					break;
				case R.id.ll_master_list_attention_state:// 关注大师
					MasterUserInfo masterInfo = masterList.get(position);
					// ApiUtils derives the change type and its progress hint from the master's
					// current follow flag.
					String changeType = ApiUtils.editUserRelationOperType(masterInfo.getIsFollow());
					String puserId = masterInfo.getUserId();
					String fuserId = UserInfoUtils.getUserID(getPageContext());
					HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
							ApiUtils.editUserRelationHint(getPageContext(), changeType));
					UserRelevantDataManager.editUserRelation(fuserId, puserId,
							changeType, (call, response) -> {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(
                                        getPageContext(), response.msg);
                                // On success the follow flag is set from response.object returned
                                // by the server, not flipped locally, and only that row is
                                // redrawn.
                                if (100 == response.code) {
                                    masterList.get(position).setIsFollow(response.object);
                                    masterAdapter.notifyItemChanged(position);
                                }
                            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
					break;
				default:
					break;
			}
		}

		@Override
		public void onItemLongClick(int position, View view) {

		}
	}
}
