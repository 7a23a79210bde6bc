/*
 * Lets the user publish a goods item: pick up to MAX_COUNT images, enter name, price, class and
 * description, and submit them as a DdmSelfHelpPublishReq. The page starts in the loading state,
 * and onPageLoad fetches the merchant bind state into bindInfo. A bind state of "1" opens an
 * authorization popup; accepting it calls merchatBind, which marks the state "2" so later submits
 * go through. The image list is shared by reference with the adapter and, while not full, ends in
 * an "add" placeholder entry. The mark extra decides what happens after a successful publish.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.ddm.model.DdmMerchantBindInfo;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;
import com.zenvirix.huachat.module.ddm.window.DdmSelfHelpAuthPopupWindow;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Publish page activity; it also handles the class picker result, the image picker result, and its
 * own back and exit handling.
 */
public class DdmDynamicPublishActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request code for the goods class list page; it must differ from PictureConfig.CHOOSE_REQUEST
     * because onActivityResult tells the two results apart by request code alone.
     */
    private static final int REQUEST_CODE_GOODS_CLAZZ = 10;

    /**
     * Upper limit on chosen images. The list holds at most MAX_COUNT images, plus the trailing
     * "add" entry while fewer than MAX_COUNT are chosen.
     */
    private int MAX_COUNT = 9;

    private EditText nameEditText, priceEditText, infoEditText;
    private TextView clazzTextView, sumbitTextView;
    private LinearLayout clazzLayout;
    private RecyclerView recyclerView;
    private FCMerchatSelfImageListAdapter adapter;
    /**
     * Images in display order followed by the "add" placeholder; it is mutated in place and
     * followed by adapter.notifyDataSetChanged so the adapter, which holds the same list, redraws.
     */
    private List<GalleryInfo> list;
    /**
     * Request built up over the page's life: class fields arrive from the class picker, the
     * merchant id from binding, and the form fields only on submit.
     */
    private DdmSelfHelpPublishReq param;
    private DdmSelfHelpAuthPopupWindow authPopupWindow;
    /**
     * Filled from the bind-state response; state "1" means authorization is still needed, and
     * merchatBind sets it to "2" locally on success.
     */
    private DdmMerchantBindInfo bindInfo;
    /**
     * 0:发布成功后弹出提示框，1:发布成功后返回结果并关闭
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.ddms_publish_new_goods);
        // Missing extra defaults to 0, giving the success dialog behaviour.
        mark = getIntent().getIntExtra("mark", 0);
        initView();
        initValues();
        initListeners();
        // Put the page into loading before the bind state is requested; the response then switches
        // it to success, no data or failed.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getMerchatBindState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ddms_goods_type:
                Intent intent = new Intent(getPageContext(), DdmGoodsClassListActivity.class);
                // Mark 1 makes the class list page return its selection to this page; source 1 lists
                // the DDM classes.
                intent.putExtra("mark", 1);
                intent.putExtra("source", "1");
                startActivityForResult(intent, REQUEST_CODE_GOODS_CLAZZ);
                break;
            case R.id.tv_ddms_sure:
                addMerchatSelf();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous class and images stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_GOODS_CLAZZ) {
                if (data == null) {
                    return;
                }
                // All six class fields are copied, empty ones included, so a new pick fully
                // replaces the earlier one.
                DdmSelfHelpPublishReq req = (DdmSelfHelpPublishReq) data.getSerializableExtra("param");
                param.setFirst_class_id(req.getFirst_class_id());
                param.setFirst_class_name(req.getFirst_class_name());
                param.setSecond_class_id(req.getSecond_class_id());
                param.setSecond_class_name(req.getSecond_class_name());
                param.setThird_class_id(req.getThird_class_id());
                param.setThird_class_name(req.getThird_class_name());

                // Builds the label by joining the non-empty names with "·"; for example first "A",
                // second empty, third "C" gives "A·C". Submit validation checks this label, not
                // the ids.
                String clazz = "";
                if (!TextUtils.isEmpty(req.getFirst_class_name())) {
                    clazz = req.getFirst_class_name();
                }

                if (!TextUtils.isEmpty(req.getSecond_class_name())) {
                    if (TextUtils.isEmpty(clazz)) {
                        clazz = req.getSecond_class_name();
                    } else {
                        clazz = clazz + "·" + req.getSecond_class_name();
                    }
                }
                if (!TextUtils.isEmpty(req.getThird_class_name())) {
                    if (TextUtils.isEmpty(clazz)) {
                        clazz = req.getThird_class_name();
                    } else {
                        clazz = clazz + "·" + req.getThird_class_name();
                    }
                }
                clazzTextView.setText(clazz);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                //图片选择返回
                if (data == null) {
                    return;
                }
                // Each picked image is inserted just before the placeholder, preferring the
                // compressed path when the picker compressed it.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        String path;
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        GalleryInfo info = new GalleryInfo("", path, path, path);
                        list.add(list.size() - 1, info);
                    }
                    // When the image count reaches MAX_COUNT the list has MAX_COUNT + 1 entries
                    // with the placeholder last, so it is dropped. Example: 7 images plus
                    // placeholder is 8 entries; picking 2 gives 10, and removing the last leaves 9
                    // images.
                    if (MAX_COUNT + 1 == list.size()) {
                        list.remove(list.size() - 1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Validates and submits the form. A merchant still in bind state "1" gets the auth popup
     * instead; otherwise each check runs in order and the first failure shows a toast and stops.
     */
    private void addMerchatSelf() {
        if ("1".equals(bindInfo.getBindState())) {
            showAuthWindow(bindInfo);
            return;
        }

        //判断图片，至少一张
        if (list != null && list.size() == 1) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_select_image);
            return;
        }

        //获取参数
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_name_hint);
            return;
        }

        String price = priceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_price_hint);
            return;
        }
        // The price also has to pass NumberUtils.isOverMinMoney, or the minimum-amount hint is
        // shown.
        if (!NumberUtils.isOverMinMoney(price)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_min_money);
            return;
        }

        // Class is validated through the displayed label, which onActivityResult fills and the
        // continue-upload reset clears.
        String clazz = clazzTextView.getText().toString();
        if (TextUtils.isEmpty(clazz)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_class);
            return;
        }

        String info = infoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_hint);
            return;
        }

        //发布
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);

        // The whole list is sent, so a trailing "add" placeholder is included when fewer than
        // MAX_COUNT images were chosen.
        param.setList(list);
        param.setGoods_name(name);
        param.setGoods_price(price);
        param.setContent(info);

        param.setUser_id(UserInfoUtils.getUserID(getPageContext()));
        param.setHuaxin_code(UserInfoUtils.getUserLoginName(getPageContext()));
        param.setDdm_merchant_id(bindInfo.getDdmMerchantID());


        // Code 100 means published. With mark 0 the success dialog opens; otherwise the caller
        // gets RESULT_OK with mark 1 and the page closes. Other codes show the server message.
        addRequestCallToMap("addMerchatSelf",
                MomentDataManager.addMerchatSelf(param, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        if (mark == 0) {
                            showPublishSuccessDialog(response.msg);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("mark", 1);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * 获取关联状态
     */
    private void getMerchatBindState() {
        // The two branches differ only in the request: mark 1 sends just the user id, other marks
        // also send the intent's code, or "" when it is null or empty. Both treat 100 as success
        // (store bindInfo, show the popup for state "1"), 103 as no data with the server message,
        // and anything else as failed.
        String userId = UserInfoUtils.getUserID(getPageContext());
        if (1 == mark) {
            addRequestCallToMap("getDDMSMerchatBindState",
                    MainDataManager.getDDMSMerchatBindState(userId, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        if (100 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            bindInfo = response.object;
                            if ("1".equals(bindInfo.getBindState())) {
                                showAuthWindow(bindInfo);
                            }
                        } else if (103 == response.code) {
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA, response.msg);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        } else {
            String code = getIntent().getStringExtra("code");
            addRequestCallToMap("getDDMSMerchatBindState",
                    MainDataManager.getDDMSMerchatBindState(userId, TextUtils.isEmpty(code) ? "" : code, (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        if (100 == response.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            bindInfo = response.object;
                            if ("1".equals(bindInfo.getBindState())) {
                                showAuthWindow(bindInfo);
                            }
                        } else if (103 == response.code) {
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA, response.msg);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }

    /**
     * 关联
     * @param lianId 商家ID
     */
    private void merchatBind(String lianId) {
        // Binds the merchant. On code 100 the popup closes, the merchant id is copied into param,
        // and the local state becomes "2" so the next submit skips the popup without reloading.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("merchatBind",
                MainDataManager.merchatBind(UserInfoUtils.getUserID(getPageContext()), lianId, "1", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        if (authPopupWindow != null && authPopupWindow.isShowing()) {
                            authPopupWindow.dismiss();
                        }
                        param.setDdm_merchant_id(bindInfo.getDdmMerchantID());
                        bindInfo.setBindState("2");
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * Success dialog: the negative button opens the moments list and closes this page; the
     * positive one resets the form for another upload.
     */
    private void showPublishSuccessDialog(String msg) {
        new HHSoftDialog.Builder(getPageContext())
                .title(R.string.tip)
                .content(msg)
                .negativeText(R.string.go_to_look)
                .negativeColorRes(R.color.gray_text)
                .positiveColorRes(R.color.main_base_color)
                .positiveText(R.string.continue_upload)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(getPageContext(), MomentsDynamicListActivity.class));
                    finish();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The list goes back to just the placeholder. param keeps its old class ids,
                    // but the cleared label forces a new class pick before submit passes.
                    list.clear();
                    list.add(new GalleryInfo("", "add", "add", "add"));

                    adapter.notifyDataSetChanged();
                    nameEditText.setText("");
                    priceEditText.setText("");
                    clazzTextView.setText("");
                    infoEditText.setText("");
                }).show();
    }

    /**
     * The popup is built once and reused, and its callback keeps the bindInfo passed on that first
     * call. Accepting binds that merchant; declining closes the page.
     */
    private void showAuthWindow(DdmMerchantBindInfo bindInfo) {
        if (authPopupWindow == null) {
            authPopupWindow = new DdmSelfHelpAuthPopupWindow(getPageContext(), object -> {
                if ((boolean) object) {
                    merchatBind(bindInfo.getDdmMerchantID());
                } else {
                    finish();
                }
            });
        }
        authPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Inflates the form layout into the base activity's container; every later method relies on
     * these view fields being set here.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.ddm_activity_dynamic_publish, null);
        recyclerView = (RecyclerView) getViewByID(view, R.id.rv_ddms_img);
        nameEditText = (EditText) getViewByID(view, R.id.et_ddms_goods_name);
        priceEditText = (EditText) getViewByID(view, R.id.et_ddms_goods_price);
        clazzLayout = (LinearLayout) getViewByID(view, R.id.ll_ddms_goods_type);
        clazzTextView = (TextView) getViewByID(view, R.id.tv_ddms_goods_type);
        infoEditText = (EditText) getViewByID(view, R.id.et_ddms_goods_info);
        sumbitTextView = (TextView) getViewByID(view, R.id.tv_ddms_sure);
        containerView().addView(view);
    }

    /**
     * Sets up the back button, an empty request, the price input filter and a horizontal image
     * strip with 5dp spacing. Must run after initView because it uses the views.
     */
    public void initValues() {
        topViewManager().backTextView().setOnClickListener(v -> showExitDialog());
        param = new DdmSelfHelpPublishReq();

        InputFilterUtils.save2DecimalForEditText(priceEditText);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mLinearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 5)));
        list = new ArrayList<>();
        // The placeholder is recognised everywhere only by a thumb value of "add".
        list.add(new GalleryInfo("", "add", "add", "add"));
        adapter = new FCMerchatSelfImageListAdapter(getPageContext(), list, new IRecyclerViewClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.fl_item:
                        if ("add".equals(list.get(position).getThumbImg())) {
                            // The picker gets the remaining slots, MAX_COUNT - list.size() + 1;
                            // with 3 images plus placeholder that is 9 - 4 + 1 = 6.
                            ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), MAX_COUNT - list.size() + 1, true);
                        } else {
                            // The browser gets a copy without the placeholder. The placeholder is
                            // always last, so the tapped position still points at the same image.
                            List<GalleryInfo> temp = new ArrayList<>();
                            temp.addAll(list);
                            if ("add".equals(temp.get(temp.size() - 1).getThumbImg())) {
                                temp.remove(temp.size() - 1);
                            }
                            ImageUtils.pictureBrowser(getPageContext(), position, temp);
                        }
                        break;
                    case R.id.iv_del:
                        // If the list was full there was no placeholder, so after removing an
                        // image one is appended again. Only its thumb value is checked, so its
                        // other fields may be empty.
                        list.remove(position);
                        if (!"add".equals(list.get(list.size() - 1).getThumbImg())) {
                            GalleryInfo galleryInfo = new GalleryInfo("", "add", "", "");
                            list.add(list.size(), galleryInfo);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onItemLongClick(int position, View view) {
                // Long press on an image asks to toggle its watermark flag between "1" and "0".
                // The prompt text depends on the current flag, and the flag changes only on the
                // positive action.
                if (!"add".equals(list.get(position).getThumbImg())) {
                    String isWaterMark = list.get(position).getIsWaterMaek();
                    String content = getString("1".equals(isWaterMark) ? R.string.is_del_water_mark : R.string.is_water_mark);
                    DialogUtils.showOptionDialog(getPageContext(), content, (dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            list.get(position).setIsWaterMaek("1".equals(isWaterMark) ? "0" : "1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Class row and submit button both go to onClick, which dispatches on view id.
     */
    private void initListeners() {
        clazzLayout.setOnClickListener(this);
        sumbitTextView.setOnClickListener(this);
    }

    /**
     * Confirms leaving the page; only the positive button finishes, so unsaved input is not lost
     * by accident.
     */
    private void showExitDialog() {
        new HHSoftDialog.Builder(getPageContext())
                .title(R.string.ddms_hint)
                .content(R.string.ddms_quit_edit)
                .negativeText(R.string.ddms_cancel)
                .negativeColorRes(R.color.gray_text)
                .positiveColorRes(R.color.main_base_color)
                .positiveText(R.string.ddms_sure)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed by returning true so the activity does not close before
        // the exit dialog is answered.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
