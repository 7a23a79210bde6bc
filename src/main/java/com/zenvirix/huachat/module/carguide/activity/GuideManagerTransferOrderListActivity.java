package com.zenvirix.huachat.module.carguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderTransferInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.HHLocationUtils;
import com.zenvirix.huachat.utils.MapNaviUtils;
import com.zenvirix.huachat.utils.PhoneUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/*********************************************************************************
 * <p>
 * 代驾管理--接机送机包车订单管理
 * <p>
 *
 **********************************************************************************/
public class GuideManagerTransferOrderListActivity extends
        HHSoftUIBaseListActivity<GuideManagerOrderTransferInfoModel> {
    /**
     * 拒绝订单
     */
    private static final int REQUEST_CODE_REASON = 10;

    @Override
    protected BaseAdapter instanceAdapter(
            List<GuideManagerOrderTransferInfoModel> list) {
        return new GuideManagerTransferOrderListAdapter(getPageContext(), list,
                new IAdapterViewClickListener() {
                    @Override
                    public void adapterClickListener(int position, View view) {
                        String tag = (String) view.getTag();
                        // 拒绝
                        if ("refuse".equals(tag)) {
                            showQuitDialog(0, position);
                        } else if ("complete".equals(tag)) {
                            // 完成
                            showQuitDialog(1, position);
                        } else if ("info".equals(tag)) {
                            // 联系人信息
                            showPeopleInfoDialog(position, view);
                        } else if ("getonAddress".equals(tag)) {
                            // 上车地址
                            jumpToLocationActivity(getPageListData().get(position), 1);
                        } else if ("getoffAddress".equals(tag)) {
                            // 下车地址
                            jumpToLocationActivity(getPageListData().get(position), 2);
                        }
                    }

                    @Override
                    public void adapterClickListener(int parentPosition,
                                                     int position, View view) {

                    }

                });
    }

    @Override
    protected void getListData(final HHSoftCallBack lCallBack) {
        addRequestCallToMap("getGuideCarManagerOrderList",
                GuideDataManager.getGuideTransferManagerOrderList(
                        UserInfoUtils.getUserID(getPageContext()), getPageIndex(), "2",
                        (call, response) -> lCallBack.callBack(response.object),
                        (call, throwable) -> lCallBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REASON:
                if (null == data) {
                    return;
                }
                String type_id = data.getStringExtra("type_id");
                int position = data.getIntExtra("posi", 0);
                orderRefuse(position, type_id);
                break;
            default:
                break;
        }
    }

    /**
     * 选择地址,跳转到地图页面,进行导航。
     *
     * @param type 1：上车 2：下车
     */
    private void jumpToLocationActivity(final GuideManagerOrderTransferInfoModel model,
                                        final int type) {
        // 判断定位权限
        if (!EasyPermissions.hasPermissions(getPageContext(),
                PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.permission_location_tip),
                    PermissionsConstant.PERMISSIONS_LOCATION);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.wait, false);
        HHLocationUtils.getInstance().requestLocation(location -> {
            if (null != location) {
                HHLocationUtils.getInstance().geocoder(location.getLatitude(),
                        location.getLongitude(), address -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            if (null != address) {
                                Address address1 = (Address) address;
                                if ("CN".equals(address1.getCountryCode())) {
                                    if (1 == type) {
                                        MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), model.getBoardingLat(), model.getBoardingLng(), model.getBoardingLocation());
                                    } else {
                                        MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), model.getDrofOffLat(), model.getDrofOffLng(), model.getDropOffArea());
                                    }
                                } else {
                                    Intent intent = new Intent(
                                            getPageContext(),
                                            GoogleGuideMapRouteActivity.class);
                                    if (1 == type) {
                                        double boardingLat = TurnsUtils.getDouble(model.getBoardingLat(), 6, 0);
                                        double boardingLng = TurnsUtils.getDouble(model.getBoardingLng(), 6, 0);
                                        LatLng latLng = new LatLng(boardingLat, boardingLng);
                                        intent.putExtra("latLng", latLng);
                                    } else {
                                        double dropOffLat = TurnsUtils.getDouble(model.getDrofOffLat(), 6, 0);
                                        double dropOffLng = TurnsUtils.getDouble(model.getDrofOffLng(), 6, 0);
                                        final LatLng latLng = new LatLng(dropOffLat, dropOffLng);
                                        intent.putExtra("latLng", latLng);
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                HHSoftTipUtils.getInstance().showToast(
                                        getPageContext(),
                                        R.string.location_permission_open);
                            }
                        });
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.location_permission_open);
            }
        });
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_location_tip),
                (dialog, which) -> dialog.dismiss());
    }

    /**
     * 弹出拒绝、完成订单的dialog
     *
     * @param type     0：拒绝 1：完成
     * @param position 列表位置
     */
    private void showQuitDialog(final int type, final int position) {

        String hintID = "";
        if (type == 0) {
            hintID = getString(R.string.quit_refuse_order);
        } else if (1 == type) {
            hintID = getString(R.string.quit_finish_order);
        }

        DialogUtils.showOptionDialog(getPageContext(), hintID, (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                if (type == 0) {
                    Intent intent = new Intent(getPageContext(),
                            BaseRegionClassListActivity.class);
                    intent.putExtra("flag_mark", REQUEST_CODE_REASON);
                    intent.putExtra("sourceType", "2");
                    intent.putExtra("posi", position);
                    startActivityForResult(intent, REQUEST_CODE_REASON);
                } else if (1 == type) {
                    orderComplete(position);
                }
            }
        });

    }

    /**
     * 获得tv
     */
    private TextView obtainTextView() {
        TextView textView = new TextView(getPageContext());
        textView.setTextSize(13);
        textView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(
                getPageContext(), 5));
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
        return textView;
    }

    /**
     * 获得view
     *
     * @return 分隔view
     */
    private View obtainLineView() {
        View view = new View(getPageContext());
        view.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        return view;
    }

    /**
     * 显示个人信息界面
     */
    private void showPeopleInfoDialog(int position, View view) {
        final GuideManagerOrderTransferInfoModel model = getPageListData().get(position);
        final Dialog dialog = new Dialog(getPageContext(),
                R.style.albetia_dialog_transparent);
        View viewDialog = View.inflate(getPageContext(),
                R.layout.guide_dialog_order_user_info, null);
        LinearLayout parentLayout = getViewByID(viewDialog, R.id.ll_parent);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 1));

        // 联系电话
        TextView phoneTextView = obtainTextView();
        phoneTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        phoneTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_phone, 0, 0, 0);
        phoneTextView.setText(model.getContactUserTel());
        phoneTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PhoneUtils.startActionDIAL(getPageContext(), model.getContactUserTel());
            }
        });

        parentLayout.addView(phoneTextView, params);
        parentLayout.addView(obtainLineView(), lineParmas);

        // 联系人姓名
        TextView nameTextView = obtainTextView();
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_name, 0, 0, 0);
        nameTextView.setText(model.getContactUserName());

        parentLayout.addView(nameTextView, params);
        parentLayout.addView(obtainLineView(), lineParmas);

        // 在线聊天
        TextView chatTextView = obtainTextView();
        chatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_chat, 0, 0, 0);
        chatTextView.setText(R.string.chat_online);
        chatTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SmackIMUtils.startPrivateChat(getPageContext(), model.getScheduledUserId(), model.getScheduledUserName(), model.getScheduledLoginName(), model.getScheduledUserSex());

            }
        });

        parentLayout.addView(chatTextView, params);

        // 电子邮箱
        if (!TextUtils.isEmpty(model.getContactUserEmail())) {
            parentLayout.addView(obtainLineView(), lineParmas);

            TextView emileTextView = obtainTextView();
            emileTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guide_order_people_info_emile, 0, 0, 0);
            emileTextView.setText(model.getContactUserEmail());

            parentLayout.addView(emileTextView, params);
        }

        dialog.setContentView(viewDialog);
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        windowLayoutParams.x = location[0];
        windowLayoutParams.y = location[1];
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowLayoutParams.alpha = 1.0f;
        dialog.getWindow().setAttributes(windowLayoutParams);
        dialog.show();
    }

    /**
     * 拒绝订单
     */
    private void orderRefuse(int position, String type_id) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("orderCarCancelForMaster",
                GuideDataManager.orderCarCancelForMaster(
                        UserInfoUtils.getUserID(getPageContext()),
                        getPageListData().get(position).getScheduledId(), type_id,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // 成功后需要刷新列表
                                setPageIndex(1);
                                onPageLoad();
                            }
                        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 完成订单
     */
    private void orderComplete(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("orderCarConfimForMaster",
                GuideDataManager.orderCarConfimForMaster(
                        UserInfoUtils.getUserID(getPageContext()),
                        getPageListData().get(position).getScheduledId(), (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // 成功后需要刷新列表
                                setPageIndex(1);
                                onPageLoad();
                            }
                        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_type_transfer);
        topViewManager().moreTextView().setTextSize(14);
        topViewManager().moreTextView().setText(R.string.edit_info);
        topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_blue_90);
        topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), GuideCarApplyActivity.class);
                intent.putExtra("mark", 2);
                intent.putExtra("applyState", "1");
                startActivity(intent);
            }
        });

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadViewManager().changeLoadState(
                                HHSoftLoadStatus.LOADING);
                    }
                });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
