/*
 * Edits the remarks the current user keeps about another user: a remark name, company, phone, a
 * description with a countdown from 255 and one picture. onCreate reads a UserRemarkEditParam from
 * the intent, stamps the viewer's ID into it, builds the form and wires the listeners. onPageLoad
 * fetches the saved notes, and setVauleByModel copies them into the form. The fields model and
 * photoPath are shared by the picker result, the picture browser, the long-press delete and
 * editUserNotesInfo, which compares photoPath with the saved thumbnail to decide what to upload or
 * flag for deletion. A successful save returns the remark name to the caller and finishes the
 * screen.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.contact.model.UserRemarkInfo;
import com.zenvirix.huachat.module.user.param.UserRemarkEditParam;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LimitCharLengthFilter;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友对方资料/备注
 */
public class UserFriendInfoRemarkActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request data for both the fetch and the save; it comes from the intent and is then
     * overwritten field by field from the form in editUserNotesInfo.
     */
    UserRemarkEditParam param;

    private EditText nameEditText, companyEditText, phoneEditText, descEditText;
    private TextView descNumTextView, pictureTextView;
    private TextView sureTextView;
    private ImageView nameCloseImageView, companyCloseImageView, phoneCloseImageView, pictureImageView;
    private CheckBox nameCheckBox, companyCheckBox, phoneCheckBox, descCheckBox;

    /**
     * Notes returned by the server; stays null until getUserNotesInfo gets code 100 with a
     * non-null object.
     */
    private UserRemarkInfo model;
    /**
     * Picture currently on screen: the saved thumbnail value after setVauleByModel, a local file
     * path after picking, or empty once the picture is removed.
     */
    private String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_remark);
        param = (UserRemarkEditParam) getIntent().getSerializableExtra("param");
        // The viewer's own ID from UserInfoUtils is written as AuserID, replacing whatever the
        // caller put there; PuserID still comes from the caller's param.
        param.setAuserID(UserInfoUtils.getUserID(getPageContext()));
        containerView().addView(initView());
        initValues();
        initListeners();
        // Set after initListeners, so this listener replaces the one initListeners put on the same
        // view (sureTextView is moreTextView). Swapping the order would send the tap to onClick
        // instead of editUserNotesInfo.
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserNotesInfo();
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    /**
     * Loads the saved notes into the form through getUserNotesInfo.
     */
    @Override
    protected void onPageLoad() {
        getUserNotesInfo();
    }

    /**
     * Binds every form view; it must run before initValues and initListeners, which use these
     * fields.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_remark, null);
        nameEditText = getViewByID(view, R.id.et_user_remark_name);
        nameCloseImageView = getViewByID(view, R.id.iv_user_remark_name_close);
        nameCheckBox = getViewByID(view, R.id.cb_user_remark_name);
        companyEditText = getViewByID(view, R.id.et_user_remark_company);
        companyCloseImageView = getViewByID(view, R.id.iv_user_remark_company_close);
        companyCheckBox = getViewByID(view, R.id.cb_user_remark_company);
        phoneEditText = getViewByID(view, R.id.et_user_remark_phone);
        phoneCloseImageView = getViewByID(view, R.id.iv_user_remark_phone_close);
        phoneCheckBox = getViewByID(view, R.id.cb_user_remark_phone);
        descEditText = getViewByID(view, R.id.et_user_remark_desc);
        descNumTextView = getViewByID(view, R.id.tv_user_remark_desc_num);
        descCheckBox = getViewByID(view, R.id.cb_user_remark_desc);
        pictureTextView = getViewByID(view, R.id.tv_user_remark_picture);
        pictureImageView = getViewByID(view, R.id.iv_user_remark_pcture);
        return view;
    }

    private void initValues() {
        sureTextView = topViewManager().moreTextView();
        sureTextView.setText(R.string.sure);
        // Name and company each get a LimitCharLengthFilter with limit 50; phone and description
        // get no filter here.
        InputFilter[] nameFilter = {new LimitCharLengthFilter(50)};
        nameEditText.setFilters(nameFilter);
        InputFilter[] companyFilter = {new LimitCharLengthFilter(50)};
        companyEditText.setFilters(companyFilter);
        // The image spans the screen width less 20dp, with a 3:5 height. For example, at a width
        // of 1080 px and density 3, 1080 - 60 = 1020 wide, and the height is 1020 / 5 * 3 = 612.
        // The 10dp margins on each side account for the 20dp removed.
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 5 * 3);
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        params.setMargins(margin, 0, margin, 0);
        pictureImageView.setLayoutParams(params);
        pictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (model != null) {
            setVauleByModel();
        }
    }

    /**
     * The mark given to each listener picks its field: 0 name, 1 company, 2 phone, 3 description.
     */
    private void initListeners() {
        nameEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(0));
        nameEditText.addTextChangedListener(new MyTextWatcher(0));
        nameCloseImageView.setOnClickListener(this);
        companyEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(1));
        companyEditText.addTextChangedListener(new MyTextWatcher(1));
        companyCloseImageView.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(2));
        phoneEditText.addTextChangedListener(new MyTextWatcher(2));
        phoneCloseImageView.setOnClickListener(this);
        descEditText.setOnFocusChangeListener(new MyOnFocusChangeListener(3));
        descEditText.addTextChangedListener(new MyTextWatcher(3));
        sureTextView.setOnClickListener(this);
        pictureTextView.setOnClickListener(this);
        pictureImageView.setOnClickListener(this);
        // Long press asks for confirmation. The positive action empties photoPath and swaps the
        // image back to the add-picture text. editUserNotesInfo later turns that empty path into a
        // delete flag when a saved picture existed.
        pictureImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_del), (dialog, action) -> {
                    dialog.dismiss();
                    switch (action) {
                        case POSITIVE:
                            photoPath = "";
                            pictureImageView.setVisibility(View.GONE);
                            pictureTextView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clear icons empty their field; through MyTextWatcher that also hides the icon again.
        switch (v.getId()) {
            case R.id.iv_user_remark_name_close:
                nameEditText.setText("");
                break;
            case R.id.iv_user_remark_company_close:
                companyEditText.setText("");
                break;
            case R.id.iv_user_remark_phone_close:
                phoneEditText.setText("");
                break;
            case R.id.tv_user_remark_picture:
                // Opens the image picker; the pick is handled in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.iv_user_remark_pcture:
                List<GalleryInfo> bigImageList = new ArrayList<>();
                GalleryInfo galleryInfo = new GalleryInfo();
                // the saved picture is still shown: browse its server images, otherwise the newly chosen local file
                if (model != null && !TextUtils.isEmpty(model.getThumbImg()) && photoPath.equals(model.getThumbImg())) {
                    galleryInfo.setBigImg(model.getBigImg());
                    galleryInfo.setSourceImg(model.getSourceImg());
                    galleryInfo.setThumbImg(model.getThumbImg());
                } else {
                    galleryInfo.setThumbImg(photoPath);
                }
                bigImageList.add(galleryInfo);
                // The browser opens at index 0 of this one-item list.
                ImageUtils.pictureBrowser(getPageContext(), 0, bigImageList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current picture untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Each item yields its compressed path when compression happened, else its
                    // original path. Only the first path is kept, replacing any earlier picture
                    // and photoPath.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (images != null && images.size() > 0) {
                        List<String> photoList = new ArrayList<>();
                        for (LocalMedia media : images) {
                            String newPath;
                            if (media.isCompressed()) {
                                newPath = media.getCompressPath();
                            } else {
                                newPath = media.getPath();
                            }
                            photoList.add(newPath);
                        }
                        if (photoList.size() > 0) {
                            pictureTextView.setVisibility(View.GONE);
                            pictureImageView.setVisibility(View.VISIBLE);
                            photoPath = photoList.get(0);
                            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, photoPath, pictureImageView);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Code 100 shows the page and fills the form when an object came back. Code 101 shows the page
     * with the form left as built. Any other code keeps the loading state. A request failure runs
     * the default failure handling and shows the failed state.
     */
    private void getUserNotesInfo() {
        addRequestCallToMap("userNotesInfo", UserRelevantDataManager.userNotesInfo(param.getAuserID(), param.getPuserID(),
                (call, response) -> {
                    if (100 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        model = response.object;
                        if (model != null) {
                            setVauleByModel();
                        }
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    private void editUserNotesInfo() {
        // Only non-empty trimmed values overwrite param; the description is copied untrimmed. An
        // emptied field leaves param's previous value in place.
        if (!TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            param.setRemarks(nameEditText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(companyEditText.getText().toString().trim())) {
            param.setCompany(companyEditText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            param.setUserTel(phoneEditText.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(descEditText.getText().toString())) {
            param.setOtherDescribe(descEditText.getText().toString());
        }
        // IsDelImg is "1" only when a saved thumbnail existed and photoPath is now empty, which is
        // the long-press removal. Keeping the old picture or picking a new one sends "0".
        if (model != null && !TextUtils.isEmpty(model.getThumbImg()) && TextUtils.isEmpty(photoPath)) {
            param.setIsDelImg("1");
        } else {
            param.setIsDelImg("0");
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // photo is emptied when it still equals the saved thumbnail. An unchanged picture
        // therefore passes an empty path, and only a newly picked local file reaches
        // editUserNotes.
        String photo = photoPath;
        if (model != null && !TextUtils.isEmpty(model.getThumbImg()) && model.getThumbImg().equals(photo)) {
            photo = "";
        }
        addRequestCallToMap("editUserNotes", UserRelevantDataManager.editUserNotes(param, photo,
                (call, response) -> {
                    // The server message is shown for every response code. Only 100 returns
                    // RESULT_OK with the remark name under "flag_content" and closes the screen;
                    // other codes keep the form open.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        Intent intent = new Intent();
                        intent.putExtra("flag_content", param.getRemarks());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * Called only when model is non-null. Copying the thumbnail into photoPath lets onClick and
     * editUserNotesInfo tell an untouched saved picture from a new or removed one.
     */
    private void setVauleByModel() {
        nameEditText.setText(model.getRemarks());
        companyEditText.setText(model.getCompany());
        phoneEditText.setText(model.getUserTel());
        descEditText.setText(model.getOtherDescribe());
        if (!TextUtils.isEmpty(model.getOtherDescribe())) {
            descNumTextView.setText("" + model.getOtherDescribe().length());
        }
        if (!TextUtils.isEmpty(model.getThumbImg())) {
            photoPath = model.getThumbImg();
            pictureTextView.setVisibility(View.GONE);
            pictureImageView.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getThumbImg(), pictureImageView);
        } else {
            pictureTextView.setVisibility(View.VISIBLE);
            pictureImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors focus onto the field's check box. The clear icon hides on focus loss and reappears
     * on focus gain only when the field already has text. The description (mark 3) has no clear
     * icon, so only its check box changes.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        private int mark = 0;

        MyOnFocusChangeListener(int mark) {
            this.mark = mark;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (mark) {
                case 0:
                    nameCheckBox.setChecked(hasFocus);
                    if (!hasFocus) {
                        nameCloseImageView.setVisibility(View.GONE);
                    } else {
                        if (nameEditText.getText().toString().length() > 0) {
                            nameCloseImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1:
                    companyCheckBox.setChecked(hasFocus);
                    if (!hasFocus) {
                        companyCloseImageView.setVisibility(View.GONE);
                    } else {
                        if (companyEditText.getText().toString().length() > 0) {
                            companyCloseImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    phoneCheckBox.setChecked(hasFocus);
                    if (!hasFocus) {
                        phoneCloseImageView.setVisibility(View.GONE);
                    } else {
                        if (phoneEditText.getText().toString().length() > 0) {
                            phoneCloseImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    descCheckBox.setChecked(hasFocus);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on each edit. For fields 0 to 2 the clear icon is visible exactly while the text is
     * non-empty. For the description it updates the counter.
     */
    class MyTextWatcher implements TextWatcher {

        private int mark = 0;

        MyTextWatcher(int mark) {
            this.mark = mark;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (mark) {
                case 0:
                    nameCloseImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    companyCloseImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    phoneCloseImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 3:
                    // Shows characters left against 255; for example, 10 typed characters display
                    // "245".
                    descNumTextView.setText("" + (255 - s.length()));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
