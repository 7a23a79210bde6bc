/*
 * Shows no form of its own. It reads a moment from the launching intent and asks the shop platform
 * named in the moment's attached object for the goods' extension info. Depending on the reply code
 * it shows a color and size popup or a main image popup. Either popup's callback builds a
 * MomentsDdmSelfHelpReq from the moment and its object, starts MomentsDdmSelfHelpActivity with it
 * and finishes this activity. Request failures also finish it.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDdmGoodsExtendInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsSelfHelpObject;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;
import com.zenvirix.huachat.module.moment.window.FCSelfHelpPopupWindow;
import com.zenvirix.huachat.module.moment.window.MomentDdmSelfHelpPopupWindow;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentsDdmSelfHelpImgActivity extends Activity {
	/**
	 * Moment passed in as "model"; its getObject() is cast to MomentsSelfHelpObject throughout, so
	 * it must hold that type.
	 */
	private MomentsDynamicInfo model;
	/**
	 * Set only from a code-100 reply and read by the color and size popup, which is shown right
	 * after it is set.
	 */
	private MomentsDdmGoodsExtendInfo extendInfo;
	private View parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is set directly as content because this class extends plain Activity
		// rather than the UI base class.
		setContentView(initView());
		initValues();
	}

	private View initView() {
		View view = View.inflate(MomentsDdmSelfHelpImgActivity.this,
				R.layout.moments_activity_self_help_img, null);
		parent = view.findViewById(R.id.ll_parent);
		return view;
	}

	private void initValues() {
		model = (MomentsDynamicInfo) getIntent().getSerializableExtra("model");
		getSelfHelpInfo();
	}

	/**
	 * 选择主图
	 */
	private void showSelectMainImgWindow() {
		// Only gallery entries whose image type is "1" are offered for selection.
		List<GalleryInfo> modelList = new ArrayList<>();
		for (int i = 0; i < model.getGalleryInfos().size(); i++) {
			GalleryInfo galleryInfo = model.getGalleryInfos().get(i);
			// 只保留类型为1的图片
			if ("1".equals(galleryInfo.getImgType())) {
				modelList.add(galleryInfo);
			}
		}
		FCSelfHelpPopupWindow popupWindow = new FCSelfHelpPopupWindow(this, modelList, (results) -> {
			String mainImgStr = "";
			String twoImgStr = "";
			for (GalleryInfo galleryInfo : (List<GalleryInfo>) results) {
				String imgStr = galleryInfo.getThumbImg() + "|"
						+ galleryInfo.getBigImg() + "|"
						+ galleryInfo.getBigImg();
				if (galleryInfo.isSelect()) {
					mainImgStr = imgStr;
				} else {
					if (TextUtils.isEmpty(twoImgStr)) {
						twoImgStr = imgStr;
					} else {
						twoImgStr = twoImgStr + "," + imgStr;
					}
				}
			}

			String galleryStr = mainImgStr + "," + twoImgStr;

			MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) model.getObject();
			MomentsDdmSelfHelpReq resultParam = new MomentsDdmSelfHelpReq();
			resultParam.setSource(selfHelpObject.getPlatformType());
			resultParam.setMoment_id(model.getWordsId());
			resultParam.setMerchant_id(selfHelpObject.getDdmMerchantID());
			resultParam.setGallery_img_str(galleryStr);
			resultParam.setSelf_goods_source(selfHelpObject.getDdmType());
			// First class id "0" with Ddm type "1" sends only the basic fields and opens the form
			// without mark, so the user types the price and picks a currency. Any other
			// combination copies category, brand and price data and opens the form with mark 1,
			// where the price is fixed and price_type is "1".
			if ("0".equals(selfHelpObject.getFirstClassID())
					&& "1".equals(selfHelpObject.getDdmType())) {
				Intent intent = new Intent(MomentsDdmSelfHelpImgActivity.this,
						MomentsDdmSelfHelpActivity.class);
				intent.putExtra("param", resultParam);
				startActivity(intent);
				finish();
			} else {
				resultParam.setFirst_class_name(selfHelpObject
						.getFirstClassName());
				resultParam.setSecond_class_id(selfHelpObject
						.getSecondClassID());
				resultParam.setSecond_class_name(selfHelpObject
						.getSecondClassName());
				resultParam.setThird_class_id(selfHelpObject.getThirdClassID());
				resultParam.setThird_class_name(selfHelpObject
						.getThirdClassName());
				resultParam.setPrice_type("1");
				resultParam.setGoods_price(selfHelpObject.getGoodsPrice());
				resultParam.setSelf_brand_id(selfHelpObject.getBrandID());
				resultParam.setBasic_price(selfHelpObject.getBasicPrice());
				resultParam.setGoods_sn(selfHelpObject.getGoodsSn());
				resultParam.setGoods_id(selfHelpObject.getGoodsID());
				resultParam.setDbIndex(selfHelpObject.getDbIndex());
				Intent intent = new Intent(MomentsDdmSelfHelpImgActivity.this,
						MomentsDdmSelfHelpActivity.class);
				intent.putExtra("param", resultParam);
				intent.putExtra("mark", 1);
				startActivity(intent);
				finish();
			}
		});
		// The popup is anchored at the bottom of the decor view; its callback, not this method,
		// starts the next screen and ends this one.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 添加尺寸颜色等
	 */
	private void showSelectColorSizeWindow() {
		MomentDdmSelfHelpPopupWindow popupWindow = new MomentDdmSelfHelpPopupWindow(
				MomentsDdmSelfHelpImgActivity.this);
		// Unlike the main image popup, this path sends every gallery image, unfiltered, in list
		// order and with no main image chosen first.
		popupWindow.initData(extendInfo, (results) -> {
			// The popup's result is cast to a Bundle carrying the chosen color id and image, size
			// id and quantity under the keys read below.
			Bundle mBundle = (Bundle) results;
			MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) model
					.getObject();
			List<GalleryInfo> modelList = model.getGalleryInfos();
			String imgStr = "";
			for (GalleryInfo imgModel : modelList) {
				String str = imgModel.getThumbImg() + "|"
						+ imgModel.getBigImg() + "|" + imgModel.getBigImg();
				if (TextUtils.isEmpty(imgStr)) {
					imgStr = str;
				} else {
					imgStr = imgStr + "," + str;
				}
			}
			MomentsDdmSelfHelpReq resultParam = new MomentsDdmSelfHelpReq();
			resultParam.setMoment_id(model.getWordsId());
			resultParam.setSource(selfHelpObject.getPlatformType());
			resultParam.setMerchant_id(selfHelpObject.getDdmMerchantID());
			resultParam.setGallery_img_str(imgStr);
			resultParam.setSelf_goods_source(selfHelpObject.getDdmType());
			resultParam.setFirst_class_name(selfHelpObject.getFirstClassName());
			resultParam.setSecond_class_id(selfHelpObject.getSecondClassID());
			resultParam.setSecond_class_name(selfHelpObject
					.getSecondClassName());
			resultParam.setThird_class_id(selfHelpObject.getThirdClassID());
			resultParam.setThird_class_name(selfHelpObject.getThirdClassName());
			resultParam.setPrice_type("1");
			resultParam.setGoods_price(selfHelpObject.getGoodsPrice());
			resultParam.setSelf_brand_id(selfHelpObject.getBrandID());
			resultParam.setBasic_price(selfHelpObject.getBasicPrice());
			resultParam.setGoods_sn(selfHelpObject.getGoodsSn());
			resultParam.setGoods_id(selfHelpObject.getGoodsID());
			resultParam.setDbIndex(selfHelpObject.getDbIndex());
			resultParam.setGoodsColorId(mBundle.getString("colorId"));
			resultParam.setGoodsColorImg(mBundle.getString("colorImg"));
			resultParam.setGoodsSizeId(mBundle.getString("sizeId"));
			// Apart from these four popup values, the fields mirror the mark 1 branch of the main
			// image flow, so this path always opens the form with a fixed price.
			resultParam.setBuyNum(mBundle.getString("num"));
			Intent intent = new Intent(MomentsDdmSelfHelpImgActivity.this,
					MomentsDdmSelfHelpActivity.class);
			intent.putExtra("param", resultParam);
			intent.putExtra("mark", 1);
			startActivity(intent);
			finish();
		});
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 获取自营模型
	 */
	private void getSelfHelpInfo(){
		// Platform type 1 uses the Ddm manager and 2 the Ndm manager; for any other value no
		// request is made and this screen stays open with no popup.
		switch (TurnsUtils.getInt(((MomentsSelfHelpObject) model.getObject()).getPlatformType(), 0)) {
			case 1:
				getDdmSelfHelpInfo();
				break;
			case 2:
				getNdmSelfHelpInfo();
				break;
		}
	}

	/**
	 * 获取代购图片模型
	 */
	private void getDdmSelfHelpInfo() {
		// The dialog is shown before any request; each callback branch below dismisses it.
		HHSoftTipUtils.getInstance().showProgressDialog(MomentsDdmSelfHelpImgActivity.this, R.string.wait, false);
		MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) model.getObject();
		String goods_id;
		// An empty or "0" goods id falls back to the moment's words id. An empty db index defaults
		// to "0".
		if (TextUtils.isEmpty(selfHelpObject.getGoodsID()) || "0".equals(selfHelpObject.getGoodsID())) {
			goods_id = model.getWordsId();
		} else {
			goods_id = selfHelpObject.getGoodsID();
		}
		String db_index = "";
		if (!TextUtils.isEmpty(selfHelpObject.getDbIndex())) {
			db_index = selfHelpObject.getDbIndex();
		} else {
			db_index = "0";
		}
		// 第一步：获取请求令牌
		String finalGoods_id = goods_id;
		// db_index is reassigned after its initializer, so it is not effectively final; the lambda
		// below can only capture these copies.
		String finalDb_index1 = db_index;
		// Unlike the submit form, these calls are not registered with a request map; the extension
		// request starts only from inside the token callback.
		DdmShopDataManager.bearerAccessToken((result) -> {
					String bearerAccessToken = (String) result;
					// Each failure path (empty token, an unexpected code, or a network error)
					// dismisses the dialog, shows hh_net_error and finishes, returning the user to
					// the previous screen.
					if (TextUtils.isEmpty(bearerAccessToken)) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this, R.string.hh_net_error);
						finish();
						return;
					}
					// 第二步：获取商品扩展信息
					DdmShopDataManager.ddmGoodsExtendInfo(bearerAccessToken, finalGoods_id, finalDb_index1,
							selfHelpObject.getDdmType(), (call1, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								// Code 100 stores the extension info and shows the color and size
								// popup; code 101 shows the main image popup instead.
								if (100 == response.code) {
									extendInfo = response.object;
									showSelectColorSizeWindow();
								} else if (101 == response.code) {
									showSelectMainImgWindow();
								} else {
									HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this,
											R.string.hh_net_error);
									finish();
								}
							}, (call, e) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this,
										R.string.hh_net_error);
								finish();
							});
				}
		);
	}

	/**
	 * 获取代购图片模型
	 */
	private void getNdmSelfHelpInfo() {
		// Mirrors getDdmSelfHelpInfo with the Ndm manager; keep the two in step, since both feed
		// the same popups from the same MomentsSelfHelpObject.
		HHSoftTipUtils.getInstance().showProgressDialog(MomentsDdmSelfHelpImgActivity.this, R.string.wait, false);
		MomentsSelfHelpObject selfHelpObject = (MomentsSelfHelpObject) model.getObject();
		String goods_id;
		if (TextUtils.isEmpty(selfHelpObject.getGoodsID()) || "0".equals(selfHelpObject.getGoodsID())) {
			goods_id = model.getWordsId();
		} else {
			goods_id = selfHelpObject.getGoodsID();
		}
		String db_index = "";
		if (!TextUtils.isEmpty(selfHelpObject.getDbIndex())) {
			db_index = selfHelpObject.getDbIndex();
		} else {
			db_index = "0";
		}
		// 第一步：获取请求令牌
		String finalGoods_id = goods_id;
		String finalDb_index = db_index;
		NdmShopDataManager.bearerAccessToken(
				(result) -> {
					String bearerAccessToken = (String) result;
					if (TextUtils.isEmpty(bearerAccessToken)) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this, R.string.hh_net_error);
						finish();
						return;
					}
					// 第二步：获取商品扩展信息
					NdmShopDataManager.ddmGoodsExtendInfo(bearerAccessToken, finalGoods_id, finalDb_index,
							selfHelpObject.getDdmType(), (call1, response) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								if (100 == response.code) {
									extendInfo = response.object;
									showSelectColorSizeWindow();
								} else if (101 == response.code) {
									showSelectMainImgWindow();
								} else {
									HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this,
											R.string.hh_net_error);
									finish();
								}
							}, (call, e) -> {
								HHSoftTipUtils.getInstance().dismissProgressDialog();
								HHSoftTipUtils.getInstance().showToast(MomentsDdmSelfHelpImgActivity.this,
										R.string.hh_net_error);
								finish();
							});
				}
		);
	}
}
