/*
 * Shows the signed-in user's car, guide and translation orders as a paged list and lets them act
 * on each row. Pages of 15 are fetched through GuideDataManager using the "type" fragment
 * argument. Row buttons call back into adapterClickListener with a String tag that selects one of
 * several actions: cancel, confirm finish, comment, or navigate to a pickup or drop-off point.
 * Cancelling runs in order through a confirm dialog, a reason picker activity, onActivityResult, a
 * pay-password dialog and then the cancel request. Confirming skips the reason step. Any request
 * answered with code 100, and any successful comment result, reloads the list from page one.
 */
package com.zenvirix.huachat.module.carguide.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.libraries.maps.model.LatLng;
import com.zenvirix.googlemap.GoogleGuideMapRouteActivity;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideCommentAddActivity;
import com.zenvirix.huachat.module.carguide.model.GuideOrderCharteredCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderGuideInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTransferInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTranslateInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideUserOrderListModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.OnDealDialogClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.PhoneUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 向导订单列表
 */
public class GuideOrderListFragment extends HHSoftUIBaseListFragment<GuideUserOrderListModel> implements IAdapterViewClickListener {

    /**
     * Request codes tell results apart in onActivityResult: a comment or info result reloads the
     * list, and a reason result carries the chosen cancel reason back into the cancel flow.
     */
    private static final int REQUEST_CODE_EVALUATION = 10;
    private static final int REQUEST_CODE_INFO = 11;
    private static final int REQUEST_CODE_REASON = 12;
    /**
     * Set in instanceAdapter, which passes this fragment as the listener so row button taps come
     * back to adapterClickListener.
     */
    private GuideUserOrderListAdapter adapter;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Empties the base class's top view so no header is drawn above the list.
        topViewManager().topView().removeAllViews();
        // A tap on the no-data view switches back to the loading state, using the same call that
        // starts the first load below.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v ->
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 15 rows; the base list class pages with this size and
        // getPageIndex().
        return 15;
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Requires arguments holding a "type" string; it is sent as the order filter, and a
        // missing key sends null.
        String orderType = getArguments().getString("type");
        // Success hands response.object to the base list callback, while failure hands null so the
        // base class can show its error state; the call is kept under the "getUserOrderList" key.
        addRequestCallToMap("getUserOrderList", GuideDataManager.getUserOrderList(userId, getPageIndex(), orderType, (call, response) -> back.callBack(response.object), (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GuideUserOrderListModel> pageList) {
        adapter = new GuideUserOrderListAdapter(getPageContext(), pageList, this);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
    }


    /**
     * 按钮点击
     */
    @Override
    public void adapterClickListener(int position, View v) {
        // Only tagged views react, and the tag must be a String or the cast throws. The first
        // switch turns the tag into an action code and the second runs it; an unknown tag leaves
        // -1, which matches no case.
        if (v.getTag() != null) {
            String tagStr = (String) v.getTag();
            int posi = -1;
            switch (tagStr) {
                case "getonAddressForChartered":
                    // Both boarding tags lead to jumpToRouteActivity with mark 1; which info model
                    // supplies the point is decided there from sourceType, not from the tag.
                    posi = 3;
                    break;
                case "getonAddressForTransfer":
                    posi = 4;
                    break;
                case "getoffAddressForTransfer":
                    posi = 5;
                    break;
                case "confirmFinish":
                    posi = 1;
                    break;
                case "evaluation":
                    posi = 2;
                    break;
                case "cancel":
                    posi = 0;
                    break;
            }
            switch (posi) {
                case 0:
                    showOptionDialog(position, 0);
                    break;
                case 1:
                    showOptionDialog(position, 1);
                    break;
                case 2:
                    // Comment type folds the four order kinds into two: sourceType "1" or "2"
                    // becomes "1" and "3" or "4" becomes "2", so an order with sourceType "3"
                    // opens the comment screen with "2". Any other value sends an empty string,
                    // and a null sourceType makes the switch throw.
                    String sourceType = getPageListData().get(position).getSourceType();
                    String scheduledId = getPageListData().get(position).getScheduledId();
                    String type = "";
                    switch (sourceType) {
                        case "1":
                        case "2":
                            type = "1";
                            break;
                        case "3":
                        case "4":
                            type = "2";
                            break;
                    }
                    Intent evaluationIntent = new Intent(getPageContext(), GuideCommentAddActivity.class);
                    evaluationIntent.putExtra("scheduledId", scheduledId);
                    evaluationIntent.putExtra("sourceType", type);
                    startActivityForResult(evaluationIntent, REQUEST_CODE_EVALUATION);
                    break;
                case 3:
                case 4:
                    jumpToRouteActivity(position, 1);
                    break;
                case 5:
                    jumpToRouteActivity(position, 2);
                    break;
            }
        }
    }

    /**
     * Child-level clicks are not acted on in this list.
     */
    @Override
    public void adapterClickListener(int position, int childPosi, View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, so backing out of the reason picker leaves the
        // order untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String type = null;
        int posi = 0;
        switch (requestCode) {
            case REQUEST_CODE_EVALUATION:
            case REQUEST_CODE_INFO:
                // Resetting to page one before reloading replaces the list rather than appending,
                // so the updated order state is shown.
                setPageIndex(1);
                onPageLoad();
                break;
            case REQUEST_CODE_REASON:
                // The reason picker returns the chosen "type_id" and echoes back the row index
                // sent in showOptionDialog; a missing index falls back to row 0. Mark 0 then
                // routes the password to orderCancel.
                if (data == null) {
                    return;
                }
                type = data.getStringExtra("type_id");
                posi = data.getIntExtra("posi", 0);
                showPayPwdDialog(0, posi, type);
                break;
        }
    }

    private void jumpToRouteActivity(int posi, int mark) {
        // Without location permission the request is shown and the method returns, so the user
        // must tap again after granting; a refusal ends in permissionsDenied.
        if (!EasyPermissions.hasPermissions(getPageContext(), PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.permission_location_tip), PermissionsConstant.PERMISSIONS_LOCATION);
            return;
        }
        String lat = "", lng = "", address = "";
        String sourceType = getPageListData().get(posi).getSourceType();
        // sourceType "1" always uses the chartered car's boarding point. Every other sourceType
        // reads the transfer info, taking the boarding point for mark 1 and the drop-off point
        // otherwise.
        if ("1".equals(sourceType)) {
            GuideOrderCharteredCarInfoModel charteredCarInfo = getPageListData().get(posi).getCharteredCarInfo();
            lat = charteredCarInfo.getBoardingLat();
            lng = charteredCarInfo.getBoardingLng();
            address = charteredCarInfo.getBoardingLocation();
        } else {
            GuideOrderTransferInfoModel transferInfo = getPageListData().get(posi).getTransferInfo();
            if (1 == mark) {
                lat = transferInfo.getBoardingLat();
                lng = transferInfo.getBoardingLng();
                address = transferInfo.getBoardingLocation();
            } else {
                lat = transferInfo.getDrofOffLat();
                lng = transferInfo.getDrofOffLng();
                address = transferInfo.getDropOffArea();
            }
        }
        // Final copies let the nested location and geocoder lambdas capture the chosen target.
        final String finalLat = lat;
        final String finalLng = lng;
        final String finalAddress = address;
        // The progress dialog cannot be cancelled by the user and is closed in every outcome
        // below: no location, geocoder result or null address.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        HHLocationUtils.getInstance().requestLocation(location -> {
            if (location != null) {
                // The device's current position is reverse-geocoded only to learn which country
                // the user is in; the navigation target stays the order's point.
                HHLocationUtils.getInstance().geocoder(location.getLatitude(), location.getLongitude(), obj -> {
                    Address addressInfo = (Address) obj;
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (addressInfo != null) {
                        // Inside country code "CN" the MapNaviUtils popup gets the raw coordinate
                        // strings and address. Elsewhere the strings are parsed with
                        // TurnsUtils.getDouble and passed as a LatLng extra to the Google route
                        // screen.
                        if ("CN".equals(addressInfo.getCountryCode())) {
                            MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), finalLat, finalLng, finalAddress);
                        } else {
                            Intent intent = new Intent(getPageContext(), GoogleGuideMapRouteActivity.class);
                            double targetLat = TurnsUtils.getDouble(finalLat, 6, 0);
                            double targetLng = TurnsUtils.getDouble(finalLng, 6, 0);
                            intent.putExtra("latLng", new LatLng(targetLat, targetLng));
                            startActivity(intent);
                        }
                    } else {
                        // A null address is reported with the same location-permission toast as a
                        // missing location.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
                    }
                });
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
            }
        });
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermission) {
        super.permissionsDenied(deniedPermission);
        // The only permission requested in this fragment is location, so the denial dialog always
        // explains location; its button just closes it.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip), (dialog, which) -> dialog.dismiss());
    }

    /**
     * 显示司机或导域信息
     */
    private void showMasterInfoDialog(int position, View view) {
        // sourceType picks the contact person: "1" the chartered car driver, "2" the transfer
        // driver, "3" the guide and "4" the translator. Any other value leaves the phone empty and
        // the chat target null.
        int posi = -1;
        String sourceType = getPageListData().get(position).getSourceType();
        String phone = "";
        TransferParaModel model = null;
        switch (sourceType) {
            case "1":
                posi = 0;
                break;
            case "2":
                posi = 1;
                break;
            case "3":
                posi = 2;
                break;
            case "4":
                posi = 3;
                break;
        }
        switch (posi) {
            case 0:
                GuideOrderCharteredCarInfoModel charteredCarInfo = getPageListData().get(position).getCharteredCarInfo();
                phone = charteredCarInfo.getDriverUserTel();
                model = new TransferParaModel(charteredCarInfo.getDriverUserId(), charteredCarInfo.getDriverUserName(), charteredCarInfo.getDriverLoginName(), charteredCarInfo.getDriverUserSex());
                break;
            case 1:
                GuideOrderTransferInfoModel transferInfo = getPageListData().get(position).getTransferInfo();
                phone = transferInfo.getDriverUserTel();
                model = new TransferParaModel(transferInfo.getDriverUserId(), transferInfo.getDriverUserName(), transferInfo.getDriverLoginName(), transferInfo.getDriverUserSex());
                break;
            case 2:
                GuideOrderGuideInfoModel guideInfo = getPageListData().get(position).getGuideInfo();
                phone = guideInfo.getGuideUserTel();
                model = new TransferParaModel(guideInfo.getGuideUserId(), guideInfo.getGuideUserName(), guideInfo.getGuideLoginName(), guideInfo.getGuideUserSex());
                break;
            case 3:
                GuideOrderTranslateInfoModel translateInfo = getPageListData().get(position).getTranslateInfo();
                phone = translateInfo.getTranslateUserTel();
                model = new TransferParaModel(translateInfo.getTranslateUserId(), translateInfo.getTranslateUserName(), translateInfo.getTranslateLoginName(), translateInfo.getTranslateUserSex());
                break;
        }

        // The popup is built in code: a phone row, a 1dp divider and an online chat row, added in
        // that order to ll_parent.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog_transparent);
        View dialogView = View.inflate(getPageContext(), R.layout.guide_dialog_order_user_info, null);
        LinearLayout llParent = (LinearLayout) getViewByID(dialogView, R.id.ll_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 1));
        TextView text = obtainTextView();
        // The phone row overrides the default text color from obtainTextView with the main color.
        text.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_phone, 0, 0, 0);
        text.setText(phone);
        // Final copies are captured by the row listeners. Each listener dismisses the popup before
        // dialing through PhoneUtils or opening a private chat through SmackIMUtils.
        final String finalPhone = phone;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PhoneUtils.startActionDIAL(getPageContext(), finalPhone);
            }
        });
        llParent.addView(text, params);
        llParent.addView(obtainLineView(), lineParams);
        text = obtainTextView();
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_chat, 0, 0, 0);
        text.setText(R.string.chat_online);
        final TransferParaModel finalModel = model;
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SmackIMUtils.startPrivateChat(getPageContext(), finalModel);
            }
        });
        llParent.addView(text, params);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        // The popup is three fifths of the screen wide; a 1080px-wide screen gives 1080 * 3 / 5 =
        // 648px.
        params1.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, so the
        // popup's corner sits on the tapped view's on-screen position.
        params1.x = location[0];
        params1.y = location[1];
        params1.gravity = Gravity.TOP | Gravity.LEFT;
        params1.alpha = 1f;
        dialog.getWindow().setAttributes(params1);
        dialog.show();
    }

    /**
     * Builds a plain row with 13sp text, 15dp padding on every side, a 5dp gap before its icon and
     * the default dark text color; callers set the icon and text.
     */
    private TextView obtainTextView() {
        TextView text = new TextView(getPageContext());
        text.setTextSize(13);
        text.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        return text;
    }

    /**
     * The divider has only a background color; its 1dp height comes from the layout params used
     * when it is added.
     */
    private View obtainLineView() {
        View view = new View(getPageContext());
        view.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        return view;
    }

    /**
     * type 0 asks to cancel and type 1 asks to confirm finish; any other type shows an empty
     * message and does nothing on confirm.
     */
    private void showOptionDialog(final int posi, final int type) {
        String msg = "";
        if (type == 0) {
            msg = getString(R.string.quit_cancel_order);
        } else if (1 == type) {
            msg = getString(R.string.quit_finish_order);
        }
        DialogUtils.showOptionDialog(getPageContext(), msg, (dialog, action) -> {
            dialog.dismiss();
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                if (type == 0) {
                    // Cancelling first opens the reason list with flag_mark 10. Car orders ("1" or
                    // "2") ask for reason kind "1" and all others for "3". The row index travels
                    // along so onActivityResult can find the order again.
                    Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                    intent.putExtra("flag_mark", 10);
                    if ("1".equals(getPageListData().get(posi).getSourceType()) || "2".equals(getPageListData().get(posi).getSourceType())) {
                        //车辆
                        intent.putExtra("sourceType", "1");
                    } else {
                        intent.putExtra("sourceType", "3");
                    }
                    intent.putExtra("posi", posi);
                    startActivityForResult(intent, REQUEST_CODE_REASON);
                } else if (1 == type) {
                    // Confirming finish needs no reason, so the password dialog gets an empty type
                    // id and mark 1.
                    showPayPwdDialog(1, posi, "");
                }
            }
        });
    }

    /**
     * 显示密码弹窗
     *
     * @param mark   0：取消订单；1：确认完成
     */
    private void showPayPwdDialog(final int mark, final int posi, final String typeId) {
        // The dialog is closed before the request starts, and the entered password is passed on
        // unchanged.
        DialogUtils.showPayPwdDialog(getPageContext(), "", new OnDealDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view, String password) {
                dialog.dismiss();
                if (mark == 0) {
                    orderCancel(posi, typeId, password);
                } else if (1 == mark) {
                    orderConfimFinish(posi, password);
                }
            }
        });

    }

    /**
     * 取消订单
     */
    private void orderCancel(int posi, String typeId, String pwd) {
        // The progress dialog is shown before the row is read. It is dismissed in the success
        // handler, and failures go to ResponseUtils.defaultFailureCallBack.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        String orderId = getPageListData().get(posi).getScheduledId();
        // Car orders ("1" or "2") go to the car cancel endpoint and all others to the guide cancel
        // endpoint. Both send the user ID, the scheduledId as the order ID, the reason type ID and
        // the password.
        if ("1".equals(getPageListData().get(posi).getSourceType()) || "2".equals(getPageListData().get(posi).getSourceType())) {
            //车辆
            addRequestCallToMap("orderCarCancelForUser", GuideDataManager.orderCarCancelForUser(userId, orderId, typeId, pwd, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                // The server message is shown whatever the code; only code 100 reloads from page
                // one, so a failed cancel leaves the list as it was.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);

                if (100 == response.code) {
                    setPageIndex(1);
                    onPageLoad();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            //导游翻译
            addRequestCallToMap("orderCancelForGuideUser", GuideDataManager.orderCancelForGuideUser(userId, orderId, typeId, pwd, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                // Same handling as the car branch: show the message, then reload from page one
                // only on code 100.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);

                if (100 == response.code) {
                    setPageIndex(1);
                    onPageLoad();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * 确认完成
     */
    private void orderConfimFinish(int posi, String pwd) {
        // Works like orderCancel without a reason ID: the progress dialog, scheduledId lookup and
        // message toast are the same.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        String orderId = getPageListData().get(posi).getScheduledId();
        // sourceType "1" or "2" uses the car confirm endpoint and all other orders the guide
        // confirm endpoint.
        if ("1".equals(getPageListData().get(posi).getSourceType()) || "2".equals(getPageListData().get(posi).getSourceType())) {
            //车辆
            addRequestCallToMap("orderCarConfimForUser", GuideDataManager.orderCarConfimForUser(userId, orderId, pwd, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                // Only code 100 resets to page one and reloads, so the finished order's new state
                // appears.
                if (100 == response.code) {
                    setPageIndex(1);
                    onPageLoad();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            //导游翻译
            addRequestCallToMap("orderConfimForGuideUser", GuideDataManager.orderConfimForGuideUser(userId, orderId, pwd, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);

                // The guide branch treats code 100 the same way; other codes only show the server
                // message.
                if (100 == response.code) {
                    setPageIndex(1);
                    onPageLoad();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }
}
