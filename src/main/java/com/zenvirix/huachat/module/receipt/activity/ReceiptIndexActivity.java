/*
 * Runs the receipt QR code screen. On page load it fetches the user's default receipt info, then
 * shows either a layout for opening receipts or the opened layout with the QR code, currency and
 * optional amount. Opening, changing currency and setting an amount each start a child screen for
 * a result, and onActivityResult then calls the server or redraws the code. currencyQrcodeId and
 * currencyInfoModel are shared state: server replies fill them, and showQrcode and the
 * child-screen launches read them. Local broadcasts about payment state move the paying user to
 * the top of a list under the code, and the save button writes the QR card to a JPEG.
 */
package com.zenvirix.huachat.module.receipt.activity;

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

/**
 * Screen built on the base load activity. onCreate sets the LOADING state, and onPageLoad performs
 * the request and moves the state to SUCCESS or FAILED.
 */
public class ReceiptIndexActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell which child screen returned, so each value must
     * differ from the others.
     */
    private final int REQUEST_CODE_SET_AMOUNT = 10;
    private final int REQUEST_CODE_CURRENCY_OPEN = 11;
    private final int REQUEST_CODE_CURRENCY = 12;

    private LinearLayout noOpenLayout, openLayout;
    private ImageView qrcodeImageView, refreshImageView;
    private TextView amountTextView, amountHxcoinTextView, setAmountTextView;
    private TextView saveTextView, openSureTextView, billTextView;
    private ListView userListView;
    private ShopPayUserListAdapter userAdapter;
    /**
     * Payers reported by broadcasts, newest first, with one entry per user id, because the
     * receiver removes an existing entry before inserting.
     */
    private List<ShopPayObjectModel> userList = new ArrayList<>();

    private ImageView currencyImageView;
    private TextView currencyTextView;
    private LinearLayout currencyLayout;

    private LinearLayout saveQrcodeLayout;
    private TextView saveNameTextView;
    private ImageView saveQRCodeImageView;

    private LocalBroadcastManager mLocalBroadcastManager;
    private MyLocalBroadcastReceiver receiver;

    private ImageView saveQRCodeCountryImageView;

    /**
     * Currency bound to the code. setValueByModel copies it from infoModel, or the picker's
     * "model" extra replaces it. Its image, unit and info text are read here, and it is handed to
     * the amount and bill screens.
     */
    private ReceiptCurrencyInfo currencyInfoModel;

    private ReceiptIndexInfo infoModel;

    /**
     * Side of the square QR image view and bitmap, in pixels. onCreate sets it to 120 dp, which is
     * 360 px at density 3.0.
     */
    private int qrWidth = 0;
    /**
     * Id of the code with no amount attached. While it is empty, showQrcode draws nothing.
     */
    private String currencyQrcodeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.receipt_qrcode_title);
        topViewManager().titleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.receipt_index_title_icon, 0, 0, 0);
        topViewManager().titleTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 10));
        // Must be set before setValueByModel and showQrcode, which size the view and the bitmap
        // with it.
        qrWidth = HHSoftDensityUtils.dip2px(getPageContext(), 120);
        initView();
        initListeners();

        // Page content is filled only after the receipt info request returns.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing unless registerBroadcast ran, which happens only in initValues after a
        // successful load.
        unregisterBroadcast();
    }

    @Override
    protected void onPageLoad() {
        // Falls back to "0" when the "regionID" extra is missing or empty.
        String departmentID = "0";
        String userID = UserInfoUtils.getUserID(getPageContext());
        String regionId = getIntent().getStringExtra("regionID");
        if (!TextUtils.isEmpty(regionId)) {
            departmentID = regionId;
        }
        // The call is kept in the base activity's request map under this key.
        addRequestCallToMap("receiptDefaultInfo", UserReceiptDataManager.receiptDefaultInfo(userID, departmentID,
                (call, response) -> {
                    // A code of 100 means success. initValues must run before setValueByModel
                    // because it assigns billTextView, which setValueByModel shows or hides.
                    if (100 == response.code) {
                        infoModel = response.object;
                        initValues();
                        setValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receipt_open_sure:
                jumpNextActivity("open");
                break;
            case R.id.tv_receipt_set_amount:
                // A visible amount means an amount-specific code is on screen. This branch clears
                // that amount and redraws the plain code from currencyQrcodeId, and otherwise the
                // amount screen opens.
                if (amountHxcoinTextView.getVisibility() == View.VISIBLE) {
                    setAmountTextView.setText(R.string.set_account);
                    amountTextView.setText("");
                    amountHxcoinTextView.setText("");
                    amountHxcoinTextView.setVisibility(View.INVISIBLE);
                    amountTextView.setVisibility(View.INVISIBLE);
                    showQrcode();
                } else {
                    jumpNextActivity("amount");
                }
                break;
            case R.id.tv_receipt_save:
                // Captures the QR card as it is currently drawn, including the name and currency
                // image, as a bitmap.
                saveQrcodeLayout.buildDrawingCache();
                Bitmap qrBitmap = saveQrcodeLayout.getDrawingCache();
                // The path joins the cache folder, a new GUID, "_", the user id, the localized
                // qr_code text and ".jpg", in that order.
                StringBuilder filePathBuilder = new StringBuilder();
                filePathBuilder.append(ConstantParam.IMAGE_SAVE_CACHE);
                filePathBuilder.append(SystemUtils.createGuid());
                filePathBuilder.append("_");
                filePathBuilder.append(UserInfoUtils.getUserID(getPageContext()));
                filePathBuilder.append(getString(R.string.qr_code));
                filePathBuilder.append(".jpg");
                String filePath = filePathBuilder.toString();
                // JPEG quality is 90. The toast and the album refresh happen only when the save
                // reports success, and no message is shown on failure.
                boolean isSave = HHSoftFileUtils.saveBitmapToFile(qrBitmap, filePath, 90);
                if (isSave) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            String.format(getString(R.string.have_save), filePath));
                    SystemUtils.updateImageForAlbum(this, filePath);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled child screen leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CURRENCY_OPEN:
                    if (data != null) {
                        // The picked currency is stored before the request, because the success
                        // callback reads its image and info text.
                        currencyInfoModel = (ReceiptCurrencyInfo) data.getSerializableExtra("model");
                        openUserReceipt(currencyInfoModel.getRegionId());
                    }
                    break;
                case REQUEST_CODE_CURRENCY:
                    if (data != null) {
                        currencyInfoModel = (ReceiptCurrencyInfo) data.getSerializableExtra("model");
                        updateUserReceipt(currencyInfoModel.getRegionId());
                    }
                    break;
                // The returned bundle carries amount, hxcoin and qrcodeId. For example, unit "U"
                // and amount "5" shows "U 5". The amount code is drawn from its own qrcodeId while
                // currencyQrcodeId keeps the plain id, so clearing the amount in onClick restores
                // the plain code.
                case REQUEST_CODE_SET_AMOUNT:
                    if (data != null) {
                        amountHxcoinTextView.setVisibility(View.VISIBLE);
                        amountTextView.setVisibility(View.VISIBLE);
                        Bundle bundle = data.getBundleExtra("bundle");
                        String amount = bundle.getString("amount");
                        String hxcoin = bundle.getString("hxcoin");
                        amountTextView.setText(currencyInfoModel.getCurrencyUnit() + " " + amount);
                        amountHxcoinTextView.setText(getString(R.string.hx_coin_unit) + " " + hxcoin);
                        setAmountTextView.setText(R.string.clean_account);
                        String qrcodeId = bundle.getString("qrcodeId");
                        showQrcode(qrcodeId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens receipts in the chosen region. The progress dialog cannot be cancelled. On code 100
     * the screen switches to the opened layout and the returned id becomes currencyQrcodeId. Any
     * other code only dismisses the dialog.
     */
    private void openUserReceipt(String regionId) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("openUserReceipt", UserReceiptDataManager.openUserReceipt(UserInfoUtils.getUserID(getPageContext()), regionId,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        noOpenLayout.setVisibility(View.GONE);
                        refreshImageView.setVisibility(View.GONE);
                        openLayout.setVisibility(View.VISIBLE);
                        billTextView.setVisibility(View.VISIBLE);
                        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                                currencyInfoModel.getCurrencyImg(), currencyImageView);
                        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                                currencyInfoModel.getCurrencyImg(), saveQRCodeCountryImageView);
                        currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
                        currencyQrcodeId = response.object;
                        showQrcode();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Rebinds the code to a newly picked currency. On success the amount display resets to the
     * set-amount state, because the new code carries no amount, and the new plain code is drawn.
     */
    private void updateUserReceipt(String regionId) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("updateUserReceiptCode", UserReceiptDataManager.updateUserReceiptCode(UserInfoUtils.getUserID(getPageContext()),
                regionId, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        amountHxcoinTextView.setVisibility(View.INVISIBLE);
                        amountTextView.setVisibility(View.INVISIBLE);
                        setAmountTextView.setText(R.string.set_account);
                        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                                currencyInfoModel.getCurrencyImg(), currencyImageView);
                        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                                currencyInfoModel.getCurrencyImg(), saveQRCodeCountryImageView);
                        currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
                        currencyQrcodeId = response.object;
                        showQrcode();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Inflates the single page layout. The savable QR card views live inside the same layout, so
     * they share its lifetime.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.receipt_activity_qrcode, null);
        noOpenLayout = (LinearLayout) getViewByID(view, R.id.ll_receipt_no_open);
        openSureTextView = (TextView) getViewByID(view, R.id.tv_receipt_open_sure);
        openLayout = (LinearLayout) getViewByID(view, R.id.ll_receipt_open);
        qrcodeImageView = (ImageView) getViewByID(view, R.id.iv_receipt_code);
        amountTextView = (TextView) getViewByID(view, R.id.tv_receipt_price);
        amountHxcoinTextView = (TextView) getViewByID(view, R.id.tv_receipt_price_hxcoin);
        setAmountTextView = (TextView) getViewByID(view, R.id.tv_receipt_set_amount);
        saveTextView = (TextView) getViewByID(view, R.id.tv_receipt_save);
        refreshImageView = (ImageView) getViewByID(view, R.id.iv_receipt_refresh);
        userListView = (ListView) getViewByID(view, R.id.lv_receipt_user);
        currencyLayout = (LinearLayout) getViewByID(view, R.id.ll_receipt_country);
        currencyImageView = (ImageView) getViewByID(view, R.id.iv_receipt_country_img);
        currencyTextView = (TextView) getViewByID(view, R.id.tv_receipt_country_name);

        saveQrcodeLayout = (LinearLayout) getViewByID(view, R.id.ll_receipt_qrcode);
        saveQRCodeImageView = (ImageView) getViewByID(view, R.id.iv_receipt_qrcode_code);
        saveNameTextView = (TextView) getViewByID(view, R.id.tv_receipt_qrcode_name);
        saveQRCodeCountryImageView = (ImageView) getViewByID(view, R.id.iv_receipt_qrcode_country);
        containerView().addView(view);
    }

    /**
     * Runs once per successful load. It recolours the top bar, creates the bill button, registers
     * the payment receiver and fills the name line on the savable card.
     */
    private void initValues() {
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.base_back_white, 0, 0, 0);
        billTextView = topViewManager().moreTextView();
        billTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.receipt_qrcode_record, 0, 0, 0);
        billTextView.setOnClickListener(v -> jumpNextActivity("bill"));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        registerBroadcast();
        String userName = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
        String loginName = UserInfoUtils.getUserLoginName(getPageContext());
        // Mask all digits of the login name except the first two and last two
        if (!TextUtils.isEmpty(loginName) && loginName.length() > 4) {
            // For example, "12345678" becomes "12****78". Only digits with two digits on each side
            // are replaced, so letters and short digit runs stay as they are.
            loginName = loginName.replaceAll("(?<=\\d{2})\\d(?=\\d{2})", "*");
        }
        saveNameTextView.setText(userName + "(" + loginName + ")");
    }

    /**
     * Every registered view routes to onClick, which dispatches on view id.
     */
    private void initListeners() {
        openSureTextView.setOnClickListener(this);
        setAmountTextView.setOnClickListener(this);
        saveTextView.setOnClickListener(this);
        refreshImageView.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);
    }

    /**
     * Linear scan that returns the index of the last entry whose user id matches, or -1 when none
     * does.
     */
    private int isExist(String user_id) {
        int position = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getUser_id().equals(user_id)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Uses the in-process local broadcast manager and matches only this one action, which the
     * receiver also switches on.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.albetia.business.im_receipt_pay_change_state");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new MyLocalBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void unregisterBroadcast() {
        if (receiver != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * "open" goes through pay password verification with mark 1, and the result comes back as
     * REQUEST_CODE_CURRENCY_OPEN with a currency "model" extra. "bill" starts without a result.
     * Any other type does nothing.
     */
    private void jumpNextActivity(String type) {
        if ("open".equals(type)) {
            Intent intent = new Intent(getPageContext(), UserPwdPayVerifyPayPwdActivity.class);
            intent.putExtra("mark", 1);
            startActivityForResult(intent, REQUEST_CODE_CURRENCY_OPEN);
        } else if ("currency".equals(type)) {
            Intent intent = new Intent(getPageContext(), ReceiptCurrencyListActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CURRENCY);
        } else if ("bill".equals(type)) {
            Intent intent = new Intent(getPageContext(), UserReceiptRecordListActivity.class);
            // The bill button is only visible in the opened state, and setValueByModel or the
            // currency pick fills currencyInfoModel there.
            intent.putExtra("regionID", currencyInfoModel.getRegionId());
            startActivity(intent);
        } else if ("amount".equals(type)) {
            Intent intent = new Intent(getPageContext(), ReceiptAmountSetActivity.class);
            intent.putExtra("model", currencyInfoModel);
            startActivityForResult(intent, REQUEST_CODE_SET_AMOUNT);
        }
    }

    /**
     * Inner class, so it can update userList and the list view directly.
     */
    private class MyLocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.albetia.business.im_receipt_pay_change_state":
                    BaseObjectsModel model = (BaseObjectsModel) intent.getSerializableExtra("model");
                    // Parses the payload content into a pay model. An earlier entry for the same
                    // user is removed, then the new one goes to the front, so a repeat payer moves
                    // up: [A, B] becomes [B, A] when B pays again.
                    ShopPayObjectModel payModel = new ShopPayObjectModel().obtainPayInfo(model.getContent());
                    int userPosition = isExist(payModel.getUser_id());
                    if (-1 != userPosition) {
                        userList.remove(userPosition);
                    }
                    userList.add(0, payModel);
                    // The first event makes the list visible. The adapter is rebuilt on every
                    // event over the same list.
                    if (null == userAdapter) {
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

    private void setValueByModel() {

        // Gives the on-screen QR view the same square size that showQrcode uses for the bitmap.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(qrWidth, qrWidth);
        qrcodeImageView.setLayoutParams(layoutParams);

        // A value of "1" means receipts are already open. Any other value, including null, shows
        // the open-receipt prompt.
        if ("1".equals(infoModel.getIsOpenReceivables())) {
            noOpenLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            openLayout.setDrawingCacheEnabled(true);
            billTextView.setVisibility(View.VISIBLE);
            currencyQrcodeId = infoModel.getQrcodeId();
            showQrcode();

            // Reuses an existing currency object if one is present, and otherwise creates it, then
            // overwrites it with the server's currency fields.
            if (null == currencyInfoModel) {
                currencyInfoModel = new ReceiptCurrencyInfo();
            }

            currencyInfoModel.setRegionId(infoModel.getRegionId());
            currencyInfoModel.setCurrencyImg(infoModel.getFlag());
            currencyInfoModel.setCurrencyName(infoModel.getCurrencyName());
            currencyInfoModel.setCurrencyPercent(infoModel.getCurrencyPercent());
            currencyInfoModel.setCurrencyUnit(infoModel.getCurrencyUnit());

            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                    currencyInfoModel.getCurrencyImg(), currencyImageView);
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                    currencyInfoModel.getCurrencyImg(), saveQRCodeCountryImageView);
            currencyTextView.setText(currencyInfoModel.getCurrencyInfo());
        } else {
            openLayout.setVisibility(View.GONE);
            billTextView.setVisibility(View.GONE);
            noOpenLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the plain code with no amount.
     */
    private void showQrcode() {
        showQrcode(currencyQrcodeId);
    }

    private void showQrcode(String qrcodeId) {
        // An empty id leaves whatever bitmap is already shown.
        if (TextUtils.isEmpty(qrcodeId)) {
            return;
        }
        try {
            // The encoded text is a fixed web address prefix followed by QRUtils.createQrCodeId of
            // the code id and the current user id.
            String url = "https://mweb.receipt-host.example/hxqrcode/" +
                    QRUtils.createQrCodeId(qrcodeId, UserInfoUtils.getUserID(getPageContext()));
            Bitmap qrcodeBitmap = QRCodeMatrix.createReceiptQRCode(url, qrWidth);
            // The same bitmap goes to the screen view and to the savable card, so a saved image
            // matches what is displayed.
            qrcodeImageView.setImageBitmap(qrcodeBitmap);
            saveQRCodeImageView.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            // On an encoding error the stack trace is printed and both views keep their previous
            // image.
            e.printStackTrace();
        }
    }
}
