/*
 * Shows the goods-list filter as a full-screen, half-transparent popup. The filter form is a
 * fragment that already lives in the host activity, found through the activity's fragment manager.
 * initData hands that fragment a close action and the caller's callback. The popup can close in
 * three ways: a tap on the layout's filter area, the Back key, or the close action passed to the
 * fragment.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsListActivity;
import com.zenvirix.huachat.module.mallluxury.fragment.MallLuxuryFilterFragment;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 商品列表筛选条件弹框
 */

public class LuxuryGoodsFilterPopupWindow extends PopupWindow {
    private Context context;
    private MallLuxuryFilterFragment filterFragment;

    public LuxuryGoodsFilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.mall_luxury_window_goods_filter, null);
        // The context must be a LuxuryGoodsListActivity, because the cast is unchecked. The
        // fragment is looked up by id in the activity and not in this popup's inflated view.
        FragmentManager manager = ((LuxuryGoodsListActivity) context).getSupportFragmentManager();
        filterFragment = (MallLuxuryFilterFragment) manager.findFragmentById(R.id.luxury_goods_filter);
        LinearLayout filterLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_luxury_goods_filter);
        filterLinearLayout.setOnClickListener(v -> dismiss());
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // With outside touches off and the window focusable, key events reach the content view.
        // Its listener below then handles Back.
        setOutsideTouchable(false);
        setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != LuxuryGoodsFilterPopupWindow.this) {
                        LuxuryGoodsFilterPopupWindow.this.dismiss();
                    }
                }
                // Returning false leaves the Back event unconsumed even after the popup has been
                // dismissed.
                return false;
            }
        });
    }


    /**
     * Call this after construction so the fragment can close this popup and report the chosen
     * filters through callBack.
     */
    public void initData(HHSoftCallBack callBack) {
        filterFragment.initGoodsListFilter(v -> dismiss(), callBack);
    }
}
