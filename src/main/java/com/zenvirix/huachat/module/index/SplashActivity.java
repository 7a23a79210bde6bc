/*
 * Shows a full-screen splash page that first checks the base permissions, then reads a cached
 * splash advert from the local database and shows it as an image, a locally stored video or a
 * plain countdown before moving on. Each time a countdown starts, a fresh advert list is fetched
 * from the server for the current user and saved to the database, and video adverts are downloaded
 * so a later launch can play them from disk. Timer, skip, video-completion and permission paths
 * lead into doJumpToNextActivity or handleOnStart, which share the isJumped flag so only the first
 * caller navigates. Both open login when the user is not logged in; otherwise they open a
 * deep-link target parsed from a VIEW intent, or the main screen. Pausing stops the video, and
 * destroying the activity cancels both timers.
 */
package com.zenvirix.huachat.module.index;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.plugin.ui.WebClientPayUI;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.database.DatabaseClient;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.model.SplashAdvertInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryBrandGoodsActivity;
import com.zenvirix.huachat.module.receipt.activity.ReceiptPayActivity;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.CountDownView;
import com.zenvirix.huachat.view.IVideoView;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends HHSoftUIBaseActivity {

    /**
     * Default countdown length in milliseconds when no cached advert exists; handleOnStart also
     * uses it as its wait before navigating.
     */
    private static final int sleepTime = 3000;//延续3秒
    private AlphaAnimation animation;
    private ImageView splashImageView;
    private TextView jumpOverTextView;
    private CountDownView countDownView;
    private CountDownTimer countDownTimer, videoCountDownTimer;
    /**
     * Lets the first onResume pass without action, because onStart already handles the initial
     * permission check; later resumes, such as a return from the settings page, re-check
     * permissions.
     */
    private boolean isFirst = true;
    IVideoView videoView;
    /**
     * refreshPortraitScreen resizes the video only when this and mVideoWidth are both positive.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Width-to-height ratio; multiplied by a target height it gives the video width.
     */
    private float scale;
    /**
     * Real screen height recorded by playVideo; refreshPortraitScreen uses it when it is passed 0.
     */
    private int showVideoHeight;
    private Dialog permissionDialog;
    /**
     * One-way guard shared by doJumpToNextActivity and handleOnStart, so navigation and finish
     * happen once even when timer, skip click, video completion and permission callbacks all fire.
     */
    private boolean isJumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate, because
        // requestWindowFeature must run before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置Activity全屏
        SystemUtils.switchLanguage(this);
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListener();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_splash, null);
        splashImageView = getViewByID(view, R.id.img_splash);
        countDownView = getViewByID(view, R.id.cdv);
        videoView = getViewByID(view, R.id.video_view);
        jumpOverTextView = getViewByID(view, R.id.tv_jump_over);
        return view;
    }

    private void initValues() {
        //隐藏头布局
        topViewManager().topView().removeAllViews();
        // Fades the splash image from 20% to full opacity over 500 ms; setFillAfter keeps it
        // opaque after the animation ends.
        animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        splashImageView.startAnimation(animation);
    }

    private void initListener() {
        // Tapping the countdown view skips straight to navigation, including in the no-advert case
        // where the skip label is hidden.
        countDownView.setOnClickListener(v -> {
            doJumpToNextActivity();
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that AUDIO_SERVICE is looked up through the application
        // context and not through this activity; every other service goes through the normal
        // lookup.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) { // 拦截AUDIO_SERVICE，改用application的context获取
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: if any base permission is missing, it asks for them with a combined
        // explanation, and the result comes back through permissionsGranted or permissionsDenied;
        // otherwise it loads the cached advert.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_BASE)) {
            //无权限的情况
            requestPermission(getString(R.string.permission_read_and_write_tip) + "\n"
                            + getString(R.string.permission_device_info_tip) + "\n"
                            + getString(R.string.permission_location_tip),
                    PermissionsConstant.PERMISSIONS_BASE);
        } else {
            getLocalAdvertInfo();
        }
    }

    @Override
    public void onPause() {
        // Playback stops whenever the activity leaves the foreground.
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled here so that their onFinish cannot call doJumpToNextActivity
        // after the activity is destroyed.
        videoView = null;
        if (countDownView != null) {
            countDownView.stop();
        }
        if (videoCountDownTimer != null) {
            videoCountDownTimer.cancel();
            videoCountDownTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 从本地获取广告信息
     */
    private void getLocalAdvertInfo() {
        // The database answers through a callback: on success the result is cast to
        // SplashAdvertInfo, and on error a null result gives the default 3-second countdown with
        // no skip label.
        DatabaseClient.getInstance().getSplashAdvertList(new DatabaseClient.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                SplashAdvertInfo splashAdvertInfo = (SplashAdvertInfo) data;
                startCountDown(splashAdvertInfo);
            }

            @Override
            public void onError(DatabaseClient.ErrorCode errorCode) {
                startCountDown(null);
            }
        });
    }

    /**
     * 启动倒计时操作
     *
     * @param data 本地广告信息，可为null
     */
    private void startCountDown(SplashAdvertInfo data) {
        //先判断数据获取是否成功  判断显示类型
        if (data != null) {
            // The advert's show time in seconds is multiplied by 1000 to get milliseconds, so 5
            // becomes 5000.
            long showTime = TurnsUtils.getLong(data.getShowTime(), 3) * 1000;
            // Image type "1" loads the advert file into the splash image and makes it clickable;
            // the click handler starts its target and finishes directly, without going through
            // isJumped.
            if ("1".equals(data.getImgType())) {
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.splash, data.getAdvertFile(), splashImageView);
                splashImageView.setOnClickListener(v -> {
                    // Advert types "1" and "2" open the link URL in the web page screen, and "3"
                    // opens the brand goods screen with the key ID as brandID; any other type does
                    // nothing on click.
                    switch (data.getAdvertType()) {
                        case "1":
                        case "2":
                            Intent differentIndent = new Intent(getPageContext(), UserWebUrlActivity.class);
                            differentIndent.putExtra("title", getString(R.string.advert_info));
                            differentIndent.putExtra("url", data.getLinkUrl());
                            differentIndent.putExtra("type", "0");
                            startActivity(differentIndent);
                            finish();
                            break;
                        case "3":
                            Intent indent = new Intent(getPageContext(), MallLuxuryBrandGoodsActivity.class);
                            indent.putExtra("brandID", data.getKeyID());
                            startActivity(indent);
                            finish();
                            break;
                    }
                });
                doStartCountDown(showTime, true);
            } else if ("2".equals(data.getImgType())) {
                if (!TextUtils.isEmpty(data.getLocalFile())) {
                    playVideo(showTime, data.getLocalFile());
                } else {
                    doStartCountDown(showTime, true);
                }
            } else {
                doStartCountDown(showTime, true);
            }
        } else {
            // No cached advert: a 3000 ms countdown with the skip label hidden.
            doStartCountDown(sleepTime, false);
        }
    }

    /**
     * 倒计时操作
     *
     * @param showTime 总时间
     */
    private void doStartCountDown(long showTime, boolean showJumpOver) {
        if (showJumpOver) {
            jumpOverTextView.setVisibility(View.VISIBLE);
        } else {
            jumpOverTextView.setVisibility(View.GONE);
        }
        // Cancels any running timer first so that only one countdown is live; this matters because
        // the video path calls this method again after its own 3-second timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(showTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division, so 2999 ms remaining shows 2.
                jumpOverTextView.setText(getString(R.string.jump_over) + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // A countdown that runs out navigates exactly like a skip.
                doJumpToNextActivity();
            }
        };
        countDownTimer.start();
        // The skip label jumps at once. The server advert refresh runs after this, so it starts
        // each time a countdown begins, including the second countdown after a video.
        jumpOverTextView.setOnClickListener(v ->
                doJumpToNextActivity());
        //获取闪屏广告信息
        getSplashAdvert();
    }

    /**
     * A height of 0 means use the stored screen height. The width is height times scale, so a
     * height of 1920 with a scale of 0.5625 gives 1080. The size is applied to the surface holder
     * and to the view's measure, and then a layout pass is requested.
     */
    public void refreshPortraitScreen(int videoHeight) { //根据高度调整视频显示尺寸
        if (videoHeight == 0) videoHeight = showVideoHeight;
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            mVideoWidth = (int) (videoHeight * scale);
            videoView.getHolder().setFixedSize(mVideoWidth, videoHeight);
            videoView.setMeasure(mVideoWidth, videoHeight);
            videoView.requestLayout();
        }
    }

    private void playVideo(long time, String localFile) {
        // Stored so that refreshPortraitScreen has a default height.
        showVideoHeight = HHSoftScreenUtils.realScreenHeight(getPageContext());
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(localFile);
        // If the video ends before the countdown does, completion navigates at once.
        videoView.setOnCompletionListener(mp -> doJumpToNextActivity());
        // Once the player is prepared, an info listener is installed that clears the view's
        // background to transparent when the first frame renders; it returns true only for that
        // event.
        videoView.setOnPreparedListener(mp -> mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                //视频开始渲染（MEDIA_INFO_VIDEO_RENDERING_START）后去掉背景色
                boolean result = false;
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(0);
                    result = true;
                }
                return result;
            }
        }));
        videoView.start();
        // Drops any earlier buffering timer so that two cannot race to start countdowns.
        if (videoCountDownTimer != null) {
            videoCountDownTimer.cancel();
            videoCountDownTimer = null;
        }
        // 为了等待视频缓冲3秒后再恢复跳过广告
        videoCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The first 3 seconds are spent buffering without a skip label, and the rest
                // becomes a skippable countdown: a show time of 10000 ms gives a 7000 ms
                // countdown, and 3000 ms or less navigates at once.
                long showTime = time - 3000;
                if (showTime > 0) {
                    doStartCountDown(showTime, true);
                } else {
                    doJumpToNextActivity();
                }
            }
        };
        videoCountDownTimer.start();
    }

    /**
     * 获取开机广告信息
     */
    private void getSplashAdvert() {
        // A user ID of "0" is treated as no user, and no server refresh is made.
        String userID = UserInfoUtils.getUserID(getPageContext());
        if ("0".equals(userID)) {
            return;
        }
        // The screen size is sent as width "x" real height, for example 1080x2340.
        MainDataManager.splashAdvertList(userID, HHSoftScreenUtils.screenWidth(getPageContext()) + "x"
                        + HHSoftScreenUtils.realScreenHeight(getPageContext()),
                (call, response) -> {
                    // The whole list is written to the database before filtering, so that the next
                    // launch's getSplashAdvertList reads the newest adverts.
                    List<SplashAdvertInfo> dataList = response.object;
                    //将新获取到的广告信息在sqlite中更新保存 (为下一次应用启动时数据展示做准备)
                    DatabaseClient.getInstance().batchInsertAdvert(dataList);
                    //下载视频进行保存
                    List<SplashAdvertInfo> videoList = new ArrayList<>();
                    // Only video adverts (type "2") are collected for download.
                    if (dataList != null && dataList.size() > 0) {
                        for (SplashAdvertInfo info : dataList) {
                            if ("2".equals(info.getImgType())) {
                                videoList.add(info);
                            }
                        }
                    }
                    if (videoList.size() > 0) {
                        for (SplashAdvertInfo info : videoList) {
                            // Each video is saved to a path built from its remote file name. When
                            // the download completes, that path is stored against the advert ID,
                            // and startCountDown plays a video only when the cached record has a
                            // non-empty local file.
                            String saveVideoPath = ImageUtils.createSplashVideoPath(info.getAdvertFile());
                            BaseDataManager.downloadFile(false, info.getAdvertFile(), saveVideoPath, new DownloadListener() {
                                @Override
                                public void onCompleted() {
                                    DatabaseClient.getInstance().updateAdvertFile(info.getAdvertID(), saveVideoPath);
                                }

                                // Download errors and progress are not acted on.
                                @Override
                                public void onError(String errorMsg) {

                                }

                                @Override
                                public void onProgress(int percentage) {

                                }
                            });
                        }
                    }
                },
                (call, error) -> {

                });
    }

    /**
     * 跳转到下一个页面
     */
    private void doJumpToNextActivity() {
        // A second call returns at once, so overlapping triggers cannot start two screens or
        // finish twice.
        if (isJumped) {
            return;
        }
        isJumped = true;
        // Logged-out users always go to login, even when a deep link is present.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent indent = new Intent(this, LoginActivity.class);
            startActivity(indent);
        } else {
            Intent intent = getIntent();
            String action = intent.getAction();
            // For a VIEW intent, the "q" query parameter is URL-decoded as GBK. A value with the
            // "hchat.web.pay" prefix is passed whole as "uuid" inside a HashMap, which can be cast
            // to Serializable because HashMap implements it.
            if (Intent.ACTION_VIEW.equals(action)) {
                android.net.Uri uri = intent.getData();
                // When the data URI is absent, or any parsing step throws, no screen is started
                // here and the activity just finishes.
                if (uri != null) {
                    try {
                        String str = URLDecoder.decode(uri.getQueryParameter("q"), "GBK");
                        if (str.startsWith("hchat.web.pay")) {
                            Map<String, Object> paramMap = new HashMap<>();
                            paramMap.put("uuid", str);
                            Intent webIntent = new Intent(getPageContext(), WebClientPayUI.class);
                            webIntent.putExtra("param", (Serializable) paramMap);
                            startActivity(webIntent);
                        } else {
                            // Otherwise the "type" and "values" fields are read from the decoded
                            // string and each is Base64-decoded. "user", "group" and "USP" open
                            // the friend, group and receipt screens with id, group_id or qr_code,
                            // and any other type opens the main screen.
                            String type = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(str, "type"));
                            String value = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(str, "values"));
                            Intent indent = new Intent();
                            switch (type) {
                                case "user":
                                    indent.setClass(getPageContext(), UserFriendInfoActivity.class);
                                    indent.putExtra("id", value);
                                    startActivity(indent);
                                    break;
                                case "group":
                                    indent.setClass(getPageContext(), GroupInfoActivity.class);
                                    indent.putExtra("group_id", value);
                                    startActivity(indent);
                                    break;
                                case "USP":
                                    indent.setClass(getPageContext(), ReceiptPayActivity.class);
                                    indent.putExtra("qr_code", value);
                                    startActivity(indent);
                                    break;
                                default:
                                    indent.setClass(getPageContext(), MainActivity.class);
                                    startActivity(indent);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            } else {
                Intent indent = new Intent(this, MainActivity.class);
                startActivity(indent);
            }
        }
        // Reached on every path past the guard, so the splash never stays on the back stack.
        finish();
    }

    /**
     * Performs the same routing as doJumpToNextActivity, but on a new thread so that its sleeps do
     * not block the UI; isJumped is set before the thread starts. Logged-out users wait the full
     * sleepTime before login.
     */
    private void handleOnStart() {
        if (isJumped) {
            return;
        }
        isJumped = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    Intent indent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(indent);
                } else {
                    Intent intent = getIntent();
                    String action = intent.getAction();
                    if (Intent.ACTION_VIEW.equals(action)) {
                        android.net.Uri uri = intent.getData();
                        if (uri != null) {
                            try {
                                String str = URLDecoder.decode(uri.getQueryParameter("q"), "GBK");
                                if (str.startsWith("hchat.web.pay")) {
                                    Map<String, Object> paramMap = new HashMap<>();
                                    paramMap.put("uuid", str);
                                    Intent webIntent = new Intent(getPageContext(), WebClientPayUI.class);
                                    webIntent.putExtra("param", (Serializable) paramMap);
                                    startActivity(webIntent);
                                } else {
                                    String type = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(str, "type"));
                                    String value = HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(str, "values"));

                                    Intent indent = new Intent();
                                    switch (type) {
                                        case "user":
                                            indent.setClass(getPageContext(), UserFriendInfoActivity.class);
                                            indent.putExtra("id", value);
                                            startActivity(indent);
                                            break;
                                        case "group":
                                            indent.setClass(getPageContext(), GroupInfoActivity.class);
                                            indent.putExtra("group_id", value);
                                            startActivity(indent);
                                            // The group and receipt branches finish here, and the
                                            // run also reaches the finish at the end.
                                            finish();
                                            break;
                                        case "USP":
                                            indent.setClass(getPageContext(), ReceiptPayActivity.class);
                                            indent.putExtra("qr_code", value);
                                            startActivity(indent);
                                            finish();
                                            break;
                                        default:
                                            indent.setClass(getPageContext(), MainActivity.class);
                                            startActivity(indent);
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    } else {
                        // startTime and endTime are taken back to back, so endTime is close to 0
                        // and the sleep is close to the full 3000 ms.
                        long startTime = System.currentTimeMillis();
                        long endTime = System.currentTimeMillis() - startTime;
                        if (endTime < sleepTime) {
                            try {
                                Thread.sleep(sleepTime - endTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent indent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(indent);

                    }
                }

                finish();
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes re-check permissions: with all of them held, navigation goes ahead through
        // handleOnStart; otherwise the settings dialog is shown.
        if (isFirst) {
            isFirst = false;
        } else {
            if (checkPermission(PermissionsConstant.PERMISSIONS_BASE)) {
                handleOnStart();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Navigation starts only when the whole base permission set is held.
        if (checkPermission(PermissionsConstant.PERMISSIONS_BASE)) {
            handleOnStart();
        }
    }

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        // Any denial leads to the dialog that offers the settings page or carrying on without
        // permissions.
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        // Built once and reused; the isShowing check below stops repeated denials and resumes from
        // stacking dialogs.
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.permissions_open_tips));
            builder.setPositiveButton(getString(R.string.hand_give), new
                    DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings as a new task that
                            // is kept out of history and recents; coming back triggers onResume,
                            // which re-checks permissions.
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            SplashActivity.this.startActivity(intent);
                        }
                    });
            // Not cancelable, so the user must choose one of the two buttons.
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.zenvirix_cancel), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel goes ahead without the permissions, using the delayed
                            // background navigation.
                            handleOnStart();
                        }
                    });
            permissionDialog = builder.create();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

}
