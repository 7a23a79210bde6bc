/*
 * Shows the full detail page of a single moment (a feed post). The post is fetched by the ids
 * passed in the launching intent together with the viewer's location. A successful load builds the
 * views once, fills them from the returned MomentsDynamicInfo, and lists the comments below a
 * scrolling header. Praise, comment, reply, delete, forward, share, self-help shop and coupon
 * actions each send a request through addRequestCallToMap. On success they change the shared
 * dynamicInfo in place and refresh only the affected views. dynamicInfo, pid, isTranster and the
 * comment adapter are shared by the click handlers, the nested listener class and the request
 * callbacks.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.moment.model.MomentsArticleObject;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.model.MomentsCouponObject;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSDKObject;
import com.zenvirix.huachat.module.moment.model.MomentsSelfHelpObject;
import com.zenvirix.huachat.module.moment.model.MomentsShortcutObject;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentArticleView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentCouponView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentGoodsView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentImagesView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentShortcutWordsView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentTextView;
import com.zenvirix.huachat.module.moment.view.MomentsDynamicContentVoiceView;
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
import com.zenvirix.huachat.utils.MediaPlayerUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SoftKeyboardStateHelper;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.CommentView;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Detail screen for one moment; it is also the click listener for the header's operate button,
 * shopping cart icon, comment area and address line.
 */
public class MomentsDynamicDetailsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	/**
	 * Container in the list header that receives the one content view chosen by message type in
	 * setValueByModel.
	 */
	private LinearLayout contentLayout;
	private TextView praiseCountTextView, commentCountTextView, timeTextView, sourceTextView, remindTextView;
	private TextView addressTextView, distanceTextView, shareContentTextView, usernameTextView;
	private TextView opreateTextView, praiseTextView;
	private ImageView imageView, shopcartImageView;
	private ListView listView;
	/**
	 * Built in setValueByModel over the same list object that dynamicInfo.getCommentInfos()
	 * returns, so adding to or removing from that list and then calling notifyDataSetChanged
	 * refreshes the rows.
	 */
	private MomentsDynamicDetailsCommentAdapter comentAdapter;
	/**
	 * Replaced by every detail response; every action handler reads it and the success callbacks
	 * change it in place.
	 */
	private MomentsDynamicInfo dynamicInfo;
	private MomentsDynamicItemClickListener itemClickListener;
	private LinearLayout commentLayout;
	private RelativeLayout layout;
	private CommentView commentView;

	/**
	 * Picks what the comment bar's send button does: true forwards the text, false posts it as a
	 * comment; the comment choice in the praise/comment popup sets it to false.
	 */
	private boolean isTranster = false;
	/**
	 * Parent comment id sent with a new comment; a reply click sets it from the tapped comment,
	 * and touching the list or closing the keyboard puts it back to "0".
	 */
	private String pid;
	/**
	 * Post and share ids read from the intent extras "wordsId" and "shareId"; they are used only
	 * by the detail request.
	 */
	private String wordsID;
	private String shareID;

	/**
	 * Starts with pid "0", the same value used after a reply is abandoned, so the first comment is
	 * not tied to any parent.
	 */
	public MomentsDynamicDetailsActivity() {
		pid = "0";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.friend_circle_details);
		wordsID = getIntent().getStringExtra("wordsId");
		shareID = getIntent().getStringExtra("shareId");
		// The page stays in LOADING until the detail callback moves it to FAILED, NODATA or
		// SUCCESS.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Sends the viewer id, the two ids from the intent and the current latitude and longitude,
		// and registers the call under "momentsDynamicDetails".
		addRequestCallToMap("momentsDynamicDetails",
				MomentDataManager.momentsDynamicDetails(UserInfoUtils.getUserID(getPageContext()), wordsID, shareID,
						LocationUtils.getLa(getPageContext()), LocationUtils.getLo(getPageContext()),
						(call, response) -> {
							dynamicInfo = response.object;
							// A missing object counts as a failure, while an object without a
							// words id means the post was not found, shown as NODATA.
							if (dynamicInfo == null) {
								loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
								return;
							} else if (TextUtils.isEmpty(dynamicInfo.getWordsId())) {
								loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
							} else {
								// The viewer id is stored on the model before any view reads it.
								dynamicInfo.setCurrentUserID(UserInfoUtils.getUserID(getPageContext()));
								// init must run before setValueByModel, because it assigns the
								// view fields and itemClickListener that setValueByModel uses.
								init();
								setValueByModel();
								loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							}
						}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View v) {
		// Only the cart icon, the address line and the operate button have cases here; a click
		// from any other registered view does nothing.
		switch (v.getId()) {
		case R.id.iv_fc_shop_cart:// 购物车
			// The cast expects a self-help object; setValueByModel shows the cart icon only for
			// message type "7" whose self-help object asks for it.
			MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) dynamicInfo.getObject();
			Intent goodsIntent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
			goodsIntent.putExtra("id", selfHelpObject.getHxGoodsID());
			startActivity(goodsIntent);
			break;
		case R.id.tv_friend_circle_address://地址
			// Location source "1" only shows a toast, "2" opens the custom location page with the
			// location key id, and any other value opens the map navigation window with lat, lng
			// and address. onAddressClick repeats the same branching.
			if ("1".equals(dynamicInfo.getLocationSource())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.function_open_no);
			} else if ("2".equals(dynamicInfo.getLocationSource())) {
				Intent intent = new Intent(getPageContext(), CustomLocationInfoActivity.class);
				intent.putExtra("market_id", dynamicInfo.getLocationKeyID());
				startActivity(intent);
			} else {
				MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), dynamicInfo.getLat(),
						dynamicInfo.getLng(), dynamicInfo.getAddress());
			}
			break;
		case R.id.tv_operate:
			showOperDialog();
			break;
		}
	}

	/**
	 * 显示操作列表
	 */
	private void showOperDialog() {
		// The viewer counts as the owner when the logged-in user id equals the post's user id.
		boolean isSelf = UserInfoUtils.getUserID(getPageContext()).equals(dynamicInfo.getUserID());
		final boolean isSelfHelp = "7".equals(dynamicInfo.getMsgType());
		// Chooses one of four operation arrays: owner or other user, each with or without the
		// self-help extras.
		int res = 0;
		if (isSelf) {
			if (isSelfHelp) {
				res = R.array.oper_auser_self_help;
			} else {
				res = R.array.oper_auser;
			}
		} else {
			if (isSelfHelp) {
				res = R.array.oper_puser_self_help;
			} else {
				res = R.array.oper_puser;
			}
		}
		// Copied into a final local because the lambda cannot capture res, which is reassigned
		// above.
		final int tempRes = res;
		// The same position means different actions in different arrays. For example, position 2
		// deletes in oper_auser but forwards in oper_puser, so the handler branches on which array
		// was shown before reading the position.
		DialogUtils.showOperDialog(getPageContext(), res, position -> {
            if (R.array.oper_auser_self_help == tempRes) {
                switch ((int) position) {
                    case 0:// 复制
                        SystemUtils.copyToClipboard(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 1:// 翻译
                        SystemUtils.translate(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 2:// 删除
                        deleteDynamic();
                        break;
                    case 3:// 分享到微信
                        shareWeXin(dynamicInfo);
                        break;
                    case 4:// 进入自助开店
                        jumpToSelfHelp(dynamicInfo);
                        break;
                    case 5:// 购买同款
                        // "Buy the same" runs only if the attached object really is a self-help
                        // object, and it passes that object's merchant id and platform type.
                        if (dynamicInfo.getObject() instanceof MomentsSelfHelpObject) {
                        	CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(),
									((MomentsSelfHelpObject) dynamicInfo.getObject()).getDdmMerchantID(),
									((MomentsSelfHelpObject) dynamicInfo.getObject()).getPlatformType());
                        }
                        break;
                }
            } else if (R.array.oper_auser == tempRes) {
                switch ((int) position) {
                    case 0:// 复制
                        SystemUtils.copyToClipboard(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 1:// 翻译
                        SystemUtils.translate(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 2:// 删除
                        deleteDynamic();
                        break;
                    case 3:// 分享到微信
                        shareWeXin(dynamicInfo);
                        break;
                }
            } else if (R.array.oper_puser_self_help == tempRes) {
                switch ((int) position) {
                    case 0:// 复制
                        SystemUtils.copyToClipboard(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 1:// 翻译
                        SystemUtils.translate(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 2:// 转发
                        // Forwarding asks for a reason in a dialog fragment and sends the text
                        // found under "content" in the returned bundle.
                        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
                                getString(R.string.hint_turn_reason), bundle -> momentsTransmit(bundle.getString("content")));
                        break;
                    case 3:// 进入自助开店
                        jumpToSelfHelp(dynamicInfo);
                        break;
                    case 4:// 购买同款
                        if (dynamicInfo.getObject() instanceof MomentsSelfHelpObject) {
                        	CommonUtils.jumpThirdPartGoodsListActivity(getPageContext(),
									((MomentsSelfHelpObject) dynamicInfo.getObject()).getDdmMerchantID(),
									((MomentsSelfHelpObject) dynamicInfo.getObject()).getPlatformType());
                        }
                        break;
                }
            } else if (R.array.oper_puser == tempRes) {
                switch ((int) position) {
                    case 0:// 复制
                        SystemUtils.copyToClipboard(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 1:// 翻译
                        SystemUtils.translate(getPageContext(), dynamicInfo.getContent());
                        break;
                    case 2:// 转发
                        DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(), getString(R.string.hint_turn_reason), bundle -> momentsTransmit(bundle.getString("content")));
                        break;
                }
            }
        });
	}

	private void shareWeXin(MomentsDynamicInfo dynamicInfo) {
		// Passes the whole model and the page's content view to the shared WeChat share helper.
		ApiUtils.momentsShareToWeChat(getPageContext(), contentView(), dynamicInfo);
	}

	/**
	 * 跳转到自助开店
	 */
	private void jumpToSelfHelp(MomentsDynamicInfo dynamicInfo) {
		if (dynamicInfo.getObject() instanceof MomentsSelfHelpObject) {
			// The platform type is parsed with a default of 0. For example, "1" goes to the Ddm
			// flow, "2" to the Ndm flow, and a value that parses to 0 or any other number does
			// nothing. The same is true when the object is not a self-help object.
			int type = TurnsUtils.getInt(((MomentsSelfHelpObject) dynamicInfo.getObject()).getPlatformType(), 0);
			switch (type) {
			case 1:
				jumpToDdmSelfHelp(dynamicInfo);
				break;
			case 2:
				jumpToNdmSelfHelp(dynamicInfo);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 跳转到自助开店
	 */
	private void jumpToDdmSelfHelp(final MomentsDynamicInfo dynamicInfo) {
		// The progress dialog is closed either on an empty token or when the registration check
		// answers.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// There are two chained requests: first a bearer token, then, only if it is non-empty, a
		// registration check for the user's login name using that token.
		addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(o -> {
			String token = (String) o;
			if (TextUtils.isEmpty(token)) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				return;
			}
			addRequestCallToMap("verifyHuaChatRegister", DdmShopDataManager.verifyHuaChatRegister(token, UserInfoUtils
					.getUserLoginName(getPageContext()), (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						// Code 100 opens the self-help image page with the model. Code 101 offers
						// a download page whose url is read from the "download_url" field of the
						// raw result. Any other code shows the server message.
						if (100 == response.code) {
							Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
							intent.putExtra("model", dynamicInfo);
							startActivity(intent);
						} else if (101 == response.code) {
							DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ddms_unregister),
									(hhSoftDialog, action) -> {
										hhSoftDialog.dismiss();
										// Only the positive button opens the download page; either
										// button closes the dialog first.
										if (HHSoftDialogActionEnum.POSITIVE == action) {
											Intent intent2 = new Intent(getPageContext(), UserWebUrlActivity.class);
											intent2.putExtra("title", getString(R.string.user_download));
											intent2.putExtra("url", JsonParse.parseFieldWithEecode(response.result,
													"download_url"));
											startActivity(intent2);
										}
									});
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		}));
	}

	/**
	 * 跳转到自助开店
	 */
	private void jumpToNdmSelfHelp(final MomentsDynamicInfo dynamicInfo) {
		// Same two-step token and registration flow as the Ddm version, but through
		// NdmShopDataManager with the Ndm unregistered message. Success opens the same image
		// activity.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(o -> {
			String token = (String) o;
			if (TextUtils.isEmpty(token)) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				return;
			}
			addRequestCallToMap("verifyHuaChatRegister", NdmShopDataManager.verifyHuaChatRegister(token, UserInfoUtils
					.getUserLoginName(getPageContext()), (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						if (100 == response.code) {
							Intent intent = new Intent(getPageContext(), MomentsDdmSelfHelpImgActivity.class);
							intent.putExtra("model", dynamicInfo);
							startActivity(intent);
						} else if (101 == response.code) {
							DialogUtils.showOptionDialog(getPageContext(), getString(R.string.ndms_unregister),
									(hhSoftDialog, action) -> {
										hhSoftDialog.dismiss();
										if (HHSoftDialogActionEnum.POSITIVE == action) {
											Intent intent2 = new Intent(getPageContext(), UserWebUrlActivity.class);
											intent2.putExtra("title", getString(R.string.user_download));
											intent2.putExtra("url", JsonParse.parseFieldWithEecode(response.result,
													"download_url"));
											startActivity(intent2);
										}
									});
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		}));
	}

	/**
	 * 删除
	 */
	private void deleteDynamic() {
		// The server message is always toasted; the page closes only on code 100, since the post
		// no longer exists.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		addRequestCallToMap("deleteDynamic", MomentDataManager.deleteDynamic(UserInfoUtils.getUserID(getPageContext()),
				dynamicInfo.getWordsId(), dynamicInfo.getShareID(), (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						finish();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 我的说说点赞或取消点赞
	 */
	private void dynamicPraise(final int position) {
		// 0：未点赞，1：已点赞
		int resId = "0".equals(dynamicInfo.getIsPraise()) ? R.string.praiseing : R.string.cancle_praise;
		// The progress text depends on the current state: "0" shows praising, anything else shows
		// cancelling.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), resId, false);
		final String praiseUserID = UserInfoUtils.getUserID(getPageContext());
		// Sends action "1" to praise when isPraise is "0", otherwise "2" to cancel.
		addRequestCallToMap("dynamicPraise",
				MomentDataManager.dynamicPraise(dynamicInfo.getWordsId(), praiseUserID,
						dynamicInfo.getShareID(), "0".equals(dynamicInfo.getIsPraise()) ? "1" : "2",
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							// Code 100 means praised and 104 means cancelled. Any other code
							// leaves the model untouched apart from the toast.
							if (100 == response.code) {
								// 点赞
								dynamicInfo.setIsPraise("1");
								// For example, a praise count of "3" becomes "4". A missing or
								// unparsable count is treated as 0.
								int praiseCount = TurnsUtils.getInt(dynamicInfo.getPraiseNum(), 0);
								praiseCount++;
								dynamicInfo.setPraiseNum("" + praiseCount);

								String praiseUserNick = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
								MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo(praiseUserID,
										praiseUserNick);
								// The list is created on first use so the add below never runs on
								// null.
								if (dynamicInfo.getPraiseInfos() == null) {
									dynamicInfo.setPraiseInfos(new ArrayList<>());
								}
								// The viewer is appended under their stored nick name, so the new
								// name shows last in the praise line.
								dynamicInfo.getPraiseInfos().add(praiseInfo);
								setPraiseInfos();
							} else if (104 == response.code) {
								// 取消点赞
								dynamicInfo.setIsPraise("0");
								int praiseCount = TurnsUtils.getInt(dynamicInfo.getPraiseNum(), 0);
								// The count does not go below 0. For example, "0" stays "0" and
								// "2" becomes "1".
								if (praiseCount > 0) {
									praiseCount--;
								}
								dynamicInfo.setPraiseNum("" + praiseCount);

								// Only the first entry with the viewer's id is removed; the loop
								// stops at that match.
								for (int i = 0; i < dynamicInfo.getPraiseInfos().size(); i++) {
									if (dynamicInfo.getPraiseInfos().get(i).getPraiseUserID().equals(praiseUserID)) {
										dynamicInfo.getPraiseInfos().remove(i);
										break;
									}
								}
								// Rebuilds the clickable praise names from the changed list.
								setPraiseInfos();
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 我的说说评论
	 */
	private void dynamicComment(String pid, String reply) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding_comment, false);
		addRequestCallToMap("dynamicComment",
				MomentDataManager.dynamicComment(UserInfoUtils.getUserID(getPageContext()), dynamicInfo.getWordsId(),
						dynamicInfo.getShareID(), pid, reply, (call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// The input is cleared only after the server accepts the comment,
								// so a failed send keeps the text.
								commentView.clearContent();
								// For example, a comment count of "5" becomes "6", and the comment
								// count label is rewritten with the new number.
								int count = TurnsUtils.getInt(dynamicInfo.getCommentNum(), 0);
								count++;
								dynamicInfo.setCommentNum("" + count);
								commentCountTextView.setText(String.format(getPageContext().getString(R.string.format_comment_count),
										"" + count));

								// Inserting at index size appends the server's returned comment to
								// the end. The adapter shares this list, so notifyDataSetChanged
								// shows it.
								dynamicInfo.getCommentInfos().add(dynamicInfo.getCommentInfos().size(),
										response.object);
								comentAdapter.notifyDataSetChanged();
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 我的说说评论删除
	 */
	private void dynamicCommentDelete(final int position, final String commentID) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		addRequestCallToMap("dynamicCommentDelete",
				MomentDataManager.dynamicCommentDelete(UserInfoUtils.getUserID(getPageContext()), commentID,
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								int count = 0;
								if (!TextUtils.isEmpty(dynamicInfo.getCommentNum())) {
									// An empty count string is read as 0 before the decrement. For
									// example, "5" becomes "4".
									count = Integer.valueOf(dynamicInfo.getCommentNum());
								}
								count--;
								dynamicInfo.setCommentNum("" + count);
								commentCountTextView
										.setText(String.format(getPageContext().getString(R.string.format_comment_count),
												"" + count));
								// Removes the comment at the position passed in the delete bundle
								// from the list the adapter shares.
								dynamicInfo.getCommentInfos().remove(position);
								comentAdapter.notifyDataSetChanged();
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 说说转发
	 */
	private void momentsTransmit(String reply) {
		// Forwards the post with the reason text and the viewer's location. On code 100 only the
		// input is cleared; no counts or lists change here.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.turansing, false);
		addRequestCallToMap("momentsTransmit",
				MomentDataManager.momentsTransmit(UserInfoUtils.getUserID(getPageContext()), dynamicInfo.getWordsId(),
						reply, LocationUtils.getLa(getPageContext()), LocationUtils.getLo(getPageContext()),
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								commentView.clearContent();
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 显示数据
	 */
	private void setValueByModel() {
		// The avatar is loaded from the author's login name and sex.
		ImageUtils.loadCircleImageForUser(getPageContext(), dynamicInfo.getLoginName(), dynamicInfo.getSex(),
				imageView);
		// 用户名称
		if (TextUtils.isEmpty(dynamicInfo.getRemarks())) {
			usernameTextView.setText(dynamicInfo.getUserName());
		} else {
			usernameTextView.setText(dynamicInfo.getRemarks());
		}
		//实名认证
		if ("2".equals(dynamicInfo.getUserCertState())) {
			usernameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
			usernameTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
		}
		// 单独处理转发理由
		if (dynamicInfo.isShare()) {// 转发
			shareContentTextView.setVisibility(View.VISIBLE);
			EmoticonUtils.replaceEmotion(shareContentTextView, dynamicInfo.getShareReason());
		} else {
			shareContentTextView.setVisibility(View.GONE);
		}

		// 中间内容
		final int rightWidth = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		// Null or empty types become "0", so the String switch below never runs on null, which
		// would throw, and such posts show as text or images.
		if (TextUtils.isEmpty(dynamicInfo.getMsgType())) {
			dynamicInfo.setMsgType("0");
		}
		// Adds exactly one content view per known type; a type not listed here adds none.
		switch (dynamicInfo.getMsgType()) {
		case "0":// 文本图片
		case "5":// SDK
		case "7":// 自助开店
			// With no gallery images only the text view is added; otherwise the image view is
			// sized to rightWidth.
			if (dynamicInfo.getGalleryInfos() == null || dynamicInfo.getGalleryInfos().size() == 0) {
				contentLayout.addView(new MomentsDynamicContentTextView(getPageContext(), dynamicInfo, itemClickListener));
			} else {
				MomentsDynamicContentImagesView imagesView = new MomentsDynamicContentImagesView(getPageContext(),
						dynamicInfo, itemClickListener);
				imagesView.setAdapter(rightWidth);
				contentLayout.addView(imagesView);
			}
			break;
		case "1":// 商品
			MomentsDynamicContentGoodsView goodsView = new MomentsDynamicContentGoodsView(getPageContext(),
					dynamicInfo, itemClickListener);
			goodsView.setData(rightWidth);
			contentLayout.addView(goodsView);
			break;
		case "2":// 文章
		case "6":
			contentLayout.addView(
					new MomentsDynamicContentArticleView(getPageContext(), dynamicInfo, itemClickListener));
			break;
		case "3":// 语音
			MomentsDynamicContentVoiceView voiceView = new MomentsDynamicContentVoiceView(getPageContext(),
					dynamicInfo, itemClickListener);
			voiceView.setData(rightWidth);
			contentLayout.addView(voiceView);
			break;
		case "4":// 快捷用语
			contentLayout.addView(
					new MomentsDynamicContentShortcutWordsView(getPageContext(), dynamicInfo, itemClickListener));
			break;
		case "8": // 优惠券
			contentLayout.addView(
					new MomentsDynamicContentCouponView(getPageContext(), dynamicInfo, itemClickListener));
			break;
		}
		// 时间
		timeTextView.setText(dynamicInfo.getPublishTime());
		// 提醒
		List<MomentsRemindInfo> remindInfos = dynamicInfo.getRemindInfos();
		// With reminded users, the publisher sees the mention label followed by the reminded
		// names, a reminded viewer sees the "mentioned me" text, and everyone else sees nothing.
		if (remindInfos != null && remindInfos.size() > 0) {
			if (dynamicInfo.isPublishUser()) {
				remindTextView.setVisibility(View.VISIBLE);
				remindTextView
						.setText(getPageContext().getString(R.string.circle_mention) + dynamicInfo.getRemindNames());
			} else if (dynamicInfo.isRemindMe()) {
				remindTextView.setVisibility(View.VISIBLE);
				remindTextView.setText(R.string.circle_mention_me);
			} else {
				remindTextView.setVisibility(View.GONE);
			}
		} else {
			remindTextView.setVisibility(View.GONE);
		}
		// 地址
		if (TextUtils.isEmpty(dynamicInfo.getAddress())) {
			addressTextView.setVisibility(View.GONE);
		} else {
			addressTextView.setVisibility(View.VISIBLE);
			// The address is shown trimmed, and the line is hidden when the address is empty.
			addressTextView.setText(dynamicInfo.getAddress().trim());
		}
		distanceTextView.setText(dynamicInfo.getDistance());
		praiseCountTextView.setText(String.format(getPageContext().getString(R.string.format_praise_count),
				dynamicInfo.getPraiseNum()));
		commentCountTextView.setText(String.format(getPageContext().getString(R.string.format_comment_count),
				dynamicInfo.getCommentNum()));

		// Types "5" and "6" carry an SDK object whose source name is shown; for every other type
		// the source line is hidden.
		if ("5".equals(dynamicInfo.getMsgType()) || "6".equals(dynamicInfo.getMsgType())) {
			MomentsSDKObject sdkObject = (MomentsSDKObject) dynamicInfo.getObject();
			sourceTextView.setText(sdkObject.getFromSource());
		} else {
			sourceTextView.setVisibility(View.GONE);
		}
		// 自助开店购物车
		if ("7".equals(dynamicInfo.getMsgType())) {
			MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) dynamicInfo.getObject();
			if (selfHelpObject.isShowShopcart()) {
				shopcartImageView.setVisibility(View.VISIBLE);
			} else {
				shopcartImageView.setVisibility(View.GONE);
			}
		} else {
			shopcartImageView.setVisibility(View.GONE);
		}
		// 点赞
		setPraiseInfos();
		// 评论
		List<MomentsCommentInfo> comments = dynamicInfo.getCommentInfos();
		// The adapter gets the model's own comment list plus the shared listener, so the comment
		// and delete callbacks can change that list directly.
		comentAdapter = new MomentsDynamicDetailsCommentAdapter(getPageContext(), comments, itemClickListener);
		listView.setAdapter(comentAdapter);
	}

	/**
	 * 设置点赞数据
	 */
	private void setPraiseInfos() {
		// Builds a comma-separated line of praise names, each a clickable span. For example, three
		// praisers give "A, B, C" with two separators. The line is hidden when the list is null or
		// empty.
		List<MomentsPraiseInfo> praiseInfos = dynamicInfo.getPraiseInfos();
		if (praiseInfos == null || praiseInfos.size() == 0) {
			praiseTextView.setVisibility(View.GONE);
		} else {
			praiseTextView.setVisibility(View.VISIBLE);
			praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_price, 0, 0, 0);

			SpannableStringBuilder builder = new SpannableStringBuilder();
			for (int i = 0; i < praiseInfos.size(); i++) {
				final MomentsPraiseInfo praiseInfo = praiseInfos.get(i);
				String userName = praiseInfo.getPraiseUserName();
				SpannableString clickString = new SpannableString(userName);
				// Each span covers exactly one name, and EXCLUSIVE_EXCLUSIVE keeps the separators
				// appended after it from becoming part of the link.
				clickString.setSpan(new PraiseNameClickableSpan(praiseInfo.getPraiseUserID()), 0, clickString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(clickString);
				if (i < praiseInfos.size() - 1) {
					builder.append(", ");
				}
			}
			praiseTextView.setText(builder);
			// LinkMovementMethod is what lets the TextView pass taps to the clickable spans.
			praiseTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Span for one praiser's name, drawn without an underline in the main base color; a tap opens
	 * that user's profile through the item listener.
	 */
	private class PraiseNameClickableSpan extends ClickableSpan {

		private String user_id;

		/**
		 * This constructor leaves user_id null, so a click would pass null to onUserInfoClick.
		 */
		public PraiseNameClickableSpan() {
		}

		public PraiseNameClickableSpan(String user_id) {
			this.user_id = user_id;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.main_base_color));
		}

		@Override
		public void onClick(View widget) {
			// The listener is null until initLinstener has run.
			if (itemClickListener != null) {
				itemClickListener.onUserInfoClick(user_id);
			}
		}
	}

	/**
	 * 本页面控件事件监听
	 */
	private class MomentsDynamicItemClickListener implements IMomentsDynamicItemClickListener {
		@Override
		public void onPraiseOrCommentClick(final int position, View view) {
			CommentOrPraisePopupWindow comment = new CommentOrPraisePopupWindow(getPageContext());
			// The popup shows as already praised only when isPraise is "1". Its praise choice
			// calls dynamicPraise, and its comment choice switches to comment mode and opens the
			// keyboard.
			comment.setCurrentPosition(position)
					.setPraiseState("1".equals(dynamicInfo.getIsPraise()))
					.setOnPraiseOrCommentClickListener(new CommentOrPraisePopupWindow.OnPraiseOrCommentClickListener() {
						@Override
						public void onPraiseClick(int position) {
							dynamicPraise(position);
						}

						@Override
						public void onCommentClick(int position) {
							isTranster = false;
							commentView.getContentEditView().setHint(R.string.comment);
							SystemUtils.showSystemKeyBoard(getPageContext(), commentView.getContentEditView());
						}
					}).showPopupWindow(view);
		}

		@Override
		public void onOperClick(int position, View view) {
			showOperDialog();
		}

		@Override
		public void onCommentDeleteClick(Bundle bundle) {
			// The delete bundle carries the list position under "position" and the server id under
			// "commentID".
			dynamicCommentDelete(bundle.getInt("position"), bundle.getString("commentID"));
		}

		@Override
		public void onCommentReplyClick(Bundle bundle) {
			// Reply mode puts "reply" plus the parent user's name in the hint and stores the
			// parent id in pid. The keyboard opens after a 300 ms delay.
			String hint = getString(R.string.huifu) + bundle.getString("puserName");
			commentView.setContentHint(hint);
			pid = bundle.getString("pid");
			SystemUtils.showSystemKeyBoardWithDelay(getPageContext(), commentView.getContentEditView(), 300);
		}

		@Override
		public void onUserInfoClick(String userID) {
			Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
			intent.putExtra("id", userID);
			startActivity(intent);
		}

		@Override
		public void onGoodsInfoClick(String goodsID) {
			Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
			intent.putExtra("id", goodsID);
			startActivity(intent);
		}

		@Override
		public void onArticleInfoClick(MomentsDynamicInfo dynamicInfo) {
			// Opens the article in the news page with type "6". When the post has gallery images,
			// the first image's thumbnail is used as the article's thumbnail.
			MomentsArticleObject articleObject = (MomentsArticleObject) dynamicInfo.getObject();
			Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
			intent.putExtra("type", "6");
			intent.putExtra("title", getString(R.string.push_article));
			intent.putExtra("url", articleObject.getArticleUrl());
			NewsInfo newsInfo = articleObject.obtainNewsInfo();
			List<GalleryInfo> galleryInfos = dynamicInfo.getGalleryInfos();
			if (galleryInfos != null && galleryInfos.size() > 0) {
				newsInfo.setThumbImg(galleryInfos.get(0).getThumbImg());
			}
			intent.putExtra("model", newsInfo);
			startActivity(intent);
		}

		@Override
		public void onSDKClick(MomentsDynamicInfo dynamicInfo) {
			// Same as the article case, but the title and link come from the SDK object.
			MomentsSDKObject sdkObject = (MomentsSDKObject) dynamicInfo.getObject();
			Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
			intent.putExtra("type", "6");
			intent.putExtra("title", sdkObject.getTitle());
			intent.putExtra("url", sdkObject.getLinkUrl());
			NewsInfo newsInfo = sdkObject.obtainNewsInfo();
			List<GalleryInfo> galleryInfos = dynamicInfo.getGalleryInfos();
			if (galleryInfos != null && galleryInfos.size() > 0) {
				newsInfo.setThumbImg(galleryInfos.get(0).getThumbImg());
			}
			intent.putExtra("model", newsInfo);
			startActivity(intent);
		}

		@Override
		public void onShortcutWordsClick(MomentsDynamicInfo momentsDynamicInfo) {
			String userID = UserInfoUtils.getUserID(getPageContext());
			final MomentsShortcutObject shorcutObject = (MomentsShortcutObject) momentsDynamicInfo.getObject();
			Intent intent = new Intent(getPageContext(), MomentShortcutWordsListActivity.class);
			// The list page gets isSelf when the viewer is either the original author or the user
			// who posted this entry.
			if (userID.equals(momentsDynamicInfo.getAuthorUserID()) || userID.equals(momentsDynamicInfo.getUserID())) {// 本人或者作者
				intent.putExtra("isSelf", true);
			}
			intent.putExtra("folder_id", shorcutObject.getChatWordsID());
			intent.putExtra("money", shorcutObject.getNeedPrice());
			// The words and share ids are wrapped in a download parameter so the list page can tie
			// a download to this post.
			MomentShortcutWordDownloadParam param = new MomentShortcutWordDownloadParam();
			param.setWordsID(momentsDynamicInfo.getWordsId());
			param.setShareID(momentsDynamicInfo.getShareID());
			intent.putExtra("param", param);
			startActivity(intent);
		}

		@Override
		public void onAddressClick(MomentsDynamicInfo dynamicInfo) {
			// Same location-source branching as the address case in onClick.
			if ("1".equals(dynamicInfo.getLocationSource())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.function_open_no);
			} else if ("2".equals(dynamicInfo.getLocationSource())) {
				Intent intent = new Intent(getPageContext(), CustomLocationInfoActivity.class);
				intent.putExtra("market_id", dynamicInfo.getLocationKeyID());
				startActivity(intent);
			} else {
				MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), dynamicInfo.getLat(),
						dynamicInfo.getLng(), dynamicInfo.getAddress());
			}
		}

		@Override
		public void onCouponClick(MomentsDynamicInfo dynamicInfo) {
			// 领取优惠券
			DialogUtils.showMomentsCouponDialog(getPageContext(), o -> {
				final String couponCount = (String) o;
				final MomentsCouponObject couponObject = (MomentsCouponObject) dynamicInfo.getObject();
				if (TurnsUtils.getInt(couponCount, 0) > TurnsUtils.getInt(couponObject.getLimit(), 0)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(),
							getString(R.string.moment_coupon_get_limit) + couponObject.getLimit());
				} else {
					String userID = UserInfoUtils.getUserID(getPageContext());
					HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
					// Sends the user id, the coupon's id, its limit and the requested count; the
					// result is only shown as a toast.
					Call<String> call = UserCouponDataManager.receiveCoupon(userID, couponObject.getUserCouponID(), couponObject.getLimit(), couponCount
							, (call1, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							}, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
					addRequestCallToMap("receiveCoupon", call);
				}
			});
		}
	}

	private void init() {
		// listView is null only before the first successful load, so views and listeners are built
		// once even if a later load succeeds again.
		if (listView == null) {
			initView();
			initLinstener();
		}
	}

	private void initView() {
		// The page layout is added to the base container. The header is inflated separately and
		// added to the ListView so that it scrolls with the comments.
		View view = View.inflate(getPageContext(), R.layout.moments_activity_dynamic_details, null);
		layout = (RelativeLayout) view.findViewById(R.id.rl_item);
		listView = (ListView) view.findViewById(R.id.lv_dynamic_comment);
		commentView = (CommentView) view.findViewById(R.id.ll_comment);
		containerView().addView(view);

		// 头部
		View headView = View.inflate(getPageContext(), R.layout.moments_head_dynamic_details, null);
		imageView = (ImageView) getViewByID(headView, R.id.img_user_head);
		shopcartImageView = (ImageView) getViewByID(headView, R.id.iv_fc_shop_cart);
		usernameTextView = (TextView) getViewByID(headView, R.id.tv_user_name);
		timeTextView = (TextView) getViewByID(headView, R.id.tv_time);
		// This is the header's own ll_comment view, looked up inside headView; it is separate from
		// the comment input bar found in the outer layout.
		commentLayout = (LinearLayout) getViewByID(headView, R.id.ll_comment);
		distanceTextView = (TextView) getViewByID(headView, R.id.tv_distance);
		contentLayout = (LinearLayout) getViewByID(headView, R.id.ll_fc_content);
		praiseCountTextView = (TextView) getViewByID(headView, R.id.tv_praise);
		commentCountTextView = (TextView) getViewByID(headView, R.id.tv_comment);
		remindTextView = (TextView) getViewByID(headView, R.id.tv_friend_circle_remind);
		addressTextView = (TextView) getViewByID(headView, R.id.tv_friend_circle_address);
		praiseTextView = (TextView) getViewByID(headView, R.id.tv_praise_name);
		sourceTextView = (TextView) getViewByID(headView, R.id.tv_from_source);
		opreateTextView = (TextView) getViewByID(headView, R.id.tv_operate);
		shareContentTextView = (TextView) getViewByID(headView, R.id.tv_share_context);
		// The header is added here, before setValueByModel calls setAdapter, the order ListView
		// required on older Android versions.
		listView.addHeaderView(headView);
		listView.setDividerHeight(0);
	}

	private void initLinstener() {
		opreateTextView.setOnClickListener(this);
		shopcartImageView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		// Created here and read later by setValueByModel, which passes it to every content view
		// and to the adapter.
		itemClickListener = new MomentsDynamicItemClickListener();

		// Touching the list hides the keyboard and leaves reply mode. It returns false so the list
		// still scrolls and handles taps.
		listView.setOnTouchListener((v, event) -> {
            // 隐藏键盘
            SystemUtils.hideSystemKeyBoard(getPageContext(), commentView.getContentEditView());
            pid = "0";
            commentView.getContentEditView().setHint(getString(R.string.comment));
            return false;
        });

		new SoftKeyboardStateHelper(layout).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
			@Override
			public void onSoftKeyboardOpened(int keyboardHeightInPx) {

			}

			@Override
			public void onSoftKeyboardClosed() {
				// Closing the keyboard also drops any pending reply target, so the next send is a
				// top-level comment.
				pid = "0";
				commentView.getContentEditView().setHint(getString(R.string.comment));
			}
		});

		// Empty input only shows a toast that matches the mode. Otherwise the text is forwarded or
		// sent as a comment under the current pid.
		commentView.setMomentsCommentViewListener(content -> {
            if (TextUtils.isEmpty(content)) {
                if (isTranster) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_turn_reason);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.comment_empty);
                }
            } else {
                if (isTranster) {
                    momentsTransmit(content);
                } else {
                    dynamicComment(pid, content);
                }
            }
        });
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Glide requests are paused only when Glide's Util reports a background thread. The voice
		// player is stopped with its state updated.
		if (Util.isOnBackgroundThread()) {
			Glide.with(MomentsDynamicDetailsActivity.this).pauseRequests();
		}
		MediaPlayerUtils.getInstance(getPageContext()).stopVoiceWithState();
	}

	@Override
	protected void onDestroy() {
		if (Util.isOnBackgroundThread()) {
			Glide.with(getPageContext()).pauseRequests();
		}
		// Voice playback is stopped before the base class tears the activity down.
		MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
		super.onDestroy();
	}
}
