/*
 * Shows and submits the user's real-name verification: name, ID card number, phone with region, a
 * verification code and a card photo. With "is_load" true (the default) the page starts in LOADING
 * and onPageLoad calls getAuthInfo, which fills the form from stored info and locks it when the
 * stored state is "4"; with it false the form shows at once with the saved phone filled in. The
 * region picker and photo chooser return through onActivityResult and update region_id and
 * selectPhoto. The top-right view runs realNameSubmit, which checks the fields in order and sends
 * everything in one request.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.module.user.model.UserRealNameAuthenInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRealNameAuthenActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private ImageView cardImageView;
    private EditText cardEditText, nameEditText, phoneEditText, codeEditText;
    private TextView countryCodeTextView, countryNameTextView, getCodeTextView, verifyAssistTextView;
    private TextView hintTextView;
    private LinearLayout codeLayout;
    /**
     * Local path of the chosen card image; it stays "" until a photo is picked and is sent as it
     * stands on submit.
     */
    private String selectPhoto = "";
    private UserRealNameAuthenInfo model;
    /**
     * Region sent with code requests and with the submission; it starts as "1" and is replaced by
     * the picker result or by the stored info.
     */
    private String region_id = "1";
    /**
     * Saved phone read at start; used only to fill the phone field when stored info is not loaded.
     */
    private String userPhone = "";
    /**
     * Set true while a code request is in flight. It is cleared when the request answers or fails,
     * so later taps on the get-code view can request again.
     */
    private boolean isGetCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.real_name_user);
        userPhone = UserInfoUtils.getUserInfo(getPageContext(), "user_phone");
        containerView().addView(initView());

        topViewManager().moreTextView().setText(R.string.submit);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                realNameSubmit();
            }
        });

        // The resource string is parsed as HTML so its markup shows as styled text.
        verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
        initListeners();
        // LOADING is set first; when "is_load" is false it is at once replaced by SUCCESS, so the
        // form is shown without the fetch result.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        if (!getIntent().getBooleanExtra("is_load", true)) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            phoneEditText.setText(userPhone);
        }
    }

    @Override
    protected void onPageLoad() {
        getAuthInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_real_name_authen, null);
        nameEditText = getViewByID(view, R.id.et_name);
        phoneEditText = getViewByID(view, R.id.et_phone_num);
        cardEditText = getViewByID(view, R.id.et_card_num);
        cardImageView = getViewByID(view, R.id.image_card);
        countryCodeTextView = getViewByID(view, R.id.tv_country_code);
        countryNameTextView = getViewByID(view, R.id.tv_country_name);
        codeEditText = getViewByID(view, R.id.et_login_verify_code);
        getCodeTextView = getViewByID(view, R.id.tv_re_get_code);
        hintTextView = getViewByID(view, R.id.tv_authen_hint);
        codeLayout = getViewByID(view, R.id.ll_verify_code);
        verifyAssistTextView = getViewByID(view, R.id.tv_verify_assist);
        return view;
    }

    private void initListeners() {
        cardImageView.setOnClickListener(this);
        countryNameTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        verifyAssistTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_card:
                // Opens the picture chooser limited to images with a count argument of 1; the
                // chosen file comes back in onActivityResult.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.tv_country_name:
                // Request code 0 is what onActivityResult uses to recognise the region picker's
                // answer.
                startActivityForResult(new Intent(getPageContext(), BaseChooseRegionActivity.class), 0);
                break;
            case R.id.tv_re_get_code:
                // Taps while a code request is in flight are ignored; an empty phone only shows a
                // toast and leaves the flag clear.
                if (!isGetCode) {
                    if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_input_tel);
                    } else {
                        isGetCode = true;
                        getVerifyCode();
                    }
                }
                break;
            case R.id.tv_verify_assist:
                String assistPhoneString = phoneEditText.getText().toString().trim();

                if (TextUtils.isEmpty(assistPhoneString)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
                } else {
                    Intent intent = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
                    intent.putExtra("phone", assistPhoneString);
                    // "22" is the same verify type sent by getVerifyCode, so both paths use one
                    // code type.
                    intent.putExtra("verify_type", "22");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled pick, leaves the region and photo
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        region_id = data.getStringExtra("id");
                        // The code is shown with a "+" prefix, so a returned code "86" is
                        // displayed as "+86".
                        countryCodeTextView.setText("+" + data.getStringExtra("code"));
                        countryNameTextView.setText(data.getStringExtra("name"));
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias2 = PictureSelector.obtainMultipleResult(data);
                    if (null != localMedias2 && 0 < localMedias2.size()) {
                        List<String> pathList = new ArrayList<>();
                        for (LocalMedia media : localMedias2) {
                            String imagePath;
                            // The compressed file is preferred when the chooser produced one,
                            // otherwise the original path is used.
                            if (media.isCompressed()) {
                                imagePath = media.getCompressPath();// 压缩后的路径
                            } else {
                                imagePath = media.getPath();
                            }
                            pathList.add(imagePath);
                        }
                        // Only the first selected path is kept and previewed, even if several come
                        // back.
                        if (pathList.size() > 0) {
                            selectPhoto = pathList.get(0);
                            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, pathList.get(0), cardImageView);
                        }
                    }
                    break;
            }
        }
    }

    private void getAuthInfo() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("userAuthenInfo", UserDataManager.userAuthenInfo(userID, (call, response) -> {
                    model = response.object;
                    // A null object sets FAILED, an object with an empty user ID sets NODATA, and
                    // only an object with a user ID fills the form.
                    if (model == null) {
                        // 加载失败
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        if (TextUtils.isEmpty(model.getUserID())) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            setAuthenInfo();
                        }
                    }
                },
                (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Copies the stored model into the form; it is reached only after getAuthInfo saw a non-null
     * model with a user ID, and setting region_id here makes a later submission use the stored
     * region.
     */
    protected void setAuthenInfo() {
        region_id = model.getRegionID();
        countryCodeTextView.setText("+" + model.getCountryCode());
        countryNameTextView.setText(model.getRegionName());
        nameEditText.setText(model.getTrueName());
        cardEditText.setText(model.getIdCard());
        phoneEditText.setText(model.getUserPhone());
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.hh_default_image, model.getCertificateImage(), cardImageView);
        // 认证状态为 4 时锁定编辑
        if ("4".equals(model.getCertificateState())) {
            // Disabling the fields and clearing the click listeners leaves no way to change the
            // form, pick a region or photo, or ask for a code.
            nameEditText.setEnabled(false);
            cardEditText.setEnabled(false);
            phoneEditText.setEnabled(false);
            codeLayout.setVisibility(View.GONE);
            cardImageView.setOnClickListener(null);
            getCodeTextView.setOnClickListener(null);
            countryNameTextView.setOnClickListener(null);
            // 隐藏邮箱维护辅助方式
            verifyAssistTextView.setVisibility(View.GONE);
            // 隐藏提交按钮
            topViewManager().moreTextView().setVisibility(View.GONE);
        }
        // The reason text is shown whenever it is non-empty, whatever the state.
        if (!TextUtils.isEmpty(model.getNopassReason())) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(model.getNopassReason());
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Sends the trimmed phone with verify type "22" and the current region_id.
        addRequestCallToMap("verifyCode", MainDataManager.verifyCode(phoneEditText.getText().toString().trim(), "22", region_id,
                (call, response) -> {
                    isGetCode = false;
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // The countdown starts only on code 100. isGetCode is cleared whatever
                        // the result.
                        ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
                    }
                },
                (call, t) -> {
                    isGetCode = false;
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * 实名认证提交
     */
    private void realNameSubmit() {
        String nameString = nameEditText.getText().toString().trim();
        // Checks run name, card number, phone and code in that order; the first empty one toasts
        // its prompt and stops the submission.
        if (TextUtils.isEmpty(nameString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_real_name);
            return;
        }
        String cardString = cardEditText.getText().toString().trim();
        if (TextUtils.isEmpty(cardString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_card_num);
            return;
        }
        String phoneString = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_num);
            return;
        }
        String verifyCodeString = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCodeString)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_re_verify_code);
            return;
        }
        // A card photo is required only when "is_load" was false; with loaded info the request can
        // go out with selectPhoto still "" if no new photo was picked.
        if (!getIntent().getBooleanExtra("is_load", true)) {
            if (TextUtils.isEmpty(selectPhoto)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_card_view_please);
                return;
            }
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_real_name);
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("submitCertificateInfo", UserDataManager.submitCertificateInfo(userID, region_id, phoneString, verifyCodeString, nameString,
                cardString, selectPhoto, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 closes the page; any other code leaves the form open after the
                    // server message has been toasted.
                    if (100 == response.code) {
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
