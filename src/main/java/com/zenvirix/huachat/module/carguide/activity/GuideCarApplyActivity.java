/*
 * Shows a form for applying to take car orders, or for changing an existing application, and
 * gathers a driver license image, vehicle type, plate, service kinds with prices, passenger count,
 * service time and notes into one GuideCarApplyReq. The applyState intent extra picks the mode:
 * "-1" starts with an empty form and creates an application, "0" shows loaded data read-only, and
 * "1", "2" and "3" load the existing data and allow different sets of edits. For loaded states,
 * onPageLoad fetches the data and setValueByModel copies it into both the views and the request.
 * Pickers, the popup and child activities then write their choices straight into the request. On
 * submit, checkArgs validates the form and fills the remaining request fields, and then
 * submitApply or updateApply uploads the image and sends the request.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.GuideDataManager;
import com.zenvirix.huachat.module.carguide.model.GuideCarApplyInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.param.GuideCarApplyReq;
import com.zenvirix.huachat.module.carguide.window.GuideCarServiceTimePopupWindow;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:申请接单页面
 */
public class GuideCarApplyActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches in the same switch as
     * PictureConfig.CHOOSE_REQUEST, so they must stay distinct from it.
     */
    private static final int REQUEST_CODE_CAR_TYPE = 10;
    private static final int REQUEST_CODE_NOTE = 11;

    /**
     * Read from the intent in onCreate; initValues pre-checks the chartered box for 1 and the
     * transfer box for 2, and any other value leaves both boxes as the layout defines them.
     */
    private int mark = 1;//加载页面的方式 1 上面 2下面
    /**
     * Stays "-1" when the intent extra is missing or empty; every mode check in this class
     * compares against the literal values "-1", "0", "1", "2" and "3".
     */
    private String applyState = "-1";
    private ImageView licenseImageView;
    private LinearLayout carTypeLayout, charteredCarLayout, transferLayout,
            getOnNumberLayout, serviceTimeLayout, notesLayout;
    private TextView carTypeTextView, getOnNumberTextView, serviceTimeTextView, notesTextView,
            submitTextView, reasonTextView;
    private EditText carPlateNumberEditText, charteredCarPriceEditText, transferPriceEditText;
    private CheckBox charteredCarBox, transferBox;
    /**
     * Null until getApplyInfo gets a response with an object; setValueByModel reads it, and so
     * does the note comparison in checkArgs for states "1", "2" and "3".
     */
    private GuideCarApplyInfoModel model;
    /**
     * Created in initValues and filled in step by step by the pickers, activity results,
     * setValueByModel and checkArgs before it is sent.
     */
    private GuideCarApplyReq applyReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.apply_right_now);
        mark = getIntent().getIntExtra("mark", 1);
        applyState = getIntent().getStringExtra("applyState");
        if (TextUtils.isEmpty(applyState)) {
            applyState = "-1";
        }
        // initView must run before initValues and initListeners, because both of those use the
        // view fields it assigns.
        containerView().addView(initView());
        initValues();
        initListeners();
        // With "-1" there is nothing to load, so the form shows at once; every other state starts
        // in LOADING, and the data comes later through onPageLoad.
        if ("-1".equals(applyState)) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }

    }

    @Override
    protected void onPageLoad() {
        // This is the only place the existing application data is requested.
        getApplyInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guide_car_apply_license:
                // The chosen image comes back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.ll_guide_car_apply_car_type:
                // GuideCarTypeListActivity is expected to return the "typeId" and "typeName"
                // extras.
                startActivityForResult(new Intent(getPageContext(), GuideCarTypeListActivity.class),
                        REQUEST_CODE_CAR_TYPE);
                break;
            case R.id.ll_guide_car_apply_geton_number:
                showOptionsWindow();
                break;
            case R.id.ll_guide_car_apply_service_time:
                showServiceTimeWindow();
                break;
            case R.id.ll_guide_car_apply_notes:
                // The current note list goes to the child screen, along with whether it may be
                // changed; the edited list comes back under REQUEST_CODE_NOTE.
                Intent intent = new Intent(getPageContext(), GuideBaseNoteListActivity.class);
                intent.putExtra("list", (Serializable) applyReq.getNoteList());
                intent.putExtra("isEdit", isCanEdit());
                startActivityForResult(intent, REQUEST_CODE_NOTE);
                break;
            case R.id.tv_guide_car_apply_sure:
                // checkArgs also writes the driver type, prices, plate and deleted note IDs into
                // applyReq, so the request is only complete after it returns true.
                boolean isCorrect = checkArgs();
                if (isCorrect) {
                    if ("-1".equals(applyState)) {
                        submitApply();
                    } else {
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
        // A cancelled result leaves both applyReq and the views unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CAR_TYPE:
                    if (data == null) {
                        return;
                    }
                    // The ID goes into the request, and only the name is shown on screen.
                    applyReq.setVehicleTypeId(data.getStringExtra("typeId"));
                    carTypeTextView.setText(data.getStringExtra("typeName"));
                    break;
                case PictureConfig.CHOOSE_REQUEST://图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size() <= 0) {
                        return;
                    }
                    List<String> imgPaths = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        // The compressed file is used when one exists, otherwise the original
                        // path.
                        imgPaths.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
                    }
                    // Only the first selected image is used; it is both stored for upload and
                    // shown as the preview.
                    if (imgPaths.size() > 0) {
                        applyReq.setLicenseImg(imgPaths.get(0));
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_3,
                                imgPaths.get(0), licenseImageView);
                    }
                    break;
                case REQUEST_CODE_NOTE:
                    // The returned list replaces the request's list as a whole, and the label
                    // shows the edit text only when at least one note is present.
                    List<GuideNoteInfoModel> noteList = (List<GuideNoteInfoModel>) data.getSerializableExtra("list");
                    applyReq.setNoteList(noteList);
                    if (noteList != null && noteList.size() > 0) {
                        notesTextView.setText(R.string.edit_yes);
                    } else {
                        notesTextView.setText("");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Only state "0" is read-only; every other state, "-1" included, allows editing.
     */
    private boolean isCanEdit() {
        return !"0".equals(applyState);
    }

    /**
     * Builds the choices 1 to 55 followed by the people unit; the picked index i is stored as the
     * count i + 1, so index 3 stores "4".
     */
    private void showOptionsWindow() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 55; i++) {
            list.add((i + 1) + getString(R.string.people));
        }
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(getPageContext(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        getOnNumberTextView.setText(list.get(options1));
                        applyReq.setMaxPassengersNum((options1 + 1) + "");
                    }
                }).build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }

    private void showServiceTimeWindow() {
        GuideCarServiceTimePopupWindow window = new GuideCarServiceTimePopupWindow(getPageContext());
        // The popup opens with the times already in the request; its Bundle returns raw
        // "startTime"/"endTime" values for the request and "startTimeStr"/"endTimeStr" for
        // display, joined with "~".
        window.initData(applyReq.getServiceStartTime(), applyReq.getServiceEndTime(), new HHSoftCallBack() {
            @Override
            public void callBack(Object object) {
                Bundle bundle = (Bundle) object;
                applyReq.setServiceStartTime(bundle.getString("startTime"));
                applyReq.setServiceEndTime(bundle.getString("endTime"));
                serviceTimeTextView.setText(bundle.getString("startTimeStr") + "~" + bundle.getString("endTimeStr"));
            }
        });
        window.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Besides filling the views, this copies the loaded values into applyReq, so an update that
     * does not touch a field still sends its loaded value.
     */
    private void setValueByModel() {
        if (TextUtils.isEmpty(model.getFailureReason())) {
            reasonTextView.setVisibility(View.GONE);
        } else {
            reasonTextView.setVisibility(View.VISIBLE);
            reasonTextView.setText(model.getFailureReason());
        }
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_3,
                model.getThumbImg(), licenseImageView);
        carTypeTextView.setText(model.getVehicleTypeName());
        carPlateNumberEditText.setText(model.getLicensePlate());
        // The codes match the encoding checkArgs writes back: "1" for chartered only, "2" for
        // transfer only, "3" for both; any other value keeps the boxes from initValues. Each price
        // is set after its box is checked, because the checked-change listener empties the price
        // field outside state "1".
        switch (model.getDriverType()) {
            case "1":
                charteredCarBox.setChecked(true);
                transferBox.setChecked(false);
                charteredCarLayout.setVisibility(View.VISIBLE);
                charteredCarPriceEditText.setText(model.getFormatCharterPrice());
                transferLayout.setVisibility(View.GONE);
                break;
            case "2":
                charteredCarBox.setChecked(false);
                transferBox.setChecked(true);
                charteredCarLayout.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
                transferPriceEditText.setText(model.getFormatAirportTransferPrice());
                break;
            case "3":
                charteredCarBox.setChecked(true);
                transferBox.setChecked(true);
                charteredCarLayout.setVisibility(View.VISIBLE);
                charteredCarPriceEditText.setText(model.getFormatCharterPrice());
                transferLayout.setVisibility(View.VISIBLE);
                transferPriceEditText.setText(model.getFormatAirportTransferPrice());
                break;
            default:
                break;
        }
        // In state 1 a price that was not loaded stays typable, so a newly checked service can be
        // priced.
        if ("1".equals(applyState)) {
            // setFocusableInTouchMode(true) also makes the view focusable again, which undoes the
            // setFocusable(false) that initValues applied in this state.
            if (TextUtils.isEmpty(charteredCarPriceEditText.getText())) {
                charteredCarPriceEditText.setFocusableInTouchMode(true);
            }
            if (TextUtils.isEmpty(transferPriceEditText.getText())) {
                transferPriceEditText.setFocusableInTouchMode(true);
            }
        }
        // The stored count is shown with the same people unit that showOptionsWindow uses.
        getOnNumberTextView.setText(model.getPassengersNum() + getString(R.string.people));
        serviceTimeTextView.setText(model.getFormatServiceStartTime() + "~" + model.getFormatServiceEndTime());
        List<GuideNoteInfoModel> noteList = model.getNoteList();
        if (noteList != null && noteList.size() > 0) {
            notesTextView.setText(R.string.edit_yes);
        } else {
            notesTextView.setText("");
        }
        applyReq.setVehicleTypeId(model.getVehicleTypeId());
        applyReq.setLicensePlate(model.getLicensePlate());
        applyReq.setMaxPassengersNum(model.getPassengersNum());
        // Cleared so that filesJson is only set by a fresh upload in updateApply.
        applyReq.setFilesJson("");
        applyReq.setServiceStartTime(model.getServiceStartTime());
        applyReq.setServiceEndTime(model.getServiceEndTime());
        applyReq.setNoteList(model.getNoteList());
    }

    /**
     * Returns false at the first failing check and shows a toast for it. Because fields are
     * written into applyReq along the way, a failed check can leave the request partly updated.
     */
    private boolean checkArgs() {
        // The license, vehicle type and plate are checked only in the states where initListeners
        // and initValues leave them editable; state "1" keeps the values loaded by
        // setValueByModel.
        if ("-1".equals(applyState) || "2".equals(applyState) || "3".equals(applyState)) {
            // A license image is required only for a new application; edits keep the stored image
            // unless a new one is picked.
            if ("-1".equals(applyState) && TextUtils.isEmpty(applyReq.getLicenseImg())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_upload_driver_license);
                return false;
            }
            if (TextUtils.isEmpty(applyReq.getVehicleTypeId())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_car_type);
                return false;
            }
            String carNumber = carPlateNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(carNumber)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_plate_number);
                return false;
            }
            applyReq.setLicensePlate(carNumber);
        }

        String charteredCarPrice = charteredCarPriceEditText.getText().toString().trim();
        String transferPrice = transferPriceEditText.getText().toString().trim();
        // At least one service kind must be checked, and each checked kind needs a non-empty
        // price.
        if (!charteredCarBox.isChecked() && !transferBox.isChecked()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_car_apply_type);
            return false;
        }
        if (charteredCarBox.isChecked() && TextUtils.isEmpty(charteredCarPrice)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_chartered_car_price);
            return false;
        }
        if (transferBox.isChecked() && TextUtils.isEmpty(transferPrice)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_price);
            return false;
        }
        // The driver type follows the checkboxes: both give "3", only chartered gives "1",
        // otherwise "2". The price of the unchecked kind is sent as "0".
        if (charteredCarBox.isChecked() && transferBox.isChecked()) {
            applyReq.setDriverType("3");
            applyReq.setCharterPrice(charteredCarPrice);
            applyReq.setAirportTransferPrice(transferPrice);
        } else if (charteredCarBox.isChecked()) {
            applyReq.setDriverType("1");
            applyReq.setCharterPrice(charteredCarPrice);
            applyReq.setAirportTransferPrice("0");
        } else {
            applyReq.setDriverType("2");
            applyReq.setCharterPrice("0");
            applyReq.setAirportTransferPrice(transferPrice);
        }

        // State "1" skips this check because its count comes from the loaded data and its picker
        // is not clickable.
        if (("-1".equals(applyState) || "2".equals(applyState) || "3".equals(applyState))
                && TextUtils.isEmpty(applyReq.getMaxPassengersNum())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.get_on_num_hint);
            return false;
        }
        // Only the start time is checked, since the popup callback always sets the start and end
        // times together.
        if (TextUtils.isEmpty(applyReq.getServiceStartTime())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_service_time);
            return false;
        }
        // The request object itself decides whether notes are still missing.
        if (applyReq.isNeedAddNotes()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_attention_points);
            return false;
        }
        // Collects the IDs of loaded notes that no longer appear in the current list. For example,
        // loaded IDs 5, 7 and 9 against a current list holding 7 and a new note with ID "0" give
        // "5^9". Notes with an empty ID or "0" never count as a match.
        if ("1".equals(applyState) || "2".equals(applyState) || "3".equals(applyState)) {
            //原有但已不在当前列表中的注意事项ID，以^分隔
            String deleteNoteIDs = "";
            // The loop variable shadows the field; this.model is the loaded application.
            for (GuideNoteInfoModel model : this.model.getNoteList()) {
                boolean isExit = true;
                for (GuideNoteInfoModel model2 : applyReq.getNoteList()) {
                    if (!TextUtils.isEmpty(model2.getNoteId()) && !"0".equals(model2.getNoteId())
                            && model.getNoteId().equals(model2.getNoteId())) {
                        isExit = false;
                        break;
                    }
                }
                if (isExit) {
                    if (TextUtils.isEmpty(deleteNoteIDs)) {
                        deleteNoteIDs = model.getNoteId();
                    } else {
                        deleteNoteIDs += "^" + model.getNoteId();
                    }
                }
            }
            applyReq.setDeleteNoteIds(deleteNoteIDs);
        }
        return true;
    }

    /**
     * Runs two requests in a chain: first the files from initFileParam are uploaded, and only when
     * that returns code 100 is its result stored as filesJson and carApply sent. The progress
     * dialog is closed on a non-100 upload, or after the second request answers.
     */
    private void submitApply() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("uploadFile", FileDataManager.uploadFile(applyReq.initFileParam(), (call, response) -> {
            if (100 == response.code) {
                applyReq.setFilesJson(response.result);
                addRequestCallToMap("carApply", GuideDataManager.carApply(applyReq, (call1, response1) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
                    if (100 == response1.code) {
                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and
                        // removes the activities above it, instead of stacking a new instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1)));
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Uploads first only when a new license image was picked here; otherwise it sends carApplyEdit
     * directly with the empty filesJson that setValueByModel set. On code 100 it just closes this
     * screen.
     */
    private void updateApply() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        if (!TextUtils.isEmpty(applyReq.getLicenseImg())) {
            addRequestCallToMap("uploadFile", FileDataManager.uploadFile(applyReq.initFileParam(), (call, response) -> {
                if (100 == response.code) {
                    applyReq.setFilesJson(response.result);
                    addRequestCallToMap("carApplyEdit", GuideDataManager.carApplyEdit(applyReq, (call1, response1) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response1.msg);
                        if (100 == response1.code) {
                            finish();
                        }
                    }, (call1, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1)));
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            addRequestCallToMap("carApplyEdit", GuideDataManager.carApplyEdit(applyReq, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    finish();
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * A missing object counts as a failure before the code is checked. Code 100 fills the form,
     * 101 shows the empty state, and any other code or a network failure shows the failure state.
     */
    private void getApplyInfo() {
        addRequestCallToMap("getCarApplyInfo", GuideDataManager.getCarApplyInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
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
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private View initView() {
        // The field IDs here are the same ones onClick switches on.
        View view = View.inflate(getPageContext(), R.layout.guide_activity_car_apply, null);
        licenseImageView = getViewByID(view, R.id.iv_guide_car_apply_license);
        carTypeLayout = getViewByID(view, R.id.ll_guide_car_apply_car_type);
        carTypeTextView = getViewByID(view, R.id.tv_guide_car_apply_car_type);
        carPlateNumberEditText = getViewByID(view, R.id.et_guide_car_apply_plate_number);
        charteredCarBox = getViewByID(view, R.id.cb_guide_car_apply_chartered_car);
        transferBox = getViewByID(view, R.id.cb_guide_car_apply_transfer);
        charteredCarLayout = getViewByID(view, R.id.ll_guide_car_apply_chartered_car);
        charteredCarPriceEditText = getViewByID(view, R.id.et_guide_car_apply_chartered_car_price);
        transferLayout = getViewByID(view, R.id.ll_guide_car_apply_transfer);
        transferPriceEditText = getViewByID(view, R.id.et_guide_car_apply_transfer_price);
        getOnNumberLayout = getViewByID(view, R.id.ll_guide_car_apply_geton_number);
        getOnNumberTextView = getViewByID(view, R.id.tv_guide_car_apply_geton_number);
        serviceTimeLayout = getViewByID(view, R.id.ll_guide_car_apply_service_time);
        serviceTimeTextView = getViewByID(view, R.id.tv_guide_car_apply_service_time);
        notesLayout = getViewByID(view, R.id.ll_guide_car_apply_notes);
        notesTextView = getViewByID(view, R.id.tv_guide_car_apply_notes);
        submitTextView = getViewByID(view, R.id.tv_guide_car_apply_sure);
        reasonTextView = getViewByID(view, R.id.tv_guide_car_apply_reason);
        return view;
    }

    /**
     * The request's mark and modifyType come from applyState: "-1" gives mark 0, "1" gives mark 2
     * with type "1", and "2" or "3" give mark 1 with type "2". State "0" sets neither; instead it
     * blocks typing and hides the submit button.
     */
    private void initValues() {
        applyReq = new GuideCarApplyReq();
        applyReq.setContext(getPageContext());
        applyReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        if ("-1".equals(applyState)) {
            applyReq.setMark(0);
        } else if ("0".equals(applyState)) {
            charteredCarPriceEditText.setFocusable(false);
            transferPriceEditText.setFocusable(false);
            carPlateNumberEditText.setFocusable(false);
            submitTextView.setVisibility(View.INVISIBLE);
        } else if ("1".equals(applyState)) {
            applyReq.setMark(2);
            applyReq.setModifyType("1");
            // In state 1 the plate and loaded prices cannot be typed into, but service time, notes
            // and the checkboxes can still change.
            charteredCarPriceEditText.setFocusable(false);
            transferPriceEditText.setFocusable(false);
            carPlateNumberEditText.setFocusable(false);
        } else if ("2".equals(applyState) || "3".equals(applyState)) {
            applyReq.setMark(1);
            applyReq.setModifyType("2");
        }
        // These setChecked calls run before initListeners attaches the checkbox listeners, so they
        // do not clear any price text.
        if (1 == mark) {
            charteredCarBox.setChecked(true);
            transferBox.setChecked(false);
            charteredCarLayout.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.GONE);
        } else if (2 == mark) {
            charteredCarBox.setChecked(false);
            transferBox.setChecked(true);
            charteredCarLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In state "0" no click handlers are set and both checkboxes are disabled, so nothing on the
     * form can change. The license, vehicle type and passenger pickers respond only in states
     * "-1", "2" and "3".
     */
    private void initListeners() {
        if (isCanEdit()) {
            if ("-1".equals(applyState) || "2".equals(applyState) || "3".equals(applyState)) {
                licenseImageView.setOnClickListener(this);
                carTypeLayout.setOnClickListener(this);
                getOnNumberLayout.setOnClickListener(this);
            }
            serviceTimeLayout.setOnClickListener(this);
            submitTextView.setOnClickListener(this);

            // Outside state 1, re-checking a box empties its price field, so the user enters a
            // fresh price. Unchecking only hides the field and keeps its text.
            charteredCarBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        charteredCarLayout.setVisibility(View.VISIBLE);
                        if (!"1".equals(applyState)) {
                            charteredCarPriceEditText.setText("");
                        }
                    } else {
                        charteredCarLayout.setVisibility(View.GONE);
                    }
                }
            });
            transferBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        transferLayout.setVisibility(View.VISIBLE);
                        if (!"1".equals(applyState)) {
                            transferPriceEditText.setText("");
                        }
                    } else {
                        transferLayout.setVisibility(View.GONE);
                    }
                }
            });
            // The notes screen can be opened in every editable state, state "1" included.
            notesLayout.setOnClickListener(this);
        } else {
            charteredCarBox.setEnabled(false);
            transferBox.setEnabled(false);
        }

    }
}
