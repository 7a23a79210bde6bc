/*
 * Lets the user share a shortcut-words folder, received as the serialized "model" extra, to the
 * friend circle with an optional reason, price, place and list of people to remind. onCreate
 * builds the views, then initValues reads the folder and creates the single CircleShareParam that
 * every later step writes into. The price, place and remind pickers are started for a result, and
 * onActivityResult copies their replies into fields or straight into param. Tapping the share
 * action copies the remaining fields into param and sends it through MomentDataManager; the page
 * closes only when the response code is 100.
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
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈书签发布
 *
 */
public class FCPublishShortcutWordsActivity extends HHSoftUIBaseActivity
        implements View.OnClickListener {

    /**
     * Share type sent as the second CircleShareParam argument, as the string "3".
     */
    private final int PUBLICSH_DATA = 3;
    private EditText contentEditText;
    private TextView titleTextView, countTextView, moneyTextView,
            addressTextView, remindTextView;// 书签名称和收录文件数，金额，地址，提醒谁看
    private LinearLayout moneyLaout, remindLayout;
    private ShortcutWordsFolderInfo folderModel;
    /**
     * Last place returned by the address picker; it is sent back to the picker so the current
     * choice can be shown there.
     */
    private CustomLocationInfo poiInfo;
    private String address;
    private List<MomentsRemindInfo> remindList;
    private CircleShareParam param;
    private HHAtMostGridView remindGridView;

    /**
     * Request codes that tell results apart in onActivityResult; ADDRESS is 2, so all three codes
     * are distinct.
     */
    private static final int REQUEST_CODE_MONEY = 10;
    private static final int REQUEST_CODE_REMIND = 11;
    private final int ADDRESS = 2;
    private String la, lo;
    private String location_key_id;
    private String location_source;

    /**
     * Defaults mean that sharing without picking anything sends an empty address and "0" for key
     * id and source; la and lo are replaced again in initValues.
     */
    public FCPublishShortcutWordsActivity() {
        remindList = new ArrayList<>();
        address = "";
        la = "";
        lo = "";
        location_key_id = "0";
        location_source = "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initValues writes into titleTextView and countTextView.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_publish_story_shortcut_words, null);
        contentEditText = view.findViewById(R.id.et_content);
        titleTextView = getViewByID(view, R.id.tv_circle_publish_name);

        countTextView = getViewByID(view, R.id.tv_circle_publish_count);

        moneyLaout = getViewByID(view, R.id.ll_circle_publish_money);
        moneyTextView = getViewByID(view, R.id.tv_circle_publish_money);

        addressTextView = view.findViewById(R.id.tv_circle_publish_adress);

        remindLayout = getViewByID(view, R.id.ll_story_remind);
        remindTextView = getViewByID(view, R.id.tv_story_remind);
        remindGridView = getViewByID(view, R.id.gv_story_remind_head);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.share_to_circle);
        topViewManager().moreTextView().setText(R.string.share);
        topViewManager().moreTextView().setOnClickListener(v -> publicFriendCircle());
        // The caller must supply this extra, since the next line reads the folder name from it.
        folderModel = (ShortcutWordsFolderInfo) getIntent().getSerializableExtra("model");
        titleTextView.setText(folderModel.getFolderName());
        countTextView.setText(String.format(getString(R.string.gf_file_count),
                folderModel.getWordsCount()));
        String uid = UserInfoUtils.getUserID(getPageContext());
        // param is built once here and reused, so a price chosen earlier in onActivityResult is
        // still set when publishing.
        param = new CircleShareParam(uid, PUBLICSH_DATA + "",
                folderModel.getFolderID());
        // Device coordinates are the default and are replaced only when a place is picked.
        la = LocationUtils.getLa(getPageContext());
        lo = LocationUtils.getLo(getPageContext());
    }

    private void initListeners() {
        moneyLaout.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        // Tapping any avatar reopens the remind picker with the current list, the same as tapping
        // the remind row.
        remindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                jumpToRemindActivity();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_circle_publish_money:
                startActivityForResult(new Intent(getPageContext(), FCPublishShortcutWordsMoneyActivity.class), REQUEST_CODE_MONEY);
                break;
            case R.id.tv_circle_publish_adress:
                // Without location permission, a request is made first and the picker is opened
                // later from permissionsGranted.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
                } else {
                    jumpToLocationActivity();
                }
                break;
            case R.id.ll_story_remind:
                jumpToRemindActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the previous price, place and remind list stay as they
        // were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MONEY:// 书签金额
                    if (data == null) {
                        return;
                    }
                    // The string is stored exactly as returned, for example "12.50", both on
                    // screen and in param.
                    String money = data.getStringExtra("money");
                    moneyTextView.setText(money);
                    param.setNeed_price(money);
                    break;
                case REQUEST_CODE_REMIND:
                    if (data == null) {
                        return;
                    }
                    // The returned list replaces the old one entirely; an empty list hides the
                    // avatar grid in showRemindHead.
                    remindList = (List<MomentsRemindInfo>) data.getSerializableExtra("list");
                    showRemindHead();
                    break;
                case ADDRESS:
                    if (data == null) {
                        return;
                    }
                    poiInfo = (CustomLocationInfo) data.getSerializableExtra("model");
                    // isShow false means the user chose no place, so the else branch resets key id
                    // and source to "0", coordinates to "0.0", clears the address and restores the
                    // placeholder text and icon.
                    if (poiInfo.isShow()) {
                        la = poiInfo.getLat();
                        lo = poiInfo.getLng();
                        // A place without coordinates is sent as "0.0", "0.0".
                        if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
                            la = "0.0";
                            lo = "0.0";
                        }
                        // When the city and the place name are the same, only the name is shown;
                        // otherwise both go through format_story_address.
                        if (poiInfo.getCity().equals(poiInfo.getName())) {
                            address = poiInfo.getName();
                        } else {
                            address = String.format(getString(R.string.format_story_address),
                                    poiInfo.getCity(), poiInfo.getName());
                        }
                        location_key_id = poiInfo.getKeyID();
                        location_source = poiInfo.getSourceType();
                        addressTextView.setText(address);
                        addressTextView.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.story_address_select, 0, 0, 0);
                    } else {
                        location_key_id = "0";
                        location_source = "0";
                        address = "";
                        la = "0.0";
                        lo = "0.0";
                        addressTextView.setText(getString(R.string.story_address));
                        addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.story_address, 0, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转到定位列表
     */
    private void jumpToLocationActivity() {
        Intent intent = new Intent(getPageContext(), MomentsAddressListActivity.class);
        // While the placeholder text is still shown, mark 0 tells the picker nothing is selected;
        // otherwise mark 1 and the current poiInfo are passed.
        if (addressTextView.getText().equals(getString(R.string.story_address))) {
            intent.putExtra("mark", 0);
        } else {
            intent.putExtra("mark", 1);
            intent.putExtra("model", poiInfo);
        }
        startActivityForResult(intent, ADDRESS);
    }

    private void jumpToRemindActivity() {
        Intent intent = new Intent(getPageContext(), MomentsDynamicPublishRemindChooseListActivity.class);
        // Guards against a null list coming back from the remind picker.
        if (remindList == null) {
            remindList = new ArrayList<>();
        }
        // The cast is needed to use the Serializable putExtra overload, so the list passed must be
        // serializable.
        intent.putExtra("list", (Serializable) remindList);
        startActivityForResult(intent, REQUEST_CODE_REMIND);
    }

    private void showRemindHead() {
        // Example: 3 people give num 3, a width of 3*40dp + 2*5dp = 130dp, a height of 40dp and
        // 10dp side margins.
        if (remindList != null && remindList.size() > 0) {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.story_remind_select, 0, 0, 0);
            remindGridView.setVisibility(View.VISIBLE);
            int num;
            // Caps the grid at 5 columns, so 8 people still give a 5-avatar-wide grid.
            if (remindList.size() < 5) {
                num = remindList.size();
            } else {
                num = 5;
            }
            int mSpace = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int gridViewWith = HHSoftDensityUtils.dip2px(getPageContext(), 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    num * gridViewWith + (num - 1) * mSpace,
                    gridViewWith);
            params.setMargins(mSpace * 2, 0, mSpace * 2, 0);
            remindGridView.setLayoutParams(params);
            remindGridView.setNumColumns(num);
            remindGridView
                    .setAdapter(new CPRemindGridListAdapter(getPageContext(), remindList));
        } else {
            remindTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.story_remind, 0, 0, 0);
            remindGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 发布书签
     */
    private void publicFriendCircle() {
        // Blank input is sent as an empty reason rather than rejected.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        param.setShare_reason(content);
        param.setLat(la);
        param.setLng(lo);
        param.setAddress(address);
        param.setNearby_merchant_id(location_key_id);
        param.setLocation_source(location_source);
        // The list may be empty when nobody was chosen.
        param.setRemind(remindList);
        // The progress dialog cannot be cancelled and stays open until a response or failure
        // arrives.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.share_ing, false);
        // The call is stored under "momentsDynamicShare" through the base activity's request map.
        addRequestCallToMap("momentsDynamicShare", MomentDataManager.momentsDynamicShare(param, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // The server message is always shown, but any code other than 100 keeps the page open
            // so the user can try again.
            if (100 == response.code) {
                finish();
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // The permission is checked again here so the picker opens only when location access was
        // actually granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToLocationActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissions) {
        super.permissionsDenied(deniedPermissions);
        // The dialog explains why location is needed and only dismisses itself.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
    }
}
