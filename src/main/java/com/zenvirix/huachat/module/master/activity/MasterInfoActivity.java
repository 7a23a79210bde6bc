/*
 * Shows one user's profile header and a paged list of their moments, then lets the viewer act on
 * each moment. getListData requests the profile and one page of moments through MasterDataManager
 * and stores the reply in masterInfo. A successful first page also fills the header from that
 * reply. instanceAdapter builds a MasterDynamicAdapter whose listener routes row actions (open,
 * praise, comment, reply, delete, coupon, address, operation menu) into private methods. Those
 * methods call a data manager and, on code 100, edit the shared page list in place and refresh the
 * adapter. Each request's Call is registered through addRequestCallToMap under a fixed name.
 */
package com.zenvirix.huachat.module.master.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.MasterDataManager;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.baseui.BaseListActivity;
import com.zenvirix.huachat.module.baseui.CommentDialogFragment;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.master.model.MasterInfo;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.module.moment.activity.CustomLocationInfoActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsDdmSelfHelpImgActivity;
import com.zenvirix.huachat.module.moment.model.MomentsArticleObject;
import com.zenvirix.huachat.module.moment.model.MomentsCouponObject;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSDKObject;
import com.zenvirix.huachat.module.moment.model.MomentsSelfHelpObject;
import com.zenvirix.huachat.module.moment.model.MomentsShortcutObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.module.moment.window.CommentOrPraisePopupWindow;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.module.user.activityshortcut.MomentShortcutWordsListActivity;
import com.zenvirix.huachat.module.user.param.MomentShortcutWordDownloadParam;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.CommonUtils;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MasterInfoActivity extends BaseListActivity<MomentsDynamicInfo> implements View.OnClickListener {

	private LinearLayout topLayout, headerLayout, followLayout, chatLayout, noDataView;
	private ImageView topHeadImageView, topGradeImageView, headImageView, gradeImageView;
	private FrameLayout topHeadLayout;
	private TextView backTextView, attentionCountTextView, fansCountTextView, nameTextView, followTextView;
	/**
	 * Id of the user whose profile is shown, read from the "puserId" intent extra; getListData
	 * sends it as the target user.
	 */
	private String puserID;
	/**
	 * Sent with every moments request; nothing in this class changes it from "0".
	 */
	private String firstTime = "0";
	/**
	 * Latest profile-plus-moments reply, replaced on each successful page load; the header, the
	 * adapter and the follow and chat buttons all read its user info.
	 */
	private MasterInfo masterInfo;
	/**
	 * Kept as a field so the praise, comment, delete and coupon callbacks can call
	 * notifyDataSetChanged after editing the list.
	 */
	private MasterDynamicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initView assigns mListView and the top-bar views before the header
		// is added, and initHeaderView must run before initLinstener, which sets listeners on
		// headImageView, followLayout and chatLayout.
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.info);
		containerView().addView(initView());
		mListView.addHeaderView(initHeaderView());
		mListView.setDividerHeight(0);
		initLinstener();
		// Starts in the scrolled-to-top state: white back icon and the small top avatar hidden.
		initTopViewVlaue(true);
		puserID = getIntent().getStringExtra("puserId");
		// Done after puserID is set, because getListData reads puserID when it builds the request.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// The viewer's own id goes with the target puserID so the reply can carry the viewer's
		// relation to that user.
		String userID = UserInfoUtils.getUserID(getPageContext());
		Call<String> call = MasterDataManager.masterUserMoments(getPageContext(), userID, puserID, firstTime,
				getPageIndex(), (requestCall, response) -> {
					// The reply is stored before the code is checked, so masterInfo always holds
					// the latest response object.
					masterInfo = response.object;
					// The header is rebuilt only for a successful first page; later pages only
					// append moments. The default top bar's children are removed at that point,
					// leaving the layout's own topLayout as the visible bar.
					if (100 == response.code && 1 == getPageIndex()) {
						topViewManager().topView().removeAllViews();
						setHeaderValueByModel();
					}
					// Hands this page's moments to the base list; the failure callback passes null
					// instead.
					back.callBack(masterInfo.getDynamicInfos());
				}, (requestCall, exception) -> back.callBack(null));
		addRequestCallToMap("masterUserMoments", call);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MomentsDynamicInfo> list) {
		// Reads masterInfo.getUserInfo(), so masterInfo must already be set by a getListData reply
		// when the base class asks for the adapter.
		adapter = new MasterDynamicAdapter(getPageContext(), masterInfo.getUserInfo(), list,
				new IMomentsDynamicItemClickListener() {

					@Override
					public void onSDKClick(MomentsDynamicInfo info) {
						// The cast assumes the adapter raises this callback only for moments whose
						// object is a MomentsSDKObject.
						MomentsSDKObject obj = (MomentsSDKObject) info.getObject();
						Intent i = new Intent(getPageContext(), NewsInfoActivity.class);
						// Type "6" and the SDK object's title and link are passed to
						// NewsInfoActivity; the NewsInfo model travels under "model".
						i.putExtra("type", "6");
						i.putExtra("title", obj.getTitle());
						i.putExtra("url", obj.getLinkUrl());
						NewsInfo newsInfo = obj.obtainNewsInfo();
						List<GalleryInfo> gallerys = info.getGalleryInfos();
						// When the moment has gallery images, the first one's thumbnail becomes
						// the news thumbnail; with none, the model keeps whatever obtainNewsInfo
						// gave it.
						if (gallerys != null && gallerys.size() > 0) {
							newsInfo.setThumbImg(gallerys.get(0).getThumbImg());
						}

						i.putExtra("model", newsInfo);
						startActivity(i);

					}

					@Override
					public void onShortcutWordsClick(MomentsDynamicInfo info) {
						String userId = UserInfoUtils.getUserID(getPageContext());
						MomentsShortcutObject object = (MomentsShortcutObject) info.getObject();

						Intent i = new Intent(getPageContext(), MomentShortcutWordsListActivity.class);
						// The "isSelf" extra is added only when the viewer is the moment's author
						// or its poster; otherwise the extra is left out.
						if (userId.equals(info.getAuthorUserID()) || userId.equals(info.getUserID())) {
							i.putExtra("isSelf", true);
						}
						i.putExtra("folder_id", object.getChatWordsID());
						i.putExtra("money", object.getNeedPrice());

						// The download param carries the moment's words id and share id, so the
						// shortcut list screen can tie a download to this moment.
						MomentShortcutWordDownloadParam param = new MomentShortcutWordDownloadParam();
						param.setWordsID(info.getWordsId());
						param.setShareID(info.getShareID());
						i.putExtra("param", param);
						startActivity(i);

					}

					@Override
					public void onUserInfoClick(String userID) {
						Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
						intent.putExtra("id", userID);
						startActivity(intent);

					}

					@Override
					public void onPraiseOrCommentClick(final int position, View clickView) {
						// The popup shows praise and comment actions for the tapped row; the
						// position given here is handed back to both callbacks.
						new CommentOrPraisePopupWindow(getPageContext()).setCurrentPosition(position)
								.setOnPraiseOrCommentClickListener(new CommentOrPraisePopupWindow.OnPraiseOrCommentClickListener() {

									@Override
									public void onPraiseClick(int position) {
										dynamicPraise(position);
									}

									@Override
									public void onCommentClick(final int position) {
										DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), new CommentDialogFragment.ICommentDialogListener() {
											
											@Override
											public void onSendComment(Bundle object) {
												Bundle bundle=object;
												// A plain comment passes "0" as pid; a reply
												// (onCommentReplyClick) passes the pid taken from
												// the adapter's bundle instead.
												dynamicComment(position, "0", bundle.getString("content"));
											}
										});
										

									}
								}).showPopupWindow(clickView);

					}

					@Override
					public void onOperClick(int position, View clickView) {
						showOperDialog(position);

					}

					@Override
					public void onGoodsInfoClick(String goodsID) {
						Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
						intent.putExtra("id", goodsID);
						startActivity(intent);

					}

					@Override
					public void onCommentReplyClick(Bundle data) {
						// The reply dialog is prefilled with the huifu string followed by the name
						// of the user being replied to, taken from the bundle's "puserName".
						String prename = getString(R.string.huifu) + data.getString("puserName");

						DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), prename, new CommentDialogFragment.ICommentDialogListener() {
							
							@Override
							public void onSendComment(Bundle object) {
								Bundle bundle =object;
								// Uses the bundle keys "position" and "pid" set by the adapter,
								// plus the typed text under "content".
								dynamicComment(data.getInt("position"), data.getString("pid"),bundle.getString("content"));
							}
						});
					}

					@Override
					public void onCommentDeleteClick(Bundle data) {
						// The adapter's bundle gives the row position, the comment's index inside
						// that row's comment list, and the comment id sent to the server.
						dynamicCommentDelete(data.getInt("position"), data.getInt("index"), data.getString("commentID"));
					}

					@Override
					public void onArticleInfoClick(MomentsDynamicInfo info) {
						MomentsArticleObject object = (MomentsArticleObject) info.getObject();
						Intent i = new Intent(getPageContext(), NewsInfoActivity.class);
						i.putExtra("type", "6");
						// Same NewsInfoActivity route as onSDKClick, except the title is a fixed
						// string and the URL is the article's URL.
						i.putExtra("title", getString(R.string.push_article));
						i.putExtra("url", object.getArticleUrl());
						NewsInfo newsInfo = object.obtainNewsInfo();
						List<GalleryInfo> gallerys = info.getGalleryInfos();
						if (gallerys != null && gallerys.size() > 0) {
							newsInfo.setThumbImg(gallerys.get(0).getThumbImg());
						}

						i.putExtra("model", newsInfo);
						startActivity(i);

					}

					@Override
					public void onAddressClick(MomentsDynamicInfo info) {
						// Location source "1" only shows a toast; "2" opens the custom location
						// page keyed by getLocationKeyID; any other value, including null, opens
						// map navigation with the moment's lat, lng and address.
						if ("1".equals(info.getLocationSource())) {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.function_open_no);
						} else {
							if ("2".equals(info.getLocationSource())) {
								Intent intent = new Intent(getPageContext(), CustomLocationInfoActivity.class);
								intent.putExtra("market_id", info.getLocationKeyID());
								startActivity(intent);
							} else {
								MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), info.getLat(),
										info.getLng(), info.getAddress());
							}
						}

					}

					@Override
					public void onCouponClick(MomentsDynamicInfo info) {
						DialogUtils.showMomentsCouponDialog(getPageContext(), new HHSoftCallBack() {

							@Override
							public void callBack(Object object) {
								// The coupon dialog returns the entered quantity as a String.
								String number = (String) object;

								final MomentsCouponObject obj = (MomentsCouponObject) info.getObject();
								// Both sides go through TurnsUtils.getInt with 0 as the second
								// argument. The check is strictly greater: with limit "3",
								// entering "5" shows the limit toast and stops, while "3" goes
								// ahead.
								if (TurnsUtils.getInt(number, 0) > TurnsUtils.getInt(obj.getLimit(), 0)) {
									HHSoftTipUtils.getInstance().showToast(getPageContext(),
											getString(R.string.moment_coupon_get_limit) + obj.getLimit());
									return;
								}

								String userId = UserInfoUtils.getUserID(getPageContext());
								// The progress dialog is opened with false as its last argument
								// and is dismissed in the success callback once the server's
								// message is shown.
								HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait,
										false);
								Call<String> call = UserCouponDataManager.receiveCoupon(userId, obj.getUserCouponID(),
										obj.getLimit(), number, (requestCall, response) -> {
											HHSoftTipUtils.getInstance().dismissProgressDialog();
											HHSoftTipUtils.getInstance().showToast(getPageContext(),
													response.msg);
										}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
								addRequestCallToMap("receiveCoupon", call);

							}
						});

					}
				});
		return adapter;

	}

	/**
	 * Row taps do nothing here; every row action arrives through the adapter listener built in
	 * instanceAdapter.
	 */
	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	public void onClick(View v) {
		// headImageView is also wired to this listener, but it has no case of its own and falls
		// through to default.
		switch (v.getId()) {
		case R.id.tv_master_info_top_back:
			finish();
			break;
		case R.id.ll_master_info_follow:
			// The request is sent only when the current follow state is neither "0" nor "3"; in
			// those two states a tap does nothing.
			if (!"0".equals(masterInfo.getUserInfo().getIsFollow()) &&
					!"3".equals(masterInfo.getUserInfo().getIsFollow())
			 ) {
				// ApiUtils maps the current follow state to the operation type, and the same type
				// picks the progress text.
				String operType = ApiUtils.editUserRelationOperType(masterInfo.getUserInfo().getIsFollow());
				String puserID = masterInfo.getUserInfo().getUserId();
				String userID = UserInfoUtils.getUserID(getPageContext());
				HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
						ApiUtils.editUserRelationHint(getPageContext(), operType));
				Call<String> call = UserRelevantDataManager.editUserRelation(userID, puserID, operType,
						(requestCall, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);

							if (100 == response.code) {
								// On code 100 the server returns the new follow state, which is
								// written back into masterInfo so the next tap starts from it.
								String follow = response.object;
								masterInfo.getUserInfo().setIsFollow(follow);

								// Same styling rule as setHeaderValueByModel: states other than
								// "0" and "3" get the attention text with white style, while "0"
								// or "3" get the attention_yes style.
								if (!"0".equals(follow) && !"3".equals(follow)) {
									followTextView.setText(R.string.attention);
									followTextView
											.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
									followTextView.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.master_attention, 0, 0, 0);
									followLayout.setBackgroundResource(R.drawable.shape_bg_transparent_white_90);
								} else {
									followTextView.setText(R.string.attention_yes);
									followTextView.setTextColor(ContextCompat.getColor(getPageContext(),
											R.color.master_info_attention_yes_color));
									followTextView.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.master_attention_yes_info, 0, 0, 0);
									followLayout.setBackgroundResource(R.drawable.master_shape_bg_attention_yes_info);
								}
							}
						}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
				addRequestCallToMap("editUserRelation", call);
			}
			break;
		case R.id.ll_master_info_chat:
			// Opens a private chat using the shown user's id, nickname, login name and sex from
			// the loaded profile.
			SmackIMUtils.startPrivateChat(getPageContext(),masterInfo.getUserInfo().getUserId(),masterInfo.getUserInfo().getNickName(),masterInfo.getUserInfo().getLoginName(),masterInfo.getUserInfo().getSex());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onListViewScrollChangedListener(int firstVisibleItem, float alpha) {
		// Splits the color int into channels so only alpha changes while scrolling. For example
		// 0xFF336699 gives red 0x33 (51), green 0x66 (102) and blue 0x99 (153).
		super.onListViewScrollChangedListener(firstVisibleItem, alpha);
		int rgb = ContextCompat.getColor(getPageContext(), R.color.white);
		int red = (rgb & 0xff0000) >> 16;
		int green = (rgb & 0x00ff00) >> 8;
		int blue = (rgb & 0x0000ff);
		// 根据第一个可见的Item位置设置ActionBar的透明度
		if (firstVisibleItem == 0) {
			// With the header row at the top, the bar is fully transparent and shows the white
			// back icon without the small avatar.
			topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
			initTopViewVlaue(true);
		} else if (1 == firstVisibleItem) {
			// While row 1 is first visible, the alpha from the base class is cut to an int and
			// used as the alpha channel, which Color.argb reads as 0 to 255.
			topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
		} else {
			// Past that, the bar is fully opaque in the resource color and switches to the dark
			// back icon with the small avatar shown.
			topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
			initTopViewVlaue(false);
		}
	}

	private View initView() {
		// The inflated layout supplies the base class's mListView, so the list used by
		// BaseListActivity is the one in this layout.
		View view = View.inflate(getPageContext(), R.layout.master_activity_details, null);
		mListView = (HHSoftRefreshListView) getViewByID(view, R.id.lv_master_info);
		topLayout = (LinearLayout) getViewByID(view, R.id.ll_master_info_top);
		backTextView = (TextView) getViewByID(view, R.id.tv_master_info_top_back);
		topHeadLayout = (FrameLayout)getViewByID(view, R.id.fl_master_info_top_head);
		topHeadImageView = (ImageView) getViewByID(view, R.id.iv_master_info_top_head);
		topGradeImageView = (ImageView)getViewByID(view, R.id.iv_master_info_top_grade);
		return view;
	}

	@Override
	protected void initLinstener() {
		super.initLinstener();
		headImageView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
	}

	/**
	 * One flag switches the top bar between its transparent style (white back icon, avatar hidden)
	 * and its opaque style (base_back icon, avatar shown).
	 */
	private void initTopViewVlaue(boolean onTop) {
		if (onTop) {
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
			topHeadLayout.setVisibility(View.GONE);
		} else {
			backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back, 0, 0, 0);
			topHeadLayout.setVisibility(View.VISIBLE);
		}
	}

	private View initHeaderView() {
		// The header is added as the list's header view, so it scrolls with the moments;
		// noDataView sits inside it rather than replacing the list.
		View view = View.inflate(getPageContext(), R.layout.master_header_master_details, null);
		headerLayout = (LinearLayout) getViewByID(view, R.id.ll_master_info_header);
		attentionCountTextView = (TextView) getViewByID(view, R.id.tv_master_info_attention_count);
		fansCountTextView = (TextView) getViewByID(view, R.id.tv_master_info_fans_count);
		headImageView = (ImageView) getViewByID(view, R.id.iv_master_info_head);
		gradeImageView = (ImageView) getViewByID(view, R.id.iv_master_info_grade);
		nameTextView = (TextView) getViewByID(view, R.id.tv_master_info_name);
		followLayout = (LinearLayout) getViewByID(view, R.id.ll_master_info_follow);
		followTextView = (TextView) getViewByID(view, R.id.tv_master_info_follow);
		chatLayout = (LinearLayout) getViewByID(view, R.id.ll_master_info_chat);
		noDataView = (LinearLayout) getViewByID(view, R.id.ll_fc_no_data);
		return view;
	}

	private void setHeaderValueByModel() {
		MasterUserInfo userInfo = masterInfo.getUserInfo();
		// With no user info, the header texts and images keep their current values and only the
		// empty-view rule below runs.
		if (null != userInfo) {
			attentionCountTextView.setText(userInfo.getAttentionCount());
			fansCountTextView.setText(userInfo.getFansCount());
			ImageUtils.loadCircleImageForUser(getPageContext(), userInfo.getLoginName(), userInfo.getSex(),
					topHeadImageView);
			ImageUtils.loadCircleImageForUser(getPageContext(), userInfo.getLoginName(), userInfo.getSex(),
					headImageView);
			// The grade id picks the drawable level on both grade images, with 1 passed as the
			// fallback argument to TurnsUtils.getInt.
			topGradeImageView.setImageLevel(TurnsUtils.getInt(userInfo.getGradeId(), 1));
			gradeImageView.setImageLevel(TurnsUtils.getInt(userInfo.getGradeId(), 1));
			// Nickname and distance are joined with one space into the single name line.
			nameTextView.setText(userInfo.getNickName() + " " + userInfo.getDistance());
			if (!"0".equals(userInfo.getIsFollow()) &&
					!"3".equals(userInfo.getIsFollow())
					) {
				followTextView.setText(R.string.attention);
				followTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
				followTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0, 0);
				followLayout.setBackgroundResource(R.drawable.shape_bg_transparent_white_90);
			} else {
				followTextView.setText(R.string.attention_yes);
				followTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.master_info_attention_yes_color));
				followTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes_info, 0, 0, 0);
				followLayout.setBackgroundResource(R.drawable.master_shape_bg_attention_yes_info);
			}
		}
		// The empty view shows only when the reply has no moments (null or empty) on page 1; any
		// non-empty page or any later page hides it.
		if (null != masterInfo.getDynamicInfos() && masterInfo.getDynamicInfos().size() > 0) {
			noDataView.setVisibility(View.GONE);
		} else {
			if (1 == getPageIndex()) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	private void showOperDialog(int position) {
		final MomentsDynamicInfo info = getPageListData().get(position);
		// Final so the dialog lambda can compare against it; it holds one of four menu array
		// resources.
		final int array;
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The viewer counts as the owner only when their id equals the moment's user id; msgType
		// "7" selects the self-help variant of each menu.
		boolean isSelf = userID.equals(info.getUserID());
		boolean isSelfHelp = "7".equals(info.getMsgType());
		if (isSelf) {
			if (isSelfHelp) {
				array = R.array.oper_auser_self_help;
			} else {
				array = R.array.oper_auser;
			}
		} else {
			if (isSelfHelp) {
				array = R.array.oper_puser_self_help;
			} else {
				array = R.array.oper_puser;
			}
		}

		DialogUtils.showOperDialog(getPageContext(), array, (object) -> {
			// The dialog returns the chosen row index, and its meaning depends on which of the
			// four arrays was shown, so each array has its own switch.
			int index = (int) object;
			// Owner self-help menu: copy, translate, delete, share, open self-help, open the
			// third-party goods list.
			if (R.array.oper_auser_self_help == array) {
				switch (index) {
					case 0:
						SystemUtils.copyToClipboard(getPageContext(), info.getContent());
						break;
					case 1:
						SystemUtils.translate(getPageContext(), info.getContent());
						break;
					case 2:
						deleteDynamic(position);
						break;
					case 3:
						shareWeXin(info);
						break;
					case 4:
						jumpToSelfHelp(info);
						break;
					// Opens the goods list only when the moment's object really is a
					// MomentsSelfHelpObject; otherwise the choice does nothing.
					case 5:
						if (info.getObject() instanceof MomentsSelfHelpObject) {
							MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) info.getObject();
							CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(),
									selfHelpObject.getDdmMerchantID(), selfHelpObject.getPlatformType());
						}
						break;
				}
			} else if (R.array.oper_auser == array) {
				switch (index) {
					case 0:
						SystemUtils.copyToClipboard(getPageContext(), info.getContent());
						break;
					case 1:
						SystemUtils.translate(getPageContext(), info.getContent());
						break;
					case 2:
						deleteDynamic(position);
						break;
					case 3:
						shareWeXin(info);
						break;

					default:
						break;
				}
			} else if (R.array.oper_puser_self_help == array) {
				switch (index) {
					case 0:
						SystemUtils.copyToClipboard(getPageContext(), info.getContent());
						break;
					case 1:
						SystemUtils.translate(getPageContext(), info.getContent());
						break;
					case 2:
						DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
								getString(R.string.hint_turn_reason), new CommentDialogFragment.ICommentDialogListener() {

							@Override
							public void onSendComment(Bundle object) {
								Bundle bundle = object;
								momentsTransmit(position, bundle.getString("content"));

							}
						});
						break;
					case 3:
						jumpToSelfHelp(info);
						break;
					case 4:
						if (info.getObject() instanceof MomentsSelfHelpObject) {
							MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) info.getObject();
							CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(),
									selfHelpObject.getDdmMerchantID(), selfHelpObject.getPlatformType());
						}
						break;
				}
			} else if (R.array.oper_puser == array) {
				switch (index) {
					case 0:
						SystemUtils.copyToClipboard(getPageContext(), info.getContent());
						break;
					case 1:
						SystemUtils.translate(getPageContext(), info.getContent());
						break;
					case 2:
						DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
								getString(R.string.hint_turn_reason), new CommentDialogFragment.ICommentDialogListener() {

							@Override
							public void onSendComment(Bundle object) {
								Bundle bundle = object;
								momentsTransmit(position, bundle.getString("content"));

							}
						});
						break;

					default:
						break;
				}
			}
		});
	}

	private void shareWeXin(MomentsDynamicInfo info) {
		// Hands the whole moment to ApiUtils.momentsShareToWeChat together with contentView().
		ApiUtils.momentsShareToWeChat(getPageContext(), contentView(), info);
	}

	/**
	 * Only a MomentsSelfHelpObject moment is handled. Platform type 1 goes to jumpToDdmSelfHelp
	 * and 2 to jumpToNdmSelfHelp; any other value, or a text that TurnsUtils turns into 0, does
	 * nothing.
	 */
	private void jumpToSelfHelp(MomentsDynamicInfo info) {
		if (info.getObject() instanceof MomentsSelfHelpObject) {
			MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) info.getObject();
			int platformType = TurnsUtils.getInt(selfHelpObject.getPlatformType(), 0);
			switch (platformType) {
				case 1:
					jumpToDdmSelfHelp(info);
					break;
				case 2:
					jumpToNdmSelfHelp(info);
					break;
			}
		}

	}

	/**
	 * Two chained requests: first get a bearer token, then check with it whether the viewer's
	 * login name is registered. The progress dialog opened here is closed on an empty token or
	 * when the check replies.
	 */
	private void jumpToDdmSelfHelp(final MomentsDynamicInfo info) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		Call<String> accessCall = DdmShopDataManager.bearerAccessToken(new HHSoftCallBack() {
			@Override
			public void callBack(Object object) {

				String accessToken = (String) object;
				// An empty or null token stops the chain with a network error toast, and the check
				// request is never sent.
				if (TextUtils.isEmpty(accessToken)) {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
					return;
				}
				// 校验注册
				String loginName = UserInfoUtils.getUserLoginName(getPageContext());
				Call<String> verifyCall = DdmShopDataManager.verifyHuaChatRegister(accessToken, loginName, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// Code 100 opens the self-help image page with this moment; 101 asks whether
					// to open a download page; any other code shows the server message.
					if (100 == response.code) {
						// 跳转
						Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
						intent.putExtra("model", info);
						startActivity(intent);
					} else if (101 == response.code) {
						DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ddms_unregister), (dialog1, which) -> {
							dialog1.dismiss();
							// Only the positive button opens the web page, whose URL is the
							// "download_url" field read from the raw response text.
							if (which == HHSoftDialogActionEnum.POSITIVE) {
								Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
								intent.putExtra("title", getString(R.string.user_download));
								intent.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
								startActivity(intent);
							}
						});

					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
				// The check request is registered from inside the token callback, so it is added
				// only after a token has arrived.
				addRequestCallToMap("verifyHuaChatRegister", verifyCall);

			}
		});
		addRequestCallToMap("bearerAccessToken", accessCall);

	}

	/**
	 * Same token-then-check chain as jumpToDdmSelfHelp but through NdmShopDataManager, with the
	 * ndms_unregister prompt; its requests are registered under the same two names.
	 */
	private void jumpToNdmSelfHelp(final MomentsDynamicInfo info) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		Call<String> accessCall = NdmShopDataManager.bearerAccessToken(new HHSoftCallBack() {
			@Override
			public void callBack(Object object) {

				String accessToken = (String) object;
				if (TextUtils.isEmpty(accessToken)) {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
					return;
				}
				// 校验注册
				String loginName = UserInfoUtils.getUserLoginName(getPageContext());
				Call<String> verifyCall = NdmShopDataManager.verifyHuaChatRegister(accessToken, loginName, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// On code 100 this path opens the same MomentsDdmSelfHelpImgActivity with the
					// moment as "model".
					if (100 == response.code) {
						// 跳转
						Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
						intent.putExtra("model", info);
						startActivity(intent);
					} else if (101 == response.code) {
						DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ndms_unregister), (dialog1, which) -> {
							dialog1.dismiss();
							if (which == HHSoftDialogActionEnum.POSITIVE) {
								Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
								intent.putExtra("title", getString(R.string.user_download));
								intent.putExtra("url", JsonParse.parseFieldWithEecode(response.result, "download_url"));
								startActivity(intent);
							}
						});

					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
				addRequestCallToMap("verifyHuaChatRegister", verifyCall);

			}
		});
		addRequestCallToMap("bearerAccessToken", accessCall);

	}

	private void deleteDynamic(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The moment's words id and share id are read at request time from the row at position.
		Call<String> call = MomentDataManager.deleteDynamic(userID, getPageListData().get(position).getWordsId(),
				getPageListData().get(position).getShareID(), (requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// On code 100 the row is removed at the position captured when the request was
					// made, and the list is redrawn.
					if (100 == response.code) {
						getPageListData().remove(position);
						adapter.notifyDataSetChanged();
					}
				}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("deleteDynamic", call);

	}

	/**
	 * 动态点赞
	 * 
	 * @param position
	 */
	private void dynamicPraise(int position) {

		// An isPraise of "0" means the request adds a praise (operation "1" with the praiseing
		// text); any other value sends operation "2" with the cancel text.
		int title = "0".equals(getPageListData().get(position).getIsPraise()) ? R.string.praiseing
				: R.string.cancle_praise;
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), title, false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		Call<String> call = MomentDataManager.dynamicPraise(getPageListData().get(position).getWordsId(), userID,
				getPageListData().get(position).getShareID(),
				"0".equals(getPageListData().get(position).getIsPraise()) ? "1" : "2",
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// Code 100 marks the moment praised, adds one to the count (for example "4"
					// becomes "5", and an unreadable count becomes "1"), and appends the viewer
					// with their nickname, creating the praise list if it was null.
					if (100 == response.code) {
						MomentsDynamicInfo info = getPageListData().get(position);
						info.setIsPraise("1");
						info.setPraiseNum("" + (TurnsUtils.getInt(info.getPraiseNum(), 0) + 1));
						String nickName = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
						MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo(userID, nickName);
						if (null == info.getPraiseInfos()) {
							info.setPraiseInfos(new ArrayList<MomentsPraiseInfo>());
						}
						info.getPraiseInfos().add(praiseInfo);
						adapter.notifyDataSetChanged();
					} else if (104 == response.code) {
						MomentsDynamicInfo info = getPageListData().get(position);
						info.setIsPraise("0");
						int num = TurnsUtils.getInt(info.getPraiseNum(), 0);
						info.setPraiseNum("" + (num > 0 ? num - 1 : num));
						for (int i = 0; i < info.getPraiseInfos().size(); i++) {
							if (info.getPraiseInfos().get(i).getPraiseUserID().equals(userID)) {
								info.getPraiseInfos().remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("dynamicPraise", call);

	}

	/**
	 * 评论
	 * 
	 * @param position
	 * @param pid
	 * @param content
	 */
	private void dynamicComment(final int position, String pid, String content) {

		// Passing false keeps the same progress-dialog form used by the other list actions.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_comment, false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The moment is taken before the request, so the callback updates that object even if the
		// list changed meanwhile.
		final MomentsDynamicInfo info = getPageListData().get(position);
		Call<String> call = MomentDataManager.dynamicComment(userID, info.getWordsId(), info.getShareID(), pid, content,
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// The comment dialog closes only on success, so after a failure the typed
						// text stays in the dialog.
						DialogUtils.closeMomentsCommentDialogFragment();
						info.setCommentNum("" + (TurnsUtils.getInt(info.getCommentNum(), 0) + 1));
						// Adding at index size() appends, so the new comment, taken from
						// response.object, goes last; the comment count also goes up by one.
						info.getCommentInfos().add(info.getCommentInfos().size(), response.object);
						adapter.notifyDataSetChanged();
					}
				}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("dynamicComment", call);

	}

	/**
	 * 评论删除
	 * 
	 * @param position
	 * @param index
	 * @param commentID
	 */
	private void dynamicCommentDelete(final int position, final int index, String commentID) {

		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		Call<String> call = MomentDataManager.dynamicCommentDelete(userID, commentID,
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// Removes by the index the adapter gave, not by commentID. The comment
						// count is not changed here.
						getPageListData().get(position).getCommentInfos().remove(index);
						adapter.notifyDataSetChanged();
					}
				}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("dynamicCommentDelete", call);

	}

	/**
	 * 转发
	 *
	 * @param position
	 * @param content
	 */
	private void momentsTransmit(final int position, String content) {

		// The forward request sends the moment's words id, the reason text and the device latitude
		// and longitude from LocationUtils.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.turansing, false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		Call<String> call = MomentDataManager.momentsTransmit(userID, getPageListData().get(position).getWordsId(),
				content, LocationUtils.getLa(getPageContext()), LocationUtils.getLo(getPageContext()),
				(requestCall, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// On success only the dialog closes; the list is left as it is, since the
					// forward does not change this moment here.
					if (100 == response.code) {
						DialogUtils.closeMomentsCommentDialogFragment();
					}
				}, (requestCall, exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), requestCall));
		addRequestCallToMap("momentsTransmit", call);

	}

	@Override
	protected int getPageSize() {
		// Page size reported to BaseListActivity for paging the moments request.
		return 15;
	}

	@Override
	protected boolean isRefresh() {
		// Returns false to BaseListActivity.
		return false;
	}

	@Override
	protected boolean isScrollListener() {
		// Returns true to BaseListActivity; this class overrides onListViewScrollChangedListener
		// to fade the top bar.
		return true;
	}

}
