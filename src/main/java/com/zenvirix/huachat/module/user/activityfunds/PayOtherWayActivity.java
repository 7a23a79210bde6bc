/*
 * Lets the user pay a recharge through a remittance account chosen by country. Picking a country
 * starts the region picker. Its result sets countryId and triggers a lookup that fills in the
 * remittance account and holder name. The confirm button checks that a country and the user's own
 * account are present, then submits the recharge with the amount from the launching intent's
 * "money" extra. A success code of 100 moves on to the coin list.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseChooseRegionActivity;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * <p>
 * Description:第三方支付
 * </p >
 */
public class PayOtherWayActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener {

    /**
     * Request code for the region picker; onActivityResult acts only on this code.
     */
    private static final int CHOOSE_COUNTRY = 2;

    private LinearLayout chooseCountryLayout;// 国家
    private TextView countryTextView;// 国家
    private TextView remittanceAccountTextView;// 汇款账户
    private TextView openAccountNameTextView;// 开户名
    private EditText accountEditText;// 自己帐号
    private EditText memoEditText;// 备注
    private TextView sureTextView;// 确定
    /**
     * Id of the chosen country. It stays empty until a country is picked and is reset to empty
     * whenever the account lookup fails, which keeps payWithOther from submitting.
     */
    private String countryId = "";
    private static final int REMITTANCE_ACCOUNT_INFO = 0;
    private static final int PAY_RECHARGE = 1;
    /**
     * Holds the last account info loaded by remittanceAccountInfo.
     */
    private UserAccountInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View initView = View.inflate(getPageContext(), R.layout.activity_pay_other_way, null);
        chooseCountryLayout = getViewByID(initView, R.id.ll_pow_choose_country);
        countryTextView = getViewByID(initView, R.id.tv_pow_choose_country);
        remittanceAccountTextView = getViewByID(initView, R.id.tv_pow_remittance_account);
        openAccountNameTextView = getViewByID(initView, R.id.tv_pow_open_account_name);
        accountEditText = getViewByID(initView, R.id.et_pow_personal_account);
        memoEditText = getViewByID(initView, R.id.et_pow_memo);
        sureTextView = getViewByID(initView, R.id.tv_pow_sure);
        containerView().addView(initView);
    }

    public void initValues() {
        topViewManager().titleTextView().setText(R.string.international_remittance_account);
    }



    /**
     * 监听
     */
    private void initListeners() {
        chooseCountryLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    /**
     * 获取汇款账户
     */
    private void remittanceAccountInfo() {
        String tag = "remittanceAccountInfo";
        // Looks up the remittance account for the current countryId; response code 100 means
        // success and fills both account views from the returned object.
        addRequestCallToMap(tag, MainDataManager.remittanceAccountInfo(countryId, (call, response) -> {
            if (100 == response.code) {
                model = response.object;
                remittanceAccountTextView.setText(model.getUserAccount());
                openAccountNameTextView.setText(model.getAccountHolder());
            } else {
                // Any other code clears the country and account views and empties countryId, so
                // the user has to pick a country again before paying.
                countryId = "";
                countryTextView.setText("");
                remittanceAccountTextView.setText("");
                openAccountNameTextView.setText("");
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> {
            // A failed call resets the same state as a non-100 response before the default failure
            // handling runs.
            countryId = "";
            countryTextView.setText("");
            remittanceAccountTextView.setText("");
            openAccountNameTextView.setText("");
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * 第三方充值
     */
    private void payWithOther() {
        // Checks run in order: country, then own account. The first empty one shows its hint and
        // stops, so no request is sent.
        if (TextUtils.isEmpty(countryId)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_country);
            return;
        }
        String account = accountEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_personal_account);
            return;
        }
        // The memo is optional and may be sent empty after trimming.
        String memo = memoEditText.getText().toString().trim();
        String userID = UserInfoUtils.getUserID(getPageContext());
        Intent intent = getIntent();
        // The amount comes unchecked from the "money" extra of the launching intent and is null if
        // that extra is absent.
        String recharge = intent.getStringExtra("money");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.rechange_pay_waitting);
        String tag = "payWithRechange";
        addRequestCallToMap(tag, UserRelevantDataManager.payWithRechange(userID, recharge, "3", countryId, account, memo, "", (call, response) -> {
            // The server message is shown for every response, but only code 100 moves on to the
            // coin list.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                //充值成功,直接跳转到咖币的列表里面去
                jumpToCoinList();
            }

        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 充值成功,跳转到咖币的列表里面去
     */
    private void jumpToCoinList() {
        Intent intent = new Intent(getPageContext(), UserCoinListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing UserCoinListActivity in the task and
        // removes the pages above it instead of stacking a new copy; finish() then closes this
        // page in any case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_COUNTRY:
                    // The region picker returns "id" and "name". The name shows right away, then
                    // the account lookup runs and may clear it again on failure.
                    countryId = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    countryTextView.setText(name);
                    // 发送网络请求,获取汇远账号
                    remittanceAccountInfo();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The country row opens the region picker with CHOOSE_COUNTRY so its result reaches
            // onActivityResult.
            case R.id.ll_pow_choose_country:
                // 选择国家
                startActivityForResult(new Intent(getPageContext(),
                                BaseChooseRegionActivity.class),
                        CHOOSE_COUNTRY);
                break;
            case R.id.tv_pow_sure:
                // 确定按钮
                payWithOther();
                break;
            default:
                break;
        }
    }
}
