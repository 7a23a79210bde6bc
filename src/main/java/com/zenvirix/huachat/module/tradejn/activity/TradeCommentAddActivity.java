/*
 * Builds a comment form for one trade and sends what the user enters. onCreate puts the intent's
 * tradeId into addReq and shows LOADING. onPageLoad fetches a CommentGatherInfo, and only a
 * non-null result builds the views, in this order: initView, initValues, initListeners,
 * setValueByModel. The ScoreInfo and LableInfo objects that the rating bars and label taps change
 * are the same objects held in the model, and addComment passes these lists into addReq.
 * Publishing is a two-step chain: addComment uploads the chosen files, then submitCommentInfo
 * posts the comment with the upload result. A successful post sets RESULT_OK and finishes the
 * activity.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvirix.huachat.manager.TradeDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.tradejn.param.TradeCommentAddReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class TradeCommentAddActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Null until getCommentInfo succeeds, and every view is built only after that, so the
     * listeners can read it without a null check.
     */
    private CommentGatherInfo model;
    private BaseRatingBar ratingBar;
    private LinearLayout scoreTotalLayout;
    private LinearLayout scoreLayout;
    private FlexboxLayout lableLayout;
    private EditText contentEditText;
    private BaseUploadImageVideoView uploadView;
    /**
     * Created in onCreate and filled step by step: the tradeId is set first, the overall score
     * when the main bar changes, and the remaining fields in addComment.
     */
    private TradeCommentAddReq addReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        addReq = new TradeCommentAddReq();
        addReq.setTradeId(getIntent().getStringExtra("tradeId"));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getCommentInfo();
    }

    /**
     * Inflates the form and stores its views in fields. It must run before initValues,
     * initListeners and setValueByModel, because all three use these fields.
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
        topViewManager().moreTextView().setOnClickListener(v -> addComment());

        // The picker holds up to 5 items, and its width is the screen width minus 20dp. For
        // example, on a 1080px-wide screen at density 3, that is 1080 - 60 = 1020px.
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(5)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10F))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20F))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int count) {
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), count, true);
                    }

                    @Override
                    public void onChooseVideo() {
                        // Video selection is always limited to one file, whatever count the view
                        // passes for images.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, true);
                    }

                    @Override
                    public void onDeleteImage(int position, String photoName) {
                    }

                    @Override
                    public void onVideoPlay(String path) {
                        ImageUtils.pictureVideoPlay(getPageContext(), path);
                    }

                    @Override
                    public void onLoadImage(String path, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, path, imageView);
                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> imagesList) {
                        ImageUtils.pictureBrowser(getPageContext(), position, imagesList);
                    }
                });

        uploadView.init(builder);
    }

    private void initListeners() {
        // Reads scoreLayout's visibility as it was inflated, because setValueByModel runs after
        // this method and may only then set it to GONE. When the click is attached, tapping the
        // total area makes the main bar editable with a minimum of 1 and a rating of 5. The
        // per-item rows are revealed only if the model has scores.
        if (View.GONE == scoreLayout.getVisibility()) {
            scoreTotalLayout.setOnClickListener(view -> {
                ratingBar.setIsIndicator(false);
                ratingBar.setMinimumStars(1F);
                ratingBar.setRating(5F);
                if (null != model.getScoreInfos() && model.getScoreInfos().size() > 0) {
                    scoreLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // The rating is stored as a string, so a rating of 4.5F becomes "4.5".
        ratingBar.setOnRatingChangeListener((ratingBar, rating) -> addReq.setScore(rating + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only picker results are handled. A null intent is ignored, and each selected
            // LocalMedia is wrapped and appended to the items already in the upload view.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (data == null) {
                    return;
                }
                List<LocalMedia> selectedMediaList = PictureSelector.obtainMultipleResult(data);

                List<BaseUploadImageVideoModel> imageVideoList = new ArrayList<>();
                for (LocalMedia media : selectedMediaList) {
                    imageVideoList.add(new BaseUploadImageVideoModel(media));
                }
                uploadView.addItemsForModelArray(imageVideoList);
            }
        }
    }

    private void setValueByModel() {
        List<ScoreInfo> scoreList = model.getScoreInfos();
        if (null != scoreList && scoreList.size() > 0) {
            for (ScoreInfo scoreInfo : scoreList) {
                View scoreInfoLayout = View.inflate(getPageContext(), R.layout.item_comment_score, null);
                TextView scoreTitle = (TextView) getViewByID(scoreInfoLayout, R.id.tv_comment_item_score_name);
                BaseRatingBar scoreRatingBar = (BaseRatingBar) getViewByID(scoreInfoLayout, R.id.rb_comment_item_score);
                scoreTitle.setText(scoreInfo.getScoreName());
                // Each score is preset to "5.0" to match its bar's initial rating of 5, so a row
                // the user never touches is still sent as 5.0.
                scoreInfo.setScore("5.0");
                scoreRatingBar.setRating(5F);
                // The listener writes back into the same ScoreInfo held in the model's list, and
                // that list is what addComment passes to addReq.
                scoreRatingBar.setOnRatingChangeListener((ratingBar, rating) -> scoreInfo.setScore(rating + ""));
                scoreLayout.addView(scoreInfoLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // When there are no scores, the row container is hidden. The visibility check in
            // initListeners does not see this, because that method has already run.
            scoreLayout.setVisibility(View.GONE);
        }

        List<LableInfo> lableList = model.getLableInfos();
        if (null != lableList && lableList.size() > 0) {
            lableLayout.setVisibility(View.VISIBLE);
            // With a spacing of 5dp, each label gets a 5dp margin, 15dp horizontal padding and 5dp
            // vertical padding.
            int spacing = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            // A single LayoutParams object is shared by every label view added in the loop below.
            FlexboxLayout.LayoutParams lableParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            lableParams.setMargins(spacing, spacing, spacing, spacing);
            for (LableInfo lable : lableList) {
                TextView lableTextView = new TextView(getPageContext());
                lableTextView.setTextSize(14);
                lableTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                lableTextView.setPadding(spacing * 3, spacing, spacing * 3, spacing);
                lableTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                lableTextView.setText(lable.getLableName());
                // Each tap flips the label's checked flag and switches its style between gray with
                // black text and blue with white text. The flag lives on the LableInfo, which is
                // submitted as part of the model's label list.
                lableTextView.setOnClickListener(v -> {
                    if (lable.isChecked()) {
                        lable.setChecked(false);
                        lableTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        lableTextView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                    } else {
                        lable.setChecked(true);
                        lableTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        lableTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                    }
                });
                lableLayout.addView(lableTextView, lableParams);
            }
        } else {
            lableLayout.setVisibility(View.GONE);
        }
    }

    private void getCommentInfo() {
        // Treats a response whose object is null the same as a failed request: both switch to
        // FAILED and build no views.
        addRequestCallToMap("tradeCommentAddInfo", TradeDataManager.tradeCommentAddInfo(addReq.getTradeId(), (call, response) -> {
            model = response.object;
            if (null != model) {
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

    private void addComment() {
        String content = contentEditText.getText().toString().trim();
        String videoPath = uploadView.getChooseVideoPath();
        // At least one of trimmed text, a video or an image is required. With none of them, a
        // toast is shown and nothing is sent.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_comm_content);
            return;
        }
        addReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        // content comes from toString().trim(), so the empty-check only turns an empty string into
        // "". An all-spaces entry is already "" after trimming.
        addReq.setContent(TextUtils.isEmpty(content) ? "" : content);
        // Sends the model's own score and label lists, including any ratings and checked flags the
        // listeners have written into them.
        addReq.setScoreList(model.getScoreInfos());
        addReq.setLableList(model.getLableInfos());
        addReq.setGalleryList(uploadView.getChooseImageList());
        addReq.setVideoPath(uploadView.getChooseVideoPath());
        addReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        addReq.setContext(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Uploads the files first. A response code of 100 means success and passes
        // response.result, the file JSON, on to submitCommentInfo. Any other code closes the
        // progress dialog and shows the server message.
        addRequestCallToMap("uploadFile", FileDataManager.uploadFile(addReq.initUploadParamReq(), (call, response) -> {
            if (100 == response.code) {
                String fileJson = response.result;
                submitCommentInfo(fileJson);
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void submitCommentInfo(String pathJson) {
        // The upload result is stored on the request as the files JSON before the comment is
        // posted, so the comment refers to the uploaded files.
        addReq.setFilesJson(pathJson);
        addRequestCallToMap("addTradeComment", TradeDataManager.addTradeComment(addReq, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server message is shown whatever the outcome, but RESULT_OK is set and the
            // activity finished only when the code is 100.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
