/*
 * Shows the signed-in user's profile and lets them change avatar, nickname, sex, birthday,
 * signature, album and extra details. onCreate builds the view, registers an album-update receiver
 * and sets the loading state; onPageLoad then calls getUserInfo, whose response fills the shared
 * model field that setValueByModel copies into the views and into the local user table. Sex and
 * birthday go straight to the server through editUserInfo. The avatar runs a pick, crop and upload
 * chain across onActivityResult, cropImage and editUserImg, linked by smallpath. Other fields are
 * edited in child screens whose results onActivityResult applies, so the click handlers that read
 * model assume a load has succeeded.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.user.model.UserInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.smack.dbtable.TableUserInfo;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends HHSoftUIBaseLoadActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Field codes: EDIT_SEX and EDIT_BIRTHDAY are passed as the type to editUserInfo,
     * EDIT_NICK_NAME and EDIT_SIGN go out as flag_mark to UserInfoEditActivity and come back under
     * GET_DATA, and EDIT_PHOTO is matched against a returned flag_mark.
     */
    private final static int EDIT_PHOTO = 0;
    private final static int EDIT_NICK_NAME = 1;
    private final static int EDIT_SEX = 2;
    private final static int EDIT_BIRTHDAY = 3;
    private final static int EDIT_SIGN = 4;
    private final static int EDIT_ALBUM = 9;
    /**
     * Request code shared by the nickname and signature editors and by the album list, so their
     * results all land in the same branch of onActivityResult.
     */
    private final static int GET_DATA = 10;
    /**
     * Request code for UserInfoDetailsActivity, which returns an edited copy of model.
     */
    private final static int REQUEST_CODE_DETAILS = 11;
    private String user_id = "";
    private ImageView imageView;
    private RelativeLayout photoLayout;
    private TextView hxNumTextView, inviteCodeTextView;
    private LinearLayout certificateLayout, qrcodeLayout;
    private TextView nickNameTextView, sexTextView, birthdayTextView, signTextView;
    private LinearLayout nickNameLayout, sexLayout, birthdayLayout, signLayout;
    private LinearLayout albumLayout;
    private HHAtMostGridView albumGridView;
    private TextView certificateTextView, detailsTextView;
    /**
     * Null until getUserInfo first gets a non-null object; replaced on every reload, including
     * reloads triggered by DataUpdateReceiver.
     */
    private UserInfo model;
    private DataUpdateReceiver receiver;
    /**
     * Static, so it outlives this instance; onResume reads it and clears it to reload the avatar
     * once.
     */
    public static boolean isChangePhoto;
    /**
     * First holds the picked image path, then the crop output path set by cropImage; editUserImg
     * uploads whatever path is stored here when the crop result arrives.
     */
    private String smallpath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_info);
        user_id = UserInfoUtils.getUserID(getPageContext());
        initView();
        initValues();
        initListeners();
        // Only the loading state is set here; the request itself is issued from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getUserInfo();
    }

    private void initView() {
        View menuView = View.inflate(getPageContext(), R.layout.activity_user_info, null);
        photoLayout = getViewByID(menuView, R.id.rl_user_photo);
        imageView = getViewByID(menuView, R.id.iv_user_photo);
        hxNumTextView = getViewByID(menuView, R.id.tv_user_hx_num);
        certificateLayout = getViewByID(menuView, R.id.ll_user_certification);
        certificateTextView = getViewByID(menuView, R.id.tv_user_certification_state);
        qrcodeLayout = getViewByID(menuView, R.id.ll_user_qrcode);
        nickNameTextView = getViewByID(menuView, R.id.tv_user_nick_name);
        sexTextView = getViewByID(menuView, R.id.tv_user_info_sex);
        birthdayTextView = getViewByID(menuView, R.id.tv_user_birthday);
        signTextView = getViewByID(menuView, R.id.tv_user_sign);
        nickNameLayout = getViewByID(menuView, R.id.ll_user_nick_name);
        sexLayout = getViewByID(menuView, R.id.ll_user_sex);
        birthdayLayout = getViewByID(menuView, R.id.ll_user_birthday);
        signLayout = getViewByID(menuView, R.id.ll_user_sign);
        albumLayout = getViewByID(menuView, R.id.ll_user_album);
        albumGridView = getViewByID(menuView, R.id.gv_user_album);
        inviteCodeTextView = getViewByID(menuView, R.id.tv_user_register_invite_code);
        detailsTextView = getViewByID(menuView, R.id.tv_user_info_more);
        // The inflated layout goes into the base class container rather than being set as the
        // content view.
        containerView().addView(menuView);
    }

    private void initValues() {
        receiver = new DataUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match the case in DataUpdateReceiver.onReceive; each matching
        // broadcast refetches the whole profile.
        filter.addAction("com.albetia.business.im_action_updata_album");
        registerReceiver(receiver, filter);
    }

    private void initListeners() {
        photoLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        albumGridView.setOnItemClickListener(this);
        detailsTextView.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until a non-empty model exists, because loadUserhead reads model; the flag is
        // cleared first, so one change causes one reload.
        if (model != null && !model.isEmpty() && isChangePhoto) {
            isChangePhoto = false;
            loadUserhead(model.getLoginName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initValues.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_user_info_more:// 更多信息
                intent = new Intent(getPageContext(),
                        UserInfoDetailsActivity.class);
                intent.putExtra("model", model);
                startActivityForResult(intent, REQUEST_CODE_DETAILS);
                break;
            case R.id.ll_user_certification:// 实名认证
                // State "2" opens the edit screen, "1" opens the authentication screen with
                // is_load false, and any other value opens it with its default loading.
                if ("2".equals(model.getCertificateState())) {
                    startActivity(new Intent(getPageContext(), UserRealNameAuthenEditActivity.class));
                } else {
                    Intent certificationIntent = new Intent(getPageContext(),
                            UserRealNameAuthenActivity.class);
                    if ("1".equals(model.getCertificateState())) {
                        certificationIntent.putExtra("is_load", false);
                    }
                    startActivity(certificationIntent);
                }
                break;
            case R.id.rl_user_photo:// 修改头像
                // Requests a single image; the choice returns through onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.ll_user_nick_name:// 修改昵称
                intent = new Intent(getPageContext(), UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_NICK_NAME);
                intent.putExtra("flag_content", nickNameTextView.getText().toString());
                startActivityForResult(intent, GET_DATA);
                break;
            case R.id.ll_user_qrcode:// 二维码
                startActivity(new Intent(getPageContext(), UserBarCodeActivity.class));
                break;
            case R.id.ll_user_sex:// 性别
                // Sends the opposite of the stored value: a stored "1" sends "0", and anything
                // else, including "0", sends "1". The view and model change only after the server
                // accepts.
                editUserInfo("1".equals(model.getSex()) ? ("0") : "1", EDIT_SEX);
                break;
            case R.id.ll_user_birthday:// 生日
                // The chosen date is sent through editUserInfo with EDIT_BIRTHDAY.
                showSelectTimeWindow();
                break;
            case R.id.ll_user_sign:// 签名
                intent = new Intent(getPageContext(), UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_SIGN);
                intent.putExtra("flag_content", signTextView.getText().toString());
                startActivityForResult(intent, GET_DATA);
                break;
            case R.id.ll_user_album:// 相册
                intent = new Intent(getPageContext(), UserAlbumListActivity.class);
                intent.putExtra("userId", user_id);
                intent.putExtra("isCanEdit", true);
                startActivityForResult(intent, GET_DATA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Any thumbnail opens the same album list as the album row; the position is not used.
        switch (parent.getId()) {
            case R.id.gv_user_album:
                Intent intent = new Intent(getPageContext(), UserAlbumListActivity.class);
                intent.putExtra("userId", user_id);
                intent.putExtra("isCanEdit", true);
                startActivityForResult(intent, GET_DATA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, so a child screen that did not set RESULT_OK changes
        // nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Crop result: on Android R and later, the output is copied from the returned Uri
                // into smallpath before upload; on earlier versions the upload reads smallpath as
                // it stands.
                case 1002:// 裁剪图片返回
                    if (data == null) {
                        return;
                    }
                    if (SdkVersionUtils.checkedAndroid_R()) {
                        HHSoftFileUtils.copyFile(getPageContext(), data.getData(), smallpath);
                    }
                    editUserImg();
                    break;
                case PictureConfig.CHOOSE_REQUEST:// 选择图片返回
                    // All selected paths are collected, but only the first is used.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        List<String> selectImages = new ArrayList<>();
                        for (LocalMedia localMedia : selectList) {
                            selectImages.add(localMedia.getPath());
                        }
                        smallpath = selectImages.get(0);
                        cropImage(selectImages.get(0));
                    }
                    break;
                case GET_DATA:// 修改信息
                    // A missing flag_mark defaults to 0, which equals EDIT_PHOTO, so such a result
                    // reloads the avatar.
                    int flagMark = data.getIntExtra("flag_mark", 0);
                    switch (flagMark) {
                        case EDIT_NICK_NAME:// 编辑昵称
                            nickNameTextView.setText(data.getStringExtra("flag_content"));
                            // The new nickname is also saved locally under "nick_name"; the
                            // signature branch below does the same under "signature".
                            UserInfoUtils.saveUserInfo(getPageContext(), "nick_name", data.getStringExtra("flag_content"));
                            break;
                        case EDIT_SIGN:// 编辑签名
                            signTextView.setText(data.getStringExtra("flag_content"));
                            UserInfoUtils.saveUserInfo(getPageContext(), "signature", data.getStringExtra("flag_content"));
                            break;
                        case EDIT_PHOTO:
                            loadUserhead(model.getLoginName());
                            break;
                    }
                    break;
                case REQUEST_CODE_DETAILS:
                    // This local variable shadows the field; only the four detail fields are
                    // copied onto this.model, so everything else loaded from the server stays.
                    UserInfo model = (UserInfo) data.getSerializableExtra("model");
                    this.model.setProfession(model.getProfession());
                    this.model.setCompany(model.getCompany());
                    this.model.setSchool(model.getSchool());
                    this.model.setProjectName(model.getProjectName());
                    break;
            }
        }
    }

    private void cropImage(String path) {
        // smallpath now names the crop destination, which the 1002 branch and editUserImg both
        // rely on.
        smallpath = ImageUtils.createDefaultCompressPath();
        SystemUtils.cropImage(this, path, smallpath, 1, 1, 300);
    }

    /**
     * 弹出时间选择器
     */
    private void showSelectTimeWindow() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        // Calendar months start at 0, so month 1 is February and the earliest date offered is 1
        // February, 100 years before the current year; the latest is today.
        startDate.set(year - 100, 1, 1);
        endDate.set(year, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is formatted as yyyy-MM-dd, for example 1990-07-05, and that
                // string is sent as the new birthday.
                String time = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
                editUserInfo(time, EDIT_BIRTHDAY);
            }
        }).setDate(selectedDate).
                setRangDate(startDate, endDate).
                setType(new boolean[]{true, true, true, false, false, false}).
                build().show();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The call is stored in the base class request map under "userInfoSelf". A null response
        // returns without changing the load state, a null object shows FAILED, and a network error
        // also shows FAILED.
        addRequestCallToMap("userInfoSelf", UserDataManager.userInfoSelf(user_id, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (response == null) {
                return;
            }
            model = response.object;
            if (model != null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                setValueByModel();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void editUserInfo(final String value, final int type) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_user_info_now, false);
        addRequestCallToMap("editUserInfo", UserDataManager.editUserInfo(user_id, value, type, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // A code of 100 counts as success; on other codes only the server message is shown.
            if (100 == response.code) {
                if (type == EDIT_SEX) {
                    // "0" is shown as man and "1" as woman, the same mapping setValueByModel uses.
                    if (value.equals("0")) {
                        sexTextView.setText(R.string.man);
                    } else {
                        sexTextView.setText(R.string.woman);
                    }
                    model.setSex(value);
                    UserInfoUtils.saveOrUpdateUserInfo(getPageContext(), 1, value);
                } else if (type == EDIT_BIRTHDAY) {
                    // The birthday is shown but not written into model or local storage here.
                    birthdayTextView.setText(value);
                }
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * description 根据实体类赋值
     */
    private void setValueByModel() {
        // The model is handed to the IM client's execute as a Runnable for storage in
        // TableUserInfo, separately from the view updates that follow.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableUserInfo.getInstance().saveUserInfo(model);
            }
        });
        if (model != null) {
            loadUserhead(model.getLoginName());
            hxNumTextView.setText(model.getLoginName());
            certificateTextView.setText(model.getCertificateStatus());
            inviteCodeTextView.setText(model.getInviteCode());
            nickNameTextView.setText(model.getNickName());
            // Any value other than "0" displays as woman.
            if (model.getSex().equals("0")) {
                sexTextView.setText(R.string.man);
            } else {
                sexTextView.setText(R.string.woman);
            }
            birthdayTextView.setText(model.getBirthday());
            signTextView.setText(model.getSignature());
        }
        if (model.getGalleryInfos() != null && model.getGalleryInfos().size() > 0) {
            albumGridView.setVisibility(View.VISIBLE);
            List list = new ArrayList<>();
            list.addAll(model.getGalleryInfos());
            // The grid shows at most four thumbnails.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            int count = list.size();
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int width = HHSoftDensityUtils.dip2px(getPageContext(), 45);
            // The width is sized to the thumbnails: with 4 images it is 4×45dp + 3×5dp = 195dp
            // converted to pixels, 45dp tall, with 10dp side margins.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((width * count) + (padding * (count - 1)), width);
            param.setMargins(padding * 2, 0, padding * 2, 0);
            albumGridView.setLayoutParams(param);
            // The column count equals the thumbnail count, so they all sit in one row.
            albumGridView.setNumColumns(count);
            BaseImageAdapter adapter = new BaseImageAdapter(getPageContext(), list, 0);
            albumGridView.setAdapter(adapter);
        } else {
            albumGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 上传照片
     */
    private void editUserImg() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_user_info_now);
        addRequestCallToMap("editUserPhoto",
                UserDataManager.editUserPhoto(UserInfoUtils.getUserLoginName(getPageContext()), smallpath, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                loadUserhead(model.getLoginName());
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void loadUserhead(String loginName) {
        // The avatar also depends on model's sex, so model must be non-null here.
        ImageUtils.saveRoundImageForUser(getPageContext(), loginName, model.getSex(), imageView);
    }

    /**
     * Refetches the profile when an album-update broadcast arrives while this activity is
     * registered.
     */
    private class DataUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.albetia.business.im_action_updata_album":
                    getUserInfo();
                    break;
                default:
                    break;
            }
        }
    }

}
