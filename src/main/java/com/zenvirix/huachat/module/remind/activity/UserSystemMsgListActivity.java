/*
 * Shows the user's system messages as a paged list of 15 per page, and lets the user open a
 * message, delete one or clear all of them. getListData fetches the page at getPageIndex(), and
 * instanceAdapter keeps the adapter it builds in a field. The request callbacks use that field to
 * redraw rows after they change the list from getPageListData(). Tapping a row first sends a
 * read-state request. Only on code 100 does it mark the item read and open a screen chosen by the
 * item's numeric type. A long press, or a tap on the top "more" text, opens a confirm dialog that
 * leads to delMsg or emptyMsg, and each of these edits the list in place only after the server
 * returns 100.
 */
package com.zenvirix.huachat.module.remind.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.SystemDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.contact.activity.FindFriendsCityActivity;
import com.zenvirix.huachat.module.mall.activity.MallBuyerOrderInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallDistributionOrderInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderInfoActivity;
import com.zenvirix.huachat.module.news.ui.MainPushArticleListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketListActivity;
import com.zenvirix.huachat.module.remind.adapter.UserSystemMsgListAdapter;
import com.zenvirix.huachat.module.remind.model.UserSystemMsgInfo;
import com.zenvirix.huachat.module.user.activityextend.UserExtendMainActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserCoinListActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordInfoActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class UserSystemMsgListActivity extends
		HHSoftUIBaseListActivity<UserSystemMsgInfo> {
	/**
	 * Kept so the delete, clear and read-state callbacks can call notifyDataSetChanged after they
	 * change list items.
	 */
	private UserSystemMsgListAdapter adapter;
	private TextView moreBaseTextView;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		topViewManager().titleTextView().setText(R.string.user_msg);
		moreBaseTextView = topViewManager().moreTextView();
		moreBaseTextView.setText(R.string.empty_user_msg);
		// Clears the stored "sys_is_unread" flag as soon as the screen opens, before any message
		// has loaded or been marked read.
		UserInfoUtils.saveUserInfo(getPageContext(), "sys_is_unread", "0");
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
		getPageListView().setDividerHeight(2);
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// List view positions include header rows, so the header count is subtracted to
				// get an index into the page data. For example, with one header, a long press on
				// view position 3 deletes item 2. Type 1 means a single message.
				showDelDialog(1, arg2-getPageListView().getHeaderViewsCount());
				return true;
			}
		});
		// Type 2 clears every message, so the position argument is ignored for it.
		moreBaseTextView.setOnClickListener(v -> showDelDialog(2, 0));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Stored under the key "userSystemMsgInfo". A success hands response.object to the
		// callback, and a failure hands it null.
		addRequestCallToMap("userSystemMsgInfo", SystemDataManager.userSystemMsgInfo(getPageIndex(), userID, (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserSystemMsgInfo> pageData) {
		adapter = new UserSystemMsgListAdapter(getPageContext(), pageData);
		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
		// 跳转到详情并将未读变成已读
		updateUnreadState(position);
	}

	/**
	 * 删除消息的对话框
	 * 
	 * @param type
	 *            1单个 2全部
	 */
	private void showDelDialog(final int type, final int position) {
		// With no messages there is nothing to delete, so no dialog appears.
		if (getPageListData() == null || getPageListData().size() == 0) {
			return;
		}
		String content;
		if (type == 1) {
			content = getString(R.string.is_del);
		} else {
			content = getString(R.string.is_empty_msg);
		}
		// The dialog closes for any action, but deletion runs only on POSITIVE.
		DialogUtils.showOptionDialog(getPageContext(), content, (dialog, action) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == action) {
				if (type == 1) {
					delMsg(position);
				} else {
					emptyMsg();
				}
			}
		});
	}

	/**
	 * 修改阅读状态
	 * 
	 * @param position
	 */
	private void updateUnreadState(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait,
				false);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Only the system ID of the tapped item is sent; the item is looked up again by position
		// when the response arrives.
		UserSystemMsgInfo info = getPageListData().get(position);
		addRequestCallToMap("modifyUnreadState", SystemDataManager.modifyUnreadState(userID, info.getSystemID(),
				(call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// On any code other than 100, the progress dialog closes but the item stays unread and
			// no screen opens.
			if (100 == response.code) {
				UserSystemMsgInfo info1 = getPageListData().get(position);
				// Marking the item read locally hides its unread marker when the adapter redraws.
				info1.setIsRead("1");// 把未读变为已读
				adapter.notifyDataSetChanged();
				Intent intent;
				// An empty type leaves -1, which matches no case and goes to the default web page.
				int type = -1;
				if (!TextUtils.isEmpty(info1.getType())) {
					type = Integer.valueOf(info1.getType());
				}
				switch (type) {
					case 1:
					case 15:
						// 卖家订单详情
						intent = new Intent(getPageContext(),
								MallSellerOrderInfoActivity.class);
						// Both seller order types, 1 and 15, pass the message's logo ID as the
						// order id.
						intent.putExtra("order_id", info1.getLogoID());
						startActivity(intent);
						break;
					case 2:
						// 买家订单详情
						intent = new Intent(getPageContext(),
								MallBuyerOrderInfoActivity.class);
						intent.putExtra("order_id", info1.getLogoID());
						startActivity(intent);
						break;
					case 4:
						// 转账详情
						intent = new Intent(getPageContext(),
								UserTransferRecordInfoActivity.class);
						intent.putExtra("id", info1.getLogoID());
						startActivity(intent);
						break;
					case 5:
						// 跳转到文章列表
						startActivity(new Intent(getPageContext(),
								MainPushArticleListActivity.class));
						break;
					case 6:
					case 9:
					case 10:
					case 13:
					case 19:
						// 赠送华豆、余额提成、服务费提成、华豆充值到赠送、华豆充值到余额
						startActivity(new Intent(getPageContext(),
								UserCoinListActivity.class));
						break;
					case 7:
						// 提醒用户关注公众号
						startActivity(new Intent(getPageContext(),
								FindFriendsCityActivity.class));
						break;
					case 8:
						// 抢红包提醒，收取红包
						startActivity(new Intent(getPageContext(),
								PacketListActivity.class));
						break;
					case 11:
						// 商品详情
						intent = new Intent(getPageContext(),
								MallGoodsInfoActivity.class);
						intent.putExtra("id", info1.getLogoID());
						startActivity(intent);
						break;
					case 16:
						// 店铺认证详情
						startActivity(new Intent(getPageContext(),
								UserExtendMainActivity.class));
						break;
					// These types, and those in the next group, only mark the message read and
					// open nothing.
					case 23:
					case 24:
					case 25:
					case 26:
						// 投诉仲裁
						// 商城不做处理
						break;
					case 3:
					case 12:// 锁账
					case 14:// 退款
					case 17:// 转账退款
					case 18:// 商品更新
					case 20:// 模板申请通过
					case 21:// 模板拒绝通过
						break;
					// Any type not listed, including -1, opens the message's info URL in a web
					// page. Case 42 below still matches 42, because a switch picks matching labels
					// before default whatever their order.
					default:
						// 跳到信息
						intent = new Intent(getPageContext(),
								UserWebUrlActivity.class);
						intent.putExtra("title", getString(R.string.msg_info));
						intent.putExtra("url", info1.getInfoUrl());
						startActivity(intent);
						break;
					case 42:
						//经销订单详情
						intent = new Intent(getPageContext(),
								MallDistributionOrderInfoActivity.class);
						intent.putExtra("order_id", info1.getLogoID());
						startActivity(intent);
						break;
				}
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 删除消息
	 * 
	 */
	private void delMsg(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		String userID = UserInfoUtils.getUserID(getPageContext());
		UserSystemMsgInfo info = getPageListData().get(position);
		addRequestCallToMap("delMsg", SystemDataManager.delMsg(userID, info.getSystemID(), (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// The server's message is shown as a toast whether or not the delete succeeded.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// Removes the item at the same position the dialog was opened for. When that
				// leaves the list empty, the screen switches to the no-data state instead of
				// redrawing rows.
				getPageListData().remove(position);
				if (getPageListData().size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				}
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 清空消息
	 * 
	 */
	private void emptyMsg() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("delMsgList", SystemDataManager.delMsgList(userID, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// The local list is cleared only after the server accepts, then the rows are
				// redrawn and the no-data state is shown.
				getPageListData().clear();
				adapter.notifyDataSetChanged();
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
