/*
 * Collects a feedback report and sends it in one request: a category from five radio buttons, a
 * required description, an optional phone number and up to four images. onCreate inflates the
 * layout and fills the button texts and the image grid. It then wires the radio group to
 * onCheckedChanged and the top-bar submit text to feedBack. Images are picked through
 * ImageUtils.pictureChoose and come back in onActivityResult, which hands their file paths to the
 * upload view. feedBack reads that view's chosen list, and also answerType, which the radio
 * listener keeps current.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.proxy.ImgDelListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：意见反馈
 */
public class UserFeedBackActivity extends HHSoftUIBaseActivity implements ImgDelListener, RadioGroup.OnCheckedChangeListener {

    private EditText phoneEditText, contentEditText;
    /**
     * Category code sent with the report. It stays "1" until onCheckedChanged sees a different
     * button id.
     */
    private String answerType = "1";
    private RadioGroup answerRadioGroup;
    private RadioButton oneButton, twoButton, threeButton, fourButton, fiveButton;
    /**
     * Grid of picked images. Its chosen list is exactly what feedBack uploads.
     */
    private BaseUploadImageVideoView uploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mine_feedback);
        View navView = initView();
        containerView().addView(navView);
        // Must run after initView, because it reads the button and upload view fields that
        // initView assigns; calling it earlier would throw a NullPointerException.
        initValues();
        answerRadioGroup.setOnCheckedChangeListener(this);

        // The top bar's right-hand text acts as the submit button; initValues relabels and pads
        // it.
        topViewManager().moreTextView().setOnClickListener(v -> feedBack());
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_feed_back, null);
        answerRadioGroup = getViewByID(view, R.id.rg_answer);
        oneButton = getViewByID(view, R.id.rb_answer_1);
        twoButton = getViewByID(view, R.id.rb_answer_2);
        threeButton = getViewByID(view, R.id.rb_answer_3);
        fourButton = getViewByID(view, R.id.rb_answer_4);
        fiveButton = getViewByID(view, R.id.rb_answer_5);
        contentEditText = getViewByID(view, R.id.et_content);
       uploadView = getViewByID(view, R.id.uv_upload_image);
        phoneEditText = getViewByID(view, R.id.et_phone);
        return view;
    }

    private void initValues() {
        TextView sureTextView = topViewManager().moreTextView();
        sureTextView.setText(R.string.submit);
        // 10dp is converted to pixels and applied on all four sides, which enlarges the tap area
        // of the submit text.
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        sureTextView.setPadding(padding, padding, padding, padding);

        // Each answer string is parsed as HTML, so any markup in it is rendered instead of being
        // shown as raw tags.
        oneButton.setText(Html.fromHtml(getString(R.string.answer_1)));
        twoButton.setText(Html.fromHtml(getString(R.string.answer_2)));
        threeButton.setText(Html.fromHtml(getString(R.string.answer_3)));
        fourButton.setText(Html.fromHtml(getString(R.string.answer_4)));
        fiveButton.setText(Html.fromHtml(getString(R.string.answer_5)));

        // The grid allows at most four images. Its total width is the screen width minus 20dp,
        // with 10dp between cells: on a 1080 px screen at density 3 that gives 1080 - 60 = 1020 px
        // total and 30 px spacing.
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(4).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxCount) {
                        // Opens the picker for images only, with the count the view passes in. The
                        // result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
                    }

                    @Override
                    public void onLoadImage(String imageUrl, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imageUrl, imageView);
                    }

                    // Left empty: the grid is set to MediaType.IMAGE.
                    @Override
                    public void onChooseVideo() {

                    }

                    @Override
                    public void onVideoPlay(String url) {

                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> list) {
                        ImageUtils.pictureBrowser(getPageContext(), position, list);
                    }

                    // Empty body, so deleting a tile does nothing more in this screen.
                    @Override
                    public void onDeleteImage(int position, String code) {

                    }
                });
        uploadView.init(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片返回
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                List<String> pictureList = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    // Uses the compressed file when the picker produced one and the original path
                    // otherwise. These local paths are what the grid keeps and later submits.
                    pictureList.add(localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath());
                }
                uploadView.addItemsForStringArray(pictureList);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each of the five button ids to the code "1" to "5". Any other id leaves answerType
        // unchanged.
        switch (checkedId) {
            case R.id.rb_answer_1:
                answerType = "1";
                break;
            case R.id.rb_answer_2:
                answerType = "2";
                break;
            case R.id.rb_answer_3:
                answerType = "3";
                break;
            case R.id.rb_answer_4:
                answerType = "4";
                break;
            case R.id.rb_answer_5:
                answerType = "5";
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Glide requests are paused only when onDestroy runs off the main thread; on the usual
        // main-thread call nothing happens here.
        if (!Util.isOnMainThread()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    @Override
    public void delImg(int position) {
        // The upload view removes the image, puts the add tile back at the end and redraws.
        uploadView.deleteImage(position);
    }

    /**
     * 意见反馈
     */
    private void feedBack() {
        // Validates before sending. An empty trimmed description is rejected, and a phone number
        // is optional but must pass TurnsUtils.isTel when present. Each rejection shows a toast
        // and sends nothing.
        String userId = UserInfoUtils.getUserID(getPageContext());
        String content = contentEditText.getText().toString().trim();
        String mobile = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_detail_desc);
            return;
        } else if (!TextUtils.isEmpty(mobile) && !TurnsUtils.isTel(mobile)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tel_format_error);
            return;
        }
        // The progress dialog stays up until the response callback closes it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // The call is stored in the base activity's request map under the key "feedBack". The
        // current answerType and the grid's image list are read at the moment of submitting.
        addRequestCallToMap("feedBack", MainDataManager.feedBack(content, mobile, answerType, userId,
                uploadView.getChooseImageList(),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // The server message is shown for every response, but only code 100 closes the
                    // screen. On any other code the typed input stays, so the user can resend.
                    if (100 == response.code) {
                        finish();
                    }
                },
                (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
