/*
 * Shows the "more" page for one friend, passed as a serialized FriendInfo in the "model" extra. It
 * links to the shops, groups, friends and footprints shared with that friend, to their detail
 * page, and to sending their business card. With no model it shows the no-data state and returns
 * before any views or listeners are built. Two rows toggle shared-circle visibility through a
 * server call, and the checkboxes change only after a reply with code 100. Picking a card
 * recipient goes through ChatCardChooseListActivity, and onActivityResult then builds and sends
 * the IM message.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.chat.activity.ChatCardChooseListActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import retrofit2.Call;

/**
 * 好友主界面
 */
public class UserCommonMainActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {
	/**
	 * Matched in onActivityResult to recognise the reply from the card recipient chooser.
	 */
	private final int REQUEST_CODE_CARD = 1;
	private final int SET_CIRCLE_UNLOOK = 2;
	private FriendInfo model;
	private TextView shopTextView;
	private TextView groupTextView;
	private TextView friendTextView;
	private TextView footprintTextView;
	private TextView nameTextView;
	private TextView infoTextView;
	private TextView cardTextView;
	private LinearLayout unlookMeLayout;
	private CheckBox unlookMeBox;
	private LinearLayout unlookOtherLayout;
	private CheckBox unlookOtherBox;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.more);
		// Every later step reads this model, so a missing extra must end onCreate before initView
		// runs.
		model = (FriendInfo) getIntent().getSerializableExtra("model");
		if (model == null) {
			loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			return;
		} else {
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		}
		// initView assigns all the view fields, so it must run before the text, the checkboxes and
		// the listeners below are set.
		View contentView = initView();
		containerView().addView(contentView);
		nameTextView.setText(model.getUserName());
		// The card entry is hidden when the viewed user is the logged-in user.
		if (model.getUserID().equals(UserInfoUtils.getUserID(getPageContext()))) {
			cardTextView.setVisibility(View.GONE);
		}
		//共同圈中不让他看
		unlookMeBox.setChecked("1".equals(model.getLetHimDontSee()));
		//共同圈不看他
		unlookOtherBox.setChecked("1".equals(model.getDontLookHim()));
		initListeners();
	}

	@Override
	protected void onPageLoad() {

	}

	/**
	 * 初始化界面
	 */
	private View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_user_common_main, null);
		shopTextView = getViewByID(view, R.id.tv_common_shop);
		groupTextView = getViewByID(view, R.id.tv_common_group);
		friendTextView = getViewByID(view, R.id.tv_common_friend);
		footprintTextView = getViewByID(view, R.id.tv_common_footprint);
		nameTextView = getViewByID(view, R.id.tv_user_name);
		infoTextView = getViewByID(view, R.id.tv_user_info_more);
		cardTextView = getViewByID(view, R.id.tv_user_card);
		unlookMeLayout = getViewByID(view, R.id.ll_common_circle_unlook_me);
		unlookMeBox = getViewByID(view, R.id.cb_common_circle_unlook_me);
		unlookOtherLayout = getViewByID(view,
				R.id.ll_common_circle_unlook_other);
		unlookOtherBox = getViewByID(view,
				R.id.cb_common_circle_unlook_other);
		return view;
	}

	/**
	 * 初始化组件监听事件
	 */
	private void initListeners() {
		shopTextView.setOnClickListener(this);
		groupTextView.setOnClickListener(this);
		friendTextView.setOnClickListener(this);
		footprintTextView.setOnClickListener(this);
		infoTextView.setOnClickListener(this);
		cardTextView.setOnClickListener(this);
		// Clicks go to the wrapping layouts, not to the checkboxes. setCircleUnlook changes the
		// boxes from the server reply.
		unlookMeLayout.setOnClickListener(this);
		unlookOtherLayout.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_user_info_more:
				intent = new Intent(getPageContext(),
						UserFriendInfoDetailsActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				break;
			case R.id.tv_common_shop:
				intent = new Intent(getPageContext(),
						UserCommShopListActivity.class);
				// Each shared list receives the friend's id in the "id" extra, which
				// UserCommShopListActivity reads in getListData.
				intent.putExtra("id", model.getUserID());
				startActivity(intent);
				break;
			case R.id.tv_common_group:
				intent = new Intent(getPageContext(),
						UserCommGroupListActivity.class);
				intent.putExtra("id", model.getUserID());
				startActivity(intent);
				break;
			case R.id.tv_common_friend:
				intent = new Intent(getPageContext(),
						UserCommFriendListActivity.class);
				intent.putExtra("id", model.getUserID());
				startActivity(intent);
				break;
			case R.id.tv_common_footprint:
				intent = new Intent(getPageContext(),
						UserShopFootprintListActivity.class);
				intent.putExtra("title", getString(R.string.friend_footprint));
				intent.putExtra("user_id", model.getUserID());
				intent.putExtra("shop_id", "0");
				startActivity(intent);
				break;
			case R.id.tv_user_card:
				intent = new Intent(getPageContext(),
						ChatCardChooseListActivity.class);
				intent.putExtra("chat_type", 0);
				// The chooser gets the viewed friend as the card's subject, with chat type 0.
				intent.putExtra("model", new TransferParaModel(
						model.getUserID(), model.getUserName(),
						model.getLoginName(), model.getSex()));
				startActivityForResult(intent, REQUEST_CODE_CARD);
				break;
			case R.id.ll_common_circle_unlook_me:
				//共同圈中不让他看
				setCircleUnlook("2", unlookMeBox.isChecked() ? "2" : "1");
				break;
			case R.id.ll_common_circle_unlook_other:
				//不看他的共同圈
				setCircleUnlook("1", !unlookOtherBox.isChecked() ? "1" : "2");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CARD:
				if (resultCode == RESULT_OK) {
					// Mark 0, which is also the default when the extra is absent, means the chosen
					// recipient is a friend, and 1 means a group. Any other mark sends nothing.
					int mark = data.getIntExtra("mark", 0);
					if (mark == 0) {
						// 发送给好友
						FriendInfo cardInfo = (FriendInfo) data
								.getSerializableExtra("model");
						sendBusinessCardMessageToUser(cardInfo);
					} else if (1 == mark) {
						// 发送给群
						GroupInfo cardInfo = (GroupInfo) data
								.getSerializableExtra("model");
						sendBusinessCardMessageToGroup(cardInfo);
					}
				}
				break;
		}
	}

	/**
	 * 发送名片给好友
	 *
	 * @param info 好友的信息
	 */
	private void sendBusinessCardMessageToUser(FriendInfo info) {
		// The card content always describes the viewed friend. Only the recipient and the chat
		// type differ between this method and the group one: 0 here, 1 there.
		HMMessage message = HMMessage.createBusinessCardSendMessage(
				model.getUserID(), model.getUserName(), model.getLoginName(),
				model.getSex());
		message.setChatType(0);
		message.setToInfo(new TransferParaModel(
				info.getUserID(), info.getUserName(),
				info.getLoginName(), info.getSex()));
		sendMessage(message);
	}

	/**
	 * 发送名片给群
	 *
	 * @param info 群的信息
	 */
	private void sendBusinessCardMessageToGroup(GroupInfo info) {
		// The group recipient is described by the group's id and name only.
		HMMessage message = HMMessage.createBusinessCardSendMessage(
				model.getUserID(), model.getUserName(), model.getLoginName(),
				model.getSex());
		message.setChatType(1);
		message.setToInfo(new TransferParaModel(
				info.getGroupID(), info.getGroupName()));
		sendMessage(message);
	}
	/**
	 * 发送消息
	 *
	 * @param message 要发送的消息实体
	 */
	private void sendMessage(HMMessage message) {
		// The sender info is filled from the current IM session's user before the message is
		// handed off for sending.
		message.setFromUserInfo(SmackIM.getInstance().getUserInfo().obtainMessageUserInfo());
		SmackIMUtils.sendMessage(getPageContext(), message, true);
	}

	/**
	 * 设置共同圈是否可见
	 */
	private void setCircleUnlook(final String type, final String state) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.wait, false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		Call<String> requestTag = UserDataManager.setCircleUnlook(userID,
				model.getUserID(), type, state,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(),
							response.msg);
					// Only code 100 counts as success, and the server's message is shown as a
					// toast in either case. setResult(RESULT_OK) lets the activity that opened
					// this page see that a setting changed.
					if (100 == response.code) {
						setResult(RESULT_OK);
						// The type picks the box: 1 updates the "don't look at him" box, and any
						// other value updates the "don't let him see" box. A state of 1 means
						// checked.
						int t = TurnsUtils.getInt(type, 1);
						int s = TurnsUtils.getInt(state, 1);
						if (1 == t) {
							//与我的共同圈不看他
							unlookOtherBox.setChecked(1 == s);
						} else {
							//与他的共同圈不让他看
							unlookMeBox.setChecked(1 == s);
						}
					}
				},(call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        // The call is stored under a key so the base activity can track it.
        addRequestCallToMap("setCircleUnlook",requestTag);
	}
}
