/*
 * Lets the user pick one paid recommendation option for a goods item, optionally add the top fee,
 * and submit to get an order that is then paid on the payment screen. onPageLoad fetches the fee
 * data. Only on code 100 are the header, the footer, the option grid and the listeners built, in
 * that order: initValues needs the model and the views from initView, and initListeners needs
 * views from both. The first option starts selected with the top fee included. Choosing an option
 * recomputes the total, and toggling the top fee adds it to or subtracts it from the total.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesRecommendInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

//推荐时间设置
public class MallRecommendSetSetTimeActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	/**
	 * Fee data from the last successful load. It is null until then, which is why the views that
	 * read it are built only after that load.
	 */
	private MallFeesGatherInfo model;
	private TextView recommendTopTextView;
	private GridLayout recommendGridLayout;
	private TextView totalTextView;
	private TextView sureTextView;
	//当前选择的推荐信息
	private MallFeesRecommendInfo chooseRecommend;

	/**
	 * "1" means the top fee is included and "0" means it is not. It starts as "1" to match the
	 * first total, which adds the top fee, and it is sent as is with the submit request.
	 */
	private String isTop = "1";
	private String goods_id;
	/**
	 * Running total shown in the footer and sent as text to the payment screen. It is a float, so
	 * it prints with a decimal point, as in 35.0.
	 */
	private float totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.recommend_set_time);
		Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");

		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onPageLoad() {
		// Runs for each load; the screen is built from that load's response.
		getSetRecommendInfo();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View headView = View.inflate(getPageContext(), R.layout.mall_activity_recommend_set_set_time, null);
		recommendGridLayout = getViewByID(headView, R.id.gl_recommend);
		recommendTopTextView = getViewByID(headView, R.id.tv_recommend_top);
		// The header goes into containerView, while the footer in initValues goes into
		// contentView.
		containerView().addView(headView);
	}

	public void initValues() {
		// Because it registers here and not in onCreate, the pay-event subscription starts only
		// after a successful load.
		EventBus.getDefault().register(this);
		@SuppressLint("InflateParams") View footView = View.inflate(getPageContext(), R.layout.mall_view_bottom_translate, null);
		totalTextView = getViewByID(footView, R.id.tv_translate_total);
		sureTextView = getViewByID(footView, R.id.tv_translate_sure);
		contentView().addView(footView);
		//加载推荐信息
		final List<TextView> list = new ArrayList<>();
		int m = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A single params object with 10dp margins on every side is shared by all option views.
		params.setMargins(m, m, m, m);
		for (int i = 0; i < model.getRecommendInfos().size(); i++) {
			final MallFeesRecommendInfo recommendListModel = model.getRecommendInfos().get(i);
			final TextView textView = new TextView(getPageContext());
			textView.setLayoutParams(params);
			textView.setText(String.format(getResources().getString(R.string.recommend_kind),
					recommendListModel.getRecommendTimes(),
					recommendListModel.getRecommendFees().split("\\.")[0]));
			textView.setTextSize(14);
			textView.setGravity(Gravity.CENTER);
			if (i == 0) {
				chooseRecommend = recommendListModel;
				// The first total uses the full top fee and whole units of the option fee. For
				// example, top "5.00" plus option "30.00" gives 35.0.
				totalMoney = TurnsUtils.getFloat(model.getTopRecommendFees(), 0.0f) +
						TurnsUtils.getInt(recommendListModel.getRecommendFees().split("\\.")[0], 0);
				totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money),
						"" + totalMoney));
				textView.setBackgroundResource(R.drawable.translate_choose);
				textView.setTextColor(getResources().getColor(R.color.main_base_color));
				// The "1"/"0" tag records whether the option is selected; the click handler reads
				// the tag instead of a separate field.
				textView.setTag("1");
			} else {
				textView.setBackgroundResource(R.drawable.translate_no_choose);
				textView.setTextColor(getResources().getColor(R.color.black_text));
				textView.setTag("0");
			}

			list.add(textView);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the option that is already selected does nothing, since only a view
					// tagged "0" goes on.
					if ("0".equals(textView.getTag().toString())) {
						// Every option is reset to unselected first, so after the tapped one is
						// marked, exactly one view carries "1".
						for (int j = 0; j < model.getRecommendInfos().size(); j++) {
							TextView jtv = list.get(j);
							jtv.setTextColor(getResources().getColor(R.color.black_text));
							jtv.setBackgroundResource(R.drawable.translate_no_choose);
							jtv.setTag("0");
						}

						textView.setTextColor(getResources().getColor(R.color.main_base_color));
						textView.setBackgroundResource(R.drawable.translate_choose);
						textView.setTag("1");
						float topPrice;
						// The top fee is included unless isTop is "0". For example, with the top
						// fee switched off and option "20.00", the total is 20.0.
						if (!"0".equals(isTop)) {
							topPrice = TurnsUtils.getFloat(model.getTopRecommendFees(), 0.0f);
						} else {
							topPrice = 0.0f;
						}
						totalMoney = topPrice +
								TurnsUtils.getInt(recommendListModel.getRecommendFees().split("\\.")[0], 0);
						totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money),
								"" + totalMoney));
						// Rescans the tags to find the selected index; after the reset above, it
						// always lands on the tapped option.
						for (int j = 0; j < model.getRecommendInfos().size(); j++) {
							TextView jtv = list.get(j);
							String str = jtv.getTag().toString();
							if ("1".equals(str)) {
								chooseRecommend = model.getRecommendInfos().get(j);
							}
						}
					}
				}
			});
			// Each option is wrapped in its own LinearLayout, so the LinearLayout params with
			// margins apply inside the grid cell.
			LinearLayout linearLayout = new LinearLayout(getPageContext());
			linearLayout.addView(textView);
			recommendGridLayout.addView(linearLayout);
		}
		recommendTopTextView.setText(String.format(getResources().getString(R.string.recommend_top), model.getTopRecommendFees()));
	}

	private void initListeners() {
		// Both views send taps to this activity's onClick, which tells them apart by view ID.
		recommendTopTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_translate_sure:
				getRecommendSetOperation();
				break;
			case R.id.tv_recommend_top:
				// The toggle adds or removes the top fee from the current total instead of
				// recomputing it, so the option fee already in the total is kept. For example,
				// 35.0 minus a top fee of "5.00" gives 30.0.
				if (isTop.equals("0")) {
					recommendTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gf_finish, 0);
					isTop = "1";
					totalMoney += TurnsUtils.getFloat(model.getTopRecommendFees(), 0.0f);
				} else {
					recommendTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_select_no, 0);
					isTop = "0";
					totalMoney -= TurnsUtils.getFloat(model.getTopRecommendFees(), 0.0f);
				}
				totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money),
						"" + totalMoney));
				break;
			default:
				break;
		}
	}

	private void getRecommendSetOperation() {
		// The progress dialog can't be cancelled and is dismissed when a response arrives.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getResources().getString(R.string.dealing), false);
		// Sends the selected option's set ID, the current isTop flag and the goods ID.
		Call<String> call = MallDataManager.getRecommendSetOperation(chooseRecommend.getSetID(), isTop, goods_id,
				(call12, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						Intent intent = new Intent(getPageContext(), PayActivity.class);
						intent.putExtra("mark", 6);
						// The order number is read from the recommend_sn field of the raw result,
						// and the money is the same total shown in the footer.
						intent.putExtra("order_sn", JsonParse.parseField(response.result, "recommend_sn"));
						intent.putExtra("money", "" + totalMoney);
						intent.putExtra("subject", getIntent().getStringExtra("goods_name"));
						startActivity(intent);
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
		addRequestCallToMap("getRecommendSetOperation", call);
	}

	private void getSetRecommendInfo() {
		Call<String> call = MallDataManager.getSetRecommendInfo(goods_id, (call12, response) -> {
			Log.i("mall_recommend", "getSetRecommendInfo==" + response.code);
			// Views are built only on code 100. Code 101 shows the no-data state, and any other
			// code or a network failure shows the failed state.
			if (100 == response.code) {
				model = response.object;
				initView();
				initValues();
				initListeners();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("getSetRecommendInfo", call);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(Event.MallGoodsPayEvent event) {
		if (null != event) {
			finish();
		}
	}


}
