/*
 * Lets an agent set a price and description for a mall goods item, either submitting a new clone
 * or editing an existing one, chosen by the "mark" intent extra. onCreate reads the extras, builds
 * the form through init and puts the page into the loading state, and onPageLoad fetches the goods
 * detail. On success, setValueByModel fills the form and a coloured rebate hint. The confirm
 * button runs checkArgs, then editCloneGoods when mark is 2 or submitCloneGoods otherwise. Both
 * requests set RESULT_OK and finish on response code 100.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import retrofit2.Call;

/**
 * 商品克隆页：提交或编辑代理商品的价格和描述
 */

public class MallGoodsCloneActivity extends HHSoftUIBaseLoadActivity {
	private EditText moneyEditText, contentEditText;
	private TextView sureTextView, rebateTextView;
	private MallGoodsInfo model;
	/**
	 * agentUserId is never empty after onCreate, because a missing value is replaced by "0".
	 */
	private String goodsId, agentUserId;
	/**
	 * A value of 2 selects edit mode, and any other value selects submit mode; it defaults to 1
	 * when the extra is absent.
	 */
	private int mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.mall_goods_clone_title);
		goodsId = getIntent().getStringExtra("goodsId");
		agentUserId = getIntent().getStringExtra("agentUserId");
		// An empty or absent agent id becomes "0", so the detail request and the model always get
		// a non-empty value.
		if (TextUtils.isEmpty(agentUserId)) {
			agentUserId = "0";
		}
		mark = getIntent().getIntExtra("mark", 1);
		init();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		Call<String> call = MallDataManager.mallGoodsDetail(goodsId, userId, agentUserId, (call1, response) -> {
			// Code 100 means data was returned, and 101 means no data; any other code, or a
			// network failure, shows the failed state.
			if (100 == response.code) {
				model = response.object;
				// The model is stamped with the agent id taken from the intent rather than left as
				// returned.
				model.setAgentUserID(agentUserId);
				setValueByModel();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call1, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
		addRequestCallToMap("mallGoodsDetail", call);
	}

	private void init() {
		View view = View.inflate(getPageContext(), R.layout.mall_activity_goods_clone, null);
		moneyEditText = getViewByID(view, R.id.et_clone_withdraw);
		contentEditText = getViewByID(view, R.id.et_clone_detail);
		sureTextView = getViewByID(view, R.id.tv_clone_sure);
		rebateTextView = getViewByID(view, R.id.tv_clone_rebate);
		containerView().addView(view);
		InputFilterUtils.save2DecimalForEditText(moneyEditText);
		// The click is ignored unless checkArgs passes, so an empty description never reaches
		// either request.
		sureTextView.setOnClickListener(v -> {
			if (checkArgs()) {
				if (2 == mark) {
					editCloneGoods();
				} else {
					submitCloneGoods();
				}
			}
		});
	}

	private void setValueByModel() {
		// An existing agent price is prefilled only in edit mode, with the cursor placed after its
		// last character.
		if (mark == 2 && !TextUtils.isEmpty(model.getAgentPrice())) {
			moneyEditText.setText(model.getAgentPrice());
			moneyEditText.setSelection(model.getAgentPrice().length());
		}
		if (!TextUtils.isEmpty(model.getGoodsDesc())) {
			contentEditText.setText(model.getGoodsDesc());
			contentEditText.setSelection(model.getGoodsDesc().length());
		}
		String ratePrice = model.getAgentRebate() + "%";
		// The rebate amount is the coin price times the rebate percent over 100, with 0f passed as
		// the fallback for each parse; for example, a price of 200 and a rebate of 15 give 30,
		// formatted by TurnsUtils.getDecimal.
		String courseTotalDiscount = getString(R.string.hx_coin_unit) + TurnsUtils.getDecimal
				(TurnsUtils.getFloat(model.getGoodsPriceHxcoin(), 0f) * (TurnsUtils.getFloat
						(model.getAgentRebate
								(), 0f) / 100f) + "", 0.00);
		String contentHTML = String.format(getString(R.string.mall_goods_clone_rebate_hint), ratePrice,
				courseTotalDiscount);
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(contentHTML);
		// Each span is placed by indexOf, so it colours the first occurrence of that text in the
		// formatted hint.
		spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color
				.goods_price_rmb)), contentHTML.indexOf(ratePrice), contentHTML.indexOf(ratePrice) + ratePrice
				.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// This span runs from the rebate amount to the end of the string, so any text after the
		// amount is coloured too.
		spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color
				.goods_price_rmb)), contentHTML.indexOf(courseTotalDiscount), spannableBuilder
				.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		rebateTextView.setText(spannableBuilder);
	}

	/**
	 * Only the description is required; the price may be left empty.
	 */
	private boolean checkArgs() {
		String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_hint);
			return false;
		}
		return true;
	}

	private void submitCloneGoods() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String content = contentEditText.getText().toString().trim();
		String minPrice = moneyEditText.getText().toString();
		// An empty price is sent as "0".
		if (TextUtils.isEmpty(minPrice)) {
			minPrice = "0";
		}
		// The dialog is dismissed in the response callback, while a network failure goes to
		// ResponseUtils.defaultFailureCallBack.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		Call<String> call = MallDataManager.submitGoodsCloneInfo(userId, goodsId, content,
				minPrice, (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// The server message is shown for every response, but only code 100 closes the
					// page with RESULT_OK.
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
		addRequestCallToMap("submitGoodsCloneInfo", call);
	}

	/**
	 * Mirrors submitCloneGoods, but calls the edit endpoint and registers under its own request
	 * key.
	 */
	private void editCloneGoods() {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String content = contentEditText.getText().toString().trim();
		String minPrice = moneyEditText.getText().toString();
		if (TextUtils.isEmpty(minPrice)) {
			minPrice = "0";
		}
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		Call<String> call = MallDataManager.editGoodsCloneInfo(userId, goodsId, content,
				minPrice, (call1, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
		addRequestCallToMap("editGoodsCloneInfo", call);
	}

}
