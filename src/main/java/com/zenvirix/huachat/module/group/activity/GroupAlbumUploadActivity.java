/*
 * Lets the user pick up to nine images, add an optional caption and upload them to a group's
 * album. initValues sets up the upload grid, and its add-image callback opens the picture picker.
 * The picked items come back through onActivityResult, are wrapped as BaseUploadImageVideoModel
 * and appended to the grid. The top-right button runs uploadImgsToAlbum, which sends the grid's
 * chosen list with the caption and the group ID from the "groupId" extra. On success it returns
 * RESULT_OK to the caller and closes the page.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相册上传页面
 */
public class GroupAlbumUploadActivity extends HHSoftUIBaseActivity {
    private EditText contentEditText;
    /**
     * Holds the chosen images; initValues configures it once and uploadImgsToAlbum reads it back.
     */
    private BaseUploadImageVideoView uploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.group_photo_add);// 标题
        View view = View.inflate(getPageContext(), R.layout.activity_group_album_upload, null);
        contentEditText = getViewByID(view, R.id.et_gau_content);
        uploadView = getViewByID(view, R.id.uv_upload_image);
        // Views are looked up in the inflated layout before initValues runs, so uploadView is
        // already set when its builder is applied.
        containerView().addView(view);

        topViewManager().moreTextView().setText(R.string.add_share_file);
        topViewManager().moreTextView().setOnClickListener(v -> uploadImgsToAlbum());

        initValues();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result is handled.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 选择图片回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty or missing pick result leaves the grid unchanged; otherwise each picked
                // media becomes one upload model, added in pick order.
                if (selectList != null && selectList.size() > 0) {
                    List<BaseUploadImageVideoModel> chooseImageList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        chooseImageList.add(new BaseUploadImageVideoModel(media));
                    }
                    uploadView.addItemsForModelArray(chooseImageList);
                }
            }
        }
    }

    private void initValues() {
        // The grid allows at most 9 items and spans the screen width less 20dp, with 10dp padding;
        // for example, a 1080px screen at density 3 gives 1080 − 60 = 1020px.
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(9)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int selectedCount) {
                        // 选择图片
                        ImageUtils.pictureChoose(getPageContext(),
                                PictureMimeType.ofImage(),
                                selectedCount, true);
                    }

                    @Override
                    public void onChooseVideo() {

                    }

                    @Override
                    public void onLoadImage(String url, ImageView imageView) {
                        // Grid cells get their images through HHSoftImageUtils, with default_img
                        // passed as the default resource.
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
                    }

                    @Override
                    public void onDeleteImage(int position, String folderPath) {

                    }

                    @Override
                    public void onVideoPlay(String videoUrl) {

                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> chooseImageList) {
                        // Tapping a chosen image opens the browser over the chosen list at that
                        // position.
                        ImageUtils.pictureBrowser(getPageContext(), position, chooseImageList);
                    }
                });
        uploadView.init(builder);
    }

    /**
     * 上传图片到群相册
     */
    private void uploadImgsToAlbum() {
        // Uploading needs at least one chosen image; with none chosen, only a toast is shown and
        // no request is made.
        if (uploadView.getChooseImageList() == null || uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_imgs);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_ing);
        // The caption is trimmed, and an empty caption is sent as an empty string.
        String imgDesc = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(imgDesc)) {
            imgDesc = "";
        }
        addRequestCallToMap("uploadImgsToGroupAlbum",
                GroupDataManager.uploadImgsToGroupAlbum(userID,
                                getIntent().getStringExtra("groupId"),
                                imgDesc, uploadView.getChooseImageList(),
                                (call, response) -> {
                                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                    // Code 100 is success: the caller gets RESULT_OK and the page
                                    // closes. On any other code the dialog closes, the message is
                                    // shown and the chosen images stay for another try.
                                    if (100 == response.code) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                },
                                (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
