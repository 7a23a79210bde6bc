/*
 * Shows one chat group's details and switches between a join view for outsiders and a member view
 * with chat settings, driven by the group's memberDuty value. onCreate reads the user and group
 * IDs, builds one layout holding both sections, and sets the loading state. onPageLoad then
 * fetches the group into model and fills one section or the other. Clicks go through onClick and
 * onItemClick; several open other screens with request codes whose results come back in
 * onActivityResult. After the first successful load, EventBus handlers keep the toggles in step
 * and reload or close the page when membership changes.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.chat.activity.ChatCardChooseListActivity;
import com.zenvirix.huachat.module.chat.activity.ChatFriendListActivity;
import com.zenvirix.huachat.module.chat.activity.ChatLockActivity;
import com.zenvirix.huachat.module.chat.activity.ChatRecordListActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupEditInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.ObservableScrollView;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:群信息
 */
public class GroupInfoActivity extends HHSoftUIBaseLoadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static boolean isChangePhoto;
	/**
	 * Request codes for startActivityForResult; each one is matched by a case in onActivityResult,
	 * so they must stay distinct. EDIT_GROUP_CARD is the code used for the remark editor, not for
	 * a card screen.
	 */
	private final int EDIT_GROUP_CARD = 2, GROUP_MANAGER = 3, EDIT_LOCK = 4,
			REQUEST_CODE_CARD = 5, REQUEST_CODE_GROUP_MEMBER_ADD = 7;
	private RelativeLayout topViewLayout;
	private ImageView backImageView, serviceImageView;
	private TextView titleTextView, lineTextView, groupNumTextView,
			distanceTextView, addressTextView, creatTimeTextView,
			infoMemberNumTextView, infoHostTextView, infoDescTextView,
			memberNumTextView, hostTextView, infoTextView, managerTextView,
			lockTextView, hintTextView;
	private ImageView photoImageView, infoHostPhotoImageView, hostPhotoImageView;
	private HHAtMostGridView infoMemberGridView, shopGridView, memberGridView,
			infoShopGridView, albumGridView;
	private LinearLayout infoLayout, topLayout, freeDisturbLayout, sharePhoneLayout,
			albumLayout, infoShopLayout, shopLayout, memberLayout,
			groupShareLayout;
	private CheckBox topCheckBox, freeDisturbCheckBox, sharePhoneCheckBox;
	private TextView sureTextView, groupRemarksTextView, chatHistoryTextView,
			clearTextView, barCodeTextView, groupShareTextView, cardTextView;
	private ObservableScrollView scrollView;
	/**
	 * userID comes from the logged-in user's stored info and groupID from the "group_id" extra.
	 * The chat settings, clear-history and settings-event code use groupID, while most other calls
	 * use model.getGroupID().
	 */
	private String userID = "", groupID = "";
	/**
	 * Set only by setMemberValueByModel: true when memberDuty is "1" or "4". It decides whether
	 * the member grid gets a trailing add tile.
	 */
	private boolean isManager = false;
	/**
	 * Chat settings returned by getGroupChatSet, keyed 0 for pinned, 1 for do-not-disturb and 2
	 * for locked; a value of 1 means the setting is on.
	 */
	private Map<Integer, Integer> setMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be built before listeners are attached, because initListeners
		// dereferences fields that initView assigns.
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.info);
		userID = UserInfoUtils.getUserID(getPageContext());
		groupID = getIntent().getStringExtra("group_id");
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// The request is stored under a fixed key, so each reload replaces the earlier call. Code
		// 100 is the success case. memberDuty "0" takes the join view; any other value takes the
		// member view and also loads chat settings. This method runs again after members are added
		// or a member-removed event arrives for this group.
		addRequestCallToMap("getDiscussGroupInfo", GroupDataManager
				.groupInfo(getPageContext(), userID, groupID, (call, response) -> {
                    if (100 == response.code) {
                        // model is replaced before any UI is filled, so every setter below reads
                        // the fresh server copy.
                        model = response.object;
                        initValues();
                        if ("0".equals(model.getMemberDuty())) {
                            setValueByModel();
                        } else {
                            setMemberValueByModel();
                            getGroupChatSet();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * One inflated layout holds the header, the outsider info block and the member block;
	 * setValueByModel or setMemberValueByModel later hides the block that does not apply.
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_group_info_base, null);
		// 基本信息
		scrollView = getViewByID(view,R.id.scrollView);
		topViewLayout = getViewByID(view,R.id.rl_group_info_top);
		backImageView = getViewByID(view,R.id.iv_group_info_top_back);
		titleTextView = getViewByID(view,R.id.tv_group_info_top_title);
		serviceImageView = getViewByID(view,R.id.iv_group_info_top_service);
		lineTextView = getViewByID(view,R.id.tv_group_info_top_line);
		photoImageView = getViewByID(view,R.id.iv_group_info_photo);
		groupNumTextView = getViewByID(view,R.id.tv_group_info_num);
		distanceTextView = getViewByID(view,R.id.tv_group_info_distance);
		addressTextView = getViewByID(view,R.id.tv_group_info_address);
		creatTimeTextView = getViewByID(view,R.id.tv_group_info_create_time);
		// 群信息
		infoLayout = getViewByID(view,R.id.ll_group_info);
		infoMemberNumTextView = getViewByID(view,R.id.tv_group_info_member_num);
		infoMemberGridView = getViewByID(view,R.id.gv_group_info_member);
		infoHostPhotoImageView = getViewByID(view,R.id.iv_group_info_host_photo);
		infoHostTextView = getViewByID(view,R.id.tv_group_info_host);
		infoDescTextView = getViewByID(view,R.id.tv_group_info_desc);
		infoShopLayout = getViewByID(view,R.id.ll_group_info_shop);
		infoShopGridView = getViewByID(view,R.id.gv_group_info_shop);
		// 成员信息
		memberLayout = getViewByID(view,R.id.ll_group_info_member);
		groupRemarksTextView = getViewByID(view,R.id.tv_group_remarks);
		sharePhoneLayout = getViewByID(view,R.id.ll_share_phone);
		sharePhoneCheckBox = getViewByID(view,R.id.cb_share_phone);
		memberNumTextView = getViewByID(view,R.id.tv_group_member_num);
		memberGridView = getViewByID(view,R.id.gv_group_member);
		hostPhotoImageView = getViewByID(view,R.id.iv_group_host_photo);
		hostTextView = getViewByID(view,R.id.tv_group_host);
		shopLayout = getViewByID(view,R.id.ll_group_shop);
		shopGridView = getViewByID(view,R.id.gv_group_shop);
		// 管理信息
		managerTextView = getViewByID(view,R.id.tv_group_manager);
		hintTextView = getViewByID(view,R.id.tv_group_manager_hint);
		topLayout = getViewByID(view,R.id.ll_top_chat);
		topCheckBox = getViewByID(view,R.id.cb_top_chat);
		freeDisturbLayout = getViewByID(view,R.id.ll_free_disturb);
		freeDisturbCheckBox = getViewByID(view,R.id.cb_free_disturb);
		lockTextView = getViewByID(view,R.id.tv_lock_chat);
		chatHistoryTextView = getViewByID(view,R.id.tv_chat_history_look);
		clearTextView = getViewByID(view,R.id.tv_chat_history_clear);
		cardTextView = getViewByID(view,R.id.tv_group_card);
		infoTextView = getViewByID(view,R.id.tv_group_info);
		barCodeTextView = getViewByID(view,R.id.tv_group_barcode);
		groupShareLayout = getViewByID(view,R.id.ll_group_share);
		groupShareTextView = getViewByID(view,R.id.tv_group_share);
		albumLayout = getViewByID(view,R.id.ll_group_album);
		albumGridView = getViewByID(view,R.id.gv_group_album);
		// 底部
		sureTextView =getViewByID(view,R.id.tv_group_info_sure);
		containerView().addView(view);
	}

	/**
	 * The isRegistered check lets this run on every successful load while registering only once.
	 * On that first run it also clears the base class's top view, because the inflated layout
	 * brings its own top bar. The share row shows only on API level 29 and below.
	 */
	private void initValues() {
		if (!EventBus.getDefault().isRegistered(this)) {
			topViewManager().topView().removeAllViews();
			EventBus.getDefault().register(this);
		}
		if(android.os.Build.VERSION.SDK_INT > 29){
			groupShareLayout.setVisibility(View.GONE);
		}else{
			groupShareLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every click target funnels into onClick and every grid into onItemClick, except the outsider
	 * shop grid, which only shows a "not open" toast. Scroll events are forwarded to
	 * onScrollChangedListener to fade the top bar.
	 */
	private void initListeners() {
		backImageView.setOnClickListener(this);
		serviceImageView.setOnClickListener(this);
		photoImageView.setOnClickListener(this);
		infoHostTextView.setOnClickListener(this);
		infoShopLayout.setOnClickListener(this);
		infoShopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HHSoftTipUtils.getInstance().showToast(
						getPageContext(), R.string.function_open_no);
			}
		});
		sureTextView.setOnClickListener(this);
		scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView,
										int x, int y, int oldx, int oldy) {
				onScrollChangedListener(scrollView, x, y, oldx, oldy);
			}
		});
		groupRemarksTextView.setOnClickListener(this);
		memberNumTextView.setOnClickListener(this);
		hostTextView.setOnClickListener(this);
		managerTextView.setOnClickListener(this);
		sharePhoneLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		freeDisturbLayout.setOnClickListener(this);
		lockTextView.setOnClickListener(this);
		chatHistoryTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		barCodeTextView.setOnClickListener(this);
		groupShareTextView.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		memberGridView.setOnItemClickListener(this);
		albumGridView.setOnItemClickListener(this);
		sureTextView.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		shopGridView.setOnItemClickListener(this);
		cardTextView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// model is null until the first load succeeds. For members the group photo is reloaded on
		// each return to the page, so a photo changed elsewhere is picked up.
		if (model != null) {
			if (!"0".equals(model.getMemberDuty())) {
				ImageUtils.loadRoundImageForGroup(getPageContext(),
						model.getGroupID(), photoImageView);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!Util.isOnMainThread()) {
			Glide.with(this).pauseRequests();
		}
	}

	@Override
	protected void onDestroy() {
		// Called even when no load ever succeeded, in which case initValues never registered this
		// instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_group_info_top_back:
			finish();
			break;
		case R.id.iv_group_info_top_service:
			SmackIMUtils.startServiceChat(getPageContext(),model.getGroupID(),model.getGroupName());
			break;
		case R.id.iv_group_info_photo://大图
			ArrayList<GalleryInfo> idList = new ArrayList<>();
			GalleryInfo photoModel = new GalleryInfo();
			String photoUrl = ImageUtils.getGroupHead128(model
					.getGroupID());
			photoModel.setSourceImg(photoUrl);
			photoModel.setBigImg(photoUrl);
			photoModel.setThumbImg(photoUrl);
			idList.add(photoModel);
			ImageUtils.pictureBrowser(getPageContext(), 0,idList);
			break;
		case R.id.tv_group_host:
		case R.id.tv_group_info_host:
			intent = new Intent(getPageContext(),
					UserFriendInfoActivity.class);
			intent.putExtra("id", model.getGroupHostID());
			startActivity(intent);
			break;
		case R.id.ll_group_info_shop:
			HHSoftTipUtils.getInstance().showToast(
					getPageContext(), R.string.function_open_no);
			break;
		case R.id.tv_group_info_sure:
			// Outsiders with joinType "2" go to the fee payment screen and other outsiders go to
			// the application remarks screen; members go straight into the group chat.
			if ("0".equals(model.getMemberDuty())) {
				if ("2".equals(model.getJoinType())) {
					intent = new Intent(getPageContext(),
							GroupApplyFeesPayActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				} else {
					intent = new Intent(getPageContext(),
							GroupApplyRemarksActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				}
			} else {
				SmackIMUtils.startGroupChat(getPageContext(), model.getGroupID(), model.getGroupName());
			}
			break;
		case R.id.tv_group_remarks:
			intent = new Intent(getPageContext(),
					BaseRemarkSettingActivity.class);
			intent.putExtra("flag_mark", 1);
			// Passes the current remark text as the editor's starting value, plus the group and
			// the current user's transfer info.
			intent.putExtra("flag_content", groupRemarksTextView
					.getText().toString().trim());
			intent.putExtra("group_id", groupID);
			TransferUserModel userInfo = UserInfoUtils.getTransferUserInfo(getPageContext());
			intent.putExtra("model", new TransferParaModel(userID, userInfo.getUserName(), userInfo.getHxCode(), userInfo.getSex()));
			// onActivityResult reads back "flag_content" under EDIT_GROUP_CARD.
			startActivityForResult(intent, EDIT_GROUP_CARD);
			break;
		case R.id.ll_share_phone:
			showUserPhone();
			break;
		case R.id.tv_group_member_num:
			intent = new Intent(getPageContext(),
					GroupMemberListActivity.class);
			intent.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
			intent.putExtra("member_duty", model.getMemberDuty());
			startActivity(intent);
			break;
		case R.id.tv_group_manager:
			intent = new Intent(getPageContext(),
					GroupManagerActivity.class);
			intent.putExtra("model", model);
			startActivityForResult(intent, GROUP_MANAGER);
			break;
		case R.id.ll_top_chat:
			// Sends the opposite of the box's current state (checked gives 0, unchecked gives 1).
			// The box is not flipped here; in this class only the ConversationSetEvent handler
			// flips it.
			saveOrUpdateChatSetInfo(0, topCheckBox.isChecked() ? 0 : 1);
			break;
		case R.id.ll_free_disturb:// 勿扰模式
			saveOrUpdateChatSetInfo(1, freeDisturbCheckBox.isChecked() ? 0 : 1);
			break;
		case R.id.tv_lock_chat:
			intent = new Intent(getPageContext(),
					ChatLockActivity.class);
			intent.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
			// mark is 0 when the label currently reads the "lock" text, meaning the chat is
			// unlocked, and 1 otherwise. chat_type 1 is the group conversation type used
			// throughout this class.
			intent.putExtra("mark",
					lockTextView.getText().toString().trim()
							.equals(getString(R.string.lock_chat)) ? 0 : 1);
			intent.putExtra("chat_type", 1);
			startActivityForResult(intent, EDIT_LOCK);
			break;
		case R.id.tv_chat_history_look:
			intent = new Intent(getPageContext(),
					ChatRecordListActivity.class);
			intent.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
			intent.putExtra("chat_type", 1);
			startActivity(intent);
			break;
		case R.id.tv_chat_history_clear:
			showClearDialog();
			break;
		case R.id.tv_group_barcode:// 二维码
			intent = new Intent(getPageContext(),
					GroupBarCodeActivity.class);
			intent.putExtra("group_id", model.getGroupID());
			intent.putExtra("group_name", model.getGroupName());
			startActivity(intent);
			break;
		case R.id.tv_group_share:// 群共享
			intent = new Intent(getPageContext(),
					GroupFileAndFolderActivity.class);
			intent.putExtra("groupId", model.getGroupID());
			intent.putExtra("userType",  model.getMemberDuty());
			startActivity(intent);
			break;
		case R.id.ll_group_album:
			jumpToNextActivity("album", 0);
			break;
		case R.id.ll_group_shop:
			jumpToNextActivity("shop", 0);
			break;
		case R.id.tv_group_card:
			jumpToNextActivity("card", 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches by which grid was tapped. The outsider member grid has no item listener, so
		// only the member-view grids reach this.
		if (parent == memberGridView) {
			jumpToNextActivity("member", position);
		} else if (parent == albumGridView) {// 相册
			jumpToNextActivity("album", position);
		} else if (parent == shopGridView) {// 商品
			jumpToNextActivity("shop", position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored for every request code.
		if (RESULT_OK == resultCode && data != null) {
			switch (requestCode) {
			case EDIT_LOCK://锁定
				boolean isLock = data.getBooleanExtra("is_lock", false);
				// Posts a type 2 (lock) settings event. The handler in this class ignores type 2,
				// so the label is set directly below.
				EventBus.getDefault().post(new Event.ConversationSetEvent(1, model.getGroupID(), 2, isLock ? 1 : 0));
				if (isLock) {
					lockTextView.setText(getString(R.string.unlock_chat));
				} else {
					lockTextView.setText(R.string.lock_chat);
				}
				break;
			case GROUP_MANAGER:
				// is_update asks for a full reload. Otherwise only the non-empty fields of the
				// returned GroupEditInfo are copied into model and the views, and the other fields
				// keep their current values.
				if (data.getBooleanExtra("is_update", false)) {
					loadViewManager().changeLoadState(
							HHSoftLoadStatus.LOADING);
				} else {
					GroupEditInfo groupEditInfo = (GroupEditInfo) data
							.getSerializableExtra("model");
					if (groupEditInfo != null) {
						if (!TextUtils.isEmpty(groupEditInfo.getImagePath())) {
							// A non-empty image path only signals that the photo changed; the
							// image is fetched again by group ID rather than from that path.
							ImageUtils.saveRoundImageForGroup(
									getPageContext(), model.getGroupID(),
									photoImageView);
						}
						if (!TextUtils.isEmpty(groupEditInfo.getGroupAddress())) {
							model.setAddress(groupEditInfo.getGroupAddress());
							addressTextView.setText(model.getAddress());
						}
						if (!TextUtils.isEmpty(groupEditInfo.getGroupInfo())) {
							model.setGroupDesc(groupEditInfo.getGroupInfo());
							infoTextView.setText(model.getGroupDesc());
						}
						if (!TextUtils.isEmpty(groupEditInfo.getIsPublish())) {
							model.setIsPublish(groupEditInfo.getIsPublish());
						}
					}
				}
				break;
			// The request code used when opening the remark editor.
			case EDIT_GROUP_CARD:
				groupRemarksTextView.setText(data.getStringExtra("flag_content"));
				break;
			case REQUEST_CODE_CARD:
				// mark 0 means a friend was chosen and 1 means a group was chosen; the extra
				// "model" is cast to the matching type. Any other mark does nothing.
				int mark = data.getIntExtra("mark", 0);
				if (mark == 0) {
					sendGroupCardMessageToUser((FriendInfo) data.getSerializableExtra("model"));
				} else if (1 == mark) {
					sendGroupCardMessageToGroup((GroupInfo) data.getSerializableExtra("model"));
				}
				break;
			case REQUEST_CODE_GROUP_MEMBER_ADD:
				// Reloads the whole group so newly added members and counts appear.
				onPageLoad();
				break;
			}
		}
	}

	/**
	 * The group currently shown. It is null until the first successful load and replaced on each
	 * reload; several setters and jumpToNextActivity change it in place.
	 */
	GroupInfo model;

	/**
	 * 展示手机号
	 */
	private void showUserPhone() {
		// Sends the box's current state to the server and flips the box only on code 100, so a
		// failed call leaves the UI unchanged. The server message is toasted for every response.
		addRequestCallToMap("showUserPhone", GroupDataManager
				.showUserPhone(userID, model.getGroupID(), sharePhoneCheckBox
								.isChecked(), (call, response) -> {
                    HHSoftTipUtils.getInstance().showToast(
                            getPageContext(), response.msg);
                    if (100 == response.code) {
                        if (sharePhoneCheckBox.isChecked()) {
                            sharePhoneCheckBox.setChecked(false);
                        } else {
                            sharePhoneCheckBox.setChecked(true);
                        }
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 退群
	 */
	private void exitGroup() {
		// The progress dialog is dismissed in the response callback. Removal is requested with "0"
		// as the third argument.
		HHSoftTipUtils.getInstance().showProgressDialog(
				getPageContext(), R.string.wait);
		addRequestCallToMap("removeGroupMember", GroupDataManager
				.removeGroupMember(model.getGroupID(), userID, "0",
						(call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(
                                    getPageContext(), response.msg);
                            if (100 == response.code) {
                                // Order on success: notify listeners (this page's own
                                // QuitGroupEvent handler also finishes it), delete the group's
                                // local data on the IM client's executor, tell the IM server, then
                                // finish.
                                EventBus.getDefault().post(new Event.QuitGroupEvent(model.getGroupID()));
                                SmackIMClient.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DBManager.getInstance().dissolveGroupFromDB(model.getGroupID());
                                    }
                                });
                                SmackIMClient.getInstance().sendExitGroupStanza(model.getGroupID(), null);
                                finish();
                            }
                        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 退群
	 */
	private void showDelDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_exit_group), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				exitGroup();
			}
		});
	}

	/**
	 * 清空聊天记录
	 */
	private void showClearDialog() {
		// The conversation history is cleared only when the positive button is pressed; the dialog
		// closes either way.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_chat_record), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				SmackIMClient.getInstance().clearConversationMessages(1, groupID, null);
			}
		});
	}

	/**
	 * 跳转到另一个页面
	 * 
	 * @param jump
	 *            jump
	 * @param position
	 *            position
	 */
	private void jumpToNextActivity(String jump, int position) {
		// "member" indexes model.getMemberInfos() by grid position. When that list was non-empty,
		// the manager's add tile was appended to that same list, so positions line up with the
		// grid. "album" does nothing and "shop" only toasts.
		Intent intent;
		TransferParaModel transferParaModel = new TransferParaModel(model.getGroupID(), model.getGroupName());
		switch (jump) {
		case "member":
			GroupMemberInfo info = model.getMemberInfos().get(position);
			// The add tile is recognised by its image field being "add"; every other entry opens
			// that member's profile.
			if (info.getUserImg().equals("add")) {
				intent = new Intent(getPageContext(), ChatFriendListActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("model", transferParaModel);
				// With fewer than nine entries, the login name of every entry is sent along; the
				// add tile is also in the list, so it contributes its own value. With nine or
				// more, no list is sent.
				if (model.getMemberInfos().size() < 9) {
					ArrayList<String> list = new ArrayList<>();
					for (GroupMemberInfo memberInfo : model.getMemberInfos()) {
						list.add(memberInfo.getLoginName());
					}
					intent.putStringArrayListExtra("list", list);
				}
				// The result comes back under REQUEST_CODE_GROUP_MEMBER_ADD, which triggers a
				// reload.
				startActivityForResult(intent, REQUEST_CODE_GROUP_MEMBER_ADD);
			} else {
				intent = new Intent(getPageContext(), GroupMemberInfoActivity.class);
				intent.putExtra("model", transferParaModel);
				intent.putExtra("puser_id", info.getUserID());
				startActivity(intent);
			}
			break;
		case "shop":
			HHSoftTipUtils.getInstance().showToast(
					getPageContext(), R.string.function_open_no);
			break;
		case "album":
			break;
		case "card":
			intent = new Intent(getPageContext(), ChatCardChooseListActivity.class);
			intent.putExtra("chat_type", 1);
			intent.putExtra("model", transferParaModel);
			startActivityForResult(intent, REQUEST_CODE_CARD);
			break;
		default:
			break;
		}
	}

	/**
	 * Fades the top bar from transparent white to opaque white over the first 48dp of scroll.
	 * Example: at 3x density the height is 144px; at y = 72 the scale is 0.5 and alpha is 127.5,
	 * cast to 127. Icon colours change only at the two ends; inside the band they keep their last
	 * state.
	 */
	private void onScrollChangedListener(ObservableScrollView scrollView,
			int x, int y, int oldx, int oldy) {
		int height = HHSoftDensityUtils.dip2px(getPageContext(), 48);
		int color = ContextCompat.getColor(getPageContext(),
				R.color.white);
		// Only the RGB channels of the white colour resource are kept; alpha is supplied per case
		// below.
		int red = (color & 0xff0000) >> 16;
		int green = (color & 0x00ff00) >> 8;
		int blue = (color & 0x0000ff);
		if (y <= 0) {
			topViewLayout.setBackgroundColor(Color.argb(0, red, green,
					blue));
			initTopViewVlaue(true);
		} else if (y > 0 && y <= height) {
			float scale = (float) y / height;
			float alpha = (255 * scale);
			topViewLayout.setBackgroundColor(Color.argb((int) alpha, red,
					green, blue));
			lineTextView.setVisibility(View.GONE);
		} else {
			topViewLayout.setBackgroundColor(Color.argb(255, red, green,
					blue));
			initTopViewVlaue(false);
		}
	}

	/**
	 * type 0 is pinned and 1 is do-not-disturb, as called from onClick. The dialog is dismissed on
	 * both success and error; this method itself changes no checkbox.
	 */
	private void saveOrUpdateChatSetInfo(int type, int value) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		SmackIMClient.getInstance().saveChatSetInfo(1, groupID, type, value,
				new SmackIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
					}

					@Override
					public void onError(SmackIMClient.ErrorCode errorCode) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * true gives the transparent-bar look with white icons and no divider; false gives dark icons
	 * and shows the divider for the opaque bar.
	 */
	private void initTopViewVlaue(boolean show) {
		if (show) {
			backImageView.setImageResource(R.drawable.base_back_white);
			serviceImageView.setImageResource(R.drawable.group_service);
			titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			lineTextView.setVisibility(View.GONE);
		} else {
			backImageView.setImageResource(R.drawable.base_back);
			serviceImageView.setImageResource(R.drawable.group_service_black);
			titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
			lineTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies each stored setting to its control. Keys outside 0 to 2 are ignored, and a null or
	 * empty map leaves the layout defaults.
	 */
	private void setSetValue() {
		if (setMap != null && setMap.size() > 0) {
			Iterator<Map.Entry<Integer, Integer>> it = setMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, Integer> entry = it.next();
				switch (entry.getKey()) {
					case 0:// 置顶
						topCheckBox.setChecked(1 == entry.getValue());
						break;
					case 1:// 勿扰模式
						freeDisturbCheckBox.setChecked(1 == entry.getValue());
						break;
					case 2:// 锁定
						// A locked chat (value 1) shows the "unlock" label, which onClick reads
						// back to choose mark 1.
						lockTextView.setText(getString(1 == entry.getValue() ? R.string.unlock_chat : R.string.lock_chat));
						break;
					default:
						break;
				}
			}
		}
	}

	private void getGroupChatSet() {
		// The success result is cast straight to the settings map. Errors are ignored, leaving the
		// controls in their current state.
		SmackIMClient.getInstance().getChatSetInfo(1, groupID, new SmackIMClient.ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				setMap = (Map<Integer, Integer>) o;
				setSetValue();
			}

			@Override
			public void onError(SmackIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * Fills the member view: it hides the outsider block and shows the chat button. Duty "1" or
	 * "4" shows the manager entry and its hint. Distance is set but kept hidden.
	 */
	private void setMemberValueByModel() {
		infoLayout.setVisibility(View.GONE);
		sureTextView.setVisibility(View.VISIBLE);
		if (model.getMemberDuty().equals("1") || model.getMemberDuty().equals("4")) {// 是否是群主或者管理员
			isManager = true;
			managerTextView.setVisibility(View.VISIBLE);
			hintTextView.setVisibility(View.VISIBLE);
		} else {
			isManager = false;
			managerTextView.setVisibility(View.GONE);
			hintTextView.setVisibility(View.GONE);
		}
		ImageUtils.saveRoundImageForGroup(getPageContext(), model.getGroupID(), photoImageView);
		titleTextView.setText(model.getGroupName());
		groupNumTextView.setText(model.getGroupID());
		if (model.getIsCertificate().equals("1")) {
			groupNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_certification, 0);
		} else {
			groupNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		creatTimeTextView.setText(model.getAddTime());
		addressTextView.setText(model.getAddress());
		distanceTextView.setVisibility(View.GONE);
		distanceTextView.setText(model.getDistance());
		groupRemarksTextView.setText(model.getRemarks());
		sharePhoneCheckBox.setChecked("1".equals(model.getIsShowUserPhone()));
		memberNumTextView.setText(model.getMemberNum());

		List<GroupMemberInfo> infos = model.getMemberInfos();
		if (infos == null || infos.size() == 0) {
			// A null or empty list is replaced by a new list that is not attached to model, so an
			// add tile added to it is not in model's list.
			infos = new ArrayList<>();
		}
		if (isManager) {
			GroupMemberInfo info = new GroupMemberInfo();
			info.setUserImg("add");
			infos.add(info);
		}
		memberGridView.setAdapter(new GroupMemberImageListAdapter(getPageContext(), infos));
		ImageUtils.loadCircleImageForUser(getPageContext(), model.getGroupHost(), model.getSex(), hostPhotoImageView);
		if (TextUtils.isEmpty(model.getGroupHostNickName())) {
			hostTextView.setText(model.getGroupHostID());
		} else {
			hostTextView.setText(model.getGroupHostNickName());
		}
		// Shows at most four merchant images, trimmed from a copy so model's list is untouched.
		// The grid is sized to fit exactly: for three items, 3 × 45dp + 2 × 5dp = 145dp wide, with
		// 10dp side margins.
		if (model.getMerchantInfos() != null
				&& model.getMerchantInfos().size() > 0) {
			List imageInfos = new ArrayList<>();
			imageInfos.addAll(model.getMerchantInfos());
			if (imageInfos.size() > 4) {
				imageInfos = imageInfos.subList(0, 4);
			}
			int num = imageInfos.size();
			int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
			int width = HHSoftDensityUtils.dip2px(getPageContext(), 45);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width * num + margin * (num - 1), width);
			params.setMargins(2 * margin, 0, 2 * margin, 0);
			shopGridView.setLayoutParams(params);
			shopGridView.setNumColumns(num);
			shopLayout.setVisibility(View.VISIBLE);
			shopGridView.setVisibility(View.VISIBLE);
			shopGridView.setAdapter(new BaseImageAdapter(getPageContext(),
					imageInfos, 0));
		} else {
			shopLayout.setVisibility(View.GONE);
			shopGridView.setVisibility(View.GONE);
		}
		infoTextView.setText(model.getGroupDesc());
		// Same four-item sizing as the shop grid. Unlike the shop grid, only the album grid itself
		// is hidden when there are no albums.
		if (model.getAlbumInfos() != null
				&& model.getAlbumInfos().size() > 0) {
			List albumInfos = new ArrayList<>();
			albumInfos.addAll(model.getAlbumInfos());
			if (albumInfos.size() > 4) {
				albumInfos = albumInfos.subList(0, 4);
			}
			int num = albumInfos.size();
			int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
			int width = HHSoftDensityUtils.dip2px(getPageContext(), 45);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width * num + margin * (num - 1), width);
			params.setMargins(2 * margin, 0, 2 * margin, 0);
			albumGridView.setLayoutParams(params);
			albumGridView.setNumColumns(num);
			albumGridView.setVisibility(View.VISIBLE);
			albumGridView.setAdapter(new BaseImageAdapter(getPageContext(),
					albumInfos, 0));
		} else {
			albumGridView.setVisibility(View.GONE);
		}
		sureTextView.setText(R.string.chat);
	}

	/**
	 * Fills the outsider view: it hides the member block and shows the public info, with no add
	 * tile. The button text becomes the join price only for joinType "2"; otherwise the layout's
	 * text stays.
	 */
	private void setValueByModel() {
		memberLayout.setVisibility(View.GONE);
		ImageUtils.saveRoundImageForGroup(getPageContext(), model.getGroupID(), photoImageView);
		titleTextView.setText(model.getGroupName());
		groupNumTextView.setText(model.getGroupID());
		if (model.getIsCertificate().equals("1")) {
			groupNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_certification, 0);
		} else {
			groupNumTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		infoMemberNumTextView.setText(model.getMemberNum());

		List<GroupMemberInfo> infos = model.getMemberInfos();
		if (infos == null || infos.size() == 0) {
			infos = new ArrayList<>();
		}
		infoMemberGridView.setAdapter(new GroupMemberImageListAdapter(getPageContext(), infos));
		ImageUtils.loadCircleImageForUser(getPageContext(), model.getGroupHost(), model.getSex(), infoHostPhotoImageView);
		if (TextUtils.isEmpty(model.getGroupHostNickName())) {
			infoHostTextView.setText(model.getGroupHostID());
		} else {
			infoHostTextView.setText(model.getGroupHostNickName());
		}
		distanceTextView.setText(model.getDistance());
		addressTextView.setText(model.getAddress());
		infoDescTextView.setText(model.getGroupDesc());
		creatTimeTextView.setText(model.getAddTime());
		if ("2".equals(model.getJoinType())) {
			sureTextView.setText(String.format(getString(R.string.format_join_group), model.getJoinPrice()));
		}
		// Same four-item cap and width formula as the member view's shop grid, applied to the
		// outsider shop block.
		if (model.getMerchantInfos() != null && model.getMerchantInfos().size() > 0) {
			List involveInfos = new ArrayList<>();
			involveInfos.addAll(model.getMerchantInfos());
			if (involveInfos.size() > 4) {
				involveInfos = involveInfos.subList(0, 4);
			}
			int num = involveInfos.size();
			int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
			int width = HHSoftDensityUtils.dip2px(getPageContext(), 45);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width * num + margin * (num - 1), width);
			params.setMargins(2 * margin, 0, 2 * margin, 0);
			infoShopGridView.setLayoutParams(params);
			infoShopGridView.setNumColumns(num);
			infoShopLayout.setVisibility(View.VISIBLE);
			infoShopGridView.setVisibility(View.VISIBLE);
			infoShopGridView.setAdapter(new BaseImageAdapter(getPageContext(), involveInfos, 0));
		} else {
			infoShopLayout.setVisibility(View.GONE);
			infoShopGridView.setVisibility(View.GONE);
		}
	}

	@Subscribe
	public void onEventMainThread(Event.ConversationSetEvent event){
		if (event != null) {
			int chatType = event.getConversationType();
			String hxCode = event.getTargetId();
			if (1 == chatType && groupID.equals(hxCode)) {
				switch (event.getType()) {
					case 0:// 置顶
						if (topCheckBox.isChecked()) {
							topCheckBox.setChecked(false);
						} else {
							topCheckBox.setChecked(true);
						}
						break;
					case 1:// 勿扰模式
						if (freeDisturbCheckBox.isChecked()) {
							freeDisturbCheckBox.setChecked(false);
						} else {
							freeDisturbCheckBox.setChecked(true);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(Event.RemoveGroupMemberEvent event){
		// Reloads when a member of the shown group is removed; events before the first load are
		// ignored because model is null.
		if (event != null && model != null) {
			String targetId = event.getGroupId();
			if (model.getGroupID().equals(targetId)) {
				onPageLoad();
			}
		}
	}

	@Subscribe
	public void onEventMainThread(Event.QuitGroupEvent event){
		// Closes the page when the shown group is quit, including the event this page posts itself
		// in exitGroup.
		if (event != null && model != null) {
			String groupId = event.getGroupId();
			if (groupId.equals(model.getGroupID())) {
				finish();
			}
		}
	}

	/**
	 * Sends this group's card to a friend as a one-to-one message (chat type 0).
	 */
	private void sendGroupCardMessageToUser(FriendInfo friendInfo) {
		HMMessage message = HMMessage.createGroupCardSendMessage(model.getGroupID(), model.getGroupName());
		message.setChatType(0);
		message.setToInfo(new TransferParaModel(friendInfo.getUserID(),
				friendInfo.getNickName(), friendInfo.getLoginName(), friendInfo.getSex()));
		sendMessage(message);
	}

	private void sendGroupCardMessageToGroup(GroupInfo groupInfo) {
		// Refuses to send a group's card into that same group and shows an error toast instead.
		if (model.getGroupID().equals(groupInfo.getGroupID())) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_group_card_no_self);
			return;
		}
		// Sends this group's card into another group as a group message (chat type 1).
		HMMessage message = HMMessage.createGroupCardSendMessage(model.getGroupID(), model.getGroupName());
		message.setChatType(1);
		message.setToInfo(new TransferParaModel(groupInfo.getGroupID(), groupInfo.getGroupName()));
		sendMessage(message);
	}

	private void sendMessage(HMMessage message) {
		// Stamps the sender with the current IM session's user info before handing the message to
		// the shared send helper.
		message.setFromUserInfo(SmackIM.getInstance().getUserInfo().obtainMessageUserInfo());
		SmackIMUtils.sendMessage(getPageContext(), message, true);
	}
}
