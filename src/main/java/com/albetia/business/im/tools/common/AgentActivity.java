/*
 * Acts as an entry point that other apps reach with a "key_action" extra. Users who are not logged
 * in are sent to SplashActivity. Otherwise action 1 opens OAuthUI for login and action 2 opens
 * WebClientPayUI for payment. The login result is handed straight back to the caller through
 * setResult. The payment outcome is delivered by launching HHPayEntryActivity inside the package
 * named by "app_package". appPackage is filled in initValues before any payResult call, because
 * payResult builds the target class name from it.
 */
package com.albetia.business.im.tools.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albetia.business.im.R;
import com.albetia.business.im.plugin.ui.WebClientPayUI;
import com.albetia.business.im.tools.oauth.OAuthUI;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;
import com.zenvirix.huachat.module.index.SplashActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class AgentActivity extends HHSoftUIBaseActivity {
    private static final String TAG = "AgentActivity";
    /**
     * Request codes tell onActivityResult which child activity has returned.
     */
    private static final int REQUEST_CODE_LOGIN = 0, REQUEST_CODE_PAY = 1;
    /**
     * Stays empty unless action 2 sets it; payResult uses it as both the package and the
     * class-name prefix.
     */
    private String appPackage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.open_activity_agent, null);
        containerView().addView(view);
    }

    private void initValues() {
        // Removes every view from the top bar, so this page shows no title bar in any branch.
        topViewManager().topView().removeAllViews();
        // Without a login no result is set for the caller; the splash screen is started in a new
        // task cleared to top, and this activity finishes.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent intent = new Intent(getPageContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // A missing or unknown action reads as 0 and falls to the default branch, which starts
        // nothing and leaves this blank page open.
        int index = getIntent().getIntExtra("key_action", 0);
        switch (index) {
            case 1:
                Intent intent = new Intent(getPageContext(), OAuthUI.class);
                intent.putExtra("param", getIntent().getSerializableExtra("param"));
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
                break;
            case 2:
                appPackage = getIntent().getStringExtra("app_package");
                int versionCode = HHSoftAppUtils.appVersionCode(getPageContext());
                // Compares this app's own version code with 9, the same value as
                // PayConstants.HX_PAY_SUPPORTED_VERCODE. For example, version 8 sends a "fail"
                // bundle at once and never opens the pay page.
                if (versionCode < 9) {
                    payResultWithFailed(getString(R.string.tools_pay_supported));
                    return;
                }
                Intent toPay = new Intent(getPageContext(), WebClientPayUI.class);
                toPay.putExtra("param", getIntent().getSerializableExtra("param"));
                startActivityForResult(toPay, REQUEST_CODE_PAY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when this activity is the last in its task does it ask the system to kill
        // background processes for its own package.
        if (isTaskRoot()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(getPackageName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and a null Intent are ignored and this activity stays open. OAuthUI's
        // cancel also comes back as RESULT_OK with data, so it is forwarded just like a success.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_CODE_PAY:
                    // The pay screen's extras are passed on unchanged to the calling app's entry
                    // activity.
                    Bundle bundle = data.getExtras();
                    payResult(bundle);
                    break;
            }
        }
    }

    /**
     * Sends a failure through payResult, so the caller receives it by the same route as a real pay
     * result: command_type 2, result "fail" and the message as response.
     */
    private void payResultWithFailed(String msg) {
        Bundle bundle = new Bundle();
        // 命令类型
        bundle.putInt("command_type", 2);
        bundle.putString("result", "fail");
        bundle.putString("response", msg);
        payResult(bundle);
    }

    private void payResult(Bundle bundle) {
        Intent intent = new Intent();
        // UI所在模块的完整包名
        intent.setClassName(appPackage, appPackage + ".hhapi.HHPayEntryActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any launch failure, for example a missing target class, is caught and ignored, so
        // finish() below always runs.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
        finish();
    }
}
