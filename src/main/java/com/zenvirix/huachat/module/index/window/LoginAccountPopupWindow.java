/*
 * A full-screen, dimmed popup that lists saved login accounts and passes the chosen one to a
 * callback. Build it with the constructor, then call initData to fill the list and attach the
 * selection handler before showing it.
 */
package com.zenvirix.huachat.module.index.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvirix.customview.LimitMaxHeightListView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LoginConfig;

import java.util.List;

public class LoginAccountPopupWindow extends PopupWindow {
    private Context context;
    private LimitMaxHeightListView listView;

    public LoginAccountPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.login_window_switch_account, null);
        listView = view.findViewById(R.id.lv_login_account);
        // Caps the list at two thirds of screen height. The division comes first, so the remainder
        // is dropped: a 1921 px screen gives 640 * 2 = 1280.
        listView.setmMaxHeight(HHSoftScreenUtils.screenHeight(context) / 3 * 2);
        view.findViewById(R.id.tv_login_cancel).setOnClickListener(v -> {
            dismiss();
        });
        // The root view covers the whole screen, so a tap on the dimmed area outside the list
        // closes the popup.
        view.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setOutsideTouchable(false);
        // Focusable lets the popup take key events, so Back closes it.
        setFocusable(true);
    }

    /**
     * The popup does not dismiss itself on selection; the callback receives the LoginConfig at the
     * tapped position and decides what happens next. A null callback makes taps do nothing.
     */
    public void initData(List<LoginConfig> loginConfigList, HHSoftCallBack callBack) {
        listView.setAdapter(new LoginAccountAdapter(context, loginConfigList));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callBack != null) {
                callBack.callBack(loginConfigList.get(position));
            }
        });
    }
}
