/*
 * Builds a screen that shares an item, passed in as the "model" extra, to the user's moments with
 * an optional comment, a location and people to remind. onCreate reads the extras, then initView
 * inflates the form, initValues fills it and wires the share button, and initListeners hooks up
 * the address and remind controls. The address picker and the remind chooser are started for a
 * result. onActivityResult writes their answers into the fields la, lo, address, location_key_id,
 * location_source and remindList. publicFriendCircle reads those fields when the share button is
 * tapped, picks one of two requests by key_id, and closes the screen when the server answers with
 * code 100.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.module.moment.adapter.CPRemindGridListAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.model.MomentsShareArticleInfo;
import com.zenvirix.huachat.module.moment.param.CircleShareParam;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:分享页面</p >
 */
public class FCPublishArticleActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Request code for the remind chooser; onActivityResult tells it apart from ADDRESS (2) only
     * by value, so the two must stay different.
     */
    private static final int REQUEST_CODE_REMIND = 11;// 提醒谁看

    private EditText contentEditText;
    private LinearLayout remindLayout;
    private ImageView imageView;
    private TextView addressTextView;
    private TextView remindTextView;
    private TextView titleTextView;
    private HHAtMostGridView remindGridView;
    /**
     * Item being shared, read from the "model" extra in onCreate; initValues and
     * publicFriendCircle dereference it, so the screen depends on that extra being present.
     */
    private MomentsShareArticleInfo model;
    /**
     * Last place returned by the address picker; jumpToLocationActivity sends it back as the
     * preselection while a place is shown.
     */
    private CustomLocationInfo poiInfo;

    private final int PUBLICSH_DATA = 3;
    /**
     * Request code for the address picker, used both when starting it and as a case label in
     * onActivityResult.
     */
    private final int ADDRESS = 2;

    /**
     * Replaced wholesale by the chooser's result, which may be null; jumpToRemindActivity and
     * showRemindHead both handle null.
     */
    private List<MomentsRemindInfo> remindList = new ArrayList<>();// 提醒谁查看

    private String user_id = "";// 分享用户ID
    private String address = "";

    /**
     * Starts as the stored location from LocationUtils and is overwritten by the picker; "0.0"
     * marks a missing coordinate.
     */
    private String la = "";// 纬度
    private String lo = "";// 经度
    /**
     * Sent as the second constructor argument of CircleShareParam; defaults to 1 when the starting
     * Intent has no "mark" extra.
     */
    private int mark = 1;
    /**
     * "0" together with an empty address means no place is attached; the picker's hide answer
     * resets the fields to these values.
     */
    private String location_key_id = "0";// 地址ID
    private String location_source = "0";// 地址来源类型

    /**
     * Parsed as an int in publicFriendCircle: a positive value selects the share-by-ID request,
     * anything else the share-by-URL request.
     */
    private String key_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initValues, which uses model and whose share button sends
        // mark.
        mark = getIntent().getIntExtra("mark", 1);
        model = (MomentsShareArticleInfo) getIntent().getSerializableExtra("model");
        initView();
        // initValues writes into the views, so it must run after initView.
        initValues();
        initListeners();
    }

    private void initView() {
        View fragmentView = View.inflate(getPageContext(), R.layout.activity_publish_story_from_article, null);
        contentEditText = (EditText) fragmentView.findViewById(R.id.et_content);
        imageView = getViewByID(fragmentView, R.id.iv_story_article_image);
        titleTextView = getViewByID(fragmentView, R.id.tv_story_article_name);
        addressTextView = (TextView) fragmentView.findViewById(R.id.tv_story_adress);

        remindLayout = getViewByID(fragmentView, R.id.ll_story_remind);
        remindTextView = getViewByID(fragmentView, R.id.tv_story_remind);
        remindGridView = getViewByID(fragmentView, R.id.gv_story_remind_head);

        containerView().addView(fragmentView);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.share_to_circle);
        TextView rightTextView = topViewManager().moreTextView();
        rightTextView.setText(R.string.share);
        // The comment text is read when the button is tapped, not when the listener is set.
        rightTextView.setOnClickListener(v -> publicFriendCircle(contentEditText.getText().toString()));
        la = LocationUtils.getLa(getPageContext());
        lo = LocationUtils.getLo(getPageContext());
        user_id = UserInfoUtils.getUserID(getPageContext());

        // default_img is passed together with the item's image URL for the preview.
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getKeyImg(), imageView);
        titleTextView.setText(model.getKeyTitle());
        key_id = model.getKeyID();
    }

    private void initListeners() {
        addressTextView.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        remindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToRemindActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_story_adress:
                // Without location permission the picker is not opened here; requestPermission
                // leads on to permissionsGranted or permissionsDenied, which finish the flow.
                if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    jumpToLocationActivity();
                } else {
                    requestPermission(getString(R.string.permission_location_tip),
                            PermissionsConstant.PERMISSIONS_LOCATION);
                }
                break;
            case R.id.ll_story_remind:// 提醒谁看
                jumpToRemindActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the current remind list and address
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REMIND:
                    if (data == null) {
                        return;
                    }
                    // Unchecked cast; if the extra is missing, remindList becomes null and
                    // showRemindHead hides the grid.
                    remindList = (List<MomentsRemindInfo>) data.getSerializableExtra("list");
                    showRemindHead();
                    break;
                // The address picker started in jumpToLocationActivity.
                case ADDRESS:
                    if (data != null) {
                        poiInfo = (CustomLocationInfo) data.getSerializableExtra("model");
                        // isShow() false means the user chose not to show a location; the else
                        // branch then clears every location field.
                        if (poiInfo.isShow()) {
                            la = poiInfo.getLat();
                            lo = poiInfo.getLng();
                            // If either coordinate is empty, both fall back to "0.0", so the pair
                            // is never sent half filled.
                            if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
                                la = "0.0";
                                lo = "0.0";
                            }
                            // When city and name are equal, for example both "A", only "A" is
                            // shown; otherwise both go through format_story_address, city first.
                            if (poiInfo.getCity().equals(poiInfo.getName())) {
                                address = poiInfo.getName();
                            } else {
                                address = String.format(getString(R.string.format_story_address), poiInfo.getCity(),
                                        poiInfo.getName());
                            }
                            location_key_id = poiInfo.getKeyID();
                            location_source = poiInfo.getSourceType();
                            addressTextView.setText(address);
                            addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_address_select, 0, 0, 0);
                        } else {
                            location_key_id = "0";
                            location_source = "0";
                            address = "";
                            la = "0.0";
                            lo = "0.0";
                            // Restoring the placeholder text matters: jumpToLocationActivity
                            // compares the label against it to decide whether a place is selected.
                            addressTextView.setText(getString(R.string.story_address));
                            addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_address, 0, 0, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 跳转到选择地址页面
     */
    private void jumpToLocationActivity() {
        Intent intent = new Intent(getPageContext(), MomentsAddressListActivity.class);
        // If the placeholder text is still showing, no place is chosen, so mark 0 is sent with no
        // model; otherwise mark 1 and poiInfo are sent so the picker gets the current choice.
        if (addressTextView.getText().equals(getString(R.string.story_address))) {
            intent.putExtra("mark", 0);
        } else {
            intent.putExtra("mark", 1);
            intent.putExtra("model", poiInfo);
        }
        startActivityForResult(intent, ADDRESS);
    }

    /**
     * 设置提醒谁看
     */
    private void jumpToRemindActivity() {
        Intent intent = new Intent(getPageContext(), MomentsDynamicPublishRemindChooseListActivity.class);
        // onActivityResult may have stored a null list; the chooser then receives an empty list as
        // its "list" extra.
        if (remindList == null) {
            remindList = new ArrayList<>();
        }
        intent.putExtra("list", (Serializable) remindList);
        startActivityForResult(intent, REQUEST_CODE_REMIND);
    }

    /**
     * 显示提醒谁看的头像
     */
    private void showRemindHead() {
        // Null and empty are treated alike: the grid is hidden and the plain remind icon is shown.
        if (remindList != null && remindList.size() > 0) {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_remind_select, 0, 0, 0);
            remindGridView.setVisibility(View.VISIBLE);

            // At most five heads fit in a row; with fewer reminders the grid shrinks to exactly
            // that many columns.
            int numColumns = 5;
            if (remindList.size() < 5) {
                numColumns = remindList.size();
            }
            int horizontalSpacing = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int size = HHSoftDensityUtils.dip2px(getPageContext(), 40);
            // The width is the columns at 40dp each plus 5dp gaps between them. For example, 3
            // reminders give 3*40 + 2*5 = 130dp, and 8 reminders are capped at 5 columns, giving
            // 5*40 + 4*5 = 220dp. Both are converted to pixels.
            int width = size * numColumns + (numColumns - 1) * horizontalSpacing;
            // The grid is one 40dp row high, with 10dp margins on the left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, size);
            params.setMargins(horizontalSpacing * 2, 0, horizontalSpacing * 2, 0);
            remindGridView.setLayoutParams(params);
            remindGridView.setNumColumns(numColumns);
            // A new adapter is built on each result, so the grid shows the latest list.
            CPRemindGridListAdapter adapter = new CPRemindGridListAdapter(getPageContext(), remindList);
            remindGridView.setAdapter(adapter);
        } else {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_remind, 0, 0, 0);
            remindGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 发布朋友圈
     */
    private void publicFriendCircle(String string) {
        // The progress dialog opens before the request; the success callback dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.share_ing, false);
        // mark is sent as a string, so 1 becomes "1"; the coupon screen sends "4" in this slot.
        CircleShareParam param = new CircleShareParam(user_id, mark + "", key_id);
        param.setLat(la);
        param.setLng(lo);
        // An empty comment is sent as "".
        param.setShare_reason(TextUtils.isEmpty(string) ? "" : string);
        param.setAddress(address);
        param.setNearby_merchant_id(location_key_id);
        param.setLocation_source(location_source);
        param.setRemind(remindList) ;
        // For example, key_id "25" takes the share-by-ID request, while "0" takes the other
        // branch, which adds the item's title, URL and image and shares by URL.
        if (TurnsUtils.getInt(key_id, 0) > 0) {
            addRequestCallToMap("momentsDynamicShare", MomentDataManager.momentsDynamicShare(param, (call, o) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
                // Only code 100 closes the screen; any other code shows the server message and
                // keeps the form so the user can try again.
                if (100 == o.code) {
                    finish();
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            param.setShare_title(model.getKeyTitle());
            param.setShare_url(model.getKeyUrl());
            param.setShare_gallery(model.getKeyImg());
            addRequestCallToMap("momentsDynamicShare", MomentDataManager.momentsDynamicShareUrl(param, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    finish();
                }
            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Runs after a permission request; the check is repeated so the picker opens only if
        // location permission was granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToLocationActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissions) {
        super.permissionsDenied(deniedPermissions);
        // The dialog explains the location permission, whatever list of denied permissions
        // arrives.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(),
                getString(R.string.permission_apply_location_tip),
                (dialog, which) -> dialog.dismiss());
    }
}
