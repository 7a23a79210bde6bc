/*
 * Screen for creating a custom location. The caller passes a partly filled CustomLocationCreatePeq
 * as the "model" extra, and its area info is shown as the fixed first part of the address. The
 * user types a name, address detail and phone, picks a category through BaseClassActivity and adds
 * up to four images. Tapping the finish button runs checkArgs and then createLocation, which
 * copies the inputs into that same request object and sends it. On code 100 a CustomLocationInfo
 * is built from the returned id and the request, set as the "model" result extra, and the screen
 * closes.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zenvirix.huachat.module.baseui.BaseClassActivity;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class CustomLocationAddActivity extends HHSoftUIBaseActivity {

    /**
     * Tells the category pick apart from the image picker's PictureConfig.CHOOSE_REQUEST in
     * onActivityResult, so the two values must differ.
     */
    private static final int REQUEST_CODE_GET_LOCATION_TYPE = 10;//选择地理位置所属分类
    /**
     * Supplied by the caller, filled in step by step here, then both sent and wrapped into the
     * returned result.
     */
    private CustomLocationCreatePeq createPeq;

    private EditText nameEditText;
    private TextView areaTextView;
    private EditText detailEditText;
    private EditText phoneEditText;
    private TextView typeTextView;
    private BaseUploadImageVideoView uploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.location_create);
        topViewManager().moreTextView().setText(R.string.finish);
        topViewManager().moreTextView().setOnClickListener(v -> {
            if (checkArgs()) {
                createLocation();
            }
        });

        // Must be read before initValue, which calls getAreaInfo on it, so a missing "model" extra
        // fails there.
        createPeq = (CustomLocationCreatePeq) getIntent().getSerializableExtra("model");
        initView();
        initValue();
        initLinstener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the category and images stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GET_LOCATION_TYPE:
                    String typeName = data.getStringExtra("type_name");
                    String typeID = data.getStringExtra("type_id");
                    // Only the id goes into the request, and the name is shown to the user.
                    createPeq.setNearbyMerchantClassID(typeID);
                    typeTextView.setText(typeName);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        List<String> chooseList = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            // The compressed file is preferred when one exists, otherwise the
                            // original path is used.
                            chooseList.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                        }
                        uploadView.addItemsForStringArray(chooseList);
                    }
                    break;
            }
        }
    }

    /**
     * Only name and address detail are required, and phone, category and images may be empty.
     * Input is trimmed first, so whitespace-only text counts as empty.
     */
    private boolean checkArgs() {
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_location_name);
            return false;
        }
        String detail = detailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_address_detail);
            return false;
        }
        return true;
    }

    private void createLocation() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        createPeq.setUserID(UserInfoUtils.getUserID(getPageContext()));
        createPeq.setMarkerLocationName(nameEditText.getText().toString().trim());
        // Area and detail are joined with no separator, e.g. "Area" and "12 Main St" give "Area12
        // Main St".
        createPeq.setMarkerLocationAddress(areaTextView.getText().toString().trim() + detailEditText.getText().toString().trim());
        createPeq.setContactTel(phoneEditText.getText().toString().trim());
        //处理图片显示为自定义地点
        createPeq.setGalleryList(uploadView.getChooseImageList());

        // The call is stored in the activity's request map under this key.
        addRequestCallToMap("createCustomLocation", UserRelevantDataManager.createCustomLocation(createPeq, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server message is shown whatever the code, and only code 100 is treated as
            // success.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // On success the response object is taken to be the new location's id string.
                String locationID = (String) response.object;
                CustomLocationInfo location = new CustomLocationInfo(locationID, createPeq);
                Intent intent = new Intent();
                intent.putExtra("model", location);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.customlocation_activity_add, null);
        nameEditText = (EditText) getViewByID(view, R.id.et_location_name);
        areaTextView = (TextView) getViewByID(view, R.id.tv_location_area);
        detailEditText = (EditText) getViewByID(view, R.id.et_location_detail);
        typeTextView = (TextView) getViewByID(view, R.id.tv_location_type);
        phoneEditText = (EditText) getViewByID(view, R.id.et_location_phone);
        uploadView = (BaseUploadImageVideoView) getViewByID(view, R.id.uv_upload_image);
        containerView().addView(view);
    }

    private void initValue() {
        areaTextView.setText(createPeq.getAreaInfo());
        // Up to four images are allowed, laid out across the screen width minus 20dp with 10dp
        // gaps. For example, a 1080px screen at density 3 gives 1080 − 60 = 1020px.
        BaseUploadImageVideoView.Builder builder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(4)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int lastIndex) {
                        // Opens the picker for images only, and its selection returns through the
                        // CHOOSE_REQUEST branch of onActivityResult.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), lastIndex, true);
                    }

                    @Override
                    public void onChooseVideo() {

                    }

                    @Override
                    public void onDeleteImage(int index, String url) {

                    }

                    @Override
                    public void onLoadImage(String url, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
                    }

                    @Override
                    public void onBrowerImage(int index, List<BaseUploadImageVideoModel> totalList) {
                        // Shows the full list starting at the tapped index.
                        ImageUtils.pictureBrowser(getPageContext(), index, totalList);
                    }

                    @Override
                    public void onVideoPlay(String url) {

                    }
                });
        uploadView.init(builder);
    }

    private void initLinstener() {
        typeTextView.setOnClickListener(v -> {
            // The chosen category comes back as the "type_name" and "type_id" extras under
            // REQUEST_CODE_GET_LOCATION_TYPE.
            Intent intent = new Intent(getPageContext(), BaseClassActivity.class);
            intent.putExtra("flag_mark", 4);
            intent.putExtra("title", getString(R.string.belonged_type));
            startActivityForResult(intent, REQUEST_CODE_GET_LOCATION_TYPE);
        });
    }
}
