/*
 * Shows a goods item's recommendation entries, with a header that shows the remaining
 * recommendation count and an entry that opens the time-setting screen. Each load fetches the
 * whole list for the goods_id extra in one request. Code 100 stores the gathered model, fills the
 * header and passes on its entries. Code 101 passes an empty list, and any other code or a failure
 * passes null. A local "pay_su" broadcast reloads the page and a MallGoodsPayEvent closes it; both
 * are registered in onCreate and removed in onDestroy.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.mall.model.MallRecommendGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallRecommendInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

//推荐设置
public class MallRecommendSetActivity extends HHSoftUIBaseListActivity<MallRecommendInfo> implements
		View.OnClickListener {
	private String goods_id;

	/**
	 * Starts as an empty model so the field is never null before the first load; each code-100
	 * response replaces it.
	 */
	private MallRecommendGatherInfo model = new MallRecommendGatherInfo();
	private TextView recommendSurplusTimeLengthTextView;
	private TextView recommendSetTimeTextView;
	private View headView;
	private LocalBroadcastManager manager;
	private MyLocationBroadcastReceiver reciver;
	private IntentFilter mIntentFilter;

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected boolean isLoadMore() {
		// The recommendation list is requested without a page, so each request brings the same entries.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.recommend_set);
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("pay_su");
		manager = LocalBroadcastManager.getInstance(getPageContext());
		reciver = new MyLocationBroadcastReceiver();
		manager.registerReceiver(reciver, mIntentFilter);
		EventBus.getDefault().register(this);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack back) {
		Call<String> call = MallDataManager.mallGoodsRecommendInfo(goods_id, (call1, response) -> {
			// Code 100 is the only case that touches the header, so an empty (101) or failed load
			// leaves whatever header an earlier load built.
			if (100 == response.code) {
				model = response.object;
				setValueByModel();
				back.callBack(model.getRecommendInfos());
			} else if (101 == response.code) {
				back.callBack(new ArrayList<>());
			} else {
				back.callBack(null);
			}
		}, (call12, t) -> back.callBack(null));
		addRequestCallToMap("mallGoodsRecommendInfo", call);
	}


	@Override
	protected BaseAdapter instanceAdapter(List<MallRecommendInfo> list) {
		return new RecommendSetListAdapter(getPageContext(), list);
	}

	@SuppressLint("InflateParams")
	private void setValueByModel() {
		// Because of the null check, reloads after a payment broadcast reuse the same header
		// instead of adding a second one to the top view.
		if (headView == null) {
			headView = View.inflate(getPageContext(), R.layout.head_recommend_set, null);
			recommendSurplusTimeLengthTextView = getViewByID(headView, R.id.tv_recommend_surplus_time_length);
			recommendSetTimeTextView = getViewByID(headView, R.id.tv_recommend_set_time);
			topViewManager().topView().addView(headView);
		}

		//还可以推荐的次数
		recommendSurplusTimeLengthTextView.setText(String.format(getResources().getString(R.string.recommend_surplus_time_length), model.getSurplusTimes()));
		//当前商品是否展示在商城
		if ("1".equals(model.getIsShowMall())) {
			recommendSetTimeTextView.setTextColor(getResources().getColor(R.color.gray_text));
			recommendSetTimeTextView.setText(R.string.goods_check);
		} else {
			recommendSetTimeTextView.setOnClickListener(this);
		}

	}

	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	public void onClick(View v) {
		// Forwards the goods_id and the goods_name extra this screen received. The time-setting
		// screen uses the name as the payment subject.
		Intent intent = new Intent(getPageContext(), MallRecommendSetSetTimeActivity.class);
		intent.putExtra("goods_id", goods_id);
		intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.unregisterReceiver(reciver);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Event.MallGoodsPayEvent event) {
		// Any non-null pay event closes this screen.
		if (null != event) {
			finish();
		}
	}

	/**
	 * 收到支付广播后重新加载页面
	 */
	private class MyLocationBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Re-runs the whole load, so the header and the list show the state after payment.
			onPageLoad();
		}
	}

}
