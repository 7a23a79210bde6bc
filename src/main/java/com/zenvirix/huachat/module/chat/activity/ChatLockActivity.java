/*
 * Sets, removes or checks a drawn pattern lock for one conversation, chosen by the "mark" extra: 0
 * sets a new pattern, 1 removes the stored one after a correct drawing, and 2 checks the drawing
 * and then opens the chat. onPatternDetected sends each drawing to setPwd or delPwd. Reads and
 * writes go through TableLock on SmackIMClient's executor, and the UI results are posted back with
 * runOnUiThread. firstLock, lockID and lockTime are shared between those background tasks and the
 * pattern handlers. Five wrong drawings block input for thirty minutes, and the account login
 * password gives another way to clear the pattern.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.lock.LockPatternUtils;
import com.zenvirix.huachat.view.lock.LockPatternView;
import com.zenvirix.smack.dbtable.TableLock;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.ChatLockInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/**
 * 图案锁
 */

public class ChatLockActivity extends HHSoftUIBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    private TextView infoTextView;// 顶部提示
    private TextView errorTextView;// 绘制错误提示
    private TransferParaModel paraModel;
    private TextView nextTextView;// 下一步、或者忘记图案密码
    private LockPatternView lockView;
    /**
     * In mode 0 this holds the first drawing once next is tapped; in modes 1 and 2 it is
     * overwritten by the stored pattern that getUserLockPwd loads.
     */
    private String firstLock = "";// 第一次绘制图案
    private String tempLock = "";// 当前绘制图案
    private String lockID = "";// 当前图案Id
    /**
     * Time of the last lockout in milliseconds; zero means no lockout, which makes the elapsed
     * time in isAvalibleToDraw large enough to pass.
     */
    private long lockTime = 0l;
    private static final int ERROR_MAX_COUNT = 5;// 图案绘制输入密码最多错误次数
    /**
     * Counts wrong drawings on this page only; it is never reset here, so once it reaches 5,
     * isAvalibleToDraw returns false until the page is opened again.
     */
    private int errorCount = 0;
    private static final int HALF_HOUR = 30 * 60 * 1000;// 半个小时
    private int mark = 0;// 0 设置图案密码，1 取消图案密码，2 验证图案密码后进入聊天页面
    /**
     * Conversation type from "chat_type"; together with the partner id it keys the TableLock
     * record and it is passed on to startConversation.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_lock, null);

        infoTextView = getViewByID(contentView, R.id.tv_lock_info);
        errorTextView = getViewByID(contentView, R.id.tv_lock_error);
        lockView = getViewByID(contentView, R.id.lpv_lock);
        nextTextView = getViewByID(contentView, R.id.tv_lock_next);

        containerView().addView(contentView);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.gesture_pwd);
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        // A missing "mark" extra defaults to 0, which is the set-pattern mode.
        mark = getIntent().getIntExtra("mark", 0);
        type = getIntent().getIntExtra("chat_type", 0);
        initBaseView();
    }

    private void initListeners() {
        nextTextView.setOnClickListener(this);
        lockView.setOnPatternListener(this);
    }

    private void initBaseView() {
        switch (mark) {
            case 0:
                infoTextView.setText(R.string.set_lock_pwd);
                break;
            case 1:
            case 2:
                // Starts the background load of the stored pattern; firstLock stays empty until
                // that task has run.
                getUserLockPwd();
                infoTextView.setText(R.string.draw_lock_pwd);
                nextTextView.setText(R.string.hint_find_fwd);
                // In modes 1 and 2 the bottom text becomes the forgot-password link and is enabled
                // at once; in mode 0 it is enabled only after a valid first drawing in setPwd.
                nextTextView.setEnabled(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onPatternStart() {
        // 图案开始
    }

    @Override
    public void onPatternCleared() {
        // 图案清除
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        // 图案添加
    }

    @Override
    public void onClick(View v) {
        // The click is read from the button's current text: while it shows the "next" string, the
        // first drawing is committed; otherwise the login-password dialog opens.
        if (nextTextView.getText().toString().trim().equals(getString(R.string.next))) {
            // Commits the drawing kept by setPwd, so the next drawing goes to the confirmation
            // branch.
            firstLock = tempLock;
            lockView.clearPattern();
            infoTextView.setText(R.string.chat_lock_redraw);
        } else {
            showOptionDialog();
        }
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        switch (mark) { // 0：设置图案密码 1 取消图案密码、
            case 0:
                setPwd(pattern);
                break;
            case 1:
            case 2:
                delPwd(pattern);
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前用户选择选项，清除当前用户图案密码或者忘记图案密码
     */
    private void showOptionDialog() {
        final Dialog optionDialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);

        final EditText pwdEditText = getViewByID(view, R.id.et_lock_pwd);
        TextView cancelTextView = getViewByID(view, R.id.tv_dialog_cancel);
        TextView sureTextView = getViewByID(view, R.id.tv_dialog_sure);

        optionDialog.setContentView(view);
        WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
        // The dialog is the screen width minus 30 dp, for example 1080 px on a density-3 screen
        // gives 1080 − 90 = 990 px.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        optionDialog.getWindow().setAttributes(params);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
            }
        });

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_hint);
                    return;
                }
                // The trimmed input must match the stored login password exactly; a match clears
                // the pattern and, in mode 2, also opens the chat.
                String pwd = UserInfoUtils.getUserLoginPwd(getPageContext());
                if (!pwdEditText.getText().toString().trim().equals(pwd)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.account_pwd_error);
                    return;
                }
                optionDialog.dismiss();
                delUserLockPwd();
            }
        });
        optionDialog.show();
    }

    /**
     * 设置用户图案密码
     *
     * @param pattern
     */
    private void setPwd(List<LockPatternView.Cell> pattern) {
        if (TextUtils.isEmpty(firstLock)) {// 第一次进来
            // Patterns with fewer than four cells are rejected; for example, a three-dot line
            // shows the too-short error, and the error clears after one second.
            if (pattern.size() < 4) {
                errorTextView.setText(R.string.chat_lock_small);
                showErrorTip();
            } else {
                // The drawing is only kept here; it becomes firstLock when the user taps next in
                // onClick.
                tempLock = LockPatternUtils.patternToString(pattern);
                nextTextView.setEnabled(true);// 第一次采集完成图案，下一步按钮可以点击
            }
        } else {// 第二次进来
            String lock = LockPatternUtils.patternToString(pattern);
            // The drawings are compared as serialized strings, so the confirmation must pass
            // through the same cells in the same order.
            if (firstLock.equals(lock)) {
                saveUserLock();// 保存用户图案密码
            } else {
                errorTextView.setText(R.string.chat_lock_error);
                showErrorTip();
            }
        }
    }

    /**
     * 删除用户图案密码
     *
     * @param pattern
     */
    private void delPwd(List<LockPatternView.Cell> pattern) {
        // Each attempt first reloads the stored pattern and lock time and then compares; the
        // remaining count shown goes 4, 3, 2, 1, and the fifth miss records the lockout.
        if (isAvalibleToDraw()) {// 未超过当前错误输入次数
            tempLock = LockPatternUtils.patternToString(pattern);
            // In mode 2 a match opens the chat and leaves the stored pattern in place; in mode 1 a
            // match deletes it.
            if (tempLock.equals(firstLock) && mark == 2) {
                jumpToActivity();
            } else if (tempLock.equals(firstLock)) {
                delUserLockPwd();
            } else {// 图案错误
                errorCount++;
                // On the fifth miss the current time is stored under lockID, so the lockout still
                // applies after the page is reopened, through isAvalibleToDraw.
                if (errorCount == 5) {
                    errorTextView.setText(R.string.pwd_lock);
                    showErrorTip();
                    lockTime = System.currentTimeMillis();
                    saveLockTime(lockID, lockTime);
                } else {
                    // For example, after the second miss the tip is formatted with 5 − 2 = 3
                    // remaining tries.
                    errorTextView.setText(String.format(getString(R.string.lock_error_tip), 5 - errorCount));
                    showErrorTip();
                }
            }
        } else {
            errorTextView.setText(R.string.pwd_lock);
            showErrorTip();
        }
    }

    /**
     * @Title: isAvalibleToDraw
     * @Description: 判断是否可以输入图案密码
     */
    private boolean isAvalibleToDraw() {
        getUserLockPwd();
        long time = System.currentTimeMillis() - lockTime;
        // Both conditions must hold: more than 30 minutes (1,800,000 ms) since the stored lock
        // time, and fewer than five misses on this page.
        if (time > HALF_HOUR && errorCount < ERROR_MAX_COUNT) {
            return true;
        }
        return false;
    }

    /**
     * @Title: showErrorTip
     * @Description: 输入或绘制图案错误提示
     */
    private void showErrorTip() {
        // Shows the drawing in the wrong state; one second later, a Handler created on the calling
        // thread clears the error text and the pattern.
        lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                errorTextView.setText("");
                lockView.clearPattern();
            }
        }, 1000);
    }

    /**
     * @Title: jumpToActivity
     * @Description: 跳转到聊天页面
     */
    private void jumpToActivity() {
        // Opens the conversation with the partner id, name, hxCode and sex from the "model" extra,
        // then closes the lock page.
        SmackIMUtils.startConversation(getPageContext(), type, paraModel.getId(), paraModel.getName(),
                paraModel.getHxCode(), paraModel.getSex());
        finish();
    }

    /**
     * 得到当前用户图案密码Id及密码
     */
    private void getUserLockPwd() {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The record is looked up by partner id and by chat type as a string; when none
                // exists, the fields keep their previous values, so firstLock stays empty.
                ChatLockInfo info = TableLock.getInstance().getUserLockPwd(paraModel.getId(), "" + type);
                if (null != info) {
                    firstLock = info.getLockPwd();
                    lockID = info.getKeyID();
                    lockTime = info.getLockTime();
                }
            }
        });
    }

    /**
     * 保存当前用户图案
     */
    private void saveUserLock() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.chat_lock_save);
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Saves firstLock rather than the second drawing; the two are equal here because
                // setPwd calls this only on a match.
                TableLock.getInstance().saveUserLock(paraModel.getId(), firstLock, type);
                runOnUiThread(() -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.save_success);
                    Intent intent = new Intent();
                    // Reports RESULT_OK with is_lock set to true before closing the page.
                    intent.putExtra("is_lock", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
            }
        });
    }

    private static final int SAVE_USER_LOCK = 0;// 保存用户图案密码
    private static final int DEL_USER_LOCK = 1;// 删除用户图案密码

    private void delUserLockPwd() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The delete runs off the UI thread; the follow-up, including opening the chat in
                // mode 2, runs back on the UI thread.
                TableLock.getInstance().deleteUserLock(paraModel.getId(), type);
                runOnUiThread(() -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.del_su);
                    if (mark == 2) {
                        jumpToActivity();
                    } else {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                });
            }
        });
    }

    /**
     * @Title: saveLockTime
     * @Description: 保存锁定时间
     */
    private void saveLockTime(final String id, final long time) {
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Writes under lockID, the record key loaded in getUserLockPwd, so the lock time
                // is stored on the existing pattern record.
                TableLock.getInstance().saveLockTime(id, time);
            }
        });
    }

}
