/*
 * Drives the guide sign-up form, either for a first application or for viewing and editing an
 * earlier one. The apply state and mark come from the launching intent. For states other than
 * "-1", the earlier application is fetched by getApplyInfo and copied by setValueByModel into both
 * the widgets and one shared GuidePeopleApplyReq. Sub-screens for advantages, notes, service area,
 * attractions and features hand their picks back through onActivityResult, and the time popup
 * through a callback; both write into that same request object. On submit, checkArgs validates the
 * widgets and fills the rest of the request. Then submitApply uploads images and posts a new
 * application, or updateApply uploads any newly chosen images and posts an edit.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleApplyInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleApplyReq;
import com.zenvirix.huachat.module.carguide.view.GuideApplyUploadImageVideoView;
import com.zenvirix.huachat.module.carguide.window.GuideCarServiceTimePopupWindow;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 导游入驻界面
 */
public class GuidePeopleApplyActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which sub-screen returned. They share one switch
     * with PictureConfig.CHOOSE_REQUEST, so all of them must stay distinct.
     */
    private static final int REQUEST_CODE_NOTE = 11, REQUEST_CODE_ADVANTAGE = 12, REQUEST_CODE_SERVICE_FEATURES = 13,
            REQUEST_CODE_SERVICE_AREA = 14, REQUEST_CODE_SERVICE_ATTRACTION = 15;

    /**
     * Image grid holding both server images, loaded in setValueByModel, and images picked locally
     * through the picture selector.
     */
    private GuideApplyUploadImageVideoView uploadView;

    private EditText serviceNameEditText, guidePriceEditText, translatePriceEditText;
    private CheckBox guideCheckBox, translateCheckBox;

    private LinearLayout guideLayout, translateLayout, advantageLayout, serviceAreaLayout, serviceAttractionLayout,
            serviceFeaturesLayout, serviceTimeLayout, notesLayout;

    private TextView advantageTextView, serviceAreaTextView, serviceAttractionTextView, serviceFeaturesTextView,
            serviceTimeTextView, notesTextView, submitTextView, reasonTextView;

    /**
     * The single request object that every picker, the time popup and checkArgs write into. It is
     * created in initValues, so onClick, onActivityResult and the callbacks rely on onCreate
     * having run that first.
     */
    private GuidePeopleApplyReq applyReq;

    /**
     * Intent extra "mark", default 1. In initValues, 1 preselects only the guide checkbox and 2
     * only the translate checkbox; any other value leaves both as the layout defines them.
     */
    private int mark = 1;
    /**
     * "-1" means no application yet, and is also used when the extra is missing or empty. "0" is
     * read-only (see isCanEdit). "1", "2" and "3" are existing applications that can be edited.
     * This state chooses the request mark and modify type in initValues, and submit versus update
     * in onClick.
     */
    private String applyState = "-1";
    /**
     * Server copy of an existing application; it is assigned only in getApplyInfo. The delete-id
     * diff in checkArgs reads it only for states "1" to "3".
     */
    private GuidePeopleApplyInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must set up its container and load views before this method adds the form
        // and changes the load state.
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.apply_right_now);
        mark = getIntent().getIntExtra("mark", 1);
        applyState = getIntent().getStringExtra("applyState");
        if (TextUtils.isEmpty(applyState)) {
            applyState = "-1";
        }
        // initView must come first because initValues touches the widgets it binds. initValues
        // runs before initListeners so that its setChecked calls do not reach the checkbox
        // listeners, which would clear the price fields.
        containerView().addView(initView());
        initValues();
        initListeners();
        // A new application needs no server data, so the form shows at once. Other states stay in
        // LOADING until the getApplyInfo callback switches to SUCCESS, NODATA or FAILED.
        if ("-1".equals(applyState)) {
            // 未申请,这时不需要进行请求
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        // Load hook of the base page; it fetches the existing application.
        getApplyInfo();
    }

    @Override
    public void onClick(View v) {
        // Only views registered in initListeners reach this dispatch, and initListeners registers
        // them only when isCanEdit is true.
        switch (v.getId()) {
            case R.id.iv_guide_car_apply_license:
                // Picks at most one image; the result returns to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.ll_guide_people_apply_advantage:
                Intent advantageIntent = new Intent(getPageContext(), GuideBaseNoteListActivity.class);
                // The list goes out as a Serializable extra, so its runtime type must be
                // serializable. The "mark" extra of 1 is what sets this launch apart from the
                // notes launch, which reuses the same list screen without it.
                advantageIntent.putExtra("list", (Serializable) applyReq.getAdvantageList());
                advantageIntent.putExtra("isEdit", isCanEdit());
                advantageIntent.putExtra("mark", 1);
                startActivityForResult(advantageIntent, REQUEST_CODE_ADVANTAGE);
                break;
            case R.id.ll_guide_people_apply_service_area:
                Intent serviceAreaIntent = new Intent(getPageContext(), GuidePeopleApplyServiceAreaListActivity.class);
                startActivityForResult(serviceAreaIntent, REQUEST_CODE_SERVICE_AREA);
                break;
            case R.id.ll_guide_people_apply_service_attraction:
                // Attractions are chosen within service areas, so an empty or null area list stops
                // here with a toast and no screen is opened.
                List<GuideServiceAreaAttractionInfoModel> areaList = applyReq.getServiceAreaList();
                if (areaList == null || areaList.size() == 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_select_service_area);
                    return;
                }
                Intent serviceAttractionIntent = new Intent(getPageContext(),
                        GuidePeopleApplyServiceAttractionListActivity.class);
                serviceAttractionIntent.putExtra("list", (Serializable) applyReq.getServiceAreaList());
                startActivityForResult(serviceAttractionIntent, REQUEST_CODE_SERVICE_ATTRACTION);
                break;
            case R.id.ll_guide_people_apply_service_features:
                Intent serviceFeaturesIntent = new Intent(getPageContext(),
                        GuidePeopleApplyServiceFeaturesIndexActivity.class);
                // The three current strings are passed so the features screen can show them; the
                // edited values return under REQUEST_CODE_SERVICE_FEATURES.
                serviceFeaturesIntent.putExtra("features", applyReq.getServiceProductFeatures());
                serviceFeaturesIntent.putExtra("trip", applyReq.getServiceRecTrip());
                serviceFeaturesIntent.putExtra("attraction", applyReq.getServiceRecAttraction());
                startActivityForResult(serviceFeaturesIntent, REQUEST_CODE_SERVICE_FEATURES);
                break;
            case R.id.ll_guide_people_apply_service_time:
                showServiceTimeWindow();
                break;
            case R.id.ll_guide_people_apply_notes:
                Intent noteIntent = new Intent(getPageContext(), GuideBaseNoteListActivity.class);
                noteIntent.putExtra("list", (Serializable) applyReq.getNoteList());
                noteIntent.putExtra("isEdit", isCanEdit());
                startActivityForResult(noteIntent, REQUEST_CODE_NOTE);
                break;
            case R.id.tv_guide_people_apply_sure:
                // checkArgs also fills applyReq as a side effect, so it must run before either
                // request is built.
                if (checkArgs()) {
                    if ("-1".equals(applyState)) {
                        // 还未申请
                        submitApply();
                    } else {
                        // 已经申请过,进行编辑操作
                        updateApply();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled sub-screen, leaves applyReq and the
        // labels untouched.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> photoSelectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or null pick ends the method without changing the grid.
                    if (photoSelectList == null || photoSelectList.size() <= 0) {
                        return;
                    }
                    List<String> imageStrList = new ArrayList<String>();
                    for (LocalMedia file : photoSelectList) {
                        // The compressed path is used when the selector compressed the file,
                        // otherwise the original. For example, two picks where only the first was
                        // compressed give [first's compress path, second's path].
                        imageStrList.add(file.isCompressed() ? file.getCompressPath() : file.getPath());
                    }
                    if (imageStrList.size() > 0) {
                        uploadView.addItemsForStringArray(imageStrList);
                    }
                    break;
                case REQUEST_CODE_ADVANTAGE:
                    if (data == null) {
                        return;
                    }
                    // The returned list replaces the request's advantage list even when it is null
                    // or empty. The label then shows edit_yes for a non-empty list and blanks
                    // otherwise.
                    List<GuideNoteInfoModel> advantageList = (List<GuideNoteInfoModel>) data
                            .getSerializableExtra("list");
                    applyReq.setAdvantageList(advantageList);
                    if (advantageList != null && advantageList.size() > 0) {
                        advantageTextView.setText(R.string.edit_yes);
                    } else {
                        advantageTextView.setText("");
                    }
                    break;
                case REQUEST_CODE_SERVICE_FEATURES:
                    if (data == null) {
                        return;
                    }
                    // Each string is stored only when non-empty, so an empty return keeps the
                    // earlier value. The label becomes edit_yes only when all three came back
                    // non-empty; it is never cleared here.
                    String features = data.getStringExtra("features");
                    if (!TextUtils.isEmpty(features)) {
                        applyReq.setServiceProductFeatures(features);
                    }
                    String trip = data.getStringExtra("trip");
                    if (!TextUtils.isEmpty(trip)) {
                        applyReq.setServiceRecTrip(trip);
                    }
                    String attraction = data.getStringExtra("attraction");
                    if (!TextUtils.isEmpty(attraction)) {
                        applyReq.setServiceRecAttraction(attraction);
                    }
                    if (!TextUtils.isEmpty(features) && !TextUtils.isEmpty(trip) && !TextUtils.isEmpty(attraction)) {
                        serviceFeaturesTextView.setText(R.string.edit_yes);
                    }
                    break;
                case REQUEST_CODE_NOTE:
                    if (data == null) {
                        return;
                    }
                    // Same handling as advantages: the note list is replaced wholesale and the
                    // label reflects whether it is empty.
                    List<GuideNoteInfoModel> noteList = (List<GuideNoteInfoModel>) data.getSerializableExtra("list");
                    applyReq.setNoteList(noteList);
                    if (noteList != null && noteList.size() > 0) {
                        notesTextView.setText(R.string.edit_yes);
                    } else {
                        notesTextView.setText("");
                    }
                    break;
                case REQUEST_CODE_SERVICE_AREA:
                    if (data == null) {
                        return;
                    }
                    List<GuideServiceAreaAttractionInfoModel> areaList = (List<GuideServiceAreaAttractionInfoModel>) data
                            .getSerializableExtra("list");
                    // Area names are joined with "/", so areas A, B and C show as "A/B/C". Only a
                    // non-empty list is stored in applyReq; an empty one blanks the label but
                    // keeps the earlier request list.
                    String areas = "";
                    if (areaList != null && areaList.size() > 0) {
                        applyReq.setServiceAreaList(areaList);
                        for (GuideServiceAreaAttractionInfoModel infoModel : areaList) {
                            areas = TextUtils.isEmpty(areas) ? infoModel.getName() : areas + "/" + infoModel.getName();
                        }
                        serviceAreaTextView.setText(areas);
                    } else {
                        serviceAreaTextView.setText("");
                    }
                    break;
                case REQUEST_CODE_SERVICE_ATTRACTION:
                    if (data == null) {
                        return;
                    }
                    List<GuideServiceAreaAttractionInfoModel> attractionList = (List<GuideServiceAreaAttractionInfoModel>) data
                            .getSerializableExtra("list");
                    if (attractionList != null && attractionList.size() > 0) {
                        // Ids are joined with "^" for the request and names with "/" for display.
                        // For example, ids 5 and 9 named X and Y give "5^9" and "X/Y". A null or
                        // empty list changes neither.
                        String attractionIds = "";
                        String attractionNames = "";
                        for (GuideServiceAreaAttractionInfoModel infoModel : attractionList) {
                            attractionIds = TextUtils.isEmpty(attractionIds) ? infoModel.getId()
                                    : attractionIds + "^" + infoModel.getId();
                            attractionNames = TextUtils.isEmpty(attractionNames) ? infoModel.getName()
                                    : attractionNames + "/" + infoModel.getName();
                        }
                        applyReq.setServiceAttractionIds(attractionIds);
                        serviceAttractionTextView.setText(attractionNames);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 当前状态可编辑性
     *
     * @return
     */
    private boolean isCanEdit() {
        // Only state "0" is read-only; every other value, including "-1", allows editing.
        return !"0".equals(applyState);
    }

    /**
     * 显示服务时间
     */
    private void showServiceTimeWindow() {
        // The popup opens with the current start and end. Its Bundle returns raw "startTime" and
        // "endTime" for the request, plus display strings joined with "~", for example
        // "08:00~18:00".
        GuideCarServiceTimePopupWindow timeWindow = new GuideCarServiceTimePopupWindow(getPageContext());
        timeWindow.initData(applyReq.getServiceStartTime(), applyReq.getServiceEndTime(), new HHSoftCallBack() {
            @Override
            public void callBack(Object obj) {
                Bundle bundle = (Bundle) obj;
                applyReq.setServiceStartTime(bundle.getString("startTime"));
                applyReq.setServiceEndTime(bundle.getString("endTime"));
                serviceTimeTextView.setText(
                        bundle.getString("startTimeStr") + "~" + bundle.getString("endTimeStr"));
            }
        });
        // The popup is anchored to the bottom of the page's content view.
        timeWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 根据返回的数据填充数据
     */
    private void setValueByModel() {
        // The review note is shown only when the server sent a non-empty dealMemo.
        if (TextUtils.isEmpty(model.getDealMemo())) {
            reasonTextView.setVisibility(View.GONE);
        } else {
            reasonTextView.setVisibility(View.VISIBLE);
            reasonTextView.setText(model.getDealMemo());
        }
        // Server images are wrapped as upload models with thumbnail, big and source URLs and
        // marked non-local, so the grid can tell them apart from picked files.
        List<GalleryInfo> galleryList = model.getGalleryList();
        List<BaseUploadImageVideoModel> list = new ArrayList<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (GalleryInfo info : galleryList) {
                BaseUploadImageVideoModel videoModel = new BaseUploadImageVideoModel(info.getThumbImg());
                videoModel.setBigImage(info.getBigImg());
                videoModel.setSourceImage(info.getSourceImg());
                videoModel.setLocal(false);
                list.add(videoModel);
            }
        }
        uploadView.addItemsForModelArray(list);
        serviceNameEditText.setText(model.getServiceName());
        // guideType uses the same "1", "2" and "3" codes that checkArgs writes as the apply type.
        // Each checkbox is set before its price text because the listener from initListeners
        // clears the price field when a box becomes checked. Any other code keeps the checkboxes
        // as initValues left them.
        switch (model.getGuideType()) {
            case "1":   // 陪同
                guideCheckBox.setChecked(true);
                translateCheckBox.setChecked(false);
                guideLayout.setVisibility(View.VISIBLE);
                guidePriceEditText.setText(model.getFormatGuidePrice());
                translateLayout.setVisibility(View.GONE);
                break;
            case "2":   // 翻译
                guideCheckBox.setChecked(false);
                translateCheckBox.setChecked(true);
                guideLayout.setVisibility(View.GONE);
                translateLayout.setVisibility(View.VISIBLE);
                translatePriceEditText.setText(model.getFormatTranslatePrice());
                break;
            case "3":   // 兼顾
                guideCheckBox.setChecked(true);
                translateCheckBox.setChecked(true);
                guideLayout.setVisibility(View.VISIBLE);
                guidePriceEditText.setText(model.getFormatGuidePrice());
                translateLayout.setVisibility(View.VISIBLE);
                translatePriceEditText.setText(model.getFormatTranslatePrice());
                break;
            default:
                break;
        }
        List<GuideNoteInfoModel> advantageList = model.getAdvantageList();
        if (advantageList != null && advantageList.size() > 0) {
            advantageTextView.setText(R.string.edit_yes);
        } else {
            advantageTextView.setText("");
        }
        // The labels for area and attraction come from server text. applyReq's area list is not
        // filled from the model, and checkArgs checks that list only in state "-1".
        serviceAreaTextView.setText(model.getSeiviceArea());
        serviceAttractionTextView.setText(model.getServiceAttraction());
        // Set unconditionally, because an existing application is taken to carry features, trip
        // and attraction text.
        serviceFeaturesTextView.setText(R.string.edit_yes);
        serviceTimeTextView.setText(model.getFormatServiceStartTime() + "~" + model.getFormatServiceEndTime());
        List<GuideNoteInfoModel> noteList = model.getAttentionList();
        if (noteList != null && noteList.size() > 0) {
            notesTextView.setText(R.string.edit_yes);
        } else {
            notesTextView.setText("");
        }
        // Copying the server values into the request lets an unchanged resubmit send them as they
        // were. The advantage and note lists copied here are also the current side of the
        // delete-id diff in checkArgs.
        applyReq.setGalleryList(model.getGalleryList());
        applyReq.setServiceStartTime(model.getServiceStartTime());
        applyReq.setServiceEndTime(model.getServiceEndTime());
        applyReq.setAdvantageList(model.getAdvantageList());
        applyReq.setNoteList(model.getAttentionList());
        applyReq.setServiceAttractionIds(model.getServiceAttractionIds());
        applyReq.setServiceProductFeatures(model.getProducefeatures());
        applyReq.setServiceRecTrip(model.getRecTrip());
        applyReq.setServiceRecAttraction(model.getRecAttraction());
    }

    /**
     * 判断提交数据
     *
     * @return
     */
    private boolean checkArgs() {
        // Checks run in a fixed order. The first failure shows its toast and returns false, and
        // the fields written into applyReq before that point stay written.
        if (uploadView.getChooseImageSize() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_select_image);
            return false;
        }
        // The chosen image list is stored before the remaining checks so that the upload in
        // submitApply or updateApply can build its file parameters from it.
        applyReq.setImageList(uploadView.getChooseImageList());
        String serviceName = serviceNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(serviceName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_input_service_name);
            return false;
        }
        applyReq.setServiceName(serviceName);
        String guidePrice = guidePriceEditText.getText().toString().trim();
        String translatePrice = translatePriceEditText.getText().toString().trim();
        // At least one service type is required, and each checked type needs a non-empty price.
        if (!guideCheckBox.isChecked() && !translateCheckBox.isChecked()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_car_apply_type);
            return false;
        }
        if (guideCheckBox.isChecked() && TextUtils.isEmpty(guidePrice)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_input_guide_price);
            return false;
        }
        if (translateCheckBox.isChecked() && TextUtils.isEmpty(translatePrice)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_input_translate_price);
            return false;
        }
        // The apply type follows the two checkboxes. For example, guide checked with "100" and
        // translate unchecked gives type "1" and translate price "0"; both checked gives
        // type "3".
        if (guideCheckBox.isChecked() && translateCheckBox.isChecked()) {
            // 两个都有
            applyReq.setApplyType("3");
            applyReq.setGuidePrice(guidePrice);
            applyReq.setTranslatePrice(translatePrice);
        } else if (guideCheckBox.isChecked()) {
            // 只有陪同
            applyReq.setApplyType("1");
            applyReq.setGuidePrice(guidePrice);
            applyReq.setTranslatePrice("0");
        } else {
            // 只有翻译
            applyReq.setApplyType("2");
            applyReq.setGuidePrice("0");
            applyReq.setTranslatePrice(translatePrice);
        }
        // The request object itself decides whether advantages are still missing.
        if (applyReq.isNeedAddAdvantage()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_please_advantage_points);
            return false;
        }
        // Area and attraction are required only for a new application.
        if ("-1".equals(applyState)) {
            if (applyReq.getServiceAreaList() == null) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_select_service_area);
                return false;
            }
            if (TextUtils.isEmpty(applyReq.getServiceAttractionIds())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_select_service_attraction);
                return false;
            }
        }
        if (TextUtils.isEmpty(applyReq.getServiceProductFeatures()) || TextUtils.isEmpty(applyReq.getServiceRecTrip())
                || TextUtils.isEmpty(applyReq.getServiceRecAttraction())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.guide_input_service_features);
            return false;
        }
        // Only the start time is checked; the popup sets both times together.
        if (TextUtils.isEmpty(applyReq.getServiceStartTime())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_service_time);
            return false;
        }
        if (applyReq.isNeedAddNotes()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_attention_points);
            return false;
        }
        // For edits, every original id that no longer appears in the current list is collected.
        // Current entries with an empty id or "0" are skipped in the match. For example, original
        // notes 4, 7 and 9, with current notes 7 and a new "0", give "4^9".
        if ("1".equals(applyState) || "2".equals(applyState) || "3".equals(applyState)) {
            String deleteNoteIds = "", deleteAdvantageIds = "";
            for (GuideNoteInfoModel infoModel : model.getAttentionList()) {
                boolean isDelete = true;
                for (GuideNoteInfoModel infoModel1 : applyReq.getNoteList()) {
                    if (!TextUtils.isEmpty(infoModel1.getNoteId()) && !"0".equals(infoModel1.getNoteId())) {
                        if (infoModel.getNoteId().equals(infoModel1.getNoteId())) {
                            isDelete = false;
                            break;
                        }
                    }
                }
                if (isDelete) {
                    deleteNoteIds = TextUtils.isEmpty(deleteNoteIds) ? infoModel.getNoteId() : deleteNoteIds +
                            "^" + infoModel.getNoteId();
                }
            }
            applyReq.setDeleteNoteIds(deleteNoteIds);
            // Same diff for advantages, joined with "^" into deleteAdvantageIds.
            for (GuideNoteInfoModel infoModel : model.getAdvantageList()) {
                boolean isDelete = true;
                for (GuideNoteInfoModel infoModel1 : applyReq.getAdvantageList()) {
                    if (!TextUtils.isEmpty(infoModel1.getNoteId()) && !"0".equals(infoModel1.getNoteId())) {
                        if (infoModel.getNoteId().equals(infoModel1.getNoteId())) {
                            isDelete = false;
                            break;
                        }
                    }
                }
                if (isDelete) {
                    deleteAdvantageIds = TextUtils.isEmpty(deleteAdvantageIds) ? infoModel.getNoteId() : deleteAdvantageIds +
                            "^" + infoModel.getNoteId();
                }
            }
            applyReq.setDeleteAdvantageIds(deleteAdvantageIds);
        }
        return true;
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // The non-cancelable dialog stays up across both chained calls. The application is posted
        // only after the upload returns code 100, and the upload's result string is stored as
        // filesJson.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        Call<String> call = FileDataManager.uploadFile(applyReq.initFileParam(), (call1, response) -> {
            if (100 == response.code) {
                applyReq.setFilesJson(response.result);
                Call<String> applyCall = GuideDataManager.guidePeopleApply(applyReq,
                        (call12, response1) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
                    if (100 == response1.code) {
                        // 申请成功
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing
                        // MainActivity and reuses that instance, instead of pushing a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, (call13, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call13));
                // Each call is registered with the base page under a name.
                addRequestCallToMap("guidePeopleApply", applyCall);
            } else {
                // A failed upload closes the dialog and shows the server message; no application
                // is posted.
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call14, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call14));
        addRequestCallToMap("uploadFile", call);
    }

    /**
     * 重新编辑申请
     */
    private void updateApply() {
        // Newly chosen images are uploaded first when there are any. Otherwise the edit is posted
        // straight away.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        if (uploadView.getChooseImageList().size() > 0) {
            Call<String> call = FileDataManager.uploadFileWithParse(applyReq.initFileParam(),
                    (call1, response) -> {
                if (100 == response.code) {
                    // The parsed upload result is a GalleryInfo list. It is appended to the
                    // request's gallery list, which already holds the server images left after any
                    // deletions in onDeleteImage. An empty result goes to the default failure
                    // handling, and no edit is sent.
                    List<GalleryInfo> fileList = response.object;
                    if (fileList != null && fileList.size() > 0) {
                        applyReq.getGalleryList().addAll(fileList);
                        Call<String> applyCall = GuideDataManager.guidePeopleApplyEdit(applyReq,
                                (call12, response1) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
                            // A successful edit simply closes this page and returns to the
                            // previous screen.
                            if (100 == response1.code) {
                                // 申请成功
                                finish();
                            }
                        }, (call13, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call13));
                        addRequestCallToMap("guidePeopleApplyEdit", applyCall);
                    } else {
                        ResponseUtils.defaultFailureCallBack(getPageContext(), call1);
                    }
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call14, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call14));
            addRequestCallToMap("uploadFile", call);
        } else {
            Call<String> applyCall = GuideDataManager.guidePeopleApplyEdit(applyReq,
                    (call1, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    // 申请成功
                    finish();
                }
            }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
            addRequestCallToMap("guidePeopleApplyEdit", applyCall);
        }
    }

    /**
     * Inflates the layout and binds every widget field that the rest of the class uses.
     */
    private View initView() {
        View contanetView = View.inflate(getPageContext(), R.layout.guide_activity_people_apply, null);
        uploadView = getViewByID(contanetView, R.id.uv_guide_people_apply);

        serviceNameEditText = getViewByID(contanetView, R.id.et_guide_people_apply_service_name);

        guideCheckBox = getViewByID(contanetView, R.id.cb_guide_people_apply_guide);
        translateCheckBox = getViewByID(contanetView, R.id.cb_guide_people_apply_translate);

        guideLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_guide);
        guidePriceEditText = getViewByID(contanetView, R.id.et_guide_people_apply_guide_price);
        translateLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_translate);
        translatePriceEditText = getViewByID(contanetView, R.id.et_guide_people_apply_translate_price);

        advantageLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_advantage);
        advantageTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_advantage);

        serviceAreaLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_service_area);
        serviceAreaTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_service_area);

        serviceAttractionLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_service_attraction);
        serviceAttractionTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_service_attraction);

        serviceFeaturesLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_service_features);
        serviceFeaturesTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_service_features);

        serviceTimeLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_service_time);
        serviceTimeTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_service_time);

        notesLayout = getViewByID(contanetView, R.id.ll_guide_people_apply_notes);
        notesTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_notes);

        submitTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_sure);

        reasonTextView = getViewByID(contanetView, R.id.tv_guide_people_apply_reason);
        return contanetView;
    }

    private void initValues() {
        // The request carries the user id and context from the start; initFileParam and the data
        // managers read the request later.
        applyReq = new GuidePeopleApplyReq();
        applyReq.setContext(getPageContext());
        applyReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        // State mapping: "-1" gives mark 0; "1" gives mark 2 with modify type "1"; "2" and "3"
        // give mark 1 with modify type "2". "0" leaves the request mark unset and hides submit
        // with INVISIBLE, which keeps its layout space.
        if ("-1".equals(applyState)) {
            applyReq.setMark(0);
        } else if ("0".equals(applyState)) {
            // 审核中
            submitTextView.setVisibility(View.INVISIBLE);
        } else if ("1".equals(applyState)) {
            // 重新申请
            applyReq.setMark(2);
            applyReq.setModifyType("1");
        } else if ("2".equals(applyState) || "3".equals(applyState)) {
            applyReq.setMark(1);
            applyReq.setModifyType("2");
        }
        // The intent mark preselects the service type before the checkbox listeners exist, so the
        // empty price fields are not touched.
        if (1 == mark) {
            // 只接陪同
            guideCheckBox.setChecked(true);
            translateCheckBox.setChecked(false);
            guideLayout.setVisibility(View.VISIBLE);
            translateLayout.setVisibility(View.GONE);
        } else if (2 == mark) {
            // 只接翻译
            guideCheckBox.setChecked(false);
            translateCheckBox.setChecked(true);
            guideLayout.setVisibility(View.GONE);
            translateLayout.setVisibility(View.VISIBLE);
        }
        // Up to 9 images, 3 per row. The total width is the screen width minus 20dp; for example,
        // on a 1080px screen at density 3 that is 1080 − 60 = 1020px, with 15px padding between
        // cells. Picking and deleting are off when the state is read-only.
        GuideApplyUploadImageVideoView.Builder builder = new GuideApplyUploadImageVideoView.Builder(getPageContext())
                .maxCount(9).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 5))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) -
                        HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(GuideApplyUploadImageVideoView.MediaType.IMAGE).rowMaxCount(3)
                .defaultImage(R.drawable.guide_car_apply_upload_license).isEdit(isCanEdit())
                .uploadImageListener(new GalleryUploadImageListener());
        uploadView.init(builder);
    }

    private void initListeners() {
        // In read-only state the rows, checkboxes and submit button get no handlers, so taps on
        // them do nothing in this class.
        if (isCanEdit()) {
            serviceAreaLayout.setOnClickListener(this);
            serviceAttractionLayout.setOnClickListener(this);
            serviceFeaturesLayout.setOnClickListener(this);
            serviceTimeLayout.setOnClickListener(this);
            submitTextView.setOnClickListener(this);

            guideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box shows its price row with an empty price. Unchecking only
                    // hides the row; checkArgs ignores the price of an unchecked type.
                    if (isChecked) {
                        guideLayout.setVisibility(View.VISIBLE);
                        guidePriceEditText.setText("");
                    } else {
                        guideLayout.setVisibility(View.GONE);
                    }
                }
            });
            translateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        translateLayout.setVisibility(View.VISIBLE);
                        translatePriceEditText.setText("");
                    } else {
                        translateLayout.setVisibility(View.GONE);
                    }
                }
            });
            advantageLayout.setOnClickListener(this);
            notesLayout.setOnClickListener(this);
        }
    }

    /**
     * Bridges grid events to the picker, the image loader and the browser, and keeps applyReq's
     * gallery list in step with deletions.
     */
    private class GalleryUploadImageListener implements GuideApplyUploadImageVideoView.IGalleryUploadImageListener {
        @Override
        public void onChooseImage(int maxCount) {
            // maxCount is the number of slots the grid still has free, so the picker cannot exceed
            // the 9-image limit.
            ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
        }

        @Override
        public void onChooseVideo() {

        }

        @Override
        public void onVideoPlay(String url) {
            ImageUtils.pictureVideoPlay(getPageContext(), url);
        }

        @Override
        public void onLoadImage(String url, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
        }

        @Override
        public void onDeleteImage(int position, String url) {
            // 删除图片回调
            String thumbImage = uploadView.getList().get(position).getThumbImage();
            uploadView.deleteImage(position);
            // Only existing applications have server images in applyReq's gallery list. The first
            // gallery entry with the same thumbnail is removed, so the edit no longer includes it;
            // local picks match nothing and leave the list as it is.
            if (!"-1".equals(applyState)) {
                // 除去未申请状态，其他状态都有删除功能
                List<GalleryInfo> galleryList = applyReq.getGalleryList();
                if (galleryList != null && galleryList.size() != 0) {
                    int index = -1;
                    GalleryInfo galleryInfo;
                    for (int i = 0; i < galleryList.size(); i++) {
                        galleryInfo = galleryList.get(i);
                        if (thumbImage.equals(galleryInfo.getThumbImg())) {
                            // 这两个相等,是一个图片
                            index = i;
                            break;
                        }
                    }
                    if (index > -1) {
                        // 找到
                        galleryList.remove(index);
                    }
                }
            }
        }

        @Override
        public void onBrowerImage(int position, List<BaseUploadImageVideoModel> list) {
            // 点击图片回调
            List<GalleryInfo> imageGalleryList = new ArrayList<>();
            for (BaseUploadImageVideoModel uploadImageModel : list) {
                GalleryInfo galleryInfo = new GalleryInfo();
                galleryInfo.setThumbImg(uploadImageModel.getThumbImage());
                galleryInfo.setBigImg(TextUtils.isEmpty(uploadImageModel.getBigImage()) ? uploadImageModel.getThumbImage() : uploadImageModel.getBigImage());
                galleryInfo.setSourceImg(uploadImageModel.getThumbImage());
                imageGalleryList.add(galleryInfo);
            }
            ImageUtils.pictureBrowser(getPageContext(), position, imageGalleryList);
        }
    }

    /**
     * 获取申请信息
     */
    private void getApplyInfo() {
        // A null model counts as FAILED whatever the code, so even a 101 without an object shows
        // FAILED. Code 100 fills the form and shows SUCCESS, 101 with a model shows NODATA, and a
        // network failure shows FAILED.
        Call<String> call = GuideDataManager.getGuideApplyInfo(UserInfoUtils.getUserID(getPageContext()), (call1, response) -> {
            model = response.object;
            if (model == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (100 == response.code) {
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call12, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap("getGuideApplyInfo", call);
    }
}
