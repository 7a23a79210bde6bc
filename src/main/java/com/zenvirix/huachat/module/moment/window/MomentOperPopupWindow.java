/*
 * Popup list whose options come from a string-array resource, each added as a name with an empty
 * id. Tapping a row dismisses the popup and passes the row's position to the callback. The
 * constructor dims the host Activity window to 0.6 alpha at once, before any show call, and the
 * dismiss listener puts it back to 1. The Context must be an Activity.
 */
package com.zenvirix.huachat.module.moment.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentOperPopupWindow extends PopupWindow {

    private Context context;

    /**
     * clazzArrayId must name a string-array resource. The callback's position matches that array's
     * index, because rows are added in array order.
     */
    public MomentOperPopupWindow(Context context, int clazzArrayId, HHSoftCallBack back) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.activity_base_listview, null);
        LinearLayout parentLayout = view.findViewById(R.id.ll_parent);
        parentLayout.setBackgroundResource(R.drawable.moment_oper_bg);
        ListView listView = view.findViewById(R.id.listview);
        String[] clazzIDs = context.getResources().getStringArray(clazzArrayId);
        List<String> clazzIDList = Arrays.asList(clazzIDs);
        List<ClazzInfo> dataList = new ArrayList<ClazzInfo>();
        for (int i = 0; i < clazzIDList.size(); i++) {
            ClazzInfo info = new ClazzInfo();
            info.setClazzID("");
            info.setClazzName(clazzIDList.get(i));
            dataList.add(info);
        }

        listView.setAdapter(new FilterConditionAdapter(context, dataList, HHSoftDensityUtils.dip2px(context, 15)));
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            dismiss();
            back.callBack(position);
        });
        //设置可以弹出的布局
        setContentView(view);
        //设置弹出宽高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口是否可以点击
        setFocusable(true);
        // Together with focusable, this lets a tap outside the popup dismiss it, which also runs
        // the alpha restore.
        setOutsideTouchable(true);
        //设置动画
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        update();
        //设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));

        // Dimming happens here, at construction, not in showPopupWindow.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.6f;
        window.setAttributes(params);
        setOnDismissListener(() -> {
            Window dWindow = ((Activity) context).getWindow();
            WindowManager.LayoutParams dParams = window.getAttributes();
            dParams.alpha = 1f;
            dWindow.setAttributes(dParams);
        });
    }

    /**
     * Shows the popup at the left edge of the screen, 25dp below the anchor's top on screen. For
     * example, an anchor top of 400px at 3x density gives 400 + 75 = 475px. A null anchor shows
     * nothing and leaves the dim from the constructor in place.
     */
    public void showPopupWindow(View view) {
        if (null == view) return;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + HHSoftDensityUtils.dip2px(context, 25));
    }
}
