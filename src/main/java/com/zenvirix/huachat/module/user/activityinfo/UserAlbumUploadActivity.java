/*
 * Lets the user pick up to nine images, add an optional caption and upload them to their own
 * album. onCreate builds the page, makes the top-right text call uploadImgsToAlbum, and then calls
 * initValues to configure the image grid. Picking images goes through ImageUtils.pictureChoose.
 * The result comes back in onActivityResult, where each item is wrapped as a
 * BaseUploadImageVideoModel and added to the grid. The upload sends the grid's chosen images with
 * the trimmed caption, and the page returns RESULT_OK to its caller only when the response code is
 * 100.
 */
package com.zenvirix.huachat.module.user.activityinfo;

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
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册图片上传
 *
 * 
 */
public class UserAlbumUploadActivity extends HHSoftUIBaseActivity {

    /**
     * Optional caption; it is trimmed and sent along with the images.
     */
    private EditText contentEditText;

    /**
     * Image grid whose chosen-image list is what uploadImgsToAlbum sends.
     */
    private BaseUploadImageVideoView uploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.group_photo_add);
        View view = View.inflate(getPageContext(), R.layout.activity_group_album_upload, null);
        contentEditText = (EditText) getViewByID(view, R.id.et_gau_content);
        uploadView = (BaseUploadImageVideoView) getViewByID(view, R.id.uv_upload_image);
        containerView().addView(view);
        topViewManager().moreTextView().setText(R.string.add_share_file);
        // The top-right text acts as the submit button for the whole page.
        topViewManager().moreTextView().setOnClickListener(v -> uploadImgsToAlbum());
        // Must run after uploadView is bound, because it calls uploadView.init.
        initValues();
    }

    private void initValues() {
        // Grid width is the screen width minus 20dp, with 10dp between cells. For example, a
        // 1080px screen at density 3 gives 1080 - 60 = 1020px total and 30px spacing.
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(9)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE).uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onLoadImage(String url, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> imageList) {
                        ImageUtils.pictureBrowser(getPageContext(), position, imageList);
                    }

                    // The video callbacks stay empty because the grid is set to MediaType.IMAGE.
                    @Override
                    public void onVideoPlay(String url) {
                    }

                    @Override
                    public void onDeleteImage(int position, String url) {
                    }

                    @Override
                    public void onChooseImage(int maxCount) {
                        // Opens the picker for images only, with the count the grid passes in. The
                        // selection returns through onActivityResult under
                        // PictureConfig.CHOOSE_REQUEST.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
                    }

                    @Override
                    public void onChooseVideo() {
                    }
                });
        uploadView.init(builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the grid as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 图片选择返回
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // An empty selection adds nothing.
            if (list == null || list.size() <= 0) {
                return;
            }
            List<BaseUploadImageVideoModel> arrayList = new ArrayList<>();
            for (LocalMedia localMedia : list) {
                arrayList.add(new BaseUploadImageVideoModel(localMedia));
            }
            // The wrapped items are handed to the grid in a single call.
            uploadView.addItemsForModelArray(arrayList);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImgsToAlbum() {
        // Blocks the request when no image is chosen and shows a prompt instead.
        if (null == uploadView.getChooseImageList() || uploadView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_imgs);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The progress dialog stays up until the success callback dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_ing);
        String content = contentEditText.getText().toString().trim();
        // The call is stored under this key through addRequestCallToMap so the base activity holds
        // a reference to it.
        addRequestCallToMap("uploadImgsToUserAlbum", UserRelevantDataManager.uploadImgsToUserAlbum(userID,
                TextUtils.isEmpty(content) ? "" : content, uploadView.getChooseImageList(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 closes the page with RESULT_OK. Any other code shows the
                    // server message and keeps the page open so the user can retry.
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
