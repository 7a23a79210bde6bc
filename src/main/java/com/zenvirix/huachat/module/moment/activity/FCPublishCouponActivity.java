/*
 * Builds a screen that shares a coupon, passed in as the "model" extra, to moments with an
 * optional comment, a spending amount, a location and people to remind. initValues creates one
 * CircleShareParam up front from the user ID, the type "4" and the user coupon ID. The amount
 * picker writes its result straight into that object. The address picker and the remind chooser
 * return through onActivityResult into la, lo, address, location_key_id, location_source and
 * remindList. When the share button is tapped, publicFriendCircle copies those fields into the
 * same param, sends it, and closes the screen on server code 100.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.module.moment.adapter.CPRemindGridListAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.param.CircleShareParam;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:优惠券分享页面</p >
 */
public class FCPublishCouponActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * These codes and ADDRESS for the address picker must stay distinct, because
     * onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_MONEY = 10;// 消费
    /**
     * Must differ from REQUEST_CODE_MONEY (10) and ADDRESS (2).
     */
    private static final int REQUEST_CODE_REMIND = 11;// 提醒谁看

    private EditText contentEditText;
    // 消费
    private LinearLayout moneyLaout, remindLayout;
    private TextView titleTextView, addressTextView, remindTextView, moneyTextView;
    private HHAtMostGridView remindGridView;
    /**
     * Coupon read from the "model" extra in initValues; its name fills the title and its user
     * coupon ID goes into param.
     */
    private CouponCouponInfo couponInfo;
    /**
     * Created once in initValues and then reused: the amount result and every share attempt write
     * into this same object.
     */
    private CircleShareParam param;
    private CustomLocationInfo poiInfo;

    private final int PUBLICSH_DATA = 3;
    /**
     * Request code for the address picker, shared by jumpToLocationActivity and onActivityResult.
     */
    private final int ADDRESS = 2;

    /**
     * Replaced by the chooser's result, which may be null; the methods that read it handle null.
     */
    private List<MomentsRemindInfo> remindList = new ArrayList<>();// 提醒谁查看

    private String address = "";// 分享地址

    /**
     * Default coordinates come from LocationUtils; the picker overwrites them, and "0.0" marks a
     * missing coordinate.
     */
    private String la = "";// 纬度
    private String lo = "";// 经度
    /**
     * "0" together with an empty address means no place is attached; these values are restored
     * when the picker returns its hide answer.
     */
    private String location_key_id = "0";// 地址ID
    private String location_source = "0";// 地址来源类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initValues writes into the views, so it must run after initView.
        initValues();
        initListeners();
    }

    private void initView() {
        View fragmentView = View.inflate(getPageContext(), R.layout.activity_publish_story_coupon, null);
        contentEditText = (EditText) fragmentView.findViewById(R.id.et_content);
        titleTextView = getViewByID(fragmentView, R.id.tv_circle_publish_name);
        moneyTextView = getViewByID(fragmentView, R.id.tv_circle_publish_money);
        moneyLaout = getViewByID(fragmentView, R.id.ll_circle_publish_money);
        addressTextView = fragmentView.findViewById(R.id.tv_circle_publish_adress);
        remindLayout = getViewByID(fragmentView, R.id.ll_story_remind);
        remindTextView = getViewByID(fragmentView, R.id.tv_story_remind);
        remindGridView = getViewByID(fragmentView, R.id.gv_story_remind_head);
        containerView().addView(fragmentView);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.share_to_circle);
        TextView rightTextView = topViewManager().moreTextView();
        rightTextView.setText(R.string.share);
        rightTextView.setOnClickListener(v -> publicFriendCircle());
        // The coupon must be present, because its name and user coupon ID are read right away.
        couponInfo = (CouponCouponInfo) getIntent().getSerializableExtra("model");
        titleTextView.setText(couponInfo.getCouponName());
        String user_id = UserInfoUtils.getUserID(getPageContext());
        // "4" fills the slot where the article screen sends its mark.
        param = new CircleShareParam(user_id, "4", couponInfo.getUserCouponID());
        la = LocationUtils.getLa(getPageContext());
        lo = LocationUtils.getLo(getPageContext());
    }

    private void initListeners() {
        moneyLaout.setOnClickListener(this);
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
            case R.id.ll_circle_publish_money:// 消费
                // mark 1 is passed to the amount picker; its answer comes back under
                // REQUEST_CODE_MONEY.
                Intent intentMoney = new Intent(getPageContext(), FCPublishShortcutWordsMoneyActivity.class);
                intentMoney.putExtra("mark", 1);
                startActivityForResult(intentMoney, REQUEST_CODE_MONEY);
                break;
            case R.id.tv_circle_publish_adress:
                // Without permission, requestPermission hands control on to permissionsGranted or
                // permissionsDenied.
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
        // A cancelled picker or chooser leaves the earlier choices in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REMIND:
                    if (data == null) {
                        return;
                    }
                    // Unchecked cast; a missing extra leaves remindList null, which showRemindHead
                    // treats as empty.
                    remindList = (List<MomentsRemindInfo>) data.getSerializableExtra("list");
                    showRemindHead();
                    break;
                case REQUEST_CODE_MONEY://消费
                    if (data == null) {
                        return;
                    }
                    // The "num" string is shown as it is and stored in param at once, so it lasts
                    // until the share is sent; a later answer overwrites it.
                    String string = data.getStringExtra("num");
                    moneyTextView.setText(string);
                    param.setCouponLimitNum(string);
                    break;
                case ADDRESS:
                    if (data != null) {
                        poiInfo = (CustomLocationInfo) data.getSerializableExtra("model");
                        if (poiInfo.isShow()) {
                            la = poiInfo.getLat();
                            lo = poiInfo.getLng();
                            // If either coordinate is empty, both fall back to "0.0".
                            if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
                                la = "0.0";
                                lo = "0.0";
                            }
                            // When city and name are equal, the name is shown once; otherwise
                            // format_story_address joins them, city first.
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
                            // jumpToLocationActivity checks for this placeholder text to tell that
                            // no place is chosen.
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
        // If the placeholder is still showing, mark 0 is sent with no model; otherwise mark 1 and
        // the current poiInfo are sent to the picker.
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
        // Guards against a null list stored by onActivityResult; the chooser then receives an
        // empty list.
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
        // Null or empty hides the grid and restores the plain remind icon.
        if (remindList != null && remindList.size() > 0) {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_remind_select, 0, 0, 0);
            remindGridView.setVisibility(View.VISIBLE);

            // The grid has up to five columns. For example, 2 reminders give 2 columns and a width
            // of 2*40 + 1*5 = 85dp, while 7 reminders give 5 columns and 5*40 + 4*5 = 220dp.
            int numColumns = 5;
            if (remindList.size() < 5) {
                numColumns = remindList.size();
            }
            int horizontalSpacing = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int size = HHSoftDensityUtils.dip2px(getPageContext(), 40);
            int width = size * numColumns + (numColumns - 1) * horizontalSpacing;
            // The grid is one 40dp row high with 10dp side margins, all converted to pixels by
            // dip2px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, size);
            params.setMargins(horizontalSpacing * 2, 0, horizontalSpacing * 2, 0);
            remindGridView.setLayoutParams(params);
            remindGridView.setNumColumns(numColumns);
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
    private void publicFriendCircle() {
        // Unlike the article screen, the text is trimmed here, so a comment of only spaces is sent
        // as "".
        String string = contentEditText.getText().toString().trim();
        param.setShare_reason(TextUtils.isEmpty(string) ? "" : string);
        // The fields are copied when the button is tapped, so the latest address and remind
        // choices are sent, even if they were made after the amount.
        param.setLat(la);
        param.setLng(lo);
        param.setAddress(address);
        param.setNearby_merchant_id(location_key_id);
        param.setLocation_source(location_source);
        param.setRemind(remindList) ;
        // The dialog opens after param is filled and is closed in the success callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.share_ing, false);
        addRequestCallToMap("momentsDynamicShare", MomentDataManager.momentsDynamicShare(param, (call, o) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), o.msg);
            // Only code 100 finishes the screen; any other code leaves the form open with the
            // server message shown.
            if (100 == o.code) {
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Checks location again so the picker opens only if that permission was granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToLocationActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissions) {
        super.permissionsDenied(deniedPermissions);
        // The dialog text is about location, whatever permissions were denied.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(),
                getString(R.string.permission_apply_location_tip),
                (dialog, which) -> dialog.dismiss());
    }
}
