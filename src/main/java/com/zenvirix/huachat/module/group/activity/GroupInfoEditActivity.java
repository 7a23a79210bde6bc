/*
 * Lets a user view and edit one group's settings. The group arrives as a serialized GroupInfo
 * under "model" and is shown once; after that, each field is edited on its own. A new photo goes
 * from the picture picker through a crop step into an upload. Address and description edits are
 * handed to GroupInfoEditMoreActivity. The publish flag is changed by a server call, and making an
 * uncertified group public first goes through the certification screen. Each successful change is
 * recorded in a lazily created GroupEditInfo, which is returned to the caller when the back view
 * is tapped.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupEditInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.param.GroupCreateReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 群信息编辑
 * <p>
 */

public class GroupInfoEditActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Request code for the certification screen that is opened before an uncertified group is
     * published; its result carries a GroupCreateReq under "model".
     */
    private static final int REQUEST_CODE_FOR_PUBLISH_SET = 10;
    /**
     * EDIT_INFO and EDIT_ADDRESS are both request codes and the mark passed to
     * GroupInfoEditMoreActivity, where mark 1 means description and 3 means address, so these
     * values must stay in step with that screen.
     */
    private static final int EDIT_INFO = 1;
    private static final int EDIT_ADDRESS = 3;

    private TextView backTextView, nameTextView, addressTextView, infoTextView;
    private LinearLayout publishLayout;
    private CheckBox publishCheckBox;
    private ImageView photoImageView;

    /**
     * Output path for the cropped photo. It is set when a picture is chosen and read again when
     * the crop result arrives and during the upload, so it must keep its value between those two
     * results.
     */
    private String savePath = "";
    private GroupInfo model;
    /**
     * Stays null until some edit succeeds; a non-null value is what makes the back handler return
     * a result.
     */
    private GroupEditInfo editModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar contents are removed, because the inflated layout supplies its own
        // back view (tv_group_back).
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());
        // initValues must run after initView, because setValueByModel writes into the views that
        // initView looks up.
        initValues();
        initListeners();
    }

    private void initListeners() {
        backTextView.setOnClickListener(this);
        photoImageView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        infoTextView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
    }

    private void initValues() {
        model = (GroupInfo) getIntent().getSerializableExtra("model");
        setValueByModel();
    }

    private void setValueByModel() {
        ImageUtils.loadRoundImageForGroup(getPageContext(), model.getGroupID(), photoImageView);
        nameTextView.setText(model.getGroupName());
        // The server flags are strings, and only "1" counts as set; any other value shows the
        // plain name, an unchecked box, or the publish row.
        if (model.getIsCertificate().equals("1")) {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_certification, 0);
        } else {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        addressTextView.setText(model.getAddress());
        infoTextView.setText(model.getGroupDesc());
        //特殊群不显示公开设置
        if (model.getIsSpecial().equals("1")) {
            publishLayout.setVisibility(View.GONE);
        } else {
            publishLayout.setVisibility(View.VISIBLE);
            if (model.getIsPublish().equals("1")) {
                publishCheckBox.setChecked(true);
            } else {
                publishCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_back:
                // If nothing was edited, no result is set, and the caller sees Android's default
                // RESULT_CANCELED.
                if (editModel != null) {
                    Intent intent = new Intent();
                    intent.putExtra("model", editModel);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_group_photo:
                // Opens the picker for one image; the selection comes back through
                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.ll_group_publish:
                // An unchecked box means the user wants to publish. For example, with
                // IsCertificate "0" and the box off, the certification screen opens, and the
                // publish call is made when that screen returns. Certified groups, and any
                // unpublish, go straight to the server.
                if (!publishCheckBox.isChecked()) {
                    if (!"1".equals(model.getIsCertificate())) {
                        Intent intent = new Intent(getPageContext(), GroupCreate6CertificateActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PUBLISH_SET);
                    } else {
                        editGroupPublish(null);
                    }
                } else {
                    editGroupPublish(null);
                }
                break;
            case R.id.tv_group_address:
                Intent intent = new Intent(getPageContext(), GroupInfoEditMoreActivity.class);
                intent.putExtra(GroupInfoEditMoreActivity.FLAG_MARK, EDIT_ADDRESS);
                intent.putExtra(GroupInfoEditMoreActivity.FLAG_CONTENT, addressTextView.getText().toString().trim());
                intent.putExtra("group_id", model.getGroupID());
                startActivityForResult(intent, EDIT_ADDRESS);
                break;
            case R.id.tv_group_info:
                intent = new Intent(getPageContext(), GroupInfoEditMoreActivity.class);
                intent.putExtra(GroupInfoEditMoreActivity.FLAG_MARK, EDIT_INFO);
                intent.putExtra(GroupInfoEditMoreActivity.FLAG_CONTENT, infoTextView.getText().toString().trim());
                intent.putExtra("group_id", model.getGroupID());
                startActivityForResult(intent, EDIT_INFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of every kind are ignored unless the launched screen reported RESULT_OK, so a
        // cancelled screen changes no field.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // 裁剪结果
                    if (data == null) {
                        return;
                    }
                    // On Android R and later, the cropped data Uri is copied into savePath before
                    // the upload; on older versions savePath is uploaded as it is.
                    if (SdkVersionUtils.checkedAndroid_R()) {
                        HHSoftFileUtils.copyFile(getPageContext(), data.getData(), savePath);
                    }
                    editGroupPhoto();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Every selected path is collected, but only the first is cropped: to a square
                    // (1, 1), with 300 as the last argument. The crop's result is handled by the
                    // 1002 case.
                    if (selectList != null && selectList.size() > 0) {
                        List<String> imageList = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            imageList.add(media.getPath());
                        }
                        savePath = ImageUtils.createDefaultCompressPath();
                        SystemUtils.cropImage(GroupInfoEditActivity.this, imageList.get(0), savePath, 1, 1, 300);
                    }
                    break;
                // The request from the certification screen is forwarded, so the certificate text
                // and images are sent together with the publish change.
                case REQUEST_CODE_FOR_PUBLISH_SET://选择群认证
                    GroupCreateReq req = (GroupCreateReq) data.getSerializableExtra("model");
                    editGroupPublish(req);
                    break;
                case EDIT_ADDRESS:
                    addressTextView.setText(data.getStringExtra(GroupInfoEditMoreActivity.FLAG_CONTENT));
                    // initEditModel must come before the setter, because editModel may still be
                    // null at this point.
                    initEditModel();
                    editModel.setGroupAddress(data.getStringExtra(GroupInfoEditMoreActivity.FLAG_CONTENT));
                    break;
                case EDIT_INFO:
                    infoTextView.setText(data.getStringExtra(GroupInfoEditMoreActivity.FLAG_CONTENT));
                    initEditModel();
                    editModel.setGroupInfo(data.getStringExtra(GroupInfoEditMoreActivity.FLAG_CONTENT));
                    break;
            }
        }
    }

    private void editGroupPhoto() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
        // The toast always shows the server's message, whatever the outcome. Only code 100
        // refreshes the cached round image and records the new path in editModel.
        addRequestCallToMap("editGroupPhoto", GroupDataManager.editGroupPhoto(model.getGroupID(), savePath,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        ImageUtils.saveRoundImageForGroup(getPageContext(), model.getGroupID(), photoImageView);
                        initEditModel();
                        editModel.setImagePath(savePath);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void editGroupPublish(GroupCreateReq req) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // Both branches send the opposite of the box's current state (checked sends "0", unchecked
        // sends "1"). They differ only in whether certificate text and images are attached. The
        // box itself is flipped only after code 100, so a failed call leaves the view as it was.
        if (req == null) {
            addRequestCallToMap("editGroupPublish", GroupDataManager.editGroupPublish(model.getGroupID(),
                    publishCheckBox.isChecked() ? "0" : "1", "", null, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            initEditModel();
                            if (publishCheckBox.isChecked()) {
                                publishCheckBox.setChecked(false);
                                editModel.setIsPublish("0");
                            } else {
                                publishCheckBox.setChecked(true);
                                editModel.setIsPublish("1");
                            }
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            addRequestCallToMap("editGroupPublish", GroupDataManager.editGroupPublish(model.getGroupID(),
                    publishCheckBox.isChecked() ? "0" : "1", req.getGroup_certificate(), req.getImageList(),
                    (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            initEditModel();
                            if (publishCheckBox.isChecked()) {
                                publishCheckBox.setChecked(false);
                                editModel.setIsPublish("0");
                            } else {
                                publishCheckBox.setChecked(true);
                                editModel.setIsPublish("1");
                            }
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * Lazy creation lets every success path share one GroupEditInfo, so several edits add up into
     * the single result returned on back.
     */
    private void initEditModel() {
        if (editModel == null) {
            editModel = new GroupEditInfo();
        }
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_group_info_edit, null);
        backTextView = (TextView) getViewByID(view, R.id.tv_group_back);
        photoImageView = (ImageView) getViewByID(view, R.id.iv_group_photo);
        nameTextView = (TextView) getViewByID(view, R.id.tv_group_name);
        addressTextView = (TextView) getViewByID(view, R.id.tv_group_address);
        infoTextView = (TextView) getViewByID(view, R.id.tv_group_info);
        publishLayout = (LinearLayout) getViewByID(view, R.id.ll_group_publish);
        publishCheckBox = (CheckBox) getViewByID(view, R.id.cb_group_publish);
        return view;
    }
}
