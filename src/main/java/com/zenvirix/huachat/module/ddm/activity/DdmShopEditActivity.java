/*
 * Loads a DDM shop profile into an edit form, lets the user replace its picture and edit the brand
 * and social fields, then submits the result. onCreate builds a DdmShopEditReq from the user ID
 * and the intent extras and puts the page into the loading state. onPageLoad fetches the profile,
 * and setValueByModel copies it into the form. On submit, checkArgs validates the form and copies
 * it into editReq. submitShopInfo then either uploads the newly chosen image and chains the save
 * request onto that upload, or saves straight away with an empty gallery JSON.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.module.ddm.model.DdmShopInfo;
import com.zenvirix.huachat.module.ddm.param.DdmShopEditReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class DdmShopEditActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	private static final int GET_SHOP_INFO = 0;
	private static final int SUBMIT_SHOP_INFO = 1;
	private ImageView photoImageView;
	private EditText brandKrEditText;
	private EditText brandEnEditText;
	private TextView trueNameTextView;
	private TextView loginNameTextView;
	private EditText wechatEditText;
	private EditText insEditText;
	private EditText kakaoTalkEditText;
	private EditText kakaoStoryEditText;
	private EditText lineEditText;
	private TextView submitTextView;

	/**
	 * Set only by a successful getShopInfo response; checkArgs dereferences it, so submitting
	 * needs the profile to have loaded first.
	 */
	private DdmShopInfo shopInfo;
	/**
	 * Collects the request across several steps: ids here, the image path from the picker, form
	 * fields from checkArgs, and gallery JSON from the upload.
	 */
	private DdmShopEditReq editReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.shop_manager);
		editReq = new DdmShopEditReq();
		editReq.setUserID(UserInfoUtils.getUserID(getPageContext()));
		// Merchant id and source come from the launching intent; getShopInfo reads the source
		// extra again directly from the intent.
		editReq.setDdmMerchantID(getIntent().getStringExtra("merchantId"));
		editReq.setSource(getIntent().getStringExtra("source"));

		containerView().addView(initView());
		photoImageView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		// The loading view stays up until getShopInfo switches it to SUCCESS or FAILED.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getShopInfo();
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.ddmshop_activity_shop_manager, null);
		photoImageView = (ImageView) getViewByID(view, R.id.iv_ddmshop_edit_upload_image);
		brandKrEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_brand_name_kr);
		brandEnEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_brand_name_en);
		trueNameTextView = (TextView) getViewByID(view, R.id.tv_ddmshop_edit_real_name);
		loginNameTextView = (TextView) getViewByID(view, R.id.tv_ddmshop_edit_login_name);
		wechatEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_platform_wechat);
		insEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_platform_ins);
		kakaoTalkEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_platform_kakaotalk);
		kakaoStoryEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_platform_kakaostory);
		lineEditText = (EditText) getViewByID(view, R.id.et_ddmshop_edit_platform_line);
		submitTextView = (TextView) getViewByID(view, R.id.tv_ddmshop_edit_submit);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ddmshop_edit_upload_image:
			// The picked image comes back through onActivityResult under
			// PictureConfig.CHOOSE_REQUEST.
			ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
			break;
		case R.id.tv_ddmshop_edit_submit:
			// checkArgs also copies the form into editReq, so it must run before submitShopInfo
			// sends the request.
			if (checkArgs()) {
				submitShopInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
			List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
			if (result != null && result.size() > 0) {
				List<String> paths = new ArrayList<String>();
				for (LocalMedia localMedia : result) {
					// Prefers the compressed file when the picker produced one, otherwise the
					// original path.
					String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
					paths.add(path);
				}
				if (paths.size() > 0) {
					// Only the first picked path is kept. The preview shows the local file right
					// away, but nothing is uploaded until submit.
					editReq.setIamgePath(paths.get(0));
					HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, paths.get(0), photoImageView);
				}
			}
		}
	}

	private void setValueByModel() {
		// Shows the server thumbnail, with default_img as the placeholder; a later pick replaces
		// it in onActivityResult.
		HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, shopInfo.getThumbImg(), photoImageView);
		brandKrEditText.setText(shopInfo.getBrandKorean());
		brandEnEditText.setText(shopInfo.getBrandEnglish());
		trueNameTextView.setText(shopInfo.getTrueName());
		loginNameTextView.setText(shopInfo.getLoginName());
		wechatEditText.setText(shopInfo.getWeChat());
		insEditText.setText(shopInfo.getInstagram());
		kakaoTalkEditText.setText(shopInfo.getKaKaoTalk());
		kakaoStoryEditText.setText(shopInfo.getKaKaoStory());
		lineEditText.setText(shopInfo.getLine());
	}

	/**
	 * 判断某个参数是否可用
	 * 
	 * @return true:可用；false:不可用
	 */
	private boolean checkArgs() {
		// 验证图片
		if (TextUtils.isEmpty(shopInfo.getThumbImg()) && TextUtils.isEmpty(editReq.getIamgePath())) {
			// An image is required only when both are missing: the profile has no thumbnail and no
			// new local image was picked.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ddmshop_edit_upload_image_hint);
			return false;
		}
		// 验证品牌名韩文
		String brandKorean = brandKrEditText.getText().toString().trim();
		// Both brand names are required after trimming, so input made only of spaces is rejected.
		if (TextUtils.isEmpty(brandKorean)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ddmshop_edit_brand_name_kr_hint);
			return false;
		}
		// 验证品牌名英文
		String brandEnglish = brandEnEditText.getText().toString().trim();
		if (TextUtils.isEmpty(brandEnglish)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ddmshop_edit_brand_name_en_hint);
			return false;
		}

		String wechat = wechatEditText.getText().toString().trim();
		if (TextUtils.isEmpty(wechat)) {
			wechat = "";
		}
		// 社交平台非必填项
		String ins = insEditText.getText().toString().trim();
		if (TextUtils.isEmpty(ins)) {
			ins = "";
		}
		String kakaoTalk = kakaoTalkEditText.getText().toString().trim();
		if (TextUtils.isEmpty(kakaoTalk)) {
			kakaoTalk = "";
		}
		String kakaoStory = kakaoStoryEditText.getText().toString().trim();
		if (TextUtils.isEmpty(kakaoStory)) {
			kakaoStory = "";
		}
		String line = lineEditText.getText().toString().trim();
		if (TextUtils.isEmpty(line)) {
			line = "";
		}
		// editReq is written only after every required check passes; a failed check leaves the
		// values from any earlier attempt in place.
		editReq.setBrandKorean(brandKorean);
		editReq.setBrandEnglish(brandEnglish);
		editReq.setWeChat(wechat);
		editReq.setInstagram(ins);
		editReq.setKaKaoTalk(kakaoTalk);
		editReq.setKaKaoStory(kakaoStory);
		editReq.setLine(line);
		return true;
	}

	/**
	 * 功能：获取DDM档口信息
	 */
	private void getShopInfo() {
		// The tag registers the call in the base class's request map.
		String tag = "ddmShopInfo";
		addRequestCallToMap(tag, DdmShopDataManager.ddmShopInfo(UserInfoUtils.getUserID(getPageContext()),
				getIntent().getStringExtra("source"), (call, response) -> {
					// This code treats 100 as success; any other code shows the failed state, as a
					// transport failure does.
					if (100 == response.code) {
						shopInfo = response.object;
						setValueByModel();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}

				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 提交档口信息
	 */
	private void submitShopInfo() {
		// The wait dialog is dismissed in the upload response callback; the direct-save branch and
		// the failure callbacks do not dismiss it here.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		// A newly picked local image forces an upload before the save request.
		if (!TextUtils.isEmpty(editReq.getIamgePath())) {
			String tag = "uploadFile";
			addRequestCallToMap(tag, FileDataManager.uploadFile(editReq.initFileUploadParam(getPageContext()),
					(call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						if (100 == response.code) {
							// The upload result string is stored as gallery JSON and sent with the
							// save request.
							editReq.setGalleryJson(response.result);
							// 调用提交档口信息
							String shopTag = "submitShopInfo";
							// The save request starts only once the upload has returned code 100.
							addRequestCallToMap(shopTag, DdmShopDataManager.submitShopInfo(editReq, (call1, response1) -> {
								// The server message is shown whatever the code; the page closes
								// only on 100.
								HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
								if (100 == response1.code) {
									finish();
								}
							}, (call1, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1)));
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		} else {
			// With no new image, the gallery JSON is sent as an empty string.
			editReq.setGalleryJson("");
			String shopTag = "submitShopInfo";
			addRequestCallToMap(shopTag, DdmShopDataManager.submitShopInfo(editReq, (call, response) -> {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				if (100 == response.code) {
					finish();
				}
			}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		}
	}

}
