/*
 * Lists the device's notification sounds and plays each sound when it is tapped. The first entry
 * is the system default, then one entry per ringtone, and the caller's current choice is marked
 * "1". On a background thread, getSystemVoiceList fills the shared list from RingtoneManager and
 * then hands it to the adapter on the UI thread. onItemClick marks a single row and plays its
 * sound through a MediaPlayer that is released on every new tap and in onStop. The save button
 * returns the title of the first marked row to the caller under "soundsName".
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.NewMsgNotifyVoiceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新消息提示音列表页
 */
public class UserMsgNotifySetVoiceListActivity extends HHSoftUIBaseLoadActivity
        implements AdapterView.OnItemClickListener {
    private final static int SETTING_NEW_MSG_NOTIFY_VOICE = 0;
    /**
     * Each row's isChoose is a string, "1" for chosen and "0" otherwise. The list is filled on a
     * worker thread and only read after runOnUiThread hands it over.
     */
    private List<NewMsgNotifyVoiceModel> list = new ArrayList<>();

    private NewMsgNotifyVoiceAdapter adapter;
    private ListView listView;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.new_msg_notify_voice);
        // 初始化控件
        initView();
        // 初始化控件中的值
        initValues();
        // 初始化监听事件
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getSystemVoiceList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_new_msg_notify_voice, null);
        listView = (ListView) getViewByID(view, R.id.lv_wjh_nmnv);// 本地音乐列表
        containerView().addView(view);
    }

    /**
     * 初始化控件中的值
     */
    public void initValues() {
        topViewManager().moreTextView().setText(R.string.save);
        // If no row is marked "1", the loop finds nothing, and the tap neither sets a result nor
        // closes the page.
        topViewManager().moreTextView().setOnClickListener(view -> {
            for (int j = 0; j < list.size(); j++) {
                if ("1".equals(list.get(j).getIsChoose())) {
                    Intent intent = new Intent(getPageContext(),
                            UserMsgNotifySetMainActivity.class);
                    // Only the title is returned. The main page stores it as the sound name and
                    // passes it back here next time as "voice_name".
                    intent.putExtra("soundsName", list.get(j).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        });
    }

    /**
     * 设置控件的监听事件
     */
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here frees the player when the page is left, and the null lets onItemClick
        // create a new one later.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap on the row that is already chosen skips the relabel and the adapter refresh, but
        // the sound still plays again below.
        if (!"1".equals(list.get(position).getIsChoose())) {
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    list.get(i).setIsChoose("1");
                } else {
                    list.get(i).setIsChoose("0");
                }
            }
            adapter.notifyDataSetChanged();
        }
        NewMsgNotifyVoiceModel msgNotifyVoiceModel = list.get(position);
        try {
            // A new player is created on every tap. The old one is released first, so any sound
            // that is still playing stops.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(getPageContext(),
                    msgNotifyVoiceModel.getSoundsUri());
            // prepare() loads the sound synchronously on the UI thread before playback starts. An
            // IOException from setDataSource or prepare is only logged.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取系统的通知铃声列表
     */
    private void getSystemVoiceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RingtoneManager mRingtoneManager = new RingtoneManager(
                        getPageContext());
                mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
                Uri defRintoneUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.i("NotifyVoice", "defaultRingtoneUri==" + defRintoneUri);
                // 获取上一页点击的铃声名称
                String oldRingtoneTitle = getIntent().getStringExtra(
                        "voice_name");
                // A missing name, an empty name, or the default label itself means the system
                // default is the current choice.
                if (getString(R.string.following_system).equals(
                        oldRingtoneTitle) || TextUtils.isEmpty(oldRingtoneTitle)) {
                    // The default entry is always first and uses the system default notification
                    // URI.
                    list.add(new NewMsgNotifyVoiceModel(
                            getString(R.string.following_system),
                            defRintoneUri, "1"));
                } else {
                    list.add(new NewMsgNotifyVoiceModel(
                            getString(R.string.following_system),
                            defRintoneUri, "0"));
                }
                // Ringtones are looked up by cursor position from 0 up to the count, so
                // getRingtone(i) and getRingtoneUri(i) refer to the same row.
                int listCount = mRingtoneManager.getCursor().getCount();
                for (int i = 0; i < listCount; i++) {
                    // The match is by title. If several ringtones share the chosen title, each one
                    // is marked "1", and the save button returns the first of them.
                    if (mRingtoneManager.getRingtone(i)
                            .getTitle(getPageContext()).equals(oldRingtoneTitle)) {
                        list.add(new NewMsgNotifyVoiceModel(mRingtoneManager
                                .getRingtone(i).getTitle(getPageContext()),
                                mRingtoneManager.getRingtoneUri(i), "1"));
                    } else {
                        list.add(new NewMsgNotifyVoiceModel(mRingtoneManager
                                .getRingtone(i).getTitle(getPageContext()),
                                mRingtoneManager.getRingtoneUri(i), "0"));
                    }
                }
                // The adapter is created on the UI thread only after the list is fully built.
                runOnUiThread(() -> {
                    if (list.size() == 0) {
                        loadViewManager().changeLoadState(
                                HHSoftLoadStatus.NODATA);
                    } else {
                        adapter = new NewMsgNotifyVoiceAdapter(
                                getPageContext(), list);
                        listView.setAdapter(adapter);
                        loadViewManager()
                                .changeLoadState(HHSoftLoadStatus.SUCCESS);

                    }
                });

            }
        }).start();
    }
}
