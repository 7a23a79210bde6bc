/*
 * Loads the group's current join price from the server and lets the user set a new one. The
 * page-load hook fetches "join_price" for the group in the "group_id" intent extra, and any
 * nonzero value is prefilled into the amount field. The confirm view submits the trimmed amount
 * with join type "2", and on success the screen returns RESULT_OK and closes. A text watcher on
 * the field cuts the input to at most two decimal places while the user types.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 群加入费用编辑界面
 */
public class GroupJoinFeesSetActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private EditText moneyEditText;
    private TextView sureTextView;
    /**
     * Last "join_price" parsed from the server; it stays "" until the load callback succeeds.
     */
    private String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.group_join_way_fees);
        containerView().addView(initView());
        initListeners();
    }

    @Override
    protected void onPageLoad() {
        // The base load activity calls this hook, and only the request callbacks below move the
        // load state to success, no-data or failed.
        getJurisdiction();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view registers this listener, so any click here submits the fee.
        setGroupFees();
    }

    /**
     * 群权限
     */
    private void getJurisdiction() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String group_id = getIntent().getStringExtra("group_id");
        addRequestCallToMap("getGroupHostJurisdiction", GroupDataManager.getGroupHostJurisdiction(userId, group_id, (call, response) -> {
            // Code 100 fills the page and 101 shows the no-data state; any other code leaves the
            // load state as it was.
            if (100 == response.code) {
                price = JsonParse.parseFieldWithEecode(response.result, "join_price");
                JsonParse.parseFieldWithEecode(response.result, "is_authorize");
                // A price of exactly "0.00" leaves the field empty instead of showing zero.
                if (!"0.00".equals(price)) {
                    moneyEditText.setText(price);
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 设置群入群费用
     */
    private void setGroupFees() {
        // Empty or whitespace-only input stops here with a toast; the only other check on the
        // amount is the watcher's decimal trimming.
        if(TextUtils.isEmpty(moneyEditText.getText().toString().trim())){
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_join_group_fees);
            return;
        }
        String userId = UserInfoUtils.getUserID(getPageContext());
        String group_id = getIntent().getStringExtra("group_id");
        // "2" is the same join type that GroupJoinWaySetActivity stores for its fee option.
        addRequestCallToMap("setGroupJoinWithFees", GroupDataManager.setGroupJoinWithFees(userId, group_id, "2",
                moneyEditText.getText().toString().trim(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // RESULT_OK makes GroupJoinWaySetActivity mark the settings as changed and
                        // select its fee option.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_group_fees_edit, null);
        moneyEditText = getViewByID(view, R.id.et_group_join_fees);
        sureTextView = getViewByID(view, R.id.tv_sure);
        return view;
    }

    private void initListeners() {
        sureTextView.setOnClickListener(this);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "12.345" is cut to "12.34" and the cursor moves to the end, while
                // "12.3" or "12" return with no change.
                if (!TextUtils.isEmpty(s.toString())) {
                    String text = "";
                    boolean isNeedUpdate = false;
                    // startsWith compares literal text, so this branch only covers text beginning
                    // with a backslash and a dot, which is cut to its first three characters once
                    // it is longer than three.
                    if (s.toString().startsWith("\\.")) {
                        if (s.toString().length() <= 3) {
                            return;
                        }
                        text = s.toString().substring(0, 3);
                        isNeedUpdate = true;
                    } else {
                        // split takes a regex, so the escaped pattern splits on a literal dot.
                        String[] split = s.toString().split("\\.");
                        // 没有小数部分则不截取
                        // 小数点后超过两位则截取到两位，否则不截取
                        if (split.length > 1) {
                            if (split[1].length() > 2) {
                                text = split[0] + "." + split[1].substring(0, 2);
                                isNeedUpdate = true;
                            } else {
                                return;
                            }
                        }
                    }
                    if (isNeedUpdate) {
                        // setText runs this watcher again, but the second pass sees at most two
                        // decimals and returns, so it does not loop.
                        moneyEditText.setText(text);
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // for continued typing.
                        moneyEditText.setSelection(moneyEditText.getText().toString().length());
                    }
                }
            }
        });
    }


}
