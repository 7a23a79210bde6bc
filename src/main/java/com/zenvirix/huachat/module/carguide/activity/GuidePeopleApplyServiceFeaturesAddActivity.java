/*
 * Edits one rich-text block in a FuEditText and returns its HTML to the caller. The "mark" extra
 * picks which block it is: product highlights, a recommended route or a recommended attraction.
 * The editor calls back into this activity through the two interfaces passed with setImp.
 * isRequest reports whether the camera and storage permissions are still missing, and chooseImage
 * opens the picture selector for images. The picked file is uploaded through FileDataManager, and
 * the thumbnail from the response is inserted into the editor. Submit returns the HTML under
 * "content", and an incoming "content" extra is loaded when the screen opens.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.carguide.view.richeditor.FuEditText;
import com.zenvirix.huachat.module.carguide.view.richeditor.RequestPermissionsImp;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加 服务亮点
 */
public class GuidePeopleApplyServiceFeaturesAddActivity extends HHSoftUIBaseActivity implements RequestPermissionsImp, FuEditText.IFuEditText {
    /**
     * Only the values 0, 1 and 2 change the title and hint; any other value leaves both at their
     * layout defaults.
     */
    private int mark;
    private String content;
    private FuEditText fuEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initValues, because it assigns the fuEditText that initValues
        // configures.
        containerView().addView(initView());
        initValues();
    }

    @Override
    public void chooseImage() {
        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images != null && images.size() > 0) {
                List<String> pathList = new ArrayList<>();
                for (LocalMedia localMedia : images) {
                    // Uses the compressed file when the selector produced one, and the original
                    // path otherwise.
                    String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                    pathList.add(path);
                }
                // Even if several images come back, only the first path is uploaded.
                uploadImage(pathList.get(0));
            }
        }
    }

    @Override
    public boolean isRequest() {
        // Returns true when the permissions are not yet granted, meaning the editor must still
        // request them.
        return !checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void uploadImage(String path) {
        // The progress dialog is dismissed in the success callback before the response is checked.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_ing, false);
        FileUploadParamReq param = new FileUploadParamReq("32");
        List<BaseFileInfoModel> list = new ArrayList<>();
        list.add(new BaseFileInfoModel(path));
        param.setImageList(list);
        addRequestCallToMap("uploadFile", FileDataManager.uploadFileWithParse(param, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            List<GalleryInfo> pictureList = response.object;
            // A success response with no pictures is reported with the network-error toast, and
            // nothing is inserted.
            if (pictureList != null && pictureList.size() > 0) {
                fuEditText.insertImg(pictureList.get(0).getThumbImg(), "");
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.guide_activity_people_apply_service_features_add, null);
        fuEditText = getViewByID(view, R.id.et_guide_people_apply_content);
        // The activity is passed twice because it implements both interfaces the editor calls back
        // through.
        fuEditText.setImp(GuidePeopleApplyServiceFeaturesAddActivity.this, GuidePeopleApplyServiceFeaturesAddActivity.this);
        return view;
    }

    private void initValues() {
        topViewManager().moreTextView().setText(getString(R.string.submit));
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        topViewManager().moreTextView().setOnClickListener(v -> {
            String html = fuEditText.getContentHtml();
            // Empty HTML blocks submit with a toast, so the caller receives a result only when
            // there is content.
            if (TextUtils.isEmpty(html)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_content);
            } else {
                Intent intent = new Intent();
                intent.putExtra("content", html);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mark = getIntent().getIntExtra("mark", 0);
        //0：产品亮点  1 推荐路线   2 推荐景点
        switch (mark) {
            case 2:
                topViewManager().titleTextView().setText(getString(R.string.guide_rec_attraction));
                fuEditText.setHintText(getString(R.string.guide_rec_attraction_hint));
                break;
            case 1:
                topViewManager().titleTextView().setText(getString(R.string.guide_rec_trip));
                fuEditText.setHintText(getString(R.string.guide_rec_trip_hint));
                break;
            case 0:
                topViewManager().titleTextView().setText(getString(R.string.guide_product_features));
                fuEditText.setHintText(getString(R.string.guide_product_features_hint));
                break;
        }
        // Prefilling the existing content means reopening the screen edits the earlier text
        // instead of starting blank.
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            fuEditText.setContent(content);
        }
    }
}
