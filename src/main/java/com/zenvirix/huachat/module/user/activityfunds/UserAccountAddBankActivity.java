/*
 * Adds a bank card as a withdrawal account, either personal or company. A radio group switches
 * between the two and shows the company section with a licence picture only for company. The user
 * requests a verification code, which starts a timer on the get-code view on success, then submits
 * the account number, holder, code and licence path. The image picker's result comes back through
 * onActivityResult and is kept in licensePath. On a success code of 100 the page returns RESULT_OK
 * with an "extract" flag to its caller and closes.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAccountAddBankActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView telTextView;
    private RadioGroup typeRadioGroup;
    private LinearLayout companyLayout;
    private ImageView licenceImageView;
    private EditText accountEditText;
    private EditText holderEditText;
    private TextView getCodeTextView;
    private EditText codeEditText;
    private TextView verifyAssistTextView;
    private TextView sureTextView;
    /**
     * Local path of the chosen licence picture. It is empty until one is picked and is required
     * only when the company type is checked.
     */
    private String licensePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.title_account_add);
        containerView().addView(initView());
        // The stored last four digits go into the hint text. A null value is turned into an empty
        // string first, since String.format would otherwise print the word null.
        String userInfo = UserInfoUtils.getUserInfo(getPageContext(),
                "last_four_digit");
        userInfo = TextUtils.isEmpty(userInfo) ? "" : userInfo;
        telTextView.setText(String.format(getString(R.string.format_extract_add_hint), userInfo));
        // The assist text is HTML markup rendered by Html.fromHtml; tapping it opens
        // EmailBindStateInfoActivity with verify_type "2".
        verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_uaab_licence:
                // Opens the picture selector for images; its result arrives in onActivityResult
                // under PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.tv_uaab_get_code:
                // 获取验证码
                getVerifyCode();
                break;
            case R.id.tv_uaab_add:
                // 添加
                addExtractAccountInfo();
                break;
            case R.id.tv_verify_assist:
                Intent intent = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
                intent.putExtra("verify_type", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择图片的请求码
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        List<String> mImages = new ArrayList<String>();
                        for (LocalMedia localMedia : selectList) {
                            // For each picked item, the compressed path is used when the item was
                            // compressed, otherwise its original path.
                            String cutPath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                            mImages.add(cutPath);
                        }
                        // Only the first path is kept: if two pictures come back, the first
                        // becomes licensePath and is shown in the licence view, with
                        // R.drawable.default_img passed as the default image.
                        if (mImages.size() > 0) {
                            licensePath = mImages.get(0);
                            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, mImages.get(0), licenceImageView);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only toggles the company section's visibility; licensePath is kept when switching back
        // to personal.
        switch (checkedId) {
            case R.id.rb_uaab_company:
                // 企业
                companyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_uaab_personal:
                // 个人
                companyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_code_wait);
        String userID = UserInfoUtils.getUserID(getPageContext());
        String type = "2";
        String tag = "verifyCodeByUserID";
        // Requests a code for the current user with type "2". The server message is shown for
        // every response, and only code 100 starts the timer on the get-code view.
        addRequestCallToMap(tag, MainDataManager.verifyCodeByUserID(userID, type, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 添加银行卡
     */
    private void addExtractAccountInfo() {
        String accountType;
        // Validation order is licence (company only), account, holder, then verification code; the
        // first empty field shows its hint and returns without a request. For example, a personal
        // account with an empty holder stops at the holder check even if the code is filled.
        if (R.id.rb_uaab_company == typeRadioGroup.getCheckedRadioButtonId()) {
            // 企业帐号
            accountType = "3";
            // 判断是否有营业执照
            if (TextUtils.isEmpty(licensePath)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.upload_company_license);
                return;
            }
        } else {
            // 个人帐号
            accountType = "2";
        }
        String account = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_bank_card);
            return;
        }
        String holder = holderEditText.getText().toString().trim();
        if (TextUtils.isEmpty(holder)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_add_holder);
            return;
        }
        String verifyCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_re_verify_code);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.notice_add_ing);
        String tag = "addExtractAccount";
        // accountType is "3" for the company button and "2" otherwise. licensePath is sent for
        // both types and may be empty for personal.
        addRequestCallToMap(tag, UserRelevantDataManager.addExtractAccount(userID, verifyCode, accountType, account, holder, licensePath, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // On code 100 the caller gets RESULT_OK with "extract" set to true;
            // UserAccountAddChooseTypeActivity forwards that same intent to its own caller.
            if (100 == response.code) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("extract", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Inflates the layout and binds all views. It must run before initListeners and before
     * onCreate sets any text, since those use the fields set here.
     */
    private View initView() {
        View initView = View.inflate(getPageContext(), R.layout.activity_user_account_add_bank, null);
        telTextView = getViewByID(initView, R.id.tv_uaab_tel);
        typeRadioGroup = getViewByID(initView, R.id.rg_uaab_type);
        companyLayout = getViewByID(initView, R.id.ll_uaab_company);
        licenceImageView = getViewByID(initView, R.id.img_uaab_licence);
        accountEditText = getViewByID(initView, R.id.et_uaab_account);
        holderEditText = getViewByID(initView, R.id.et_uaab_holder);
        getCodeTextView = getViewByID(initView, R.id.tv_uaab_get_code);
        codeEditText = getViewByID(initView, R.id.et_uaab_verify_code);
        verifyAssistTextView = getViewByID(initView, R.id.tv_verify_assist);
        sureTextView = getViewByID(initView, R.id.tv_uaab_add);
        return initView;
    }

    /**
     * One listener handles the type group; clicks on the licence, get-code, add and assist views
     * all go to onClick.
     */
    private void initListeners() {
        typeRadioGroup.setOnCheckedChangeListener(this);
        licenceImageView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        verifyAssistTextView.setOnClickListener(this);
    }

}
