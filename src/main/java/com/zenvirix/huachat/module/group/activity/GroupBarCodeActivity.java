/*
 * Builds a QR code for a group and shows it with the group's name and avatar, then lets the user
 * save or share a picture of that panel. onCreate works out the code's pixel width, builds the
 * views and switches the page to LOADING. onPageLoad encodes the group ID into the code content
 * and renders the bitmap on a worker thread, then fills the views on the UI thread. Save and share
 * both take the panel's drawing cache and write it as a JPEG whose name is built from the group
 * name and ID. Sharing reuses the save path and passes the saved file to ShareUtils.
 */
package com.zenvirix.huachat.module.group.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.jinlin.zxing.example.utils.LogoConfig;
import com.jinlin.zxing.example.utils.QRCodeMatrix;
import com.jinlin.zxing.example.utils.QRUtils;

/***
 * 群二维码
 */
public class GroupBarCodeActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/** 华信号 */
	private TextView inviteCodeTextView;
	/** 昵称 */
	private TextView userNameTextView;
	/** 头像 */
	private ImageView userHeadImageView;
	/** 二维码图片 */
	private ImageView barcodeImageView;
	/** 保存 */
	private TextView saveTextView;
	/** 分享 */
	private TextView sharetextView;
	/** 布局 */
	private LinearLayout userInfoLayout;
	private String userName = "";
	/**
	 * Written on the worker thread and read in the UI-thread block queued after it; null there
	 * means the code could not be made.
	 */
	private Bitmap userBitmap;
	/** 登录号 */
	private TextView loginNameTextView;
	private TextView hintTextView;
	private int width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化布局
		topViewManager().titleTextView().setText(R.string.group_barcode);
		// The code's side is the screen width minus 70 dp; for example, a 1080 px screen at
		// density 3.0 loses 210 px, giving 870 px.
		width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 70f);
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/***
	 * 初始化视图
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_qrcode, null);
		// 华信号
		inviteCodeTextView = (TextView) getViewByID(view, R.id.tv_user_invite_code);
		// 昵称
		userNameTextView = (TextView) getViewByID(view, R.id.tv_user_name);
		// 头像
		userHeadImageView = (ImageView) getViewByID(view, R.id.img_user_head);
		// 二维码图片
		barcodeImageView = (ImageView) getViewByID(view, R.id.img_user_barcode);
		// 保存
		saveTextView = (TextView) getViewByID(view, R.id.tv_user_bar_save);
		// 分享
		sharetextView = (TextView) getViewByID(view, R.id.tv_user_bar_share);
		// 布局
		userInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_user_info);
		// 登录号
		loginNameTextView = (TextView) getViewByID(view, R.id.tv_barcode_login_name);
		hintTextView = (TextView) getViewByID(view, R.id.tv_barcode_hint);
		// The drawing cache is turned on so that onClick can take a rendered bitmap of the panel
		// for saving and sharing.
		userInfoLayout.setDrawingCacheEnabled(true);
		containerView().addView(view);
	}

	/***
	 * 加载监听器
	 */
	private void initListeners() {
		saveTextView.setOnClickListener(this);
		sharetextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String groupId = getIntent().getStringExtra("group_id");
				// Each field value is Base64-encoded; the two fields are joined into a JSON
				// object, URL-encoded and prefixed with "q=" before being passed to
				// createQrCodeUrl with the "group" kind.
				String type = "\"type\":\"" + HHSoftEncodeUtils.encodeBase64("group") + "\",";
				String values = "\"values\":\"" + HHSoftEncodeUtils.encodeBase64(groupId) + "\"";
				String userInfoJson = "q=" + HHSoftEncodeUtils.encodeURL("{" + type + values + "}");
				String content = QRUtils.createQrCodeUrl("group", userInfoJson);
				try {
					// The QR bitmap is square with side width; a WriterException is caught and
					// leaves userBitmap null, which the UI step shows as a failed load.
					userBitmap = QRCodeMatrix.createQRCode(content, width);
				} catch (WriterException e) {
					e.printStackTrace();
					userBitmap = null;
				}
				// The views may only be touched on the UI thread, so the result is posted back
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (userBitmap == null) {
							loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED,
									getString(R.string.create_code_failed));
						} else {
							userNameTextView.setText(getIntent().getStringExtra("group_name"));
							ImageUtils.loadCircleImageForGroup(getPageContext(), getIntent().getStringExtra("group_id"),
									userHeadImageView);
							hintTextView.setText(R.string.sweep_join_group);
							// If the logo resource cannot be decoded, the plain code is shown;
							// otherwise LogoConfig draws the logo onto the code.
							Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
							if (logo != null) {
								Bitmap bitmap2 = new LogoConfig().modifyLogo(userBitmap, logo);
								barcodeImageView.setImageBitmap(bitmap2);
							} else {
								barcodeImageView.setImageBitmap(userBitmap);
							}
							// SUCCESS is set only after the code and texts are in place; the
							// failure path shows create_code_failed instead.
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 保存二维码
		case R.id.tv_user_bar_save:
			// buildDrawingCache is called before reading, so the saved bitmap reflects the panel
			// as it is now drawn.
			userInfoLayout.buildDrawingCache();
			Bitmap bitmap = userInfoLayout.getDrawingCache();
			StringBuilder sb = new StringBuilder();
			// For group name "Team" and ID "42" the path is IMAGE_SAVE_CACHE + "Team_42" + the
			// qr_code string + ".jpg"; it is saved at quality 100, and a toast is shown only when
			// the save succeeds.
			sb.append(ConstantParam.IMAGE_SAVE_CACHE).append(getIntent().getStringExtra("group_name"))
					.append("_").append(getIntent().getStringExtra("group_id"))
					.append(getString(R.string.qr_code)).append(".jpg");
			// 保存
			if (HHSoftFileUtils.saveBitmapToFile(bitmap, sb.toString(), 100)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						String.format(getString(R.string.have_save), sb.toString()));
			}
			break;
		// 分享二维码
		case R.id.tv_user_bar_share:
			HHSoftShareInfo shareInfo = new HHSoftShareInfo();
			shareInfo.setShareTitle(getString(R.string.group_barcode));
			shareInfo.setShareDesc(getString(R.string.sweep_join_group));
			// The thumbnail is the panel's current drawing cache, read without first calling
			// buildDrawingCache again.
			shareInfo.setThumpBitmap(userInfoLayout.getDrawingCache());
			shareInfo.setLinkUrl("http://download.example/down/share.html");
			bitmap = userInfoLayout.getDrawingCache();
			sb = new StringBuilder();
			sb.append(ConstantParam.IMAGE_SAVE_CACHE).append(getIntent().getStringExtra("group_name"))
					.append("_").append(getIntent().getStringExtra("group_id"))
					.append(getString(R.string.qr_code)).append(".jpg");
			// Sharing writes to the same path as saving, so it replaces an earlier saved file of
			// that name; if the write fails, the share_fa toast is shown and nothing is shared.
			if (HHSoftFileUtils.saveBitmapToFile(bitmap, sb.toString(), 100)) {
				shareInfo.setLocalImagePath(sb.toString());
				shareInfo.setWechatShareType(1);
				ShareUtils.shareToWXAndHX(getPageContext(), contentView(), shareInfo);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
			}
			break;
		}
	}
}
