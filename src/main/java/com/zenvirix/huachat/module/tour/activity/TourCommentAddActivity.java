/*
 * Lets the user write a comment for a reservation, with a star rating, per-item scores, labels,
 * text and up to five images or videos. The screen starts in the loading state, and onPageLoad
 * fetches the form data. Only when that data arrives are the views inflated and filled. Publishing
 * is done in two steps: the chosen files are uploaded first, then the returned file JSON is
 * attached to the comment request and posted.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.app.Activity;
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
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.tour.param.TourCommentAddReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class TourCommentAddActivity extends HHSoftUIBaseLoadActivity {
    private LinearLayout scoreTotalLayout;
    private BaseRatingBar ratingBar;
    private LinearLayout scoreLayout;
    private EditText contentEditText;
    private BaseUploadImageVideoView uploadView;
    private FlexboxLayout labelLayout;
    /**
     * Form data from the server; it is null until getCommentInfo succeeds, and the listeners that
     * read it are only attached after that.
     */
    private CommentGatherInfo model;
    /**
     * One request object fills up over the page's life: the reserve id at creation, the star score
     * on each rating change, and everything else when publishing.
     */
    private TourCommentAddReq addReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        addReq = new TourCommentAddReq();
        // The reservation being commented on comes from the launching Intent under the key
        // "reserveId".
        addReq.setReserveId(getIntent().getStringExtra("reserveId"));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getCommentInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: 图片/视频选择的请求码
        if (RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<BaseUploadImageVideoModel> listData = new ArrayList<>();
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                listData.add(new BaseUploadImageVideoModel(localMedia));
            }
            uploadView.addItemsForModelArray(listData);
        }
    }

    private void getCommentInfo() {
        // The order matters: initView must run first because the other three methods use the views
        // it looks up. A null model, or a failed request, leaves the page in the failed state with
        // no form inflated.
        addRequestCallToMap("tourCommentAddInfo", TourDataManager.tourCommentAddInfo(((response, m) -> {
            model = m.object;
            if (null != model) {
                initView();
                initValues();
                initListeners();
                // initListeners runs before this, so its visibility check on scoreLayout sees the
                // state inflated from the layout, not the GONE set here when there are no score
                // items.
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }), (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * 初始化视图
     *
     */
    public void initView() {
        // The layout is inflated without a parent and then attached to the base activity's
        // container.
        View view = View.inflate(getPageContext(), R.layout.tour_activity_comment_add, null);
        scoreTotalLayout = (LinearLayout) getViewByID(view, R.id.ll_tour_comment_add_score_total);
        ratingBar = (BaseRatingBar) getViewByID(view, R.id.rb_tour_comment_add_score);
        scoreLayout = (LinearLayout) getViewByID(view, R.id.ll_tour_comment_add_score);
        contentEditText = (EditText) getViewByID(view, R.id.et_tour_comment_add_content);
        uploadView = (BaseUploadImageVideoView) getViewByID(view, R.id.uv_tour_comment_add);
        labelLayout = (FlexboxLayout) getViewByID(view, R.id.fl_tour_comment_lable);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().moreTextView().setText(R.string.publish);
        topViewManager().moreTextView().setOnClickListener(v -> {
            addComment();
        });
        // The grid holds at most five items and spans the screen width minus 20 dp. For example,
        // on a screen 1080 px wide where 20 dp is 60 px, the grid gets 1020 px, with 10 dp between
        // items.
        BaseUploadImageVideoView.Builder bdr = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(5)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxCount) {
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
                    }
                    @Override
                    public void onChooseVideo() {
                        // Video picking always asks for a single file, whatever count the view
                        // passes for images.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, true);
                    }

                    @Override
                    public void onVideoPlay(String videoPath) {
                        ImageUtils.pictureVideoPlay(getPageContext(), videoPath);
                    }

                    @Override
                    public void onLoadImage(String imagePath, ImageView iv) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imagePath, iv);
                    }

                    @Override
                    public void onDeleteImage(int position, String imagePath) {

                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> list) {
                        ImageUtils.pictureBrowser(getPageContext(), position, list);
                    }
                });
        uploadView.init(bdr);
    }



    private void initListeners() {
        // The tap handler is only attached when the score rows start hidden. Tapping the total
        // score row makes the bar editable, sets its minimum to one star and its value to five,
        // and reveals the score rows if there are any.
        if (View.GONE == scoreLayout.getVisibility()) {
            scoreTotalLayout.setOnClickListener(v -> {
                ratingBar.setIsIndicator(false);
                ratingBar.setMinimumStars(1);
                ratingBar.setRating(5);
                if (null == model.getScoreInfos() || model.getScoreInfos().size() <= 0) {
                } else {
                    scoreLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        ratingBar.setOnRatingChangeListener((baseRatingBar, rating) -> {
            // The float is turned into text, so a rating of 4.5 is sent as "4.5" and a rating of 5
            // as "5.0".
            addReq.setScore(rating + "");
        });
    }


    private void setValueByModel() {
        List<ScoreInfo> scoreInfoList = model.getScoreInfos();
        //打分数据
        if (null == scoreInfoList || scoreInfoList.size() <= 0) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            // One row is added per score item. Each item is preset to "5.0" to match its bar's
            // five stars, so a row the user never touches still sends 5.0. The listener writes
            // into the same ScoreInfo object that addComment later passes as the score list.
            for (ScoreInfo scoreInfo : scoreInfoList) {
                View view = View.inflate(getPageContext(), R.layout.item_comment_score, null);
                TextView scoreNameTextView = (TextView) getViewByID(view, R.id.tv_comment_item_score_name);
                BaseRatingBar scoreRatingBar = (BaseRatingBar) getViewByID(view, R.id.rb_comment_item_score);
                scoreNameTextView.setText(scoreInfo.getScoreName());
                scoreInfo.setScore("5.0");
                scoreRatingBar.setRating(5);
                scoreRatingBar.setOnRatingChangeListener((baseRatingBar, rating) -> {
                    scoreInfo.setScore(rating + "");
                });
                scoreLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        //标签数据
        List<LableInfo> lableInfoList = model.getLableInfos();
        if (null == lableInfoList || lableInfoList.size() <= 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            // A 5 dp unit is used as the margin on every side and as the vertical padding; the
            // horizontal padding is three times that unit.
            int sixPadding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(sixPadding, sixPadding, sixPadding, sixPadding);
            for (LableInfo lableInfo : lableInfoList) {
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(14F);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                textView.setPadding(sixPadding * 3, sixPadding, sixPadding * 3, sixPadding);
                textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                textView.setText(lableInfo.getLableName());
                // The checked flag lives on the LableInfo itself. addComment sends the whole label
                // list, so the flags carry the selection, while the color and background only
                // mirror it.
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
                labelLayout.addView(textView, lp);
            }
        }

    }

    private void addComment() {
        String content = contentEditText.getText().toString().trim();
        String videoPath = uploadView.getChooseVideoPath();
        // The comment needs at least one of trimmed text, a video or an image; text made only of
        // spaces counts as empty.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_comm_content);
            return;
        }
        addReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        addReq.setContent(TextUtils.isEmpty(content) ? "" : content);
        addReq.setScoreList(model.getScoreInfos());
        addReq.setLableList(model.getLableInfos());
        addReq.setGalleryList(uploadView.getChooseImageList());
        addReq.setVideoPath(uploadView.getChooseVideoPath());
        addReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        addReq.setContext(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Files are uploaded first. Code 100 means success, and its result string (the uploaded
        // file JSON) is handed to submitCommentInfo. Any other code dismisses the progress dialog
        // and shows the server's message.
        addRequestCallToMap("uploadFile", FileDataManager.uploadFile(addReq.initUploadParamReq(), (call, response) -> {
            if (100 == response.code) {
                submitCommentInfo(response.result);
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * The progress dialog is dismissed and the server message shown whatever the code. Only code
     * 100 sets RESULT_OK and closes the page, so the caller can tell that a comment was added.
     */
    private void submitCommentInfo(String json) {
        addReq.setFilesJson(json);
        addRequestCallToMap("addTourComment", TourDataManager.addTourComment(addReq, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }
}
