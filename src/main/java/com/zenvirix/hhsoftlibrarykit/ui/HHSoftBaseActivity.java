/*
 * Base activity with common plumbing. Retrofit calls registered by tag are cancelled together in
 * onDestroy, so replies stop arriving for a destroyed page. Permission checks and requests go
 * through EasyPermissions with one fixed request code. The system's answer is routed back only for
 * that code and turned into the permissionsGranted and permissionsDenied hooks that subclasses
 * override.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * The kit's base activity: the page context, view lookup, the page's network calls (cancelled
 * when the page is destroyed) and runtime permissions.
 */
public class HHSoftBaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_PERMISSION = 10001;
    /**
     * One call per tag; only the calls still in the map are cancelled in onDestroy.
     */
    private Map<String, Call> requestCallMap = new HashMap<>();
    /**
     * A handler on the main thread for the page's own posts.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected Context getPageContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewByID(View view, int id) {
        // Unchecked cast: a wrong T compiles but throws ClassCastException where the result is
        // used.
        return (T) view.findViewById(id);
    }

    /**
     * Keeps a call of this page under the given tag; a later call under the same tag replaces it.
     */
    protected void addRequestCallToMap(String tag, Call call) {
        requestCallMap.put(tag, call);
    }

    @Override
    protected void onDestroy() {
        for (Call call : requestCallMap.values()) {
            // Null entries and calls already cancelled are skipped.
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        // Cleared before super.onDestroy, so the map holds no calls once the page has ended.
        requestCallMap.clear();
        super.onDestroy();
    }

    /**
     * Whether every one of the permissions is held.
     */
    protected boolean checkPermission(String[] permissions) {
        return EasyPermissions.hasPermissions(getPageContext(), permissions);
    }

    /**
     * Asks for the permissions, showing the rationale first where the system wants one. The
     * answer comes to {@link #permissionsGranted()} and {@link #permissionsDenied(List)}.
     */
    protected void requestPermission(String rationale, String[] permissions) {
        EasyPermissions.requestPermissions(this, rationale, REQUEST_CODE_PERMISSION, permissions);
    }

    /**
     * Some or all of the requested permissions were granted.
     */
    protected void permissionsGranted() {
    }

    /**
     * These requested permissions were denied.
     */
    protected void permissionsDenied(List<String> deniedPermissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this class's code goes to EasyPermissions, which splits the results and calls
        // onPermissionsGranted and/or onPermissionsDenied on this activity; other codes go to the
        // superclass alone.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted list is dropped, and this hook may run alongside permissionsDenied when some
        // permissions were refused.
        permissionsGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        permissionsDenied(perms);
    }
}
