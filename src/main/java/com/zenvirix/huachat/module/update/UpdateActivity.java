/*
 * Shows an app update prompt built from an HHSoftAppUpdateInfo passed as the "model" extra, and
 * drives the download and install of the new APK. Tapping upgrade checks storage permission
 * through EasyPermissions; then, if the network is up and no DownloadIntentService is running, it
 * deletes any old APK at APK_DOWNLOAD_PATH and starts the service. The activity listens on
 * EventBus from onCreate to onDestroy and turns each UpdateEvent into UI changes, launching the
 * installer at 100. The back key is ignored.
 */
package com.zenvirix.huachat.module.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;
import com.zenvirix.appupdate.view.NumberProgressBar;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.utils.GetFileTypeUtils;
import com.zenvirix.smack.utils.NetworkUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdateActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code tying the storage permission request to its result callbacks.
     */
    private final int REQUEST_CODE_PERMISSION = 10;

    private NumberProgressBar progressBar;
    private ImageView closeImageView;
    private TextView updateFiledTextView;
    private LinearLayout closeLayout;
    private TextView contentTextView;
    private TextView upgradeTextView;
    private HHSoftAppUpdateInfo updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        closeLayout = (LinearLayout) findViewById(R.id.ll_close);
        closeImageView = (ImageView) findViewById(R.id.iv_close);
        contentTextView = (TextView) findViewById(R.id.tv_update_info);
        upgradeTextView = (TextView) findViewById(R.id.tv_update);
        progressBar = (NumberProgressBar) findViewById(R.id.npb_progress);
        updateFiledTextView = (TextView) findViewById(R.id.tv_update_failed);

        initValue();
        initListener();

        // Registration lasts until onDestroy, because download events arrive from the service
        // while the prompt is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initValue read the model carried by the new intent instead of the one
        // that created the activity.
        setIntent(intent);
        initValue();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initValue() {
        updateInfo = (HHSoftAppUpdateInfo) getIntent().getSerializableExtra("model");

        contentTextView.setText(updateInfo.getUpdateContent());
        // An isMustUpdate of "1" hides the close area; any other value, including null, shows it.
        if ("1".equals(updateInfo.getIsMustUpdate())) {
            closeLayout.setVisibility(View.GONE);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        closeImageView.setOnClickListener(this);
        upgradeTextView.setOnClickListener(this);
        updateFiledTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
                break;
            }
            case R.id.tv_update: {
                // Download needs storage permission; when it is missing, the request's result
                // comes back through onRequestPermissionsResult to onPermissionsGranted or
                // onPermissionsDenied.
                if (EasyPermissions.hasPermissions(this, PermissionsConstant.PERMISSIONS_STORAGE)) {
                    installApp();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_read_and_write_tip), REQUEST_CODE_PERMISSION, PermissionsConstant.PERMISSIONS_STORAGE);
                }
                break;
            }
            case R.id.tv_update_failed: {
                try {
                    // Opens the download page with ACTION_VIEW and closes the prompt; if parsing
                    // or starting fails, the exception is only printed and the prompt stays open.
                    Uri uri = Uri.parse(updateInfo.getDownloadPage());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is forwarded to EasyPermissions.
        if(REQUEST_CODE_PERMISSION==requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(REQUEST_CODE_PERMISSION==requestCode) {
            installApp();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial closes the prompt, whatever the request code.
        finish();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    private void installApp(){
        // Guards run in order: no network shows a toast, and a running download service makes the
        // tap do nothing. Otherwise the old APK is deleted, so the service requests "bytes=0-"
        // instead of a range bounded by the old file's length.
        if (!NetworkUtils.isNetWorkAvilable(UpdateActivity.this)) {
            HHSoftTipUtils.getInstance().showToast(UpdateActivity.this, R.string.hh_net_error);
            return;
        }

        if(isServiceRunning(DownloadIntentService.class.getName())){
            return;
        }


        File file = new File(ConstantParam.APK_DOWNLOAD_PATH);
        if(file.exists()){
            HHSoftFileUtils.deleteFile(ConstantParam.APK_DOWNLOAD_PATH);
        }

        startDownload();
    }

    private void startDownload() {
        Intent intent = new Intent(UpdateActivity.this,DownloadIntentService.class);
        Bundle bundle = new Bundle();
        // The download URL comes from getItunesUrl, and the target path is the same
        // APK_DOWNLOAD_PATH that doInstallApp later opens.
        bundle.putString("downloadUrl", updateInfo.getItunesUrl());
        bundle.putString("filePath",ConstantParam.APK_DOWNLOAD_PATH);
        intent.putExtras(bundle);
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.UpdateEvent event) {
        if (event != null) {
            // Events arrive on the main thread: 0 marks the start, 1 to 100 advance the bar with
            // 100 triggering the install, and a negative value such as the service's -1 marks
            // failure and restores the upgrade button.
            if (event.getProgress() == 0) {
                upgradeTextView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            } else if(event.getProgress()>0) {
                progressBar.setProgress(event.getProgress());
                if (event.getProgress() == 100) {
                    doInstallApp();
                }
            }else{
                HHSoftTipUtils.getInstance().showToast(this,R.string.version_download_failed);
                upgradeTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 如果下载完毕直接去访问apk进行安装
     */
    private void doInstallApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = GetFileTypeUtils.getUri(ConstantParam.APK_DOWNLOAD_PATH);
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches set the same data and type; on 7.0 and later the read grant lets the
            // installer open the URI.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // NEW_TASK is added before launch, then the prompt finishes so it does not stay behind the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();
    }


    private boolean isServiceRunning(final String className) {
        final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services for one whose class name equals className; an empty list
        // counts as not running.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services.size() <= 0) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }



}
