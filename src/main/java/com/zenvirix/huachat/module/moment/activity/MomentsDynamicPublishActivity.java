/*
 * Lets the user compose a moment: text, up to 15 images or a video, an optional voice clip, an
 * optional place and a list of people to remind, then sends it to the server. onCreate builds the
 * view, then initValue seeds the shared MomentPublishReq from the circle user info and any
 * "img"/"msg" extras, and initListener wires the clicks. Picker, recorder, address and remind
 * screens report back through onActivityResult, which writes their results into publishReq or the
 * remind list. Publishing copies the form into publishReq and always ends in momentShare, which
 * uploads files first when needed and then calls doMomentsShare.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.zenvirix.googlemap.GoogleMomentsAddressListActivity;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.adapter.CPRemindGridListAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.model.MomentsVoiceObject;
import com.zenvirix.huachat.module.moment.param.MomentPublishReq;
import com.zenvirix.huachat.module.moment.view.MomentsVoicePlayView;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MediaPlayerUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.VoiceUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;
import com.zenvirix.smack.utils.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态 - 添加动态页面
 *
 */
public class MomentsDynamicPublishActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Request codes that route the address, voice and remind results in onActivityResult; picture
     * picker results arrive under PictureConfig.CHOOSE_REQUEST instead.
     */
    private final int REQUEST_CODE_FOR_VIDEO = 10;
    private final int REQUEST_CODE_FOR_VOICE = 11;
    private final int REQUEST_CODE_FOR_ADDRESS = 12;
    private final int REQUEST_CODE_FOR_REMIND = 13;

    private EditText contentEditText;
    private BaseUploadImageVideoView uploadView;
    private LinearLayout voiceParentLayout;
    private TextView voiceTextView;
    private MomentsVoicePlayView voiceLayout;
    private ImageView voiceDelImageView;
    private TextView addressTextView;
    private TextView remindTextView;
    private HHAtMostGridView remindGridView;
    private LinearLayout remindLayout;

    /**
     * Mirrors whether the text box is non-empty; setPublishState keeps it in step, and the title
     * bar publish button does nothing while it is false.
     */
    private boolean isCanPublish = false;
    /**
     * Circle profile of the current user read in initValue; keys such as "user_id", "la", "lo",
     * "login_name", "nick_name" and "sex" are read from it.
     */
    private Map<String, String> userInfoMap;
    /**
     * Request shared by the whole page: initValue seeds user id and coordinates, onActivityResult
     * adds voice and place, and momentPublishOrShare fills the rest just before sending.
     */
    private MomentPublishReq publishReq;
    /**
     * Set to true only when the page is opened with a non-empty "img" extra; it picks momentShare
     * over momentPublish.
     */
    private boolean isShare = false;
    /**
     * Remembers which permission request is pending so permissionsGranted and permissionsDenied
     * react to the right one.
     */
    private int permissionType = 0;// 0定位权限，1录音权限

    /**
     * Kept so a later trip to the address list can be handed the place chosen before.
     */
    private CustomLocationInfo addressInfo;// 选择地址，从列表带过来的
    /**
     * Replaced wholesale by the list the remind picker returns, and copied into publishReq on each
     * publish attempt.
     */
    private List<MomentsRemindInfo> remindList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar "more" button is reused as the publish button, sized to 24dp tall with
        // 10dp right padding and centred vertically.
        topViewManager().titleTextView().setText(R.string.add_circle);
        topViewManager().moreTextView().setText(R.string.publish);
        topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        // Tapping publish while the text is empty is ignored here; the enabled look comes from
        // setPublishState.
        topViewManager().moreTextView().setOnClickListener(view -> {
            if (isCanPublish) {
                momentPublishOrShare();
            }
        });
        // The title bar back button asks for confirmation instead of closing straight away, like
        // the hardware back key in onKeyDown.
        topViewManager().backTextView().setOnClickListener(view -> {
            showExitDialog();
        });
        // initView must run before initValue and initListener, since both read the view fields it
        // assigns.
        containerView().addView(initView());
        initValue();
        initListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Voice playback is stopped at pause, stop and destroy, so a preview never keeps playing
        // once the page leaves the foreground.
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    /**
     * 发布或者分享
     */
    private void momentPublishOrShare() {
        // Hides the keyboard first so the toast or progress dialog is not covered.
        SystemUtils.hideSystemKeyBoard(getPageContext(), contentEditText);
        String content = contentEditText.getText().toString();
        // Content is checked again here even though the button is gated, so an empty post never
        // reaches the request.
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.story_content);
            return;
        }
        publishReq.setContent(content);
        // A fresh message id is created on every attempt, so a retry after a failed send carries a
        // new id.
        publishReq.setMsgId(MessageUtils.createMsgID());
        publishReq.setRemindList(remindList);
        // Images and video come straight from the upload view at send time, so removals made in
        // that view before publishing are honoured.
        publishReq.setGalleryList(uploadView.getChooseImageList());
        publishReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        publishReq.setVideoPath(uploadView.getChooseVideoPath());
        // Both branches end in momentShare; the publish branch only builds a local
        // MomentsDynamicInfo first.
        if (isShare) {
            momentShare();
        } else {
            momentPublish();
        }
    }

    /**
     * 发布时创建动态
     */
    private void momentPublish() {
        // Builds a MomentsDynamicInfo from publishReq and userInfoMap with zeroed counters, a
        // default publish time text and the flag set by setLocal(true), then hands off to
        // momentShare.
        MomentsDynamicInfo momentsDynamicInfo = new MomentsDynamicInfo();
        momentsDynamicInfo.setWordsId(publishReq.getMsgId());
        momentsDynamicInfo.setPublishTime(getString(R.string.circle_publish_time_default));
        momentsDynamicInfo.setContent(publishReq.getContent());
        momentsDynamicInfo.setLoginName(userInfoMap.get("login_name"));
        momentsDynamicInfo.setUserName(userInfoMap.get("nick_name"));
        momentsDynamicInfo.setUserID(publishReq.getUserId());
        momentsDynamicInfo.setPraiseNum("0");
        momentsDynamicInfo.setAddress(publishReq.getAddress());
        momentsDynamicInfo.setLocationKeyID(publishReq.getLocationKeyId());

        momentsDynamicInfo.setLocationSource(publishReq.getLocationSource());
        momentsDynamicInfo.setCommentNum("0");
        momentsDynamicInfo.setDistance("0m");
        momentsDynamicInfo.setIsPraise("0");
        momentsDynamicInfo.setSex(userInfoMap.get("sex"));
        momentsDynamicInfo.setUserCertState(userInfoMap.get("user_certificate_state"));
        String msgType = "0";
        // The message type is "3" only when a voice path is set, carrying the voice path and
        // duration as its content object; otherwise it is "0". Deleting the clip sets the path to
        // "", which counts as empty here.
        if (TextUtils.isEmpty(publishReq.getVoicePath())) {
            msgType = "0";
        } else {
            msgType = "3";
            momentsDynamicInfo.setContentObject(new MomentsVoiceObject(publishReq.getVoicePath(), publishReq.getVoiceDuration()));
        }
        momentsDynamicInfo.setMsgType(msgType);
        momentsDynamicInfo.setShareID("0");

        momentsDynamicInfo.setLocal(true);
        momentsDynamicInfo.setCommentInfos(new ArrayList<>());
        momentsDynamicInfo.setPraiseInfos(new ArrayList<>());
        List<GalleryInfo> galleryInfoList = new ArrayList<>();
        // A chosen video becomes the first gallery entry with type "2", its path as the big image
        // and its cover as the thumbnail; each image that follows gets type "1" and uses its
        // thumbnail path for both fields.
        if (!TextUtils.isEmpty(uploadView.getChooseVideoPath())) {
            GalleryInfo galleryInfo = new GalleryInfo();
            galleryInfo.setBigImg(uploadView.getChooseVideoPath());
            galleryInfo.setThumbImg(uploadView.getChooseVideoImagePath());
            galleryInfo.setImgType("2");
            galleryInfoList.add(galleryInfo);
        }

        // 图片
        for (int i = 0; i < uploadView.getChooseImageList().size(); i++) {
            GalleryInfo galleryInfo = new GalleryInfo();
            galleryInfo.setBigImg(uploadView.getChooseImageList().get(i).getThumbImage());
            galleryInfo.setThumbImg(uploadView.getChooseImageList().get(i).getThumbImage());
            galleryInfo.setImgType("1");
            galleryInfoList.add(galleryInfo);
        }
        momentsDynamicInfo.setGalleryInfos(galleryInfoList);

        // 我要提醒的人
        List<MomentsRemindInfo> tempList = new ArrayList<>();
        // Each remind entry is copied with only its user id and name.
        for (MomentsRemindInfo remindInfo : remindList) {
            MomentsRemindInfo info = new MomentsRemindInfo();
            info.setUserID(remindInfo.getUserID());
            info.setUserName(remindInfo.getUserName());
            tempList.add(info);
        }
        momentsDynamicInfo.setRemindInfos(tempList);

        momentShare();
    }

    /**
     * 分享的时候，如果有上传文件，则先上传文件再分享
     */
    private void momentShare() {
        // The progress dialog opened here is dismissed in doMomentsShare when the publish response
        // arrives.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // When files must be uploaded, the publish call waits for the upload; a code of 100 stores
        // the returned result as the files JSON on publishReq and then publishes, and any other
        // code or a network failure goes to the default failure handler without publishing.
        if (publishReq.isNeedUploadFile()) {
            FileUploadParamReq paramReq = new FileUploadParamReq("7");
            paramReq.setImageList(publishReq.getImageList());
            paramReq.setVoicePath(publishReq.getVoicePath());
            paramReq.setVoiceDuration(publishReq.getVoiceDuration());
            paramReq.setVideoPath(publishReq.getVideoPath());
            paramReq.setVideoImagePath(publishReq.getVideoImagePath());
            addRequestCallToMap("uploadFile", FileDataManager.uploadFile(paramReq, (call, response)
                            -> {
                        if (100 == response.code) {
                            publishReq.setFilesJson(response.result);
                            doMomentsShare();
                        } else {
                            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                        }
                    }, (call, t)
                            -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            doMomentsShare();
        }
    }

    private void doMomentsShare() {
        // The server message is shown as a toast whatever the code; only code 100 sets RESULT_OK
        // and closes the page, so on any other code the user stays on the filled-in form.
        addRequestCallToMap("momentsDynamicPublish", MomentDataManager.momentsDynamicPublish(publishReq, (call, response)
                        -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, t)
                        -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView() {
        // Looks up every view field once; all later methods read them through these fields.
        View view = View.inflate(getPageContext(), R.layout.moments_activity_publish, null);
        contentEditText = getViewByID(view, R.id.et_moment_publish_content);
        uploadView = getViewByID(view, R.id.uv_moment_publish);
        voiceParentLayout = getViewByID(view, R.id.ll_moment_publish_voice);
        voiceTextView = getViewByID(view, R.id.tv_moment_publish_voice);
        voiceLayout = getViewByID(view, R.id.vl_moment_publish_voice);
        voiceDelImageView = getViewByID(view, R.id.iv_moment_publish_voice_del);
        addressTextView = getViewByID(view, R.id.tv_moment_publish_address);
        remindLayout = getViewByID(view, R.id.ll_moment_publish_remind);
        remindTextView = getViewByID(view, R.id.tv_moment_publish_remind);
        remindGridView = getViewByID(view, R.id.gv_moment_publish_remind_head);
        return view;
    }

    /**
     * 设置不同静态下的样式等
     */
    private void initValue() {
        // Called before any text exists, so the publish button starts in its dimmed, disabled
        // state.
        setPublishState();
        // The grid holds at most 15 items and spans the screen width minus 20dp, with 10dp between
        // cells.
        BaseUploadImageVideoView.Builder uvBuilder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(15)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int remain) {
                        // Forwards the number of free slots, remain, as the count for the image
                        // picker; videos are always picked one at a time.
                        ImageUtils.pictureChooseForMoments(getPageContext(), PictureMimeType.ofImage(), remain, true);
                    }

                    @Override
                    public void onChooseVideo() {
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, false);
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
                    public void onBrowerImage(int current, List<BaseUploadImageVideoModel> list) {
                        // Item 0 opens the full-size browser at the tapped position; item 1
                        // toggles the watermark flag of that one image after confirmation.
                        List<String> items = new ArrayList<>();
                        items.add(getString(R.string.look_big));
                        items.add(getString(R.string.water_mark));
                        DialogUtils.showOperDialog(getPageContext(), items, object -> {
                            if ((int) object == 0) {
                                ImageUtils.pictureBrowser(getPageContext(), current, list);
                            } else {
                                BaseUploadImageVideoModel model = list.get(current);
                                // The new flag is the inverse of the current one, and the prompt
                                // matches it: an image without a watermark gets the add-watermark
                                // question, one with a watermark gets the remove question. The
                                // flag changes only on the positive button.
                                boolean isWaterMark = !model.isWaterMake();
                                String tip = getString(isWaterMark ? R.string.is_water_mark : R.string.is_del_water_mark);
                                DialogUtils.showOptionDialog(getPageContext(), tip, (dialog, which) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                                        model.setWaterMake(isWaterMark);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onDeleteImage(int current, String imagePath) {

                    }
                });
        uploadView.init(uvBuilder);
        // Coordinates from the stored user profile are the default location; choosing or clearing
        // a place in onActivityResult overwrites them.
        userInfoMap = UserInfoUtils.getUserInfoByCircle(getPageContext());
        publishReq = new MomentPublishReq();
        publishReq.setUserId(userInfoMap.get("user_id"));
        publishReq.setLa(userInfoMap.get("la"));
        publishReq.setLo(userInfoMap.get("lo"));

        // A non-empty "img" extra switches the page into share mode with that image preloaded, and
        // an optional "msg" extra prefills the text.
        String imagePath = getIntent().getStringExtra("img");
        if (!TextUtils.isEmpty(imagePath)) {
            isShare = true;
            List<String> imageList = new ArrayList<>();
            imageList.add(imagePath);
            uploadView.addItemsForStringArray(imageList);
            String message = getIntent().getStringExtra("msg");
            if (!TextUtils.isEmpty(message)) {
                contentEditText.setText(message);
                // Puts the cursor after the prefilled text; setPublishState is called by hand
                // because the text watcher is only added later in initListener.
                contentEditText.setSelection(message.length());
                setPublishState();
            }
        }
        // Opens the keyboard on the text box once setup is done.
        SystemUtils.showSystemKeyBoard(getPageContext(), contentEditText);
    }

    private void initListener() {
        voiceParentLayout.setOnClickListener(this);
        voiceDelImageView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit so the button enables on the first character and
                // disables again when the text is cleared.
                setPublishState();
            }
        });
    }

    /**
     * Only an empty text box disables publishing; media, voice or place alone do not enable it.
     */
    public void setPublishState() {
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            isCanPublish = false;
            topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_half_90);
            topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_dim));
        } else {
            isCanPublish = true;
            topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_90);
            topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_moment_publish_address:
                // Without location permission the request is made and the flow resumes in
                // permissionsGranted; otherwise the location lookup starts at once.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    // 请求定位权限
                    permissionType = 0;
                    requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
                    return;
                }
                jumpToLocationActivity();
                break;
            case R.id.ll_moment_publish_voice:
                // Recording needs both audio and storage permission; when they are missing the
                // flow resumes in permissionsGranted.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_AUDIO_AND_STORAGE)) {
                    // 请求录音权限
                    permissionType = 1;
                    requestPermission(getString(R.string.permission_audio_tip), PermissionsConstant.PERMISSIONS_AUDIO_AND_STORAGE);
                    return;
                }
                jumpToVoiceActivity();
                break;
            case R.id.iv_moment_publish_voice_del:
                // Restores the placeholder and clears path and duration to empty strings, which
                // later publishing treats as no voice.
                voiceTextView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                voiceDelImageView.setVisibility(View.GONE);
                publishReq.setVoicePath("");
                publishReq.setVoiceDuration("");
                break;
            case R.id.ll_moment_publish_remind:
                jumpToRemindActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any screen are ignored, leaving the earlier state as it
        // was.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (data == null) {
                    return;
                }
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Picked media is appended to the upload view, not swapped in, so repeated picks
                // build up until the 15 item cap.
                if (selectList == null || selectList.size() <= 0) {
                    return;
                }
                List<BaseUploadImageVideoModel> list = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    list.add(new BaseUploadImageVideoModel(media));
                }
                uploadView.addItemsForModelArray(list);
                break;
            case REQUEST_CODE_FOR_VOICE:
                if (data == null) {
                    return;
                }
                // Swaps the placeholder text for the player and delete button, then stores the
                // clip path and duration returned under "voicePath" and "voiceTime".
                voiceTextView.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                voiceDelImageView.setVisibility(View.VISIBLE);
                publishReq.setVoicePath(data.getStringExtra("voicePath"));
                publishReq.setVoiceDuration(data.getStringExtra("voiceTime"));
                VoiceUtils.setVoiceInfo(getPageContext(), voiceLayout, publishReq.getVoicePath(),
                        publishReq.getVoiceDuration(), 0);
                break;
            case REQUEST_CODE_FOR_ADDRESS:
                if (data == null) {
                    return;
                }
                addressInfo = (CustomLocationInfo) data.getSerializableExtra("model");
                // Defaults used when the returned place is hidden: no key ("0"), empty address,
                // "0.0" coordinates and source "0". They also overwrite the profile coordinates
                // set in initValue.
                String locationKeyID = "0";
                String address = "";
                String lat = "0.0";
                String lng = "0.0";
                String locationSource = "0";
                if (addressInfo.isShow()) {

                    // A source type other than "1" has its coordinates parsed through
                    // TurnsUtils.getDouble and passed through LocationUtils.convertBaiduToGPS;
                    // source "1" keeps the strings as given.
                    if (!"1".equals(addressInfo.getSourceType())) {
                        LatLng latLng = new LatLng(TurnsUtils.getDouble(addressInfo.getLat(), 5,
                                0.0), TurnsUtils.getDouble(addressInfo.getLng(), 5, 0.0));
                        //转换
                        LatLng gpsLatLng = LocationUtils.convertBaiduToGPS(latLng);
                        lat = gpsLatLng.latitude + "";
                        lng = gpsLatLng.longitude + "";
                    } else {
                        lat = addressInfo.getLat();
                        lng = addressInfo.getLng();
                    }
                    // Missing coordinates fall back to "0.0" so the request never carries an empty
                    // latitude or longitude.
                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                        lat = "0.0";
                        lng = "0.0";
                    }

                    // The city is put in front only when it is present and differs from the place
                    // name: city "Hangzhou" with name "West Lake" uses the format string, while
                    // city "Hangzhou" with name "Hangzhou" shows just "Hangzhou".
                    if (!TextUtils.isEmpty(addressInfo.getCity()) && !addressInfo.getCity().equals(addressInfo.getName())) {
                        address = String.format(getString(R.string.format_story_address), addressInfo.getCity(), addressInfo.getName());
                    } else {
                        address = addressInfo.getName();
                    }
                    locationKeyID = addressInfo.getKeyID();
                    locationSource = addressInfo.getSourceType();
                    addressTextView.setText(address);
                    // The selected icon marks that a place is attached; the else branch restores
                    // the plain icon and clears the text.
                    addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_publish_address_select, 0, 0, 0);

                } else {
                    addressTextView.setText("");
                    addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_publish_address, 0, 0, 0);
                }

                publishReq.setLa(lat);
                publishReq.setLo(lng);
                publishReq.setAddress(address);
                publishReq.setLocationKeyId(locationKeyID);
                publishReq.setLocationSource(locationSource);
                break;
            case REQUEST_CODE_FOR_REMIND:
                if (data == null) {
                    return;
                }
                // The list returned by the remind picker replaces the current one, including when
                // it comes back empty.
                remindList = (List<MomentsRemindInfo>) data.getSerializableExtra("list");
                showRemindHead();
                break;
        }
    }

    private void showRemindHead() {
        // Shows at most 5 heads per row at 40dp square with 5dp gaps: 3 reminders give 3 columns
        // and a width of 3 × 40 + 2 × 5 = 130dp, while 8 reminders are held to 5 columns at 5 × 40
        // + 4 × 5 = 220dp. There is a 10dp margin on each side.
        if (remindList != null && remindList.size() > 0) {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_publish_remind_select, 0, 0, 0);
            remindGridView.setVisibility(View.VISIBLE);
            int columns = remindList.size() < 5 ? remindList.size() : 5;
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int width = HHSoftDensityUtils.dip2px(getPageContext(), 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * columns + (columns - 1) * padding, width);
            int margin = padding * 2;
            params.setMargins(margin, 0, margin, 0);
            remindGridView.setLayoutParams(params);
            remindGridView.setNumColumns(columns);
            remindGridView.setAdapter(new CPRemindGridListAdapter(getPageContext(), remindList));
        } else {
            // An empty or null list hides the grid and restores the plain remind icon.
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moment_publish_remind, 0, 0, 0);
            remindGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到语音页面
     */
    private void jumpToVoiceActivity() {
        // The recorder's result is handled under REQUEST_CODE_FOR_VOICE in onActivityResult.
        Intent intent = new Intent(getPageContext(), MomentsVoiceRecordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_VOICE);
    }

    /**
     * 跳转到地址列表页
     */
    private void jumpToLocationActivity() {
        // Takes a location fix and reverse-geocodes it; the country code decides which address
        // list opens, with "CN" going to MomentsAddressListActivity and any other code going to
        // GoogleMomentsAddressListActivity.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        HHLocationUtils.getInstance().requestLocation(bdLocation -> {
            if (bdLocation != null) {
                HHLocationUtils.getInstance().geocoder(bdLocation.getLatitude(),
                        bdLocation.getLongitude(), o -> {
                            Address location = (Address) o;
                            if (location != null) {

                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                if ("CN".equals(location.getCountryCode())) {
                                    Intent intent = new Intent(getPageContext(), MomentsAddressListActivity.class);
                                    // "mark" is 0 when no address has been stored yet; otherwise
                                    // it is 1, and the earlier addressInfo is passed under
                                    // "model".
                                    if (TextUtils.isEmpty(publishReq.getAddress())) {
                                        intent.putExtra("mark", 0);
                                    } else {
                                        intent.putExtra("mark", 1);
                                        intent.putExtra("model", addressInfo);
                                    }
                                    startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                                } else {
                                    Intent intent = new Intent(getPageContext(), GoogleMomentsAddressListActivity.class);
                                    if (TextUtils.isEmpty(publishReq.getAddress())) {
                                        intent.putExtra("mark", 0);
                                    } else {
                                        intent.putExtra("mark", 1);
                                        intent.putExtra("model", addressInfo);
                                    }
                                    startActivityForResult(intent, REQUEST_CODE_FOR_ADDRESS);
                                }

                            } else {

                                // When geocoding gives no address the whole publish page closes
                                // after a toast, dropping any draft.
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
                                finish();
                            }
                        });
            } else {
                // A failed location fix closes the page in the same way as a failed geocode.
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
                finish();
            }
        });
    }

    /**
     * 跳转到提醒列表
     */
    private void jumpToRemindActivity() {
        Intent intent = new Intent(getPageContext(), MomentsDynamicPublishRemindChooseListActivity.class);
        // Makes sure the picker always gets a list, empty on first use, so the Serializable cast
        // never sees null and earlier choices are handed back for editing.
        if (remindList == null) {
            remindList = new ArrayList<>();
        }
        intent.putExtra("list", (Serializable) remindList);
        // 传递一个提醒的数组进去
        startActivityForResult(intent, REQUEST_CODE_FOR_REMIND);
    }

    private void showExitDialog() {
        // Only the positive button closes the page; the draft is not saved.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                finish();
            }
        });
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Permission is checked again before continuing, and permissionType picks whether the
        // address list or the recorder opens.
        if (permissionType == 0) {
            if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                jumpToLocationActivity();
            }
        } else if (1 == permissionType) {
            if (checkPermission(PermissionsConstant.PERMISSIONS_AUDIO_AND_STORAGE)) {
                jumpToVoiceActivity();
            }
        }
    }

    @Override
    protected void permissionsDenied(List<String> permissions) {
        super.permissionsDenied(permissions);
        // The tip stays empty if permissionType is neither 0 nor 1; the dialog only offers
        // dismissal.
        String tip = "";
        if (permissionType == 0) {
            tip = getString(R.string.permission_apply_location_tip);
        } else if (1 == permissionType) {
            tip = getString(R.string.permission_apply_audio_and_storage_tip);
        }
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), tip, (dialog, which) -> dialog.dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is intercepted, so the system back press always shows the exit
        // prompt instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
