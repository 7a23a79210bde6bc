/*
 * Lets the user rate a reservation, score its items, pick tags, write text and attach media, then
 * publishes all of it as a comment. The page waits until the comment info for the reservation id
 * arrives; only a non-null model leads to inflating the layout, setting up the publish button and
 * uploader, attaching listeners and building score rows and tags, in that order, because each
 * later step uses views cached by initView. Publishing first uploads the chosen media and then
 * sends the comment with the upload result. The score rows and tag chips write straight into the
 * model's ScoreInfo and LableInfo entries, and the request is given those lists.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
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
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.plastic.param.PlasticCommentAddReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目评价添加
 */
public class PlasticProjectCommentAddActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Starts with the reservation id from the intent and is filled in by addComment; the same
     * object is reused if publishing is tried again.
     */
    private PlasticCommentAddReq addReq;
    private BaseRatingBar ratingBar;
    /**
     * scoreLayout holds one row per scored item; scoreTotalLayout is the overall row whose tap
     * makes the main rating bar editable.
     */
    private LinearLayout scoreLayout, scoreTotalLayout;
    private EditText contentEditText;
    private BaseUploadImageVideoView uploadView;
    private FlexboxLayout lableLayout;
    /**
     * Stays null until the info request returns one; initListeners and addComment read it, and
     * both are only set up after a non-null model arrives.
     */
    private CommentGatherInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        addReq = new PlasticCommentAddReq();
        // The reservation id keys both the info request and the comment that is submitted.
        addReq.setReserveId(getIntent().getStringExtra("reserveId"));
        // The page starts in the loading state and builds no content views yet; they are created
        // once the info response arrives.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // The base load activity calls this to fetch the data the whole page is built from.
        getCommentInfo();
    }

    /**
     * Must run before initValues, initListeners and setValueByModel, which all use the fields
     * cached here.
     */
    public void initView() {
        View view = View.inflate(getPageContext(), R.layout.trade_activity_comment_add, null);
        scoreTotalLayout = (LinearLayout) getViewByID(view, R.id.ll_trade_comment_add_score_total);
        ratingBar = (BaseRatingBar) getViewByID(view, R.id.rb_trade_comment_add_score);
        scoreLayout = (LinearLayout) getViewByID(view, R.id.ll_trade_comment_add_score);
        contentEditText = (EditText) getViewByID(view, R.id.et_trade_comment_add_content);
        uploadView = (BaseUploadImageVideoView) getViewByID(view, R.id.uv_trade_comment_add);
        lableLayout = (FlexboxLayout) getViewByID(view, R.id.fl_trade_comment_lable);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().moreTextView().setText(R.string.publish);
        // Publish in the top bar starts the upload-then-submit flow.
        topViewManager().moreTextView().setOnClickListener(v -> addComment());
        //相册上传
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(5).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO).uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
            // The upload view passes in how many images may still be picked.
            @Override
            public void onChooseImage(int max) {
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), max, true);
            }

            // Nothing is needed here, because the chosen images and video are read from the upload
            // view only at publish time.
            @Override
            public void onDeleteImage(int index, String url) {
            }

            @Override
            public void onLoadImage(String imageUrl, ImageView imageView) {
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imageUrl, imageView);
            }

            @Override
            public void onBrowerImage(int index, List<BaseUploadImageVideoModel> chooseImageList) {
                ImageUtils.pictureBrowser(getPageContext(), index, chooseImageList);
            }

            @Override
            public void onChooseVideo() {
                // Video is picked one file at a time.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, true);
            }

            @Override
            public void onVideoPlay(String videoPath) {
                ImageUtils.pictureVideoPlay(getPageContext(), videoPath);
            }
        });
        // The view allows at most 5 items with 10dp spacing, across the screen width less 20dp; a
        // 1080px-wide screen at 3x density gives 1080 - 60 = 1020px.
        uploadView.init(builder);
    }

    private void initListeners() {
        // This runs before setValueByModel, so the visibility checked here comes from the layout
        // as inflated, not from the hiding done there.
        if (View.GONE == scoreLayout.getVisibility()) {
            scoreTotalLayout.setOnClickListener(v -> {
                // The first tap makes the bar editable with a floor of 1 star and starts it at 5.
                ratingBar.setIsIndicator(false);
                ratingBar.setMinimumStars(1);
                ratingBar.setRating(5);
                // Per-item rows are shown only when the model has score entries to rate.
                if (model.getScoreInfos() != null && model.getScoreInfos().size() > 0) {
                    scoreLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // The overall score is stored as the float's text, so a rating of 4.5 is sent as "4.5".
        ratingBar.setOnRatingChangeListener((ratingBar, rating) -> addReq.setScore(rating + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: 图片/视频选择的请求码
        if (RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A success result that carries no intent adds nothing.
            if (data == null) {
                return;
            }
            // Each picked file is wrapped and added to the items already in the upload view.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<BaseUploadImageVideoModel> listData = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                listData.add(new BaseUploadImageVideoModel(localMedia));
            }
            uploadView.addItemsForModelArray(listData);
        }
    }

    /**
     * Builds one rating row per ScoreInfo and one toggle chip per LableInfo, hiding each section
     * when its list is null or empty.
     */
    private void setValueByModel() {
        List<ScoreInfo> scoreInfos = model.getScoreInfos();
        if (scoreInfos != null && scoreInfos.size() > 0) {
            for (ScoreInfo scoreInfo : scoreInfos) {
                View view = View.inflate(getPageContext(), R.layout.item_comment_score, null);
                TextView scoreNameTextView = (TextView) getViewByID(view, R.id.tv_comment_item_score_name);
                BaseRatingBar ratingBar = (BaseRatingBar) getViewByID(view, R.id.rb_comment_item_score);
                scoreNameTextView.setText(scoreInfo.getScoreName());
                // Each item starts at 5, so a row the user never touches is still sent as "5.0".
                scoreInfo.setScore("5.0");
                ratingBar.setRating(5);
                // Each row writes its own rating back into its ScoreInfo, which addComment later
                // passes on.
                ratingBar.setOnRatingChangeListener((ratingBar1, rating) -> scoreInfo.setScore(rating + ""));
                scoreLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        List<LableInfo> lableInfos = model.getLableInfos();
        if (lableInfos != null && lableInfos.size() > 0) {
            lableLayout.setVisibility(View.VISIBLE);
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            // The same LayoutParams instance with a 5dp margin is used for every chip.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);
            for (LableInfo lableInfo : lableInfos) {
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                textView.setPadding(padding * 3, padding, padding * 3, padding);
                textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                textView.setText(lableInfo.getLableName());
                // Tags toggle on their own, so any number can be checked; the flag is kept on the
                // LableInfo, which goes out with the whole tag list.
                textView.setOnClickListener(v -> {
                    if (lableInfo.isChecked()) {
                        lableInfo.setChecked(false);
                        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                    } else {
                        lableInfo.setChecked(true);
                        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                    }
                });
                lableLayout.addView(textView, layoutParams);
            }
        } else {
            lableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 评论信息
     */
    private void getCommentInfo() {
        // The call is registered in the request map under this key; the response decides whether
        // the page is built or shows failure.
        addRequestCallToMap("projectCommentInfo", PlasticDataManager.projectCommentInfo(addReq.getReserveId(), (call, response) -> {
            model = response.object;
            // A null model, like a network failure, leaves the page in the failed state with no
            // views inflated.
            if (model != null) {
                initView();
                initValues();
                initListeners();
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }


    /**
     * 添加评论
     */
    private void addComment() {
        // Text is trimmed, so input made only of spaces counts as empty.
        String content = contentEditText.getText().toString().trim();
        String videoPath = uploadView.getChooseVideoPath();
        // At least one of text, a video or an image is required before anything is uploaded.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_comm_content);
            return;
        }
        addReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        // Media-only comments are sent with an empty content string.
        addReq.setContent(TextUtils.isEmpty(content) ? "" : content);
        // These lists hold the scores and checked flags set by the row and chip listeners.
        addReq.setScoreList(model.getScoreInfos());
        addReq.setLableList(model.getLableInfos());
        addReq.setGalleryList(uploadView.getChooseImageList());
        addReq.setVideoPath(uploadView.getChooseVideoPath());
        addReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        addReq.setContext(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        //先上传文件
        addRequestCallToMap("uploadFile", FileDataManager.uploadFile(addReq.initUploadParamReq(), (call, response) -> {
            // 100 is the success code; the upload result string is passed to the comment request
            // as the files JSON.
            if (100 == response.code) {
                submitCommentInfo(response.result);
            } else {
                // On a failed upload the dialog is dismissed here, because submitCommentInfo,
                // which would dismiss it otherwise, is never reached.
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 发送评论信息
     */
    private void submitCommentInfo(String filesJson) {
        // The file JSON from the upload step is attached before the comment itself is sent.
        addReq.setFilesJson(filesJson);
        addRequestCallToMap("addPlasticComment", PlasticDataManager.addPlasticComment(addReq, (call, response) -> {
            // The dialog is closed and the server message shown on every response; only code 100
            // returns RESULT_OK and closes the page.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
