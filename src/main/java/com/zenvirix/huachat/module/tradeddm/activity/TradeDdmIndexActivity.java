/*
 * Shows a paged list of trade entries on top of the base list activity. getListData asks for page
 * getPageIndex for the current user and records the call under "tradeDdmList". It reports the
 * response object, or null on failure, to the base class's callback. Clicks come from views inside
 * each row: the avatar opens the user's moments list, the follow view sends a relation change and
 * updates isFollow on success, and a moment thumbnail opens the image browser.
 */
package com.zenvirix.huachat.module.tradeddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity;
import com.zenvirix.huachat.module.tradeddm.adapter.TradeDdmListAdapter;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

import retrofit2.Call;

public class TradeDdmIndexActivity extends HHSoftUIBaseListActivity<TradeDdmInfo> {

	private TradeDdmListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.main_index_trade_dongdamen);
		getPageListView().getDefaultRefreshHeaderView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background_new));
		// Tapping the no-data view puts the page back into the loading state, the same state set
		// for the first load on the next line.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		addRequestCallToMap("tradeDdmList", MainDataManager.tradeDdmList(UserInfoUtils.getUserID(getPageContext()),
				getPageIndex(), (call, response) -> {
					// The response object is passed on as-is. A failed request reports null
					// instead.
					callBack.callBack(response.object);
				}, (call, e) -> callBack.callBack(null)));
	}

	/**
	 * Taps on a whole row do nothing, and only the adapter's inner views react.
	 */
	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		// Each page request covers 15 entries.
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TradeDdmInfo> list) {
		adapter = new TradeDdmListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View view) {
				switch (view.getId()) {
				// 头像
				case R.id.iv_trade_ddm_list_head:
					Intent intent = new Intent(getPageContext(), MomentsDynamicListActivity.class);
					intent.putExtra("id", getPageListData().get(position).getUserId());
					startActivity(intent);
					break;
				// 改变关注状态
				case R.id.tv_trade_ddm_list_attention_state:
					TradeDdmInfo info = getPageListData().get(position);
					// The operation type is derived from the entry's current isFollow value, and
					// the same value picks the progress hint text.
					final String operType = ApiUtils.editUserRelationOperType(info.getIsFollow());
					String otherId = info.getUserId();
					String currentUserId = UserInfoUtils.getUserID(getPageContext());
					HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
							ApiUtils.editUserRelationHint(getPageContext(), operType));
					Call<String> call = UserRelevantDataManager.editUserRelation(currentUserId, otherId, operType,
							(call1, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
								// The server message is shown as a toast whatever the code is.
								// Only code 100 updates the row, and it takes the new follow state
								// from the response object instead of flipping it locally.
								if (100 == response.code) {
									list.get(position).setIsFollow(response.object);
									adapter.notifyDataSetChanged();
								}
							}, (call1, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
					// Recorded under a fixed key, so each new follow request is stored under the
					// same entry.
					addRequestCallToMap("editUserRelation", call);
					break;
				}

			}

			@Override
			public void adapterClickListener(int position, int jump, View view) {
				// A jump index at or past the number of moments opens the user's moments list
				// instead. With 3 moments, jump 3 opens MomentsDynamicListActivity, while jumps 0
				// to 2 open the browser with that moment.
				if (jump >= getPageListData().get(position).getMomentsList().size()) {
					Intent intent1 = new Intent(getPageContext(), MomentsDynamicListActivity.class);
					intent1.putExtra("id", getPageListData().get(position).getUserId());
					startActivity(intent1);
					return;
				}
				Intent intent = new Intent(getPageContext(), TradeDdmBrowerActivity.class);
				// TradeDdmBrowerActivity reads this extra with getSerializableExtra and casts it
				// to TradeDdmMomentsInfo, so the moment must be passed as that serializable type.
				intent.putExtra("model",getPageListData().get(position).getMomentsList().get(jump));
				startActivity(intent);
			}
		});
		return adapter;
	}

}
