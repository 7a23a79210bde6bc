/*
 * Shows a money-transfer screen for one recipient, whose details arrive as the serialized "model"
 * extra, and runs the transfer from amount entry to result. onCreate builds the views, fills them
 * from the model, registers PayReceiver for three pay_state actions and subscribes to EventBus;
 * onDestroy undoes both. The user picks a pay method in a bottom popup, which is kept in type,
 * types an amount that the watcher trims to two decimals, then confirms through a pay-password
 * dialog whose listener calls addTransferAccount. The balance reply, an Alipay ThirdPayEvent or a
 * pay_state_success broadcast each set RESULT_OK with "transfer" = true and finish.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.hhsoftlibrarykit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.user.model.UserTransferAccountInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserTransferMoneyActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private TextView hintTextView, nickTextView, nameTextView, loginTextView, sureTextView, fixedTextView, lookTextView;
    private EditText moneyEditText, memoEditView;
    private ImageView imageView;
    /**
     * Built lazily on the first showPayWayWindow call and reused after that; the close and option
     * click cases dismiss it, and those views exist only inside it.
     */
    private PopupWindow popupWindow;
    /**
     * Selected pay method: 0 balance, 1 Alipay, 2 WeChat, set by the popup option clicks. It is
     * sent to the server and also picks how the reply is handled.
     */
    private int type = 0;
    private TextView closeTextView, balanceTextView, alipayTextView, wechatTextView, changeTextView;
    /**
     * Read once from the intent in initValues; setValueByModel, the popup and the request all
     * dereference it, so the screen needs this extra.
     */
    private UserTransferAccountInfo model;
    private PayReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initValues, because setValueByModel writes into them and
        // initListeners attaches to them.
        View rootView = initView();
        containerView().addView(rootView);
        initValues();
        initListeners();
        // Needed so onEventMainThread receives ThirdPayEvent; onDestroy removes the subscription.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transfer_hint:
                hintTextView.setVisibility(View.GONE);
                break;
            case R.id.tv_transfer_look_reason:
                // Opens a plain text page that shows the model's transfer description under the
                // transfer-explain title.
                Intent intent_transfer_notes = new Intent(getPageContext(), BaseTextActivity.class);
                intent_transfer_notes.putExtra("flag_title", getString(R.string.transfer_explain));
                intent_transfer_notes.putExtra("flag_content", model.getTransferDesc());
                startActivity(intent_transfer_notes);
                break;
            case R.id.tv_transfer_change:
                showPayWayWindow();
                break;
            case R.id.tv_transfer_close:
                popupWindow.dismiss();
                break;
            case R.id.tv_transfer_balance:
                popupWindow.dismiss();
                // Each option updates the label and type together, so the next popup opening marks
                // this row as selected and the request sends this method.
                changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_balance)));
                type = 0;
                break;
            case R.id.tv_transfer_alipay:
                popupWindow.dismiss();
                changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_alipay)));
                type = 1;
                break;
            case R.id.tv_transfer_wechat:
                popupWindow.dismiss();
                changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_wechat)));
                type = 2;
                break;
            case R.id.tv_transfer_sure:
                // Trimmed, so input made only of spaces counts as empty and gets the input prompt
                // instead of the minimum-amount check.
                final String money = moneyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_money);
                } else if (!NumberUtils.isOverMinMoney(money)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_min_money);
                } else {
                    // The password dialog gets the current user's id, mark 1 and the amount. Its
                    // listener passes the entered password, cast to String, with the amount
                    // captured here to addTransferAccount.
                    PayPwdInfo info = new PayPwdInfo();
                    info.setContext(getPageContext());
                    info.setKey_id(UserInfoUtils.getUserID(getPageContext()));
                    info.setMark(1);
                    info.setMoney(money);
                    info.setListener(payPwd -> addTransferAccount(money, (String) payPwd));
                    PayUtils.showPayPwdDialog(info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is set in initValues, so the null check only matters if creation stopped before
        // that point.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (popupWindow != null) {
            // Closes the popup if it is still showing when the activity goes away.
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // Only payType 1 with payResult 1 ends the screen, using the same result as the balance
        // path. Every other event is ignored here.
        if (1 == event.getPayType()) {
            if (1 == event.getPayResult()) {
                Intent intent = new Intent();
                intent.putExtra("transfer", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void setValueByModel() {
        ImageUtils.loadCircleImageForUser(getPageContext(), model.getLoginName(), model.getSex(), imageView);
        nickTextView.setText(model.getNickName());
        // A certificate state of "2" hides the hint and shows the real name in black with no icon.
        // Any other value shows the unverified text in gray with a right-side icon and makes the
        // hint visible.
        if (model.getUserCertificateState().equals("2")) {
            hintTextView.setVisibility(View.GONE);
            nameTextView.setText(String.format(getString(R.string.account_certificate_yes), model.getTrueName()));
            nameTextView.setTextColor(getResources().getColor(R.color.black_text));
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(R.string.account_certificate_no);
            nameTextView.setTextColor(getResources().getColor(R.color.gray_text));
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.transfer_certificate_no, 0);
        }
        loginTextView.setText(model.getLoginName());
        changeTextView.setText(Html.fromHtml(getString(R.string.format_transfer_balance)));
        // The fee line is hidden only for exactly "0.00" or empty. For example "5.00" is formatted
        // into the fixed-fee text, while "0" would also be shown. In the shown branch the
        // look-reason link keeps its layout visibility.
        if ("0.00".equals(model.getNoTakeOutFees()) || TextUtils.isEmpty(model.getNoTakeOutFees())) {
            fixedTextView.setVisibility(View.GONE);
            lookTextView.setVisibility(View.GONE);
        } else {
            fixedTextView.setText(String.format(getString(R.string.format_extract_fixed), model.getNoTakeOutFees()));
        }
    }

    private void showPayWayWindow() {
        // Built once: the balance row's text is formatted with model.getFees() only here, so later
        // openings show that same figure.
        if (popupWindow == null) {
            View popupWindowView = View.inflate(getPageContext(), R.layout.window_transfer_pay, null);
            popupWindow = new PopupWindow(popupWindowView);
            closeTextView = (TextView) getViewByID(popupWindowView, R.id.tv_transfer_close);
            balanceTextView = (TextView) getViewByID(popupWindowView, R.id.tv_transfer_balance);
            alipayTextView = (TextView) getViewByID(popupWindowView, R.id.tv_transfer_alipay);
            wechatTextView = (TextView) getViewByID(popupWindowView, R.id.tv_transfer_wechat);
            balanceTextView.setText(String.format(getString(R.string.format_pay_balance), model.getFees()));
            closeTextView.setOnClickListener(this);
            balanceTextView.setOnClickListener(this);
            alipayTextView.setOnClickListener(this);
            wechatTextView.setOnClickListener(this);
            popupWindow.setContentView(popupWindowView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(HHSoftScreenUtils.screenWidth(getPageContext()));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Restores full window opacity on any dismissal, undoing the 0.4 dim applied just
            // before each show.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });
        }
        // Marks the selected method with the rb_gap_select drawable on the right. All three rows
        // keep their left icon and bottom line. A type outside 0 to 2 leaves the previous
        // drawables in place.
        switch (type) {
            case 0:
                balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0, R.drawable.rb_gap_select, R.drawable.line);
                alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0, 0, R.drawable.line);
                wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, 0, R.drawable.line);
                break;
            case 1:
                balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0, 0, R.drawable.line);
                alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0, R.drawable.rb_gap_select, R.drawable.line);
                wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, 0, R.drawable.line);
                break;
            case 2:
                balanceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_account, 0, 0, R.drawable.line);
                alipayTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_alipay, 0, 0, R.drawable.line);
                wechatTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.transfer_pay_wechat, 0, R.drawable.rb_gap_select, R.drawable.line);
                break;
            default:
                break;
        }
        // The background is dimmed to 0.4 alpha before the popup is shown at the bottom of the
        // decor view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void addTransferAccount(String money, String payPwd) {
        // Re-parses the field with a default of 0, so zero, negative or unparsable text shows the
        // input prompt and no request is sent.
        if (TurnsUtils.getFloat(moneyEditText.getText().toString(), 0) <= 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_transfer_money);
            return;
        }
        // Sender is the stored user id and recipient is the model's user id. The memo is trimmed
        // and may be empty.
        String userID = UserInfoUtils.getUserID(getPageContext());
        String toUserID = model.getUserID();
        String memo = memoEditView.getText().toString().trim();
        // This progress dialog is dismissed in the success callback and also by PayReceiver for
        // any broadcast it handles.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.rechange_pay_waitting);
        addRequestCallToMap("addTransferAccount", UserRelevantDataManager.addTransferAccount(userID, toUserID, money, memo, type, payPwd, "1", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 means the server accepted. For Alipay the response object, cast to String,
            // goes to the Alipay tool. Balance transfers finish immediately with the server
            // message. WeChat gets nothing more here, so the screen waits for the pay_state
            // broadcasts or EventBus.
            if (100 == response.code) {
                if (type == 1) {
                    HHSoftAlipayTools.getInstance().pay(this, (String) response.object);
                } else if (type == 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    Intent intent = new Intent();
                    intent.putExtra("transfer", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // On any other code the server message is shown and the screen stays open for
                // another try.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_transfer_money, null);
        hintTextView = (TextView) getViewByID(view, R.id.tv_transfer_hint);
        imageView = (ImageView) getViewByID(view, R.id.iv_transfer_photo);
        nickTextView = (TextView) getViewByID(view, R.id.tv_transfer_name);
        nameTextView = (TextView) getViewByID(view, R.id.tv_transfer_true_name);
        loginTextView = (TextView) getViewByID(view, R.id.tv_transfer_login_name);
        moneyEditText = (EditText) getViewByID(view, R.id.et_transfer_money);
        memoEditView = (EditText) getViewByID(view, R.id.et_transfer_memo);
        sureTextView = (TextView) getViewByID(view, R.id.tv_transfer_sure);
        changeTextView = (TextView) getViewByID(view, R.id.tv_transfer_change);
        fixedTextView = (TextView) getViewByID(view, R.id.tv_transfer_money_fixed);
        lookTextView = (TextView) getViewByID(view, R.id.tv_transfer_look_reason);
        return view;
    }

    private void initValues() {
        // The top bar's extra button becomes a help icon that opens a web page titled with the
        // transfer-notes string, passing type "10".
        TextView moreTextView = topViewManager().moreTextView();
        moreTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sign_help, 0, 0, 0);
        moreTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserWebUrlActivity.class);
            intent.putExtra("title", getString(R.string.hint_record_transfer_notes));
            intent.putExtra("type", "10");
            startActivity(intent);
        });
        topViewManager().titleTextView().setText(R.string.transfer_account);
        // The model must be set before setValueByModel, which reads it at once.
        model = (UserTransferAccountInfo) getIntent().getSerializableExtra("model");
        setValueByModel();
        receiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_state_success");
        filter.addAction("pay_state_cancel");
        filter.addAction("pay_state_failed");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps cannot reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // When the stored flag says the user has no pay password, a notice dialog is shown. Its
        // button only closes the dialog, and the screen stays usable.
        if ("0".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_have_pay_pwd"))) {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.pay_pwd_none), (dialog, which) -> dialog.dismiss());
        }
    }

    private void initListeners() {
        sureTextView.setOnClickListener(this);
        changeTextView.setOnClickListener(this);
        hintTextView.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep at most two digits after the decimal point
                if (!TextUtils.isEmpty(s.toString())) {
                    // money and changed hold the trimmed text and whether the field needs
                    // rewriting. The field is only rewritten when changed is set.
                    String money = "";
                    boolean changed = false;

                    if (s.toString().startsWith("\\.")) {
                        int len = s.toString().length();
                        if (len > 3) {
                            money = s.toString().substring(0, 3);
                            changed = true;
                        }
                    } else {
                        // Splits on a literal dot. For example "12.345" gives "12" and "345",
                        // which becomes "12.34", and ".567" becomes ".56". "1.2.3" has a second
                        // part of one digit, so it is left as is.
                        String[] strings = s.toString().split("\\.");
                        if (strings.length > 1 && strings[1].length() > 2) {
                            money = strings[0] + "." + strings[1].substring(0, 2);
                            changed = true;
                        }
                    }

                    if (changed) {
                        // Setting the text runs this watcher again, but the new text has at most
                        // two decimals, so it does not loop. The cursor is then moved to the end.
                        moneyEditText.setText(money);
                        moneyEditText.setSelection(money.length());
                    }
                }
            }
        });
    }

    /**
     * 微信支付刷新广播
     */
    private class PayReceiver extends BroadcastReceiver {
        /**
         * The progress dialog is dismissed first for every action. Success sets the same
         * "transfer" result and finishes. Cancel shows the cancel toast and keeps the screen open.
         * Any other action, here only pay_state_failed, shows the failure toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if ("pay_state_success".equals(intent.getAction())) {
                Intent fintent = new Intent();
                fintent.putExtra("transfer", true);
                UserTransferMoneyActivity.this.setResult(RESULT_OK, fintent);
                finish();
            } else if ("pay_state_cancel".equals(intent.getAction())) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
            } else {
                HHSoftTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
            }
        }
    }
}
