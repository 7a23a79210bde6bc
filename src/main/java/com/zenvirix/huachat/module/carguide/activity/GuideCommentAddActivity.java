/*
 * Lets the user score and review a trip, optionally with labels, photos and one video, then posts
 * the review. onCreate copies scheduledId and sourceType from the intent into a GuideCommentAddReq
 * and switches to the loading state. onPageLoad fetches the score items and labels for that source
 * type, and setValueByModel turns them into rating rows and toggleable chips whose edits go
 * straight back onto the fetched objects. Publishing checks the input, uploads media first when
 * the request says it must, and feeds the upload result into the final comment post. Each network
 * call is registered under a string flag with addRequestCallToMap.
 */
package com.zenvirix.huachat.module.carguide.activity;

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
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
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
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.carguide.param.GuideCommentAddReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GuideCommentAddActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Filled by getCommentInfo. Its ScoreInfo and LableInfo objects are changed by the rating rows
     * and label chips and later sent as the score and label lists, so the UI and the request share
     * the same instances.
     */
    private CommentGatherInfo model;

    /**
     * Built in onCreate with the trip identifiers; the overall score is added as the user rates,
     * and text and media are added at publish time.
     */
    private GuideCommentAddReq addReq;

    private LinearLayout scoreTotalLayout, scoreLayout;

    private FlexboxLayout lableLayout;

    private BaseRatingBar ratingBar;

    private EditText contentEditText;
    private BaseUploadImageVideoView uploadView;

    /**
     * Request code for a recorded video (videoPath and imagePath extras). The picker's images
     * and video come back under PictureConfig.CHOOSE_REQUEST.
     */
    private final int REQUEST_CODE_FOR_VIDEO = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.comment);
        addReq = new GuideCommentAddReq();
        // Both extras are read before the view is built; sourceType also selects which comment
        // info getCommentInfo loads.
        addReq.setScheduledId(getIntent().getStringExtra("scheduledId"));
        addReq.setSourceType(getIntent().getStringExtra("sourceType"));
        containerView().addView(initView());
        initValues();
        initListeners();
        //最后在获取数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // A failed fetch or a null result object puts the page in the failed state, so
        // setValueByModel runs only with a loaded model.
        getCommentInfo();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: 图片/视频选择的请求码
        if (RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<BaseUploadImageVideoModel> listData = new ArrayList<>();
            // Each picked item is wrapped and appended to the upload view, which holds images and
            // video together.
            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                listData.add(new BaseUploadImageVideoModel(localMedia));
            }
            uploadView.addItemsForModelArray(listData);
        }
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_FOR_VIDEO) {
            if (data == null) {
                return;
            }
            String videoPath = data.getStringExtra("videoPath");
            String thumbPath = data.getStringExtra("imagePath");
            //只能一个视频
            BaseUploadImageVideoModel uploadImageVideoModel = new BaseUploadImageVideoModel("2",thumbPath);
            uploadImageVideoModel.setVideoPath(videoPath);
            List<BaseUploadImageVideoModel> list = new ArrayList<>();
            list.add(uploadImageVideoModel);
            uploadView.addItemsForModelArray(list);
        }
    }

    private void setValueByModel() {
        //初始化评分列表
        List<ScoreInfo> scoreInfos = model.getScoreInfos();
        if (scoreInfos != null && scoreInfos.size() > 0) {
            for (ScoreInfo scoreInfo : scoreInfos) {
                View view = View.inflate(getPageContext(), R.layout.item_comment_score, null);
                TextView scoreTextView = getViewByID(view, R.id.tv_comment_item_score_name);
                BaseRatingBar ratingBar = getViewByID(view, R.id.rb_comment_item_score);
                scoreTextView.setText(scoreInfo.getScoreName());
                //默认5.0
                scoreInfo.setScore("5.0");
                ratingBar.setRating(5.0f);
                ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar RatingBar, float score) {
                        // Writes the float as text, so 3.5f becomes "3.5"; the captured scoreInfo
                        // is the same instance addComment later sends.
                        scoreInfo.setScore(score + "");
                    }
                });
                scoreLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        //初始化标签
        List<LableInfo> lableInfos = model.getLableInfos();
        if (lableInfos != null && lableInfos.size() > 0) {
            lableLayout.setVisibility(View.VISIBLE);
            // Gives a 5dp margin on every side and 15dp horizontal padding; on a screen of density
            // 2 that is padding 10px and paddingHor 30px.
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int paddingHor = padding * 3;
            // One LayoutParams object is shared by all chips.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            for (LableInfo lableInfo : lableInfos) {
                final TextView textView = new TextView(getPageContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                textView.setPadding(paddingHor, padding, paddingHor, padding);
                textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                textView.setText(lableInfo.getLableName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked flag lives on the LableInfo itself, so the whole label list
                        // is sent and the flag marks which labels the user chose.
                        if (lableInfo.isChecked()) {
                            lableInfo.setChecked(false);
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                            textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                        } else {
                            lableInfo.setChecked(true);
                            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                            textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                        }
                    }
                });
                lableLayout.addView(textView, params);
            }
        } else {
            lableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取评论信息
     */
    private void getCommentInfo() {
        String callFlag = "getGuideCommentInfo";
        Call<String> call = GuideDataManager.getGuideCommentInfo(addReq.getSourceType(), (call1, response) -> {
            model = response.object;
            if (model != null) {
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call12, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap(callFlag, call);
    }

    private void addComment() {
        // Trimmed first, so text made only of spaces counts as empty.
        String content = contentEditText.getText().toString().trim();
        String videoPath = uploadView.getChooseVideoPath();
        // At least one of text, a video or an image is required; otherwise only a hint is shown
        // and nothing is sent.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_comm_content);
            return;
        }
        addReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        addReq.setContent(TextUtils.isEmpty(content) ? "" : content);
        //组装需要上传的数据模型
        addReq.setScoreList(model.getScoreInfos());
        addReq.setLableList(model.getLableInfos());
        addReq.setGalleryList(uploadView.getChooseImageList());
        addReq.setVideoPath(uploadView.getChooseVideoPath());
        addReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        addReq.setContext(getPageContext());

        // Shown before either branch and not cancelable; an upload response with an error code
        // dismisses it and shows the server message.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        if (addReq.isNeedUploadFile()) {
            String callFlag = "uploadFile";
            Call<String> call = FileDataManager.uploadFile(addReq.initUploadParamReq(), (call1, response) -> {
                // Response code 100 is treated as success, and its result string becomes the files
                // value of the comment post.
                if (100 == response.code) {
                    //文件上传成功操作
                    addCommentInThread(response.result);
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }

            }, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
            addRequestCallToMap(callFlag, call);

        } else {
            // With nothing to upload, the post goes out with an empty files string.
            addCommentInThread("");
        }
    }

    private void addCommentInThread(String filePath) {
        // Set just before the post so the request carries the upload result, or "" when nothing
        // was uploaded.
        addReq.setFilesJson(filePath);
        //上传数据到服务器
        String callFlag = "addGuideComment";
        Call<String> call = GuideDataManager.addGuideComment(addReq, (call1, response) -> {
            // The server message is shown for any response; only code 100 sets RESULT_OK and
            // closes the screen.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap(callFlag, call);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.trade_activity_comment_add, null);
        scoreTotalLayout = getViewByID(view, R.id.ll_trade_comment_add_score_total);
        ratingBar = getViewByID(view, R.id.rb_trade_comment_add_score);
        scoreLayout = getViewByID(view, R.id.ll_trade_comment_add_score);
        contentEditText = getViewByID(view, R.id.et_trade_comment_add_content);
        uploadView = getViewByID(view, R.id.uv_trade_comment_add);
        lableLayout = getViewByID(view, R.id.fl_trade_comment_lable);
        return view;
    }

    private void initValues() {
        // The top bar's moreTextView becomes the publish button, and tapping it runs addComment.
        topViewManager().moreTextView().setText(R.string.publish);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        //多媒体选择初始化
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(5)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO)
                .uploadImageListener(new GalleryUploadImageListener());
        // Allows up to five media items in a row as wide as the screen minus 20dp; a 1080px screen
        // at density 3 gives 1080 - 60 = 1020px.
        uploadView.init(builder);
    }

    private void initListeners() {
        // Checked when onCreate runs, before the fetched scores are laid out, so this sees the
        // visibility the layout starts with.
        if (View.GONE == scoreLayout.getVisibility()) {
            scoreTotalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击显示详细评分
                    ratingBar.setIsIndicator(false);
                    // Tapping the overall area makes the bar editable with at least one star,
                    // resets it to five, and shows the detail rows if any were fetched.
                    ratingBar.setMinimumStars(1.0f);
                    ratingBar.setRating(5.0f);
                    if (model.getScoreInfos() != null && model.getScoreInfos().size() > 0) {
                        scoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar RatingBar, float score) {
                // setScore is called only when this bar reports a change; if it never changes, the
                // request's score is not set here.
                addReq.setScore(score + "");
            }
        });
    }

    /**
     * Connects the upload view's actions to the shared picture helpers; picked media come back
     * through onActivityResult.
     */
    private class GalleryUploadImageListener implements BaseUploadImageVideoView.IGalleryUploadImageListener {

        @Override
        public void onChooseImage(int total) {
            ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), total, true);
        }

        @Override
        public void onChooseVideo() {
            // Video is requested with a count of 1, while images pass the total supplied by the
            // upload view.
            ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1,true);
        }

        @Override
        public void onVideoPlay(String videoPath) {
            ImageUtils.pictureVideoPlay(getPageContext(), videoPath);
        }

        @Override
        public void onLoadImage(String imagePath, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, imagePath, imageView);
        }

        @Override
        public void onBrowerImage(int position, List<BaseUploadImageVideoModel> list) {

        }

        @Override
        public void onDeleteImage(int position, String imagePath) {

        }
    }
}
