/*
 * Shows the signed-in user's QR code card with nickname, login name, invite code and avatar, and
 * lets the user save or share that card as a JPEG. onCreate sizes the code from the screen width,
 * binds the views and sets the loader to LOADING, while onPageLoad does the loading work.
 * onPageLoad builds the code payload and bitmap on a worker thread, then fills the card on the UI
 * thread, overlaying the app logo when it decodes. Save and share both capture the drawing cache
 * of userInfoLayout, which initView enables, and write it to the same JPEG path under
 * ConstantParam.IMAGE_SAVE_CACHE.
 */
package com.zenvirix.huachat.module.user.activityinfo;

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
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.jinlin.zxing.example.utils.LogoConfig;
import com.jinlin.zxing.example.utils.QRCodeMatrix;
import com.jinlin.zxing.example.utils.QRUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人二维码页面
 *
 */
public class UserBarCodeActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Card container whose rendered bitmap is what gets saved and shared.
     */
    private LinearLayout userInfoLayout;
    private TextView inviteCodeTextView, userNameTextView, loginNameTextView, saveTextView, sharetextView;
    private ImageView userHeadImageView, barcodeImageView;
    private String userName = "";
    /**
     * Written on the worker thread and read in the runnable posted to the UI thread afterwards.
     * Null means QR generation failed.
     */
    private Bitmap userBitmap;
    /**
     * Side length of the QR bitmap in pixels, equal to the screen width minus 70dp. For example,
     * 1080px at density 3 gives 1080 - 210 = 870.
     */
    private int width = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_barcode);
        width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 70);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Encoding the QR matrix runs off the main thread. Only the view updates are posted back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //二维码参数：q={"type":"<base64>","values":"<base64>"}
                String userCode = UserInfoUtils.getUserID(getPageContext());
                // The payload is a JSON object with a Base64 "type" of "user" and a Base64
                // "values" holding the user ID. The JSON is then URL-encoded and prefixed with
                // "q=".
                String codeType = HHSoftEncodeUtils.encodeBase64("user");
                String temp = "\"type\":\"" + codeType + "\",";
                temp += "\"values\":\"" + HHSoftEncodeUtils.encodeBase64(userCode) + "\"";
                temp = "{" + temp + "}";
                temp = HHSoftEncodeUtils.encodeURL(temp);
                temp = "q=" + temp;
                // The encoded parameter is combined with the "user" type into the URL that the QR
                // code carries.
                String url = QRUtils.createQrCodeUrl("user", temp);
                try {
                    // A WriterException leaves userBitmap null. The UI step then shows FAILED with
                    // the create_code_failed hint.
                    userBitmap = QRCodeMatrix.createQRCode(url, width);
                } catch (WriterException e) {
                    e.printStackTrace();
                    userBitmap = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //生成二维码失败
                        if (userBitmap == null) {
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.create_code_failed));
                            return;
                        }
                        // Keys read from the locally stored user info to fill the card.
                        List<String> list = new ArrayList<>();
                        list.add("nick_name");
                        list.add("sex");
                        list.add("login_name");
                        list.add("invite_code");
                        Map<String, String> userInfoMap = UserInfoUtils.getUserInfo(getPageContext(), list);
                        // The card fields and the code image are set only when stored info is
                        // found.
                        if (userInfoMap != null && userInfoMap.size() > 0) {
                            inviteCodeTextView.setVisibility(View.VISIBLE);
                            inviteCodeTextView.setText(getString(R.string.register_invite_code) + ":" + userInfoMap.get("invite_code"));
                            userNameTextView.setText(userInfoMap.get("nick_name"));
                            // The login name is inserted into the shop_dai_hx format string.
                            loginNameTextView.setText(String.format(getString(R.string.shop_dai_hx), userInfoMap.get("login_name")));
                            ImageUtils.loadCircleImageForUser(getPageContext(),
                                    userInfoMap.get("login_name"), userInfoMap.get("sex"), userHeadImageView);
                            // 读取logo
                            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                            if (logoBitmap != null) {
                                LogoConfig mLogoConfig = new LogoConfig();
                                // 生成logo的二维码图
                                Bitmap logoQrBitmap = mLogoConfig.modifyLogo(userBitmap, logoBitmap);
                                barcodeImageView.setImageBitmap(logoQrBitmap);
                            } else {
                                barcodeImageView.setImageBitmap(userBitmap);
                            }
                        }
                        // Switches the loader to SUCCESS once the bitmap exists.
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                });
            }
        }).start();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_qrcode, null);
        inviteCodeTextView = (TextView) getViewByID(view, R.id.tv_user_invite_code);
        userNameTextView = (TextView) getViewByID(view, R.id.tv_user_name);
        userHeadImageView = (ImageView) getViewByID(view, R.id.img_user_head);
        barcodeImageView = (ImageView) getViewByID(view, R.id.img_user_barcode);
        saveTextView = (TextView) getViewByID(view, R.id.tv_user_bar_save);
        sharetextView = (TextView) getViewByID(view, R.id.tv_user_bar_share);
        userInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_user_info);
        loginNameTextView = (TextView) getViewByID(view, R.id.tv_barcode_login_name);
        // Enabling the drawing cache lets save and share capture the whole card, including the
        // avatar and the code, as one bitmap.
        userInfoLayout.setDrawingCacheEnabled(true);
        containerView().addView(view);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        saveTextView.setOnClickListener(this);
        sharetextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_bar_save:
                //保存
                userInfoLayout.buildDrawingCache();
                Bitmap bitmap = userInfoLayout.getDrawingCache();
                StringBuilder sb = new StringBuilder();
                // The path is IMAGE_SAVE_CACHE + userName + "_" + user ID + the qr_code string +
                // ".jpg". It is written at quality 100.
                sb.append(ConstantParam.IMAGE_SAVE_CACHE).append(userName).append("_").append(UserInfoUtils.getUserID(getPageContext()));
                sb.append(getString(R.string.qr_code)).append(".jpg");
                // A toast with the path appears only when the write succeeds; a failed write shows
                // nothing.
                if (HHSoftFileUtils.saveBitmapToFile(bitmap, sb.toString(), 100)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.have_save), sb.toString()));
                }
                break;
            case R.id.tv_user_bar_share:
                //分享
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setShareTitle(getString(R.string.user_barcode));
                shareInfo.setShareDesc(getString(R.string.sweep_add_friend));
                // Because the drawing cache is enabled, getDrawingCache produces the bitmap if
                // none is cached yet.
                shareInfo.setThumpBitmap(userInfoLayout.getDrawingCache());
                // A fixed download page is sent as the share link.
                String downUrl = "http://download.example/down/app.html";
                shareInfo.setLinkUrl(downUrl);
                Bitmap shareBitmap = userInfoLayout.getDrawingCache();
                StringBuilder builder = new StringBuilder();
                builder.append(ConstantParam.IMAGE_SAVE_CACHE).append(userName).append("_").append(UserInfoUtils.getUserID(getPageContext()));
                builder.append(getString(R.string.qr_code)).append(".jpg");
                // Uses the same path as save, so sharing rewrites any saved copy. Sharing starts
                // only if the write succeeds; otherwise the share_fa toast is shown.
                if (HHSoftFileUtils.saveBitmapToFile(shareBitmap, builder.toString(), 100)) {
                    shareInfo.setLocalImagePath(builder.toString());
                    shareInfo.setWechatShareType(1);
                    ShareUtils.shareToWXAndHX(getPageContext(), contentView(), shareInfo);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
                }
                break;
            default:
                break;
        }
    }
}
