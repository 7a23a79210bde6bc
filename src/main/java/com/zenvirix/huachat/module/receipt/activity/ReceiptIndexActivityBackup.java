/*
 * Runs the receive-payment screen. On page load it fetches the user's receipt info for a region
 * and shows one of two panels: a "not opened" panel, or an open panel with the QR code, the
 * currency region and a bill button in the top bar. Opening receipt, switching region and setting
 * an amount each go through a child screen started for a result. onActivityResult picks the
 * follow-up by request code: it either calls the server again (open, update) or draws a QR for the
 * returned id. currencyQrcodeId holds the region's current QR id, and currencyInfoModel holds the
 * region data that the amount and bill screens read. A local broadcast receiver is registered
 * after a successful load and removed in onDestroy; it keeps payers in a list, newest first.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.WriterException;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.receipt.adapter.ShopPayUserListAdapter;
import com.zenvirix.huachat.module.receipt.model.ReceiptCurrencyInfo;
import com.zenvirix.huachat.module.receipt.model.ReceiptIndexInfo;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdPayVerifyPayPwdActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;
import com.zenvirix.rabbitmq.model.ShopPayObjectModel;
import com.jinlin.zxing.example.utils.QRCodeMatrix;
import com.jinlin.zxing.example.utils.QRUtils;

import java.util.ArrayList;
import java.util.List;

//@formatter:off
/**
 * 功能：接收付款首页<br/>
 */
//@formatter:on
@SuppressWarnings("deprecation")
public class ReceiptIndexActivityBackup extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/** 跳转的requestCode开始 */
	private final int	REQUEST_CODE_SET_AMOUNT		= 10;
	/**
	 * Its result carries a ReceiptCurrencyInfo under "model", and onActivityResult then calls
	 * openUserReceipt with that region.
	 */
	private final int	REQUEST_CODE_CURRENCY_OPEN	= 11;
	/**
	 * Its result carries the newly picked region, and onActivityResult then calls
	 * updateUserReceipt with it.
	 */
	private final int	REQUEST_CODE_CURRENCY		= 12;
	/** 跳转的requestCode结束 */
	private ReceiptIndexInfo			infoModel;
	/**
	 * Null until setValueByModel fills it from the server info or a region screen returns one. The
	 * amount screen, the bill screen and the amount label all read it.
	 */
	private ReceiptCurrencyInfo			currencyInfoModel;
	private TextView					amountTextView, setAmountTextView, saveTextView, openSureTextView, billTextView;
	private TextView					amountHxcoinTextView;
	private LinearLayout				noOpenLayout, openLayout, priceLayout;
	private ImageView					qrcodeImageView, currencyNameImageView, refreshImageView;
	private ListView					userListView;
	/**
	 * The newest payer is kept at index 0, and the receiver removes any older entry for the same
	 * user id before inserting, so each user appears once.
	 */
	private List<ShopPayObjectModel>	userList			= new ArrayList<ShopPayObjectModel>();
	private ShopPayUserListAdapter		userAdapter;
	private LinearLayout				currencyLayout;
	private TextView					currencyTextView;
	/** 二维码的宽和高 */
	private int							qrWidth				= 0;
	/** 本地广播相关的变量开始 */
	private LocalBroadcastManager		mLocalBroadcastManager;
	private MyLocalBroadcastReceiver	receiver;
	/** 本地广播相关的变量结束 */
	/** 当前收款二维码的id */
	private String						currencyQrcodeId	= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.collect_money);
		// The margin is subtracted and the result divided before multiplying, so integer
		// truncation happens first. Example: a 1080 px screen at density 3 gives (1080 − 60) / 5 *
		// 3 = 204 * 3 = 612 px.
		qrWidth = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20.0F)) / 5 * 3;
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/** 取消注册广播 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
	}

	/**
	 * 请求数据，页面加载使用
	 */
	@Override
	protected void onPageLoad() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// A missing or empty "regionId" extra is sent as "0".
		String regionID = getIntent().getStringExtra("regionId");
		String regionId;
		if (TextUtils.isEmpty(regionID)) {
			regionId = "0";
		} else {
			regionId = regionID;
		}
		// The call is kept in the request map under this key. Response code 100 counts as success;
		// any other code, or a network failure, switches the page to the failed state.
		addRequestCallToMap("receiptDefaultInfo",
				UserReceiptDataManager.receiptDefaultInfo(userID, regionId, (call, response) -> {
					if (100 == response.code) {
						infoModel = response.object;
						// initValues must run before setValueByModel, because it assigns
						// billTextView, whose visibility setValueByModel then sets. It also
						// registers the broadcast receiver.
						initValues();
						setValueByModel();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_receipt_open_sure:
			jumpNextActivity("open");
			break;
		case R.id.tv_receipt_set_amount:
			// The button toggles. While an amount is shown, a click clears it and redraws the
			// region QR from currencyQrcodeId; the break inside the if keeps the amount screen
			// from opening.
			if (priceLayout.getVisibility() == View.VISIBLE) {
				setAmountTextView.setText(R.string.set_account);
				amountTextView.setText("");
				amountHxcoinTextView.setText("");
				priceLayout.setVisibility(View.GONE);
				showQrcode();
				break;
			}
			jumpNextActivity("amount");
			break;
		case R.id.tv_receipt_save:
			// Saves the open panel, QR included, as it is drawn. The path is the cache folder plus
			// a GUID, "_", the user id, the qr_code string and ".jpg", written at quality 90. The
			// toast and the album update only happen when the write succeeds.
			openLayout.buildDrawingCache();
			Bitmap bitmap = openLayout.getDrawingCache();
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(ConstantParam.IMAGE_SAVE_CACHE).append(SystemUtils.createGuid()).append("_")
					.append(UserInfoUtils.getUserID(getPageContext())).append(getString(R.string.qr_code)).append(".jpg");
			boolean save = HHSoftFileUtils.saveBitmapToFile(bitmap, stringBuilder.toString(), 90);
			if (save) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.have_save), stringBuilder.toString()));
				// 通知系统更新相册数据库
				SystemUtils.updateImageForAlbum(this, stringBuilder.toString());
			}
			break;
		case R.id.ll_receipt_country:
			jumpNextActivity("currency");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// Only RESULT_OK results are handled, and each case ignores a null result intent.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SET_AMOUNT:
				if (resultIntent != null) {
					priceLayout.setVisibility(View.VISIBLE);
					// The amount screen returns "amount", "hxcoin" and a "qrcodeId" for a QR that
					// includes the amount. That id is drawn without being stored in
					// currencyQrcodeId, so clearing the amount falls back to the region QR.
					Bundle resultBundle = resultIntent.getBundleExtra("bundle");
					String price = resultBundle.getString("amount");
					String hxcoin = resultBundle.getString("hxcoin");
					// Uses the current region's unit, so currencyInfoModel must already be set by
					// the time an amount comes back.
					amountTextView.setText(currencyInfoModel.getCurrencyUnit() + " " + price);
					amountHxcoinTextView.setText(getString(R.string.hx_coin_unit) + " " + hxcoin);
					setAmountTextView.setText(R.string.clean_account);
					String qrcodeId = resultBundle.getString("qrcodeId");
					showQrcode(qrcodeId);
				}
				break;
			case REQUEST_CODE_CURRENCY_OPEN:
				if (resultIntent != null) {
					// 展示区域结果，并且生成二维码
					currencyInfoModel = (ReceiptCurrencyInfo) resultIntent.getSerializableExtra("model");
					String regionId = currencyInfoModel.getRegionId();
					openUserReceipt(regionId);
				}
				break;
			case REQUEST_CODE_CURRENCY:
				if (resultIntent != null) {
					// 展示区域结果，并且生成二维码
					currencyInfoModel = (ReceiptCurrencyInfo) resultIntent.getSerializableExtra("model");
					String regionId = currencyInfoModel.getRegionId();
					updateUserReceipt(regionId);
				}
				break;
			default:
				break;
			}
		}

	}

	/** 开启收款功能 */
	private void openUserReceipt(String regionId) {
		// The progress dialog is dismissed in the success callback whatever the response code;
		// failures go to the shared failure handler.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("openUserReceipt",
				UserReceiptDataManager.openUserReceipt(UserInfoUtils.getUserID(getPageContext()), regionId, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						// On success the open panel replaces the not-open panel and the refresh
						// icon. response.object is the new QR id, stored as the current region QR.
						noOpenLayout.setVisibility(View.GONE);
						refreshImageView.setVisibility(View.GONE);
						openLayout.setVisibility(View.VISIBLE);
						HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, currencyInfoModel.getCurrencyImg(), currencyNameImageView);
						currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
						currencyQrcodeId = response.object;
						showQrcode();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/** 切换货币区域 */
	private void updateUserReceipt(String regionId) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("updateUserReceiptCode",
				UserReceiptDataManager.updateUserReceiptCode(UserInfoUtils.getUserID(getPageContext()), regionId, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						// Any amount QR belonged to the previous region, so the amount row is
						// hidden and the button label reset before the new region QR is drawn.
						priceLayout.setVisibility(View.GONE);
						setAmountTextView.setText(R.string.set_account);
						HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, currencyInfoModel.getCurrencyImg(), currencyNameImageView);
						currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
						currencyQrcodeId = response.object;
						showQrcode();
					}
				}, (call, t) -> {
					// 网络获取数据失败
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	/**
	 * 实例化界面
	 */
	private void initView() {
		View showView = View.inflate(getPageContext(), R.layout.receipt_activity_index, null);
		noOpenLayout = (LinearLayout) getViewByID(showView, R.id.ll_receipt_no_open);
		openSureTextView = (TextView) getViewByID(showView, R.id.tv_receipt_open_sure);
		openLayout = (LinearLayout) getViewByID(showView, R.id.ll_receipt_open);
		qrcodeImageView = (ImageView) getViewByID(showView, R.id.iv_receipt_code);
		priceLayout = (LinearLayout) getViewByID(showView, R.id.ll_receipt_price);
		amountTextView = (TextView) getViewByID(showView, R.id.tv_receipt_price);
		amountHxcoinTextView = (TextView) getViewByID(showView, R.id.tv_receipt_price_hxcoin);
		setAmountTextView = (TextView) getViewByID(showView, R.id.tv_receipt_set_amount);
		saveTextView = (TextView) getViewByID(showView, R.id.tv_receipt_save);
		refreshImageView = (ImageView) getViewByID(showView, R.id.iv_receipt_refresh);
		userListView = (ListView) getViewByID(showView, R.id.lv_receipt_user);
		currencyLayout = (LinearLayout) getViewByID(showView, R.id.ll_receipt_country);
		currencyNameImageView = (ImageView) getViewByID(showView, R.id.iv_receipt_country_img);
		currencyTextView = (TextView) getViewByID(showView, R.id.tv_receipt_country_name);
		// The inflated layout becomes the page content inside the base container.
		containerView().addView(showView);
	}

	/**
	 * 初始化界面的值
	 */
	private void initValues() {
		topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
		// This assignment must happen before setValueByModel, which toggles the bill button's
		// visibility. The bill button opens the record list for the current region.
		billTextView = topViewManager().moreTextView();
		billTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.receipt_record, 0, 0, 0);
		billTextView.setOnClickListener(v -> {
			jumpNextActivity("bill");
		});
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));

		// 注册广播
		registerBroadcast();
	}

	/**
	 * 初始化监听事件
	 */
	private void initListeners() {
		openSureTextView.setOnClickListener(this);
		setAmountTextView.setOnClickListener(this);
		saveTextView.setOnClickListener(this);
		refreshImageView.setOnClickListener(this);
		// 选择区域
		currencyLayout.setOnClickListener(this);
	}

	/** 用户在列表中的位置，不存在返回-1 */
	private int isExist(String userId) {
		// A linear scan that keeps the last matching index, or −1 when there is none. Because the
		// receiver removes a user before reinserting them, at most one match exists.
		int position = -1;
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).getUser_id().equals(userId)) {
				position = i;
			}
		}
		return position;
	}

	/**
	 * 注册广播
	 */
	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		// 聊天接收付款页面支付状态发生变化
		intentFilter.addAction("com.albetia.business.im_receipt_pay_change_state");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new MyLocalBroadcastReceiver();
		mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 取消注册广播
	 */
	private void unregisterBroadcast() {
		// receiver stays null when the first load never succeeded, so nothing is unregistered
		// then.
		if (receiver != null) {
			mLocalBroadcastManager.unregisterReceiver(receiver);
		}
	}

	/**
	 * 跳转到新的界面
	 */
	private void jumpNextActivity(String tag) {
		// Four tags are handled and any other tag does nothing. "bill" dereferences
		// currencyInfoModel, and "amount" passes it on, so both expect a region to be loaded.
		if ("open".equals(tag)) {
			// 开启收款功能
			Intent result = new Intent(getPageContext(), UserPwdPayVerifyPayPwdActivity.class);
			// 跳转到开启收款功能的页面
			result.putExtra("mark", 1);
			startActivityForResult(result, REQUEST_CODE_CURRENCY_OPEN);
		} else if ("currency".equals(tag)) {
			Intent result = new Intent(getPageContext(), ReceiptCurrencyListActivity.class);
			startActivityForResult(result, REQUEST_CODE_CURRENCY);
		} else if ("bill".equals(tag)) {
			Intent result = new Intent(getPageContext(), UserReceiptRecordListActivity.class);
			result.putExtra("regionID", currencyInfoModel.getRegionId());
			startActivity(result);
		} else if ("amount".equals(tag)) {
			Intent result = new Intent(getPageContext(), ReceiptAmountSetActivity.class);
			result.putExtra("model", currencyInfoModel);
			startActivityForResult(result, REQUEST_CODE_SET_AMOUNT);
		}
	}

	/**
	 * 根据实体类中的内容获取对应的结果值
	 */
	private void setValueByModel() {
		// 二维码设置宽高
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(qrWidth, qrWidth);
		qrcodeImageView.setLayoutParams(layoutParams);
		String isOpenReceivables = infoModel.getIsOpenReceivables();
		// Only the string "1" counts as opened; any other value, including null, shows the
		// not-open panel.
		if ("1".equals(isOpenReceivables)) {
			noOpenLayout.setVisibility(View.GONE);
			openLayout.setVisibility(View.VISIBLE);
			// 设置保存的缓存信息
			openLayout.setDrawingCacheEnabled(true);
			billTextView.setVisibility(View.VISIBLE);
			currencyQrcodeId = infoModel.getQrcodeId();
			showQrcode();
			// An existing model is reused and overwritten field by field from the server info.
			if (currencyInfoModel == null) {
				currencyInfoModel = new ReceiptCurrencyInfo();
			}

			currencyInfoModel.setRegionId(infoModel.getRegionId());
			currencyInfoModel.setCurrencyImg(infoModel.getFlag());
			currencyInfoModel.setCurrencyName(infoModel.getCurrencyName());
			currencyInfoModel.setCurrencyPercent(infoModel.getCurrencyPercent());
			currencyInfoModel.setCurrencyUnit(infoModel.getCurrencyUnit());
			HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, currencyInfoModel.getCurrencyImg(), currencyNameImageView);
			currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
		} else {
			openLayout.setVisibility(View.GONE);
			// 没有开启就不需要显示收款记录了
			billTextView.setVisibility(View.GONE);
			noOpenLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 展示二维码 */
	private void showQrcode() {
		showQrcode(currencyQrcodeId);
	}

	/** 展示二维码 */
	private void showQrcode(String qrcodeId) {
		// An empty or null id leaves whatever bitmap is already shown.
		if (TextUtils.isEmpty(qrcodeId)) {
			return;
		}
		String qrcodeJson;
		try {
			// The QR id is encoded together with the user id, appended to a fixed URL path and
			// rendered as a qrWidth-pixel square. An encoding failure is only logged, and the old
			// image stays.
			qrcodeJson = QRUtils.createQrCodeId(qrcodeId, UserInfoUtils.getUserID(getPageContext()));
			Bitmap bitmap = QRCodeMatrix.createQRCode(
					"https://mweb.payapp.example/hxqrcode/" + qrcodeJson, qrWidth);
			qrcodeImageView.setImageBitmap(bitmap);

		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private class MyLocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
			// 收付款监听
			case "com.albetia.business.im_receipt_pay_change_state":
				// The payload arrives as a serialized BaseObjectsModel, whose content is parsed
				// into the payer entry.
				BaseObjectsModel baseObjectsModel = (BaseObjectsModel) intent.getSerializableExtra("model");
				ShopPayObjectModel objectModel = new ShopPayObjectModel();
				objectModel = objectModel.obtainPayInfo(baseObjectsModel.getContent());
				// 先判断是否存在，如果存在则删除，在将新的数据插入到最前面
				int position = isExist(objectModel.getUser_id());
				// 如果集合中已经存在该用户，则先删除该用户
				if (position != -1) {
					userList.remove(position);
				}
				userList.add(0, objectModel);
				// The list view is made visible on the first payment broadcast. After that a new
				// adapter is built over the same list for every broadcast.
				if (userAdapter == null) {
					userListView.setVisibility(View.VISIBLE);
				}
				userAdapter = new ShopPayUserListAdapter(getPageContext(), userList);
				userListView.setAdapter(userAdapter);
				break;

			default:
				break;
			}
		}
	}

}
