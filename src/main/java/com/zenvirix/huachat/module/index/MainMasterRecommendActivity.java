/*
 * Shows a screen of recommended users to follow, taken from the serialized "list" extra, that
 * ignores outside touches and the back key. handleTempList cuts the list into pages of pageSize,
 * preselects every user on the page into selectedId and hands the page to the grid adapter.
 * Adapter clicks then toggle users in and out of selectedId. The follow button asks for
 * confirmation, and followAll sends all selected IDs in one UserDataManager.addFollowAll request;
 * on success it either finishes or moves to the next page. The close button is the only way out.
 */
package com.zenvirix.huachat.module.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/*** 推荐关注 */
public class MainMasterRecommendActivity extends Activity implements View.OnClickListener, IAdapterViewClickListener {
	/** 关注全部 */
	private static final int FOLLOW_ALL = 0;
	// 关闭
	private ImageView closeImageView;
	// 关注内容
	private TextView countTextView;
	// 关注用户
	private HHAtMostGridView gridView;
	// 关注
	private TextView followTextView;
	// 换一批
	private TextView anotherBatchTextView;
	// 原始页当前页数
	private int pageIndex = 0;
	// 原始每页数量
	private int pageSize = 6;
	// 集合
	private List<RecommendFriendInfo> tempList;
	// 原始数据
	private List<RecommendFriendInfo> list;
	// 原始数据总数
	private int count = 0;

	/**
	 * User IDs chosen on the current page only; handleTempList clears and refills it, so
	 * selections never carry over between pages.
	 */
	private List<String> selectedId = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		View view = initView();
		setContentView(view);
		initValues();
		initListeners();
	}

	@SuppressWarnings("unchecked")
	private void initValues() {
		// Without a list there is nothing to page, so the screen closes instead of calling
		// handleTempList.
		list = (List<RecommendFriendInfo>) getIntent().getSerializableExtra("list");
		if (list != null) {
			count = list.size();
			String format = String.format(getString(R.string.format_master_recommend_count), count + "");
			countTextView.setText(Html.fromHtml(format));
			handleTempList();
		} else {
			finish();
		}

	}

	private void initListeners() {
		closeImageView.setOnClickListener(this);
		followTextView.setOnClickListener(this);
		anotherBatchTextView.setOnClickListener(this);
	}

	private View initView() {
		View view = View.inflate(this, R.layout.activity_main_user_recommend, null);
		closeImageView = view.findViewById(R.id.tv_master_recomment_close);
		countTextView = view.findViewById(R.id.tv_master_recomment_count);
		gridView = view.findViewById(R.id.gv_master_user);
		followTextView = view.findViewById(R.id.tv_master_follow);
		anotherBatchTextView = view.findViewById(R.id.tv_master_change);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_master_recomment_close:
			finish();
			break;
		case R.id.tv_master_follow:
			if (selectedId.size() == 0) {
				HHSoftTipUtils.getInstance().showToast(this, getString(R.string.hint_master_follow_select));
				break;
			}
			showFollowAllDialog();
			break;
		case R.id.tv_master_change:
			handleTempList();
			break;

		default:
			break;
		}

	}

	@Override
	public void adapterClickListener(int posi, View view) {
		CheckBox checkBox = (CheckBox) view;
		// The entry's isSelect flag, not the checkbox state, decides the toggle, and the checkbox
		// is set to match; removal by value drops the first equal ID string.
		if (tempList.get(posi).isSelect()) {
			tempList.get(posi).setSelect(false);
			checkBox.setChecked(false);
			selectedId.remove(tempList.get(posi).getUserID());
		} else {
			tempList.get(posi).setSelect(true);
			checkBox.setChecked(true);
			selectedId.add(tempList.get(posi).getUserID());
		}
	}

	/** 根据list截取 */
	private void handleTempList() {
		// pageIndex starts at 0 and is incremented before slicing, so the first call shows page 1.
		// With count 14 and pageSize 6, page 1 takes 0..6 and page 2 takes 6..12, both with the
		// next-batch button visible; page 3 takes 12..14 and hides it. With count exactly 12, page
		// 2 already hides the button, because the test is strictly greater.
		selectedId.clear();
		pageIndex++;
		tempList = new ArrayList<>();
		if (count > pageIndex * pageSize) {
			// subList returns a view over list, so setting the select flag on these entries
			// changes the shared objects.
			tempList = list.subList(((pageIndex - 1) * pageSize), pageIndex * pageSize);
			anotherBatchTextView.setVisibility(View.VISIBLE);
		} else {
			if (pageIndex == 1) {
				tempList = list;
			} else {
				tempList = list.subList(((pageIndex - 1) * pageSize), list.size());
			}
			anotherBatchTextView.setVisibility(View.GONE);
		}

		// Every user on a new page starts selected and listed in selectedId.
		for (RecommendFriendInfo temp : tempList) {
			temp.setSelect(true);
			selectedId.add(temp.getUserID());
		}
		MainMasterRecommendListAdapter adapter = new MainMasterRecommendListAdapter(this, tempList, this);
		gridView.setAdapter(adapter);
	}

	private void showFollowAllDialog() {
		DialogUtils.showOptionDialog(this,getString(R.string.quit_follow_all),(dialog, which)->{
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE ==which) {
				followAll();
			}
		});
	}

	private void followAll() {
		HHSoftTipUtils.getInstance().showProgressDialog(this, R.string.wait);
		String loginName = UserInfoUtils.getUserID(this);
		// IDs are joined with "^"; selected IDs a, b, c give a^b^c.
		String friendsName = "";
		for (int i = 0; i < selectedId.size(); i++) {
			if (TextUtils.isEmpty(friendsName)) {
				friendsName = selectedId.get(i);
			} else {
				friendsName = friendsName + "^" + selectedId.get(i);
			}
		}
		UserDataManager.addFollowAll(loginName, friendsName,(call, response)->{
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(this, response.msg);
			// The response message is toasted whatever the code, and only code 100 broadcasts the
			// friend refresh and moves on. A hidden next-batch button marks the last page, so the
			// screen closes; otherwise the next page is loaded, which reselects all of its users.
			if (100 == response.code) {
				sendBroadcast(new Intent("com.albetia.business.imaction_friend_refresh_server"));
				// 全部关注，判断是否有下一页
				if (anotherBatchTextView.getVisibility() == View.GONE) {
					finish();
				} else {
					handleTempList();
				}
			}
		},(call, t)-> ResponseUtils.defaultFailureCallBack(this, call));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key press so the screen cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void adapterClickListener(int outPosi, int inPosi, View view) {
	}
}
