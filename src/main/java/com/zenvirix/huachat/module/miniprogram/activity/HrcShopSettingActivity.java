/*
 * Edits a mini-program shop's banner image, name, return policy and purchase notes. onPageLoad
 * fetches the current settings. Code 100 with a non-null object fills the form, code 101 shows an
 * empty form as loaded, and anything else marks the load as failed. Picking a banner stores its
 * local path in imagePath. On save, editShopInfo uploads that image first and keeps the server's
 * result string in galleryJson, then doEditShopInfo submits all fields and closes the screen on
 * code 100. init must run before the load starts, because setValueByModel writes into the views it
 * creates.
 */
package com.zenvirix.huachat.module.miniprogram.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.miniprogram.model.HrcShopSetInfo;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LimitCharLengthFilter;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序店铺设置
 * 
 */
public class HrcShopSettingActivity extends HHSoftUIBaseLoadActivity {

	private ImageView bannerImgImageView;
	private ImageView uploadImageView;
	private EditText shopNameEditText;
	private EditText returnsNotesEditText;
	private EditText purchaseEditText;
	private TextView useExplainTextView;
	private TextView saveTextView;
	/**
	 * Set from the load response and read only by setValueByModel.
	 */
	private HrcShopSetInfo shopSetInfo;

	/**
	 * Stays "" unless an upload succeeds, so saving without a new image sends whatever value it
	 * currently holds.
	 */
	private String galleryJson = "";
	/**
	 * An empty value means no new banner was picked, and the upload step is skipped.
	 */
	private String imagePath = "";
	private String shopName = "";
	private String returnsNotes = "";
	private String purchaseNotes = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topViewManager().titleTextView().setText(R.string.hrc_shop_set);
		// The views are built here, before LOADING is requested, so the load callback has fields
		// to fill.
		init();

		// 做初始化加载
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful picture choice is handled; a cancelled pick leaves imagePath and the
		// banner unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case PictureConfig.CHOOSE_REQUEST:
				List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
				if (null != selectList && selectList.size() > 0) {
					LocalMedia localMedia = selectList.get(0);
					// Only the first selected item is used, and its compressed path is preferred
					// when compression produced one.
					imagePath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
					HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.hrc_banner_default, imagePath, bannerImgImageView);
				}
				break;
			}
		}
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("getHrcShopInfo",
				MallDataManager.getHrcShopInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
					// Code 100 with a null object counts as a failure, because there is nothing to
					// show.
					if (100 == response.code) {
						shopSetInfo = response.object;
						if (shopSetInfo != null) {
							setValueByModel();
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else {
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
					} else if (101 == response.code) {
						// Code 101 shows the page with empty fields and the default banner.
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 编辑店铺信息
	 */
	private void editShopInfo() {
		// 上传图片
		if(!TextUtils.isEmpty(imagePath)){
			// The "24" is passed to the upload request unchanged.
			FileUploadParamReq req = new FileUploadParamReq("24");
			List<BaseFileInfoModel> list = new ArrayList<>();
			list.add(new BaseFileInfoModel(imagePath));
            req.setImageList(list);
			addRequestCallToMap("uploadFile", FileDataManager.uploadFile(
					req, (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						// On code 100 the returned result becomes galleryJson before the save
						// runs. Any other code shows the message and stops, so the shop fields are
						// not submitted.
						if (100 == response.code) {
                            galleryJson = response.result;
							doEditShopInfo();
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(),
									response.msg);
						}
					}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
		}else{
			// With no new image, the save goes straight to submitting the fields.
			doEditShopInfo();
		}
	}

	/**
	 * 执行编辑店铺信息
	 */
	private void doEditShopInfo() {
		// Each text field is trimmed before it is sent.
		shopName = shopNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(shopName)) {
			shopName = "";
		}
		returnsNotes = returnsNotesEditText.getText().toString().trim();
		if (TextUtils.isEmpty(returnsNotes)) {
			returnsNotes = "";
		}
		purchaseNotes = purchaseEditText.getText().toString().trim();
		if (TextUtils.isEmpty(purchaseNotes)) {
			purchaseNotes = "";
		}
        String userId = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("editHrcShopInfo",MallDataManager.editHrcShopInfo(userId, shopName, returnsNotes, purchaseNotes, galleryJson,
        (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 closes the screen. Other codes leave the form open after the toast, so
            // the user can retry.
            if (100 == response.code) {
                finish();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		View view = View.inflate(getPageContext(),
				R.layout.hrc_activity_set, null);
		bannerImgImageView = getViewByID(view, R.id.iv_hrc_banner_img);
		uploadImageView = getViewByID(view, R.id.iv_hrc_banner_upload);
		shopNameEditText = getViewByID(view, R.id.et_hrc_shop_name);
		returnsNotesEditText = getViewByID(view, R.id.et_hrc_returns_notes);
		purchaseEditText = getViewByID(view, R.id.et_hrc_purchase_notes);
		useExplainTextView = getViewByID(view, R.id.tv_hrc_use_explain);
		saveTextView = getViewByID(view, R.id.tv_hrc_sure);

		containerView().addView(view);

		// The usable width is the screen minus 20dp, and it sets the banner's height.
		int width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 20);
		// The shop name length is capped by LimitCharLengthFilter(20).
		shopNameEditText.setFilters(
				new InputFilter[] { new LimitCharLengthFilter(20) });

		// The height is two fifths of the width, with the division done first. For example, 1080px
		// minus 60px at density 3 gives 1020, then 1020 / 5 * 2 = 408px.
		bannerImgImageView.getLayoutParams().height = width / 5 * 2;
		// Opens the picture chooser for images only. The result comes back through
		// onActivityResult as CHOOSE_REQUEST.
		uploadImageView.setOnClickListener(v -> ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, false));
		useExplainTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
			intent.putExtra("title", getString(R.string.use_explain));
			// 20:小程序使用说明
			intent.putExtra("type", "20");
			startActivity(intent);
		});
		saveTextView.setOnClickListener(v -> editShopInfo());
	}

	/**
	 * 设置值
	 */
	private void setValueByModel() {
		// Only the first gallery entry's thumbnail is shown; a null or empty list keeps the
		// default banner.
		List<GalleryInfo> list = shopSetInfo.getAdverGallery();
		if (list != null && list.size() > 0) {
			GalleryInfo info = list.get(0);
			HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.hrc_banner_default, info.getThumbImg(), bannerImgImageView);
		}
		shopNameEditText.setText(shopSetInfo.getShopName());
		returnsNotesEditText.setText(shopSetInfo.getReturnPolicy());
		purchaseEditText.setText(shopSetInfo.getPurchaseNotes());
	}

}
