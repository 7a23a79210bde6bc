/*
 * Gives the kit's fragments shared plumbing: the host activity as context, typed view lookup, a
 * tag-keyed store of Retrofit calls that onDestroy cancels all at once, and runtime permissions
 * through EasyPermissions. A permission result arrives at onRequestPermissionsResult and is
 * filtered by the fragment's own request code. It is then passed to EasyPermissions, which calls
 * onPermissionsGranted or onPermissionsDenied. Those in turn call the empty permissionsGranted and
 * permissionsDenied hooks that subclasses override.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * The kit's base fragment: the page context, view lookup, the page's network calls (cancelled
 * when the fragment is destroyed) and runtime permissions.
 */
public class HHSoftBaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Every request from this class uses this one code, which is what onRequestPermissionsResult
     * matches to pick out its own results.
     */
    private static final int REQUEST_CODE_PERMISSION = 10002;
    /**
     * Holds at most one call per tag, and only onDestroy empties it, so calls added over the
     * page's life stay referenced until then.
     */
    private Map<String, Call> requestCallMap = new HashMap<>();

    protected Context getPageContext() {
        // getActivity is null before the fragment is attached and after it is detached, so callers
        // rely on this only while attached.
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewByID(View view, int id) {
        // The cast is unchecked, so a wrong T fails with a ClassCastException where the result is
        // assigned, not here.
        return (T) view.findViewById(id);
    }

    /**
     * Keeps a call of this page under the given tag; a later call under the same tag replaces it.
     */
    protected void addRequestCallToMap(String tag, Call call) {
        requestCallMap.put(tag, call);
    }

    @Override
    public void onDestroy() {
        // Cancels every call still running so no request of this page outlives it; null entries
        // and calls already cancelled are skipped.
        for (Call call : requestCallMap.values()) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        // Cleared before super.onDestroy so the map keeps no calls once the fragment is gone.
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
        // Results for other request codes, such as ones from the host or child fragments, are not
        // passed to EasyPermissions.
        if (REQUEST_CODE_PERMISSION == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is not checked because every request from this class uses
        // REQUEST_CODE_PERMISSION.
        permissionsGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        permissionsDenied(perms);
    }
}
