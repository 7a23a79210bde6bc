/*
 * Shows a web-pay order and submits payment once a pay password is entered. onCreate reads the
 * "param" map from the intent and shows LOADING, and onPageLoad calls getPrePayInfo. That adds the
 * caller's hx code and app version and fetches trade_no, hx_confirm_pay and uuid into
 * prePayInfoModel, and bindValues then shows the user, amount and subject. The pay button opens
 * the password dialog, whose callback runs pay. pay reuses the prepay fields and, on code 100,
 * returns RESULT_OK to the caller and closes.
 */
package com.albetia.business.im.plugin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.albetia.business.im.plugin.model.WebClientPrePayInfoModel;
import com.albetia.business.im.tools.data.DataManager;
import com.albetia.business.im.utils.encrypt.rsa.RSAEncrypt;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.TransferUserModel;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 网页支付
 */

public class WebClientPayUI extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private static final String TAG = WebClientPayUI.class.getSimpleName();
    private static final int GET_PREPAY_INFO = 0;
    private static final int PAY = 1;
    private ImageView photoImageView;
    private TextView accountTextView;
    private ImageView closeImageView;
    private ImageView helpImageView;
    private TextView moneyTextView;
    private TextView orderInfoTextView;
    private TextView payTextView;
    /**
     * Filled by getPrePayInfo on a code-100 response; bindValues and pay read it.
     */
    private WebClientPrePayInfoModel prePayInfoModel;
    /**
     * Replaced in onCreate by the intent's "param" map, which getPrePayInfo then extends.
     */
    private HashMap<String, String> paramMap = new HashMap<>();
    private String verifyResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the standard title bar; the inflated layout has its own close and help icons.
        topViewManager().topView().removeAllViews();
        paramMap = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getPrePayInfo();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.tools_activity_pay, null);
        photoImageView = (ImageView) getViewByID(contentView, R.id.iv_hxp_head);
        accountTextView = (TextView) getViewByID(contentView, R.id.tv_hxp_hx_code);
        closeImageView = (ImageView) getViewByID(contentView, R.id.img_hxp_close);
        helpImageView = (ImageView) getViewByID(contentView, R.id.img_hxp_help);
        moneyTextView = (TextView) getViewByID(contentView, R.id.tv_hxp_total_money);
        orderInfoTextView = (TextView) getViewByID(contentView, R.id.tv_hxp_order_info);
        payTextView = (TextView) getViewByID(contentView, R.id.tv_hxp_sure_pay);
        containerView().addView(contentView);
    }

    private void initListeners() {
        closeImageView.setOnClickListener(this);
        helpImageView.setOnClickListener(this);
        payTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hxp_close:
                finish();
                break;
            case R.id.img_hxp_help:
                Intent helpIntent = new Intent(getPageContext(), UserWebUrlActivity.class);
                helpIntent.putExtra("title", getString(R.string.tools_pay_title));
                helpIntent.putExtra("type", "8");
                startActivity(helpIntent);
                break;
            case R.id.tv_hxp_sure_pay:
                // The dialog callback receives the entered password as msg and passes it to pay.
                PayPwdInfo payPwdInfo = new PayPwdInfo();
                payPwdInfo.setContext(getPageContext());
                payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
                payPwdInfo.setMark(1);
                payPwdInfo.setMoney("");
                payPwdInfo.setListener(msg -> {
                    pay((String) msg);
                });
                PayUtils.showPayPwdDialog(payPwdInfo);
                break;
            default:
                ;
        }
    }

    private void bindValues() {
        // Shows the user's name if set, otherwise the hx code.
        TransferUserModel transferUserModel = UserInfoUtils.getTransferUserInfo(getPageContext());
        ImageUtils.loadRoundImageForUser(getPageContext(), transferUserModel.getHxCode(), transferUserModel.getSex(), photoImageView);
        accountTextView.setText(TextUtils.isEmpty(transferUserModel.getUserName()) ? transferUserModel.getHxCode() : transferUserModel.getUserName());
        // hx_confirm_pay holds URL-encoded JSON, and subject is decoded a second time. E.g.
        // {"total_amount":"10","subject":"Order%201"} shows the coin unit followed by 10 and the
        // text "Order 1".
        String transfInfo = HHSoftEncodeUtils.decodeURL(prePayInfoModel.getHx_confirm_pay());
        try {
            JSONObject jsonObject = new JSONObject(transfInfo);
            String money = jsonObject.optString("total_amount");
            moneyTextView.setText(getString(R.string.hx_coin_unit) + money);
            String orderInfo = jsonObject.optString("subject");
            orderInfoTextView.setText(HHSoftEncodeUtils.decodeURL(orderInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the password as the MD5 of its MD5, the three prepay fields from the server, and an
     * RSA-wrapped login name.
     */
    private void pay(String payPwd) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // This local map shadows the field, so the intent parameters are not resent.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        paramMap.put("uuid", prePayInfoModel.getUuid());
        paramMap.put("trade_no", prePayInfoModel.getTrade_no());
        paramMap.put("hx_confirm_pay", prePayInfoModel.getHx_confirm_pay());
        paramMap.put("hx_code", getLoginName());
        DataManager.webClientPay(paramMap, (call, response) -> {
            // The dialog closes and the server message shows for any code; only code 100 closes
            // the screen, so the user can retry otherwise.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // AgentActivity hands this result on to the paying app
                setResult(RESULT_OK, new Intent().putExtra("command_type", 2)
                        .putExtra("result", "success").putExtra("response", response.msg));
                // setResult comes before finish so the caller receives RESULT_OK with command_type
                // 2.
                finish();
            }
        }, (call, t) -> {
            //默认错误回调
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        });
    }

    /**
     * Same scheme as WebClientLoginUI.getLoginName but with a different embedded RSA public key;
     * any exception yields an encoded empty string.
     */
    private String getLoginName() {
        String loginName = UserInfoUtils.getUserLoginName(getPageContext());
        String passwordEncrypt = HHSoftEncryptUtils.encryptAESWithKey(loginName, "AES_KEY_16_CHARS");
        if (!TextUtils.isEmpty(passwordEncrypt)) {
            passwordEncrypt = passwordEncrypt.replace("+", "%2b").replace("\r\n", "").replace("\n", "");
        }
        String publicKeyStr = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtCTMDWS5wfWTI+7KmsyEkjkviPEApKvBDnhB6fQROtOF7WbrjaodZBkLRMn3y3D8P1w9xg/bMKXEz0ebT8kyOjF3CNVDMfiFHniLoPi6njKW9CjOLTu+nXBiZ3EFLQBssNrsUzEe/HEPejhalxTAQHGfeqcqfAdny14V+11/IMAyhHIIsJ38BxQwT37dgdzRREe0fsqB2KkIHoF1HxhAWGlF6Tq09z9wmho3cS82QhTtt8GMN5HvmTs6R5Po+QSVf8XRsn77b3A7c13SDrFnnD65ywIESugxxEJBvXMk43Ppn3xWRMlv0KZczRcV2SLZul1ehPh1U7Fn+IGawiHgVQIDAQAB";
        String token = "";
        try {
            RSAPublicKey loadPublicKey = RSAEncrypt.loadPublicKeyByStr(publicKeyStr);
            byte[] encrypt = RSAEncrypt.encrypt(loadPublicKey, passwordEncrypt.getBytes());
            token = RSAEncrypt.encodeBase64(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HHSoftEncodeUtils.encodeURL(token);
    }

    private void getPrePayInfo() {
        // Added to the intent's map, overwriting any existing hx_code or v entries.
        paramMap.put("hx_code", getLoginName());
        paramMap.put("v", SystemUtils.appVersionName());
        DataManager.getPrePayInfo(paramMap, (call, response) -> {
            // prePayInfoModel is created before parsing, so it is non-null when bindValues runs
            // even if parsing throws.
            if (100 == response.code) {
                try {
                    prePayInfoModel = new WebClientPrePayInfoModel();
                    JSONObject jsonObject = new JSONObject(response.result);
                    prePayInfoModel.setTrade_no(jsonObject.optString("trade_no"));
                    prePayInfoModel.setHx_confirm_pay(jsonObject.optString("hx_confirm_pay"));
                    prePayInfoModel.setUuid(jsonObject.optString("uuid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindValues();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (-1 == response.code || 100001 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                finish();
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

}
