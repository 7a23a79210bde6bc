/*
 * Lets the user compose and send a red packet: who it goes to (friend, nearby or group), a
 * distance range or group grade, lucky-draw or fixed type, amount, count and memo. Picks for
 * source, distance and grade are made on a shared string-list screen and come back through
 * onActivityResult, matched by the request codes 1–3 that onClick launches it with. Every edit of
 * the amount or count field and every type toggle recomputes the shared totalMoney field, which
 * checkArgs and checkNearPacket later read. Confirming runs the checks, then opens a
 * payment-password dialog whose callback hands the password to sendPacket, which posts the request
 * and closes the screen on response code 100.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.BaseStringLocalListActivity;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import retrofit2.Call;

/**
 * 红包发放界面
 */
public class PacketPublishActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private static final int PUBLISH_PACKET = 0x00;

    /**
     * diatance_range and grade_id also use "0" for "not chosen"; all three hold the "id" string
     * returned by the list screen and are sent unchanged by sendPacket.
     */
    private String packet_source = "0",//红包来源 0.无效值 1.好友 2.附近 3.群
            diatance_range = "0",//距离范围id
            grade_id = "0";//群级别id
    /**
     * Toggled by tapping the type label; true sends type "1" and treats the amount field as the
     * total, false sends "2" and treats it as the amount per packet.
     */
    private boolean isPin = true;//是否拼手气红包

    /**
     * Rewritten only by getTotalMoney; it stays "" until the first amount or count edit or type
     * toggle, and the checks parse it with 0 as the fallback.
     */
    private String totalMoney = "";//总金额
    private LinearLayout clazzLayout, selectLayout;
    private TextView clazzTextView, selectHintTextView, selectTextView, sourceHintTextView, moneyHintTextView,
            typeTextView, totalMoneyTextView, sureTextView;
    private EditText moneyEditText, numEditText, memoEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.packet_hand);
        // The view must be added first because initValues and initListeners use the fields that
        // initView assigns.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_packet_publish, null);
        clazzLayout = getViewByID(view, R.id.ll_packet_clazz);
        clazzTextView = getViewByID(view, R.id.tv_packet_clazz);
        selectLayout = getViewByID(view, R.id.ll_packet_select);
        selectHintTextView = getViewByID(view, R.id.tv_packet_select_hint);
        selectTextView = getViewByID(view, R.id.tv_packet_select);
        sourceHintTextView = getViewByID(view, R.id.tv_packet_source_hint);
        moneyHintTextView = getViewByID(view, R.id.tv_packet_money_hint);
        moneyEditText = getViewByID(view, R.id.et_packet_money);
        typeTextView = getViewByID(view, R.id.tv_packet_type);
        numEditText = getViewByID(view, R.id.et_packet_num);
        memoEditText = getViewByID(view, R.id.et_packet_memo);
        totalMoneyTextView = getViewByID(view, R.id.tv_packet_total_money);
        sureTextView = getViewByID(view, R.id.tv_sure);
        return view;
    }

    public void initValues() {
        // Runs first so the type label and money hint match the initial isPin value.
        setTypeValue();
        //设置红包说明
        TextView helpTextView = topViewManager().moreTextView();
        helpTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_icon_help_black, 0, 0, 0);
        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转帮助
                Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("type", "9");
                intent.putExtra("title", getString(R.string.packet_help));
                startActivity(intent);
            }
        });
        //设置提示
        if ("0".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd"))) {
            // Only warns when the stored flag is "0"; the dialog just dismisses, and nothing stops
            // the user from reaching the confirm step.
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.pay_pwd_none),
                    (dialog, action) -> dialog.dismiss());
        }
    }

    public void initListeners() {
        clazzLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        typeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        // Both watchers act only in afterTextChanged, so the shown total follows every keystroke
        // in either field.
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //刷新总金额
                getTotalMoney();
            }
        });
        numEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //刷新总金额
                getTotalMoney();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_packet_clazz:
                //点击选择红包类别
                Intent clazz = new Intent(getPageContext(), BaseStringLocalListActivity.class);
                // "mark" picks which list the shared screen shows (1 source, 2 distance, 3 group
                // grade), and the same number is the request code that onActivityResult switches
                // on.
                clazz.putExtra("mark", 1);
                startActivityForResult(clazz, 1);
                break;
            case R.id.ll_packet_select:
                Intent select = new Intent(getPageContext(), BaseStringLocalListActivity.class);
                // Only a nearby source opens the distance list; every other source opens the grade
                // list.
                if ("2".equals(packet_source)) {
                    //距离红包
                    select.putExtra("mark", 2);
                    startActivityForResult(select, 2);
                } else {
                    //群级别列表
                    select.putExtra("mark", 3);
                    startActivityForResult(select, 3);
                }
                break;
            case R.id.tv_packet_type:
                // Toggling changes what the amount field means, so both the label and the total
                // must be refreshed.
                if (isPin) {
                    isPin = false;
                } else {
                    isPin = true;
                }
                setTypeValue();
                //刷新总金额
                getTotalMoney();
                break;
            case R.id.tv_sure:
                // On failure checkArgs has already shown its toast and nothing else happens.
                if (checkArgs()) {
                    //输入支付密码
                    PayPwdInfo payPwdInfo = new PayPwdInfo();
                    payPwdInfo.setContext(getPageContext());
                    payPwdInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
                    payPwdInfo.setMark(1);
                    payPwdInfo.setMoney("");
                    //执行发红包请求
                    payPwdInfo.setListener(o -> sendPacket((String) o));
                    PayUtils.showPayPwdDialog(payPwdInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or ones without data are ignored, leaving the current choices as they
        // were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    //选择来源
                    packet_source = data.getStringExtra("id");
                    clazzTextView.setText(data.getStringExtra("name"));
                    // Friend packets need no distance or grade, so the row is hidden and both ids
                    // go back to "0", which is what sendPacket then sends.
                    if ("1".equals(packet_source)) {
                        //好友
                        selectLayout.setVisibility(View.GONE);
                        sourceHintTextView.setVisibility(View.GONE);
                        diatance_range = "0";
                        grade_id = "0";
                    } else {
                        selectLayout.setVisibility(View.VISIBLE);
                        // Nearby and group share the select row; only its hint and the extra
                        // source hint differ, and the shown name of the previous pick is cleared.
                        if ("2".equals(packet_source)) {
                            //距离
                            sourceHintTextView.setVisibility(View.VISIBLE);
                            selectHintTextView.setText(getString(R.string.packet_distance_hint));
                            selectTextView.setText("");
                        } else {
                            //群
                            sourceHintTextView.setVisibility(View.GONE);
                            selectHintTextView.setText(getString(R.string.packet_grade_hint));
                            selectTextView.setText("");
                        }
                    }
                    break;
                case 2:
                    //距离
                    diatance_range = data.getStringExtra("id");
                    selectTextView.setText(data.getStringExtra("name"));
                    break;
                case 3:
                    //群级别
                    grade_id = data.getStringExtra("id");
                    selectTextView.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }

    /**
     * 设置红包类型文本
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setTypeValue() {
        if (isPin) {
            final String content = String.format(getString(R.string.formate_packet_pin));
            // The type strings carry HTML markup; API 24 and later use the flag overload of
            // Html.fromHtml, older devices the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                typeTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                typeTextView.setText(Html.fromHtml(content));
            }
            // The hint tells the user whether the amount field is the total or the amount per
            // person.
            moneyHintTextView.setText(R.string.packet_money_total);
        } else {
            final String content = String.format(getString(R.string.formate_packet_normal));
            if (Build.VERSION.SDK_INT >= 24) {
                typeTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                typeTextView.setText(Html.fromHtml(content));
            }
            moneyHintTextView.setText(R.string.packet_money_person);
        }
    }

    /**
     * 检查附近红包
     */
    private boolean checkNearPacket() {
        if ("0".equals(diatance_range)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_distance_range);
            return false;
        }
        // Requires the total to be at least diatance_range × 1000 / 100; for example a range of
        // "3" gives 30, so a total of 25.00 is rejected.
        if (TurnsUtils.getFloat(diatance_range, 0) * 1000 / 100 > TurnsUtils.getFloat(totalMoney, 0)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_packet_near_limit);
            return false;
        }
        //输入个数
        if (TextUtils.isEmpty(numEditText.getText().toString().trim())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_num);
            return false;
        }
        //个数大于总金额，提示重新输入个数
        if (TurnsUtils.getFloat(numEditText.getText().toString().trim(), 0) > TurnsUtils.getFloat(totalMoney, 0)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_packet_near_limit);
            return false;
        }
        return true;
    }

    /**
     * 计算总金额
     */
    private void getTotalMoney() {
        String moneyStr = moneyEditText.getText().toString().trim();
        // In lucky mode the amount field already is the total; an empty field shows "0.00".
        if (isPin) {
            if (TextUtils.isEmpty(moneyStr)) {
                totalMoney = "0.00";
            } else {
                totalMoney = TurnsUtils.getDecimal(moneyStr, 0);
            }
        } else {
            // In fixed mode the total is count × per-packet amount, e.g. 5 packets × 2.5 gives
            // 12.5, passed to getDecimal as a string; an empty field parses as 0, so the total
            // becomes 0.
            float packetCount = TurnsUtils.getFloat(numEditText.getText().toString().trim(), 0);
            float unitMoney = TurnsUtils.getFloat(moneyStr, 0f);
            totalMoney = TurnsUtils.getDecimal(packetCount * unitMoney + "", 0);
        }
        // The label puts the currency unit string before the amount.
        totalMoneyTextView.setText(getString(R.string.hx_coin_unit) + totalMoney);
    }

    /**
     * 检查参数
     */
    private boolean checkArgs() {
        if ("0".equals(packet_source)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_source);
            return false;
        }
        // Nearby packets return checkNearPacket's result directly, so the money, count and minimum
        // checks below never run for them.
        if ("2".equals(packet_source)) {
            //距离红包
            return checkNearPacket();
        } else if ("3".equals(packet_source) && "0".equals(grade_id)) {
            //群级别
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_grade);
            return false;
        }
        //输入金额
        if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_money);
            return false;
        }
        //输入个数
        if (TextUtils.isEmpty(numEditText.getText().toString().trim())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_packet_num);
            return false;
        }
        // Each packet must average at least 0.01: a total of 0.05 over 10 packets gives 0.005 and
        // is rejected; the count text is parsed here without trimming.
        if (TurnsUtils.getFloat(totalMoney, 0) / TurnsUtils.getFloat(numEditText.getText().toString(), 0) < 0.01f) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_packet_money_limit);
            return false;
        }
        return true;
    }

    /**
     * 发红包
     */
    private void sendPacket(String pay_pwd) {
        // The progress dialog opened here is dismissed in the success callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String uid = UserInfoUtils.getUserID(getPageContext());
        String memoStr = memoEditText.getText().toString().trim();
        // An empty memo is replaced by the default hint text, so a memo is always sent.
        if (TextUtils.isEmpty(memoStr)) {
            memoStr = getString(R.string.hint_packet_memo);
        }
        // Sends the raw amount field (the total in lucky mode, the per-packet amount in fixed
        // mode) rather than totalMoney, along with type "1" for lucky or "2" for fixed.
        Call<String> call = UserDataManager.publishPacket(getPageContext(), uid, packet_source, diatance_range,
                grade_id, isPin ? "1" : "2", moneyEditText.getText().toString().trim(),
                numEditText.getText().toString().trim(), memoStr, pay_pwd, (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // The server message is always shown; only code 100 closes the screen, so on
                    // other codes the form stays filled in for another try.
                    if (100 == response.code) {
                        finish();
                    }
                }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        // Registers the call with the base activity under the "publishPacket" key.
        addRequestCallToMap("publishPacket", call);
    }
}
