package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.manager.SystemDataManager;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.ddm.model.DdmShopIndexInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserBarCodeActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserInfoEditActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <店铺首页
 */
public class DdmShopIndexActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Message codes 0–4 are declared but not read in this class; screen flow goes through the
     * request codes below.
     */
    private static final int GET_SHOP_INFO = 0;
    private static final int EDIT_SHOP_NAME = 1;
    private static final int EDIT_SHOP_PHONE = 2;
    private static final int EDIT_SHOP_ADDRESS = 3;
    private static final int GET_SHOP_NOTICE_INFO = 4;
    /**
     * Request codes for activities started here; onActivityResult matches on these plus 188 for
     * the picture picker.
     */
    private static final int REQUEST_CODE_EDIT_SHOP_NAME = 10;
    private static final int REQUEST_CODE_EDIT_SHOP_PHONE = 11;
    private static final int REQUEST_CODE_EDIT_SHOP_ADDRESS = 12;
    private static final int REQUEST_CODE_IMAGE = 13;
    private TextView nameTextView, addressTextView, phoneTextView, goodsCountTextView, goodsSaleCountTextView;
    private TextView goodsManagerTextView, managerTextView, sellTextView, top50TextView, appointmentTextView, contactTextView;
    private LinearLayout publishLayout;
    private DdmShopIndexInfo model;
    /**
     * Both ids come from the launching Intent and may be null if the extra is absent; source is
     * also passed on to child screens.
     */
    private String merchantId = "";
    private String source = "";
    private int platType;
    private FrameLayout noticeLayout;
    private TextView noticeUnreadTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.ddm_index_title);
        //设置标题字体大小,最多显示两行
        topViewManager().titleTextView().setTextSize(12);
        topViewManager().titleTextView().setLines(2);
        merchantId = getIntent().getStringExtra("merchantId");
        source = getIntent().getStringExtra("source");
        // platType picks the backend. 1 means Ddm, 2 means Ndm, and any other value makes
        // getShopInfo show NODATA and the edit methods do nothing.
        platType = TurnsUtils.getInt(source, 0);
        containerView().addView(initView());
        //二维码名片
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ddmshop_index_qecode,
                0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v ->
                startActivity(new Intent(getPageContext(), UserBarCodeActivity.class)));

        // The notice bell is inserted at index 0 of moreLayout, so it sits before the QR-card
        // button. It is 48dp wide and as high as the bar.
        View noticeView = View.inflate(getPageContext(), R.layout.ddmshop_include_index_system_msg, null);
        noticeLayout = getViewByID(noticeView, R.id.fl_shop_index_notice);
        noticeUnreadTextView = getViewByID(noticeView, R.id.tv_shop_index_notice_unread);
        // Kept hidden until getShopNoticeInfo reports an unread message.
        noticeUnreadTextView.setVisibility(View.GONE);
        topViewManager().moreLayout().addView(noticeView, 0,
                new LinearLayout.LayoutParams(HHSoftDensityUtils.dip2px(getPageContext(), 48), LinearLayout.LayoutParams.MATCH_PARENT));
        // Must run after initView and the notice inflate above, because it wires listeners on
        // fields those steps assign.
        initListeners();
        // Tapping the no-data view just returns to LOADING, the same state set below to start the
        // first load.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v ->
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getShopInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.ddmshop_activity_index, null);
        nameTextView = getViewByID(view, R.id.tv_shop_index_name);
        addressTextView = getViewByID(view, R.id.tv_shop_index_address);
        phoneTextView = getViewByID(view, R.id.tv_shop_index_phone);
        publishLayout = getViewByID(view, R.id.ll_shop_index_publish);
        goodsManagerTextView = getViewByID(view, R.id.tv_shop_index_goods_manager);
        managerTextView = getViewByID(view, R.id.tv_shop_index_manager);
        sellTextView = getViewByID(view, R.id.tv_shop_index_sell);
        top50TextView = getViewByID(view, R.id.tv_shop_index_top50);
        appointmentTextView = getViewByID(view, R.id.tv_shop_index_photo_appointment);
        contactTextView = getViewByID(view, R.id.tv_shop_index_contact);
        goodsCountTextView = getViewByID(view, R.id.tv_shop_index_goods_count);
        goodsSaleCountTextView = getViewByID(view, R.id.tv_shop_index_goods_sale_count);
        return view;
    }

    private void initListeners() {
        nameTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        goodsManagerTextView.setOnClickListener(this);
        managerTextView.setOnClickListener(this);
        sellTextView.setOnClickListener(this);
        top50TextView.setOnClickListener(this);
        appointmentTextView.setOnClickListener(this);
        contactTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fl_shop_index_notice://通知
                intent = new Intent(getPageContext(), DdmShopSystemMsgListActivity.class);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case R.id.tv_shop_index_name://编辑店铺名称
                intent = new Intent(getPageContext(), UserInfoEditActivity.class);
                intent.putExtra("flag_mark", 9);
                // Reads model, which is only assigned once merchantInfo returns code 100. The
                // edited text comes back under the same "flag_content" key.
                intent.putExtra("flag_content", model.getMerchantName());
                startActivityForResult(intent, REQUEST_CODE_EDIT_SHOP_NAME);
                break;
            case R.id.tv_shop_index_address://编辑地址
                intent = new Intent(getPageContext(), DdmShopAddressEditActivity.class);
                // The address editor receives the whole model and returns an edited copy under
                // "model"; the local model is updated only after the server accepts it.
                intent.putExtra("model", model);
                intent.putExtra("source", source);
                startActivityForResult(intent, REQUEST_CODE_EDIT_SHOP_ADDRESS);
                break;
            case R.id.tv_shop_index_phone://编辑电话号码
                intent = new Intent(getPageContext(), UserInfoEditActivity.class);
                intent.putExtra("flag_mark", 10);
                intent.putExtra("flag_content", model.getMerchantTel());
                startActivityForResult(intent, REQUEST_CODE_EDIT_SHOP_PHONE);
                break;
            case R.id.ll_shop_index_publish://添加商品
                // Allows up to 15 images. The picker result returns with request code 188 and is
                // handled in onActivityResult.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 15, true);
                break;
            case R.id.tv_shop_index_goods_manager://商品管理
                intent = new Intent(getPageContext(), DdmShopGoodsIndexActivity.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case R.id.tv_shop_index_manager://店铺管理
                intent = new Intent(getPageContext(), DdmShopEditActivity.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case R.id.tv_shop_index_sell://产品代销
                intent = new Intent(getPageContext(), DdmShopGoodsSellActivity.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case R.id.tv_shop_index_top50://Top50列表
                intent = new Intent(getPageContext(), DdmShopTopListActivity.class);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            case R.id.tv_shop_index_contact://联系
                // Contact opens a web page whose type depends on platType; for any other platType
                // the tap does nothing.
                if (platType == 1) {
                    intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                    intent.putExtra("type", "22");
                    intent.putExtra("title", getString(R.string.ddm_index_contact));
                    startActivity(intent);
                } else if (platType == 2) {
                    intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                    intent.putExtra("type", "24");
                    intent.putExtra("title", getString(R.string.ddm_index_contact));
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_index_photo_appointment://预约记录
                intent = new Intent(getPageContext(), DdmShopAppointmentRecordListActivity.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("source", source);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Each edit branch also bails out when no result
        // Intent came back.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_SHOP_NAME:
                    if (data == null) {
                        return;
                    }
                    editShopName(data.getStringExtra("flag_content"));
                    break;
                case REQUEST_CODE_EDIT_SHOP_PHONE:
                    if (data == null) {
                        return;
                    }
                    editShopPhone(data.getStringExtra("flag_content"));
                    break;
                case REQUEST_CODE_EDIT_SHOP_ADDRESS:
                    if (data == null) {
                        return;
                    }
                    editShopAddress((DdmShopIndexInfo) data.getSerializableExtra("model"));
                    break;
                case PictureConfig.CHOOSE_REQUEST://图片选择结果
                    // An empty or missing selection ends here without opening the gallery editor.
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList == null || mediaList.size() <= 0) {
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    for (LocalMedia media : mediaList) {
                        // Uses the compressed file when the picker produced one, otherwise the
                        // original path.
                        list.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent(getPageContext(), DdmShopGoodsGalleryEditActivity.class);
                        // This merchant id comes from the loaded model, while other screens get
                        // the merchantId extra this activity was started with.
                        intent.putExtra("merchantId", model.getMerchantId());
                        intent.putExtra("source", source);
                        // The cast holds because list is created as an ArrayList above.
                        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    private void setValueByModel() {
        nameTextView.setText(model.getMerchantName());
        // Builds the address as building-layer-door, e.g. "A-3-301" for building "A", layer "3",
        // door "301".
        addressTextView.setText(model.getBuildingName() + '-' + model.getLayerName() + '-' + model.getDoorName());
        phoneTextView.setText(model.getMerchantTel());
        goodsCountTextView.setText(model.getGoodsCount());
        goodsSaleCountTextView.setText(model.getGoodsSaleCount());
    }

    /**
     * Dispatches the initial load by platType. Unknown platforms go straight to NODATA without any
     * request.
     */
    private void getShopInfo() {
        if (platType == 1) {
            getDdmShopInfo();
        } else if (platType == 2) {
            getNdmShopInfo();
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        }
    }

    /**
     * 获取Ddm店铺信息
     */
    private void getDdmShopInfo() {
        // A two-step load: first fetch a bearer token, then request merchant info with it. An
        // empty token counts as a failure.
        addRequestCallToMap("getBearerAccessToken", DdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            addRequestCallToMap("merchantInfo", DdmShopDataManager.merchantInfo(access_token, merchantId,
                    (call, response) -> {
                        // Code 100 is success, 101 means no shop data (NODATA), and anything else
                        // or a network error shows FAILED.
                        if (100 == response.code) {
                            // model must be set before setValueByModel and before any click
                            // handler that reads it.
                            model = response.object;
                            // The notice request runs independently of the merchant info; its
                            // result only toggles the unread badge.
                            getShopNoticeInfo();
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }));
    }

    /**
     * 获取Ndm店铺信息
     */
    private void getNdmShopInfo() {
        // Same flow as getDdmShopInfo, but against the Ndm backend.
        addRequestCallToMap("getBearerAccessToken", NdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            addRequestCallToMap("merchantInfo", NdmShopDataManager.merchantInfo(access_token, merchantId,
                    (call, response) -> {
                        if (100 == response.code) {
                            model = response.object;
                            getShopNoticeInfo();
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }));
    }

    /**
     * 获取店铺最新的系统消息
     */
    private void getShopNoticeInfo() {
        addRequestCallToMap("shopIndexNoticeInfo", SystemDataManager.shopIndexNoticeInfo(UserInfoUtils.getUserID(getPageContext()),
                source, (call, response) -> {
                    if (100 == response.code) {
                        String isRead = JsonParse.parseFieldWithEecode(response.result, "is_read");
                        String title = JsonParse.parseFieldWithEecode(response.result, "title");
                        // Shows the badge only when is_read is exactly "0". Any other value, or a
                        // non-100 response, hides it.
                        noticeUnreadTextView.setVisibility("0".equals(isRead) ? View.VISIBLE : View.GONE);
                    } else {
                        noticeUnreadTextView.setVisibility(View.GONE);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 编辑店铺名称
     *
     * @param newName
     */
    private void editShopName(final String newName) {
        if (platType == 1) {
            editDdmShopName(newName);
        } else if (platType == 2) {
            editNdmShopName(newName);
        }
    }

    /**
     * 编辑Ddm店铺名称
     *
     * @param newName
     */
    private void editDdmShopName(final String newName) {
        // The dialog is dismissed on an empty token and on a server response.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            addRequestCallToMap("editMerchantName", DdmShopDataManager.editMerchantName(access_token,
                    merchantId, newName, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        // The server message is toasted whatever the code. The local model and
                        // label change only on code 100, so a rejected edit keeps the old name on
                        // screen.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            model.setMerchantName(newName);
                            nameTextView.setText(newName);
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }

    /**
     * 编辑Ndm店铺名称
     *
     * @param newName
     */
    private void editNdmShopName(final String newName) {
        // Ndm counterpart of editDdmShopName, with the same token step and the same update rule on
        // code 100.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            addRequestCallToMap("editMerchantName", NdmShopDataManager.editMerchantName(access_token,
                    merchantId, newName, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            model.setMerchantName(newName);
                            nameTextView.setText(newName);
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }

    /**
     * 编辑店铺电话
     *
     * @param newPhone
     */
    private void editShopPhone(final String newPhone) {
        if (platType == 1) {
            editDdmShopPhone(newPhone);
        } else if (platType == 2) {
            editNdmShopPhone(newPhone);
        }
    }

    /**
     * 编辑Ddm店铺电话
     *
     * @param newPhone
     */
    private void editDdmShopPhone(final String newPhone) {
        // Same token-then-edit sequence as the name edit; the phone label and model change only on
        // code 100.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            addRequestCallToMap("editMerchantPhone", DdmShopDataManager.editMerchantPhone(access_token,
                    merchantId, newPhone, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            model.setMerchantTel(newPhone);
                            phoneTextView.setText(newPhone);
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }

    /**
     * 编辑Ndm店铺电话
     *
     * @param newPhone
     */
    private void editNdmShopPhone(final String newPhone) {
        // Ndm counterpart of editDdmShopPhone.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(object -> {
            String access_token = (String) object;
            if (TextUtils.isEmpty(access_token)) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.net_error));
                return;
            }
            addRequestCallToMap("editMerchantPhone", NdmShopDataManager.editMerchantPhone(access_token,
                    merchantId, newPhone, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            model.setMerchantTel(newPhone);
                            phoneTextView.setText(newPhone);
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }));
    }

    /**
     * 编辑店铺的详细地址
     *
     * @param newModel
     */
    private void editShopAddress(final DdmShopIndexInfo newModel) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("editMerchantAddress", DdmShopDataManager.editMerchantAddress(UserInfoUtils.getUserID(getPageContext()),
                merchantId, newModel.getBuildingId(), newModel.getBuildingName(), newModel.getLayerId(),
                newModel.getLayerName(), newModel.getDoorName(), source,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // Copies only the address fields into the existing model, so the other
                        // loaded values such as name, phone and counts are kept.
                        model.setBuildingId(newModel.getBuildingId());
                        model.setBuildingName(newModel.getBuildingName());
                        model.setLayerId(newModel.getLayerId());
                        model.setLayerName(newModel.getLayerName());
                        model.setDoorName(newModel.getDoorName());
                        addressTextView.setText(model.getBuildingName() + '-' + model.getLayerName() + '-' + model.getDoorName());
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
