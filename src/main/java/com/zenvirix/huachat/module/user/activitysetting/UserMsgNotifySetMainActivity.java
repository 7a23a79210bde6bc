/*
 * Shows and saves the new-message sound and vibration settings. onPageLoad reads settings 1
 * (sound) and 2 (vibration) from TableUserSet on the SmackIMClient executor, then on the UI thread
 * fills the flags, the checkboxes and the sound label, and copies both settings into the
 * SmackContext cache for the current user. Checkbox taps and a sound picked in
 * UserMsgNotifySetVoiceListActivity all go through saveSetInfo. saveSetInfo writes to the table
 * off the UI thread and changes the flags and the cache only after the write succeeds. The fields
 * isVoiceOpen, voiceName and isVibrateOpen are written and read only on the UI thread.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserSet;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.UserSetModel;

import java.util.HashMap;

/**
 * 新消息提醒设置
 */
public class UserMsgNotifySetMainActivity extends HHSoftUIBaseLoadActivity
        implements View.OnClickListener {
    /**
     * 选择新消息提示音的请求值
     */
    private static final int REQUEST_CODE_SETTING_NEW_MSG_NOTIFY_VOICE = 10;

    /**
     * The sound row is hidden by setIsOpenVoice while sound is off, so a new sound can only be
     * picked while sound is on.
     */
    private LinearLayout newMsgVoiceNotifyLayout;
    private TextView newMsgVoiceNotifyTextView;
    private CheckBox openVoiceCheckBox;
    private CheckBox openVibrateCheckBox;

    /**
     * These defaults (both on, empty sound name) stay in place if the table has no row for a
     * setting.
     */
    private boolean isVoiceOpen = true;
    private String voiceName = "";
    private boolean isVibrateOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.new_msg);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // 从本地数据库中获取用户设置信息
        SmackIMClient.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The keys "1" and "2" come back as the Integer keys 1 and 2 of the map, for sound
                // and vibration.
                String[] value = new String[]{"1", "2"};
                // 拿到最新的用户配置信息
                HashMap<Integer, UserSetModel> map = TableUserSet.getInstance()
                        .getUserSet(value);
                // The table read runs on the executor thread, while the fields and views may only
                // be touched on the UI thread.
                runOnUiThread(() -> {
                    // A null map, or a missing entry, leaves the defaults unchanged.
                    if (map != null) {
                        UserSetModel voiceModel = map.get(1);
                        UserSetModel vibrateModel = map.get(2);
                        if (voiceModel != null) {
                            // Only state 1 means on; any other value, such as 0 or 2, means off.
                            if (1 == voiceModel.getState()) {
                                isVoiceOpen = true;
                            } else {
                                isVoiceOpen = false;
                            }
                            voiceName = voiceModel.getValue1();
                        }
                        if (vibrateModel != null) {
                            if (1 == vibrateModel.getState()) {
                                isVibrateOpen = true;
                            } else {
                                isVibrateOpen = false;
                            }
                        }
                    }
                    // The widgets are refreshed even when nothing was loaded, so the checkboxes
                    // always match the flags.
                    setIsOpenVoice();
                    setIsOpenVibrate();
                    // An empty or null name means no sound was chosen, so the label reads as the
                    // system default.
                    if (TextUtils.isEmpty(voiceName)) {
                        newMsgVoiceNotifyTextView
                                .setText(R.string.following_system);
                    } else {
                        newMsgVoiceNotifyTextView.setText(voiceName);
                    }
                    // 更新缓存中的提示音和震动设置
                    String uid = UserInfoUtils.getUserID(getPageContext());
                    // The cache gets the same values the screen now shows, including defaults that
                    // were used when the table had no row.
                    UserSetModel value1UserSetModel = new UserSetModel(
                            isVoiceOpen ? 1 : 0, voiceName, "");
                    SmackContext.getInstance().putSystemSetInfoInCache(uid, 1,
                            value1UserSetModel);
                    UserSetModel value2UserSetModel = new UserSetModel(
                            isVibrateOpen ? 1 : 0, "", "");
                    SmackContext.getInstance().putSystemSetInfoInCache(uid, 2,
                            value2UserSetModel);
                    // The page leaves the loading state only here, after the fields, the views and
                    // the cache are all filled.
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                });

            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The layout is inflated with no parent and then added to the base class container.
        View view = View.inflate(getPageContext(),
                R.layout.activity_new_msg_notify, null);
        newMsgVoiceNotifyLayout = (LinearLayout) getViewByID(view,
                R.id.ll_wjh_nmn_voice);
        newMsgVoiceNotifyTextView = (TextView) getViewByID(view,
                R.id.tv_wjh_nmn_voice);
        openVoiceCheckBox = (CheckBox) getViewByID(view,
                R.id.cb_wjh_nmn_open_voice);
        openVibrateCheckBox = (CheckBox) getViewByID(view,
                R.id.cb_wjh_nmn_open_vibrate);
        containerView().addView(view);
    }

    /**
     * 设置控件的监听事件
     */
    private void initListeners() {
        // All three views share this activity as their click listener, and onClick tells them
        // apart by view id.
        newMsgVoiceNotifyLayout.setOnClickListener(this);
        openVibrateCheckBox.setOnClickListener(this);
        openVoiceCheckBox.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wjh_nmn_voice:
                // 跳转至选择语音提示页面
                Intent intent = new Intent(getPageContext(),
                        UserMsgNotifySetVoiceListActivity.class);
                // The current name is passed so the list page can mark it as chosen; the list page
                // reads it under the key "voice_name".
                intent.putExtra("voice_name", voiceName);
                startActivityForResult(intent,
                        REQUEST_CODE_SETTING_NEW_MSG_NOTIFY_VOICE);
                break;
            // The new state is the opposite of the flag. For example, isVibrateOpen true gives
            // (1), and 0 == 1 is false, so 0 is saved. The flag itself changes only after
            // saveSetInfo succeeds.
            case R.id.cb_wjh_nmn_open_vibrate:
                // 点击后修改为相反值
                saveSetInfo(2, new UserSetModel(
                        0 == (isVibrateOpen ? 1 : 0) ? 1 : 0, "", ""));
                break;
            // The sound name is kept in the saved model so that turning sound off and on again
            // does not lose the chosen sound.
            case R.id.cb_wjh_nmn_open_voice:
                // 点击后修改为相反值
                saveSetInfo(1, new UserSetModel(0 == (isVoiceOpen ? 1 : 0) ? 1
                        : 0, voiceName, ""));
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and leaves the setting unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SETTING_NEW_MSG_NOTIFY_VOICE:// 选择新消息提示音
                    // The key "soundsName" matches the extra that the list page puts into its
                    // result.
                    String result = data.getStringExtra("soundsName"); // 从新消息提示音选择页面获取得到的铃声名称
                    // State 1 is saved with the picked name. Sound is already on when the row can
                    // be tapped, so saveSetInfo sees no state change and only updates the name.
                    saveSetInfo(1, new UserSetModel(1, result, ""));
                    break;
            }
        }
    }

    /**
     * 存储设置的信息
     *
     * @param type         1为提示音，2为震动
     * @param userSetModel 要保存的设置
     */
    private void saveSetInfo(final int type, final UserSetModel userSetModel) {
        // The dialog is created with false as its last argument and stays up until the save
        // callback dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.wait, false);
        SmackIMClient.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The database write runs on the executor thread, and its boolean result decides
                // whether the screen and the cache change.
                boolean boo = TableUserSet.getInstance().saveUserSet(type,
                        userSetModel);
                // The dialog is dismissed on both success and failure. On failure the flags, the
                // label and the cache keep their old values.
                runOnUiThread(() -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (boo) {
                        // 1为提示音，2为震动
                        switch (type) {
                            case 1:
                                // A state that differs from the flag means the save came from the
                                // voice checkbox, so the flag flips. Otherwise a sound was picked:
                                // voiceName changes and isVoiceOpen stays as it is.
                                if (userSetModel.getState() != (isVoiceOpen ? 1 : 0)) {
                                    if (isVoiceOpen) {
                                        isVoiceOpen = false;
                                    } else {
                                        isVoiceOpen = true;
                                    }
                                    setIsOpenVoice();
                                } else {
                                    voiceName = userSetModel.getValue1();
                                    newMsgVoiceNotifyTextView
                                            .setText(voiceName);
                                }
                                // 添加到内存中
                                SmackContext.getInstance().putSystemSetInfoInCache(
                                        UserInfoUtils
                                                .getUserID(getPageContext()),
                                        1,
                                        new UserSetModel(isVoiceOpen ? 1 : 0,
                                                voiceName, ""));

                                break;
                            // For vibration, a successful save always flips the flag, because
                            // every save of type 2 comes from the checkbox tap.
                            case 2:
                                if (isVibrateOpen) {
                                    isVibrateOpen = false;
                                } else {
                                    isVibrateOpen = true;
                                }
                                setIsOpenVibrate();
                                // 添加到内存中
                                SmackContext.getInstance().putSystemSetInfoInCache(
                                        UserInfoUtils
                                                .getUserID(getPageContext()),
                                        2,
                                        new UserSetModel(isVibrateOpen ? 1 : 0,
                                                "", ""));
                                break;
                        }
                    }
                });

            }
        });

    }

    /**
     * Sound off also hides the sound row, so a new sound cannot be picked while sound is off.
     */
    private void setIsOpenVoice() {
        if (isVoiceOpen) {
            openVoiceCheckBox.setChecked(true);
            newMsgVoiceNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            openVoiceCheckBox.setChecked(false);
            newMsgVoiceNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The checkbox is set from the flag after loads and saves, so the checkbox follows the flag.
     */
    private void setIsOpenVibrate() {
        if (isVibrateOpen) {
            openVibrateCheckBox.setChecked(true);
        } else {
            openVibrateCheckBox.setChecked(false);
        }
    }
}
