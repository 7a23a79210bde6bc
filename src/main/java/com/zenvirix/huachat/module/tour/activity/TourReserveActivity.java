/*
 * Confirmation screen for reserving a tour product. It reads the product name, unit price and id
 * from the launching intent, then fetches the user's saved travellers and builds the page only
 * once that list arrives. The user picks dates in a popup window, toggles travellers through
 * labels or a separate choice screen, and marks each chosen traveller adult or child in a small
 * dialog. travellerCheckedList is the shared state: the list adapter, the labels, the total price,
 * the count text and the request string all read it. Paying validates the form, asks for a payment
 * password, sends the reservation and, on success, returns a result and closes.
 */
package com.zenvirix.huachat.module.tour.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.TourDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.tour.adapter.TourReserveTravellerAdapter;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.module.tour.window.TourDateSelectWindow;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约确认页面
 */
public class TourReserveActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request code for TourTravellerChoiceActivity; onActivityResult matches on it to take the
     * returned traveller list.
     */
    private static final int REQUEST_CODE_FOE_TRAVELLER_CHOICE = 11;
    /**
     * 商户商品id,商品名称
     */
    private String projectId, projectName;
    /**
     * 开始时间,结束时间,联系人姓名,联系人电话,联系人邮箱
     */
    private String startDate, endDate, contactName, contactPhone, contactEmail;
    /**
     * Unit price as received in the intent; onCreate parses it into price, which is multiplied by
     * the traveller count for the displayed total.
     */
    private String projectPrice;
    private double price;
    private FlexboxLayout travellerLabelLayout;
    private TextView nameTextView;
    private LinearLayout timeLinearLayout;
    private TextView startTimeTextView, endTimeTextView;
    private EditText contactEditText, phoneEditText, emailEditText;
    private TextView travellerNumTextView;
    private TextView choiceTextView;
    private HHAtMostListView travellerListView;

    private TextView priceTextView;
    private TextView payTextView;
    private TourReserveTravellerAdapter adapter;
    /**
     * All travellers from the server, or the list returned by the choice screen; its items carry
     * the checked flag the labels toggle.
     */
    private List<TourTravellerInfo> travellerList = new ArrayList<>();
    /**
     * Travellers currently chosen, shared by reference with the adapter so notifyDataSetChanged
     * reflects additions and removals. Its size drives the price, the count text and the
     * traveller-count argument of the reservation request.
     */
    private List<TourTravellerInfo> travellerCheckedList = new ArrayList<>();
    /**
     * Reused buffer for the traveller string; checkContactArgs clears it before each build so
     * repeated pay taps do not append to an old value.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Built by checkContactArgs and read by projectReserve, so the check must run before the
     * request.
     */
    String travellers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectName = getIntent().getStringExtra("name");
        projectPrice = getIntent().getStringExtra("price");
        // The price is parsed once here; every later total is price times the number of checked
        // travellers.
        price = Double.parseDouble(projectPrice);
        projectId = getIntent().getStringExtra("id");
        // The page starts in the loading state; views are created only after the traveller list
        // loads successfully.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // 顶部样式相关
        topViewManager().topView().setBackground(getResources().getDrawable(R.drawable.base_shape_bg_blue));
        // The top bar is restyled with a blue background, white title and white back icon, and its
        // divider line is hidden.
        topViewManager().lineViewVisibility(View.INVISIBLE);//顶部分割线
        topViewManager().titleTextView().setText(R.string.order_write);
        topViewManager().titleTextView().setTextColor(getResources().getColor(R.color.white_text));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.base_back_white), null, null, null);
        // 创建body
        View bodyView = View.inflate(getPageContext(), R.layout.tour_activity_reserve, null);
        travellerLabelLayout = getViewByID(bodyView, R.id.fl_tour_traveller_label);
        nameTextView = getViewByID(bodyView, R.id.tv_tour_reserve_name);
        timeLinearLayout = getViewByID(bodyView, R.id.ll_tour_reserve_time);
        startTimeTextView = getViewByID(bodyView, R.id.tv_tour_reserve_start_time);
        endTimeTextView = getViewByID(bodyView, R.id.tv_tour_reserve_end_time);
        contactEditText = getViewByID(bodyView, R.id.et_tour_reserve_contact);
        phoneEditText = getViewByID(bodyView, R.id.et_tour_reserve_phone);
        emailEditText = getViewByID(bodyView, R.id.et_tour_reserve_email);
        choiceTextView = getViewByID(bodyView, R.id.tv_tour_reserve_traveller_choice);
        travellerNumTextView = getViewByID(bodyView, R.id.tv_tour_reserve_traveller_num);
        travellerListView = getViewByID(bodyView, R.id.lv_tour_reserve_traveller_list);

        // 创建底部
        View bottomView = View.inflate(getPageContext(), R.layout.tour_include_activity_reserve_bottom, null);
        priceTextView = getViewByID(bottomView, R.id.tv_tour_reserve_price);
        payTextView = getViewByID(bottomView, R.id.tv_tour_reserve_pay);
        // 添加布局
        containerView().addView(bodyView);
        contentView().addView(bottomView);
    }

    @Override
    protected void onPageLoad() {
        getTravellerInfo();
    }

    /**
     * 获取旅客信息
     */
    private void getTravellerInfo() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Registers the call with the base activity under this key. On success with a non-null
        // list, the views, the chosen list, the listeners and the labels are built in that order.
        // initData and setTravellerInfo read views and lists that initView and initList create
        // first. A null list or a network failure leaves the page in the failed state.
        addRequestCallToMap("tourTravellerList", UserRelevantDataManager.tourTravellerList(userId, 1, (call, response) -> {
            travellerList = response.object;
            if (travellerList != null) {
                initView();
                initData();
                initList();
                initListener();
                setTravellerInfo(travellerList);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 增加控件的点击事件监听
     */
    private void initListener() {
        timeLinearLayout.setOnClickListener(this);
        choiceTextView.setOnClickListener(this);
        payTextView.setOnClickListener(this);
    }

    /**
     * 列表初始化
     */
    private void initList() {
        // Seeds the chosen list from the items the server already marks as checked, so the
        // adapter, price and count start from that selection.
        for (TourTravellerInfo travellerInfo : travellerList) {
            if (travellerInfo.isChecked()) {
                travellerCheckedList.add(travellerInfo);
            }
        }
        // Only the single-position click is handled: it opens the adult/child dialog for that row.
        // The tagged variant does nothing.
        adapter = new TourReserveTravellerAdapter(getPageContext(), travellerCheckedList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                showAdultDialog(position, view);
            }

            @Override
            public void adapterClickListener(int position, int tag, View view) {

            }
        });
        travellerListView.setAdapter(adapter);
    }

    /**
     * Small popup to set whether the traveller at position p is an adult or a child. The value "0"
     * means adult and "1" means child, as the two row listeners write them. The current value
     * decides which tick icon is visible. Picking a row updates the shared item, refreshes the
     * list and closes the dialog.
     */
    private void showAdultDialog(final int p, View view) {
        final Dialog compileDialog = new Dialog(getPageContext(), R.style.albetia_dialog_transparent);
        View parent = View.inflate(getPageContext(), R.layout.tour_include_reserve_dialog, null);
        compileDialog.setContentView(parent);
        LinearLayout adultLayout = getViewByID(parent, R.id.ll_tour_dialog_adult);
        LinearLayout childLayout = getViewByID(parent, R.id.ll_tour_dialog_child);
        final ImageView adultImageView = getViewByID(parent, R.id.iv_tour_dialog_adult);
        final ImageView childImageView = getViewByID(parent, R.id.iv_tour_dialog_child);
        if ("0".equals(travellerCheckedList.get(p).getIsAdult())) {
            adultImageView.setVisibility(View.VISIBLE);
            childImageView.setVisibility(View.INVISIBLE);
        } else {
            adultImageView.setVisibility(View.INVISIBLE);
            childImageView.setVisibility(View.VISIBLE);
        }
        adultLayout.setOnClickListener(view1 -> {
            travellerCheckedList.get(p).setIsAdult("0");
            adapter.notifyDataSetChanged();
            compileDialog.dismiss();
        });
        childLayout.setOnClickListener(view12 -> {
            travellerCheckedList.get(p).setIsAdult("1");
            adapter.notifyDataSetChanged();
            compileDialog.dismiss();
        });
        WindowManager.LayoutParams params = compileDialog.getWindow().getAttributes();
        // Width is three fifths of the screen in integer pixels, e.g. a 1080 px wide screen gives
        // 3240 / 5 = 648.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 3 / 5;
        int[] pos = new int[2];
        // With TOP|LEFT gravity, x and y become offsets from the screen's top-left corner, so the
        // dialog opens at the clicked row's position.
        view.getLocationOnScreen(pos);
        params.x = pos[0];
        params.y = pos[1];
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.alpha = 1.0f;
        compileDialog.getWindow().setAttributes(params);
        compileDialog.show();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //设置产品名称
        nameTextView.setText(projectName);
        //设置金额
        priceTextView.setText("¥" + price * travellerCheckedList.size());
        //设置已选旅客
        travellerNumTextView.setText(getString(R.string.tour_reserve_choice_traveller, travellerCheckedList.size() + ""));
    }

    /**
     * 检查提交数据的正确性
     * 如果通过则返回true,如果为填写完整则返回false
     */
    private boolean checkContactArgs() {
        // Checks run in order and stop at the first failure with a toast: start date, end date,
        // contact name, phone, then at least one traveller. Email is optional and is stored as an
        // empty string when blank. On success the contact fields and travellers hold the values
        // projectReserve sends.
        if (TextUtils.isEmpty(startDate)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.select_start_time));
            return false;
        }
        if (TextUtils.isEmpty(endDate)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.select_end_time));
            return false;
        }
        contactName = contactEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.tour_reserve_write_contact_tip));
            return false;
        }
        contactPhone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.tour_reserve_contact_phone_null_tip));
            return false;
        }
        contactEmail = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactEmail)) {
            contactEmail = "";
        }
        if (travellerCheckedList.size() <= 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.tour_reserve_traveller_choice_tip));
            return false;
        }
        // Builds "memberId|isAdult" pairs joined by commas, e.g. members 12 (adult) and 15 (child)
        // give "12|0,15|1".
        sb.setLength(0);
        for (int i = 0; i < travellerCheckedList.size(); i++) {
            sb.append(travellerCheckedList.get(i).getMemberId());
            sb.append("|");
            sb.append(travellerCheckedList.get(i).getIsAdult());
            if (i != travellerCheckedList.size() - 1) {
                sb.append(",");
            }
        }
        travellers = sb.toString();
        return true;
    }

    /**
     * Rebuilds the label row: one label per item in list. Checked items are drawn white on blue.
     * Tapping a label flips its checked flag, adds or removes it from the chosen list, and
     * refreshes the adapter, total price and count. The visibility decision reads travellerList's
     * size, not the list argument.
     */
    private void setTravellerInfo(List<TourTravellerInfo> list) {
        travellerLabelLayout.removeAllViews();
        if (travellerList.size() > 0) {
            travellerLabelLayout.setVisibility(View.VISIBLE);
            int s = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object with 5 dp margins on every side is shared by all labels.
            params.setMargins(s, s, s, s);
            for (TourTravellerInfo travellerInfo : list) {
                View view = View.inflate(getPageContext(), R.layout.tour_include_reserve_traveller_label, null);
                final TextView labelTextView = getViewByID(view, R.id.tv_tour_reserve_traveller_label);
                labelTextView.setText(travellerInfo.getMemberName());
                if (travellerInfo.isChecked()) {
                    labelTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                    labelTextView.setBackgroundResource(R.drawable.shape_bg_blue_5);
                }
                // The label keeps its own travellerInfo, so toggling updates that same object,
                // which is also the one held in the chosen list and shown by the adapter.
                labelTextView.setOnClickListener(view1 -> {
                    if (travellerInfo.isChecked()) {
                        travellerInfo.setChecked(false);
                        labelTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        labelTextView.setBackgroundResource(R.drawable.tour_shape_reserve_traveller_unchecked);
                        travellerCheckedList.remove(travellerInfo);
                        adapter.notifyDataSetChanged();
                        priceTextView.setText("¥" + price * travellerCheckedList.size());
                        travellerNumTextView.setText(getString(R.string.tour_reserve_choice_traveller, travellerCheckedList.size() + ""));
                    } else {
                        travellerInfo.setChecked(true);
                        labelTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        labelTextView.setBackgroundResource(R.drawable.shape_bg_blue_5);
                        travellerCheckedList.add(travellerInfo);
                        adapter.notifyDataSetChanged();
                        priceTextView.setText("¥" + price * travellerCheckedList.size());
                        travellerNumTextView.setText(getString(R.string.tour_reserve_choice_traveller, travellerCheckedList.size() + ""));
                    }
                });
                // The inner TextView is added directly, and the inflated wrapper view is not kept.
                travellerLabelLayout.addView(labelTextView, params);
            }
        } else {
            travellerLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the date window at the bottom of the page. Its callback stores the raw
            // startTime and endTime for the request and shows the display strings with the start
            // and return suffixes.
            case R.id.ll_tour_reserve_time://选择开始时间与结束时间
                TourDateSelectWindow window = new TourDateSelectWindow(getPageContext());
                window.initData(new HHSoftCallBack() {
                    @Override
                    public void callBack(Object object) {
                        Bundle bundle = (Bundle) object;
                        startDate = bundle.getString("startTime");
                        endDate = bundle.getString("endTime");
                        String choiceStartTime = bundle.getString("startTimeStr") + getString(R.string.tour_start);
                        String choiceEndTime = bundle.getString("endTimeStr") + getString(R.string.tour_return);
                        startTimeTextView.setText(choiceStartTime);
                        endTimeTextView.setText(choiceEndTime);
                    }
                });
                window.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_tour_reserve_traveller_choice://选择旅客
                Intent intent = new Intent(getPageContext(), TourTravellerChoiceActivity.class);
                // The current selection is passed as a Serializable extra so the choice screen can
                // open with it pre-selected.
                intent.putExtra("checkedList", (Serializable) travellerCheckedList);
                startActivityForResult(intent, REQUEST_CODE_FOE_TRAVELLER_CHOICE);
                break;
            case R.id.tv_tour_reserve_pay:
                // The password dialog appears only after every form check passes.
                if (checkContactArgs()) {
                    showPayPwd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示支付密码
     */
    private void showPayPwd() {
        PayPwdInfo payPwdInfo = new PayPwdInfo();
        payPwdInfo.setContext(getPageContext());
        // The request carries the current user id. The entered password is passed back to the
        // listener as a String and forwarded straight to projectReserve.
        payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
        payPwdInfo.setMark(1);
        payPwdInfo.setMoney("");
        payPwdInfo.setListener(o -> {
            String payPwd = (String) o;
            projectReserve(payPwd);
        });
        PayUtils.showPayPwdDialog(payPwdInfo);
    }

    /**
     * 请求产品预约
     */
    private void projectReserve(String payPwd) {
        // A progress dialog blocks the page during the request and is dismissed in the success
        // callback before the server message is shown.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        // Sends the fields prepared by checkContactArgs: contact details, the traveller string,
        // the traveller count as a string, the password and both dates.
        addRequestCallToMap("tourReserve", TourDataManager.tourReserve(userId, projectId, contactEmail, contactPhone, travellers, contactName, travellerCheckedList.size() + "", payPwd, startDate, endDate, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            String msg = response.msg;
            HHSoftTipUtils.getInstance().showToast(getPageContext(), msg);
            // Only code 100 counts as success: the caller receives RESULT_OK with isSchedule set
            // to "1", and the screen closes. Any other code just shows the server message and
            // keeps the page open.
            if (100 == response.code) {
                //成功以后返回结果并关闭页面
                Intent intentRes = new Intent();
                intentRes.putExtra("isSchedule", "1");
                setResult(RESULT_OK, intentRes);
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //旅客选择完成以后返回刷新数据
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOE_TRAVELLER_CHOICE:
                    // The returned list replaces the selection entirely: every returned item
                    // becomes chosen, and the labels are rebuilt from it. With no data the
                    // selection stays cleared, but the price and count texts are left unchanged.
                    travellerCheckedList.clear();
                    if (data != null) {
                        travellerList = (List<TourTravellerInfo>) data.getSerializableExtra("list");
                        for (TourTravellerInfo travellerInfo : travellerList) {
                            travellerCheckedList.add(travellerInfo);
                        }
                        adapter.notifyDataSetChanged();
                        setTravellerInfo(travellerCheckedList);
                        priceTextView.setText("¥" + price * travellerCheckedList.size());
                        travellerNumTextView.setText(getString(R.string.tour_reserve_choice_traveller, travellerCheckedList.size() + ""));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
