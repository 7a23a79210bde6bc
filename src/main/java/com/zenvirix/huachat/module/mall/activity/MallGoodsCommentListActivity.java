/*
 * Shows a paged list of comments for the goods item whose id arrives in the "id" extra, 15 per
 * page. getListData requests the current page and hands the response object, or null on a network
 * failure, to the list callback. instanceAdapter wraps the resulting list in a CommentListAdapter.
 * Clicking an item does nothing.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.CommentInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 商品评论列表页
 */

public class MallGoodsCommentListActivity extends HHSoftUIBaseListActivity<CommentInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.hint_comment_list);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack backCall) {
		// The id is read from the intent on every page request, not cached.
		String id = getIntent().getStringExtra("id");
		// The page number comes from getPageIndex, and a network failure passes null to the
		// callback.
		Call<String> call = MallDataManager.goodsCommentList(getPageIndex(), id, (call1, response) -> backCall.callBack(response.object), (call12, t) -> backCall.callBack(null));
		addRequestCallToMap("goodsCommentList", call);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CommentInfo> modelList) {
		return new CommentListAdapter(getPageContext(), modelList);
	}

	@Override
	protected void itemClickListener(int position) {
	}

	@Override
	protected int getPageSize() {
		// Each request fetches 15 comments.
		return 15;
	}

}
