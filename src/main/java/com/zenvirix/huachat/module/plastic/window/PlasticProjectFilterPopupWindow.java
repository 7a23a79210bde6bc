/*
 * Full-screen popup for entering a minimum and maximum price filter. The constructor inflates the
 * layout and sets the window up. `setData` must then be called with a callback, or the reset and
 * confirm buttons do nothing. Confirming hands the two prices to the callback in a `Bundle` under
 * "min" and "max". `showAsDropDown` shrinks the height before showing on newer platform levels.
 */
package com.zenvirix.huachat.module.plastic.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

/**
 * <p>功能描述</p>：精选项目筛选页面
 * <p>使用注意</p>：
 */
public class PlasticProjectFilterPopupWindow extends PopupWindow {
    private Context mContext;
    private EditText minPriceEditText;
    private EditText maxPriceEditText;
    private TextView sureTextView;
    private TextView cancelTextView;
    private TextView resetTextView;

    public PlasticProjectFilterPopupWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.plastic_window_project_filter, null, false);
        minPriceEditText = mView.findViewById(R.id.et_plastic_project_filter_price_min);
        maxPriceEditText = mView.findViewById(R.id.et_plastic_project_filter_price_max);
        sureTextView = mView.findViewById(R.id.tv_filter_sure);
        resetTextView = mView.findViewById(R.id.tv_filter_reset);
        this.setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));

        // Returning true claims every gesture that reaches the root view. This makes sure the root
        // receives `ACTION_UP`, so a tap on any area not handled by a child closes the window.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PlasticProjectFilterPopupWindow.this.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Each call replaces both click listeners, and the callback is captured by the confirm lambda.
     * Confirming does not dismiss the window, so the caller decides when to close it.
     */
    public void setData(HHSoftCallBack callBack) {
        resetTextView.setOnClickListener(v -> {
            minPriceEditText.setText("");
            maxPriceEditText.setText("");
        });
        sureTextView.setOnClickListener(v -> {
            String minPrice = minPriceEditText.getText().toString().trim();
            // Blank or whitespace-only input becomes "0" after trimming. For example, min "" and
            // max " 500 " send min "0" and max "500". The text is passed on unparsed, without
            // comparing min to max.
            minPrice = TextUtils.isEmpty(minPrice) ? "0" : minPrice;
            String maxPrice = maxPriceEditText.getText().toString().trim();
            maxPrice = TextUtils.isEmpty(maxPrice) ? "0" : maxPrice;
            if (null != callBack) {
                Bundle bundle = new Bundle();
                bundle.putString("min", minPrice);
                bundle.putString("max", maxPrice);
                callBack.callBack(bundle);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the height becomes the real screen height minus 98dp minus the status
        // bar. At density 3 with a 2340px screen and a 72px bar, that is 2340 − 294 − 72 = 1974px.
        // Below 24 the `MATCH_PARENT` height stays.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = HHSoftScreenUtils.realScreenHeight(anchor.getContext()) - HHSoftDensityUtils
                    .dip2px(anchor.getContext(), 98) - HHSoftScreenUtils.statusBarHeight(anchor.getContext());
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
