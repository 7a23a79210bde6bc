/*
 * Second step of publishing a goods item: it reads the request model from the "model" extra and
 * lets the user open the language and promotion pages. It recomputes the fee summary from what
 * those pages return, then submits. Publishing first uploads media when the model asks for it,
 * then posts the goods with the chosen language ids and promotion set. If that succeeds and the
 * fee is positive, PayActivity opens; otherwise the page closes with RESULT_OK. It stays
 * registered on EventBus from initValues until onDestroy, so a goods-payment event closes it.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallLangGoodsInfo;
import com.zenvirix.huachat.module.mall.param.MallGoodsPublishReq;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 发布商品第二页
 *
 */
public class MallGoodsPublishNextActivity extends HHSoftUIBaseActivity
		implements View.OnClickListener {
    /**获取批量或者单个上架的费用*/
    private static final int GET_TOTAL_MONEY = 0;
    /**添加商品*/
    private static final int ADD_GOODS = 1;
    /**语言设置 */
    private static final int START_FOR_LANG_SET = 15;
    /**推荐设置*/
    private static final int START_FOR_RECOMMEND_SET = 16;
	private LinearLayout langSetLayout,recommandLayout;
	private TextView langSetTextView,recommandTextView,payInfoTextView,allTextView,publishTextView;
	private MallGoodsPublishReq model;
	/**
	 * Sent to and returned from the language page, which toggles each entry's selector flag.
	 */
	private List<LangInfo> langList = new ArrayList<>();//要翻译的语言
	/**
	 * 是否设置了翻译
	 */
	private boolean isLangSet;
	/**
	 * 需要翻译的语言id
	 */
	private Map<Integer, String> langMap =new HashMap<>();
	/**
	 * 翻译费用
	 */
	private String translateMoney = "0";
	    /**
	     * 是否设置了推广
	     */
	private boolean isRecommandSet;
	/**
	 * 推广费
	 */
	private String recommandMoney = "0";
	/**
	 * Fee rules carried by the request model. Its recommend tiers are indexed by recommandPosi,
	 * and it also supplies the fee for top placement.
	 */
	private MallFeesGatherInfo ruleModel;
	/**
	 * 当前选中的推广时长类型
	 */
	private int recommandPosi=0;
	
	/**
	 * 是否设置了首页置顶
	 */
	private boolean isTopRecommand = false;
	/**
	 * 总共要支付的钱
	 */
	private float need_pay = 0f;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.mall_activity_goods_publish_next, null);
		langSetLayout = (LinearLayout) getViewByID(view, R.id.ll_add_goods_set);
		langSetTextView = (TextView) getViewByID(view, R.id.tv_add_goods_set);
		recommandLayout = (LinearLayout) getViewByID(view, R.id.ll_add_goods_recommend);
		recommandTextView = (TextView) getViewByID(view, R.id.tv_add_goods_recommend);
		payInfoTextView = (TextView) getViewByID(view, R.id.tv_add_goods_pay_info);
		containerView().addView(view);
		View bootomView = View.inflate(getPageContext(),
				R.layout.mall_inculde_goods_publish_bottom, null);
		allTextView = (TextView) getViewByID(bootomView, R.id.tv_publish_goods_all_money);
		publishTextView = (TextView) getViewByID(bootomView, R.id.tv_publish_goods_publish);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentView().addView(bootomView, params);
	}

	private void initValues() {
		EventBus.getDefault().register(this);;
		topViewManager().titleTextView().setText(R.string.goods_publish);
		model = (MallGoodsPublishReq) getIntent().getSerializableExtra("model");
		// langList and ruleModel are taken from the model before getMoney runs. With nothing set
		// yet, getMoney shows zero fees.
		langList = model.getLang_list();
		ruleModel = model.getRule_model();
		getMoney();
	}

	private void initListeners() {
		langSetLayout.setOnClickListener(this);
		recommandLayout.setOnClickListener(this);
		publishTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_add_goods_set:
			// Only an empty list blocks the language page. A null list still opens it, and the
			// grid is then not built.
			if (langList != null && langList.size() == 0) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_goods_publish_lang_translate_no);
				return;
			}
			intent = new Intent(getPageContext(),
					MallGoodsPublishLangSetActivity.class);
			intent.putExtra("list", (Serializable) langList);
			intent.putExtra("set", isLangSet);
			startActivityForResult(intent, START_FOR_LANG_SET);
			break;
		case R.id.ll_add_goods_recommend:
			intent = new Intent(getPageContext(),
					MallGoodsPublishRecommendSetActivity.class);
			// The promotion page gets the fee rules, the current tier index and both flags, so it
			// can reopen with the previous choice.
			intent.putExtra("model", ruleModel);
			intent.putExtra("posi", recommandPosi);
			intent.putExtra("recommend_set", isRecommandSet);
			intent.putExtra("recommend_top", isTopRecommand);
			startActivityForResult(intent, START_FOR_RECOMMEND_SET);
			break;
		case R.id.tv_publish_goods_publish:
				addGoods();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing, so the earlier settings and fees stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_FOR_LANG_SET:
				afterJumpActivity(data, "lang_set");
				break;
			case START_FOR_RECOMMEND_SET:
				afterJumpActivity(data, "recommend");
				break;
			}
		}
	}
	
	private void afterJumpActivity(Intent data,String from){
		switch (from) {
		case "lang_set":
			langMap.clear();
				isLangSet = data.getBooleanExtra("set", false);
				if(isLangSet){
					langSetTextView.setText(data.getStringExtra("name"));
				}else{
					langSetTextView.setText("");
				}
				// The map and list from the language page replace the local state. The translation
				// price is then fetched again, because it depends on how many languages are in the
				// map.
				langMap = (Map<Integer, String>) data
						.getSerializableExtra("map");
				langList = (List<LangInfo>) data.getSerializableExtra("list");
				getTotalMoney();
			break;
		case "recommend":
			isRecommandSet = data.getBooleanExtra("recommend_set", false);
			recommandPosi = data.getIntExtra("posi", 0);
			// The tier fee is read from the returned index even when recommend_set is false.
			// getMoney counts it only while isRecommandSet is true.
			recommandMoney = ruleModel.getRecommendInfos().get(recommandPosi).getRecommendFees();
			isTopRecommand = data.getBooleanExtra("recommend_top", false);
			// The summary row shows the yes text when either a promotion tier or top placement is
			// chosen.
			if(isRecommandSet || isTopRecommand){
			recommandTextView.setText(R.string.true_strs);
			}else{
				recommandTextView.setText("");
			}
			// Promotion fees are known locally, so the total is recomputed without a request.
			getMoney();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds up only the fee parts that are switched on. For example, translateMoney "3" with
	 * isLangSet, a tier fee "5" with isRecommandSet and a top fee "2" with isTopRecommand show 3.0
	 * and 7.0 on the info line and a total of 10.0.
	 */
	private void getMoney(){
		float translate_money = 0.0f;
		float recommend_money = 0.0f;
		if(isLangSet){
			translate_money = TurnsUtils.getFloat(translateMoney, 0.0f);
		}
		if(isRecommandSet){
			recommend_money = TurnsUtils.getFloat(recommandMoney,0.0f);
		}
		if(isTopRecommand){
			recommend_money += TurnsUtils.getFloat(ruleModel.getTopRecommendFees(),0.0f);
		}
		// The floats become strings by concatenation, so they display like "3.0".
		payInfoTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_pay_info), translate_money+"", recommend_money+"")));
		// need_pay is kept for doAddGoods, which uses it to decide whether payment is needed.
		need_pay = translate_money + recommend_money;
		//设置总计费用
		allTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_all), need_pay+"")));
	}

	/**
	 * 获取翻译总价
	 */
	private void getTotalMoney() {
		// The price request uses the language id, name and description of the first
		// chosen-language entry, plus the number of selected target languages.
		MallLangGoodsInfo model = this.model
				.getChoose_lang_list().get(0);
		Call call = MallDataManager.getTranslatePrice(model.getLandID(),
				model.getGoodsName(), model.getGoodsDesc(), langMap.size(),
				(call1, response1) -> {
					// Code 100 means success, and the new translate_price then updates the totals.
					// Any other code shows the server message and keeps the old price.
					if (100 == response1.code) {
						translateMoney = JsonParse
								.parseFieldWithEecode(response1.result,
										"translate_price");
						getMoney();
					} else {
						HHSoftTipUtils.getInstance().showToast(
								getPageContext(), response1.msg);
					}
				}, (call12, e) -> ResponseUtils.defaultFailureCallBack(
						getPageContext(), call12));
		addRequestCallToMap("getTranslatePrice", call);
	}

	/**
	 * 发布商品
	 */
	private void addGoods() {
		// The progress dialog opened here is dismissed in the response callback of doAddGoods.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.publish_ing, false);
		// When there is media to upload, the goods are posted only after the upload returns code
		// 100, with its result passed as image_url. Without media, image_url is an empty string.
		if (model.isNeedUploadFile()) {
			FileUploadParamReq paramModel = new FileUploadParamReq("0");
			paramModel.setImageList(model.getImageList());
			paramModel.setVideoPath(model.getVideoPath());
			paramModel.setVideoImagePath(model.getVideoImagePath());
			Call call = FileDataManager.uploadFile(paramModel,
					(call1, response1) -> {
						if (100 == response1.code) {
							doAddGoods(response1.result);
						} else {
							ResponseUtils.defaultFailureCallBack(
									getPageContext(), call1);
						}
					}, (call12, e) -> ResponseUtils.defaultFailureCallBack(
							getPageContext(), call12));
			addRequestCallToMap("uploadFile", call);
		} else {
			doAddGoods("");
		}
	}

	/**
	 * 发布
	 */
	private void doAddGoods(String image_url) {
		String userID = UserInfoUtils.getUserID(getPageContext());

		String langIds = "";
		// Selected language ids are joined with "^" only when translation is switched on, e.g. ids
		// A and B give "A^B". Otherwise langIds stays empty.
		if (isLangSet) {
			if (langMap != null && langMap.size() > 0) {
				for (Map.Entry<Integer, String> entry : langMap.entrySet()) {
					if (TextUtils.isEmpty(langIds)) {
						langIds = entry.getValue();
					} else {
						langIds += "^" + entry.getValue();
					}
				}
			}
		}

		// Top placement is sent as "1" or "0". The set id is the chosen promotion tier's when
		// promotion is on, otherwise the model's own set_id.
		Call call = MallDataManager.addGoods(image_url, langIds,
				isTopRecommand ? "1" : "0", isRecommandSet ? ruleModel
						.getRecommendInfos().get(recommandPosi).getSetID() : model.getSet_id(), userID,
				model.getGoods_stock(), model.getGoods_price_rmb(),
				model.getGoods_price(), model.getGoods_class_id(),
				model.getCountry_id(), model.getChoose_lang_list(),
				model.getIs_virtual(), model.getVirtual_list(),
				model.getIs_international_direct_mail(),
				model.getIs_free_shipping(), model.getLimitBuyNum(),
				model.getIsClone(), model.getAgentRebate(), model.getIsClearance(),
				(call1, response1) -> {
					// The dialog is dismissed and the server message shown for every response
					// code. Only code 100 goes on to payment or closing.
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(),
							response1.msg);
					if (100 == response1.code) {
						// A positive total opens PayActivity with the amount, the first goods name
						// as subject, the rl_sn order number from the result and mark 5. This page
						// then stays open until the payment event arrives.
						if(need_pay>0){
							Intent intent = new Intent();
							intent.setClass(getPageContext(), PayActivity.class);
							intent.putExtra("money", need_pay+"");
							intent.putExtra("subject", model.getChoose_lang_list().get(0).getGoodsName());
							intent.putExtra("order_sn", JsonParse.parseFieldWithEecode(response1.result, "rl_sn"));
							intent.putExtra("virtual", model.getIs_virtual());
							intent.putExtra("mark", 5);
							startActivity(intent);
						}else{
							setResult(RESULT_OK);
							finish();
						}
						
					}
				}, (call12, e) -> ResponseUtils.defaultFailureCallBack(
						getPageContext(), call12));
		addRequestCallToMap("addGoods", call);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initValues.
		EventBus.getDefault().unregister(this);
	}
	
	//接受商品支付成功的广播
		@Subscribe
		public void onEventMainThread(Event.MallGoodsPayEvent event) {
			// Any goods-payment event that arrives closes the page.
			if (event != null) {
				finish();
			}
		}
}
