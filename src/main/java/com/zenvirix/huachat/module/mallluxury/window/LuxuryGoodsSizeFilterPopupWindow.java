/*
 * Shows a bottom popup grid of sizes, plus an "all sizes" option, and dims the host activity while
 * it is open. The custom showAtLocation sets the activity window's alpha to 0.4 and shows the
 * popup. The dismiss listener sets the alpha back to 1. initData wires the choices: each choice
 * dismisses the popup first, then reports the picked grid position, or -1 for all sizes.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 商品size选择弹框
 */

public class LuxuryGoodsSizeFilterPopupWindow extends PopupWindow {
    private Context context;
    private HHAtMostGridView gridView;
    private TextView allTextView;

    public LuxuryGoodsSizeFilterPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.mall_luxury_goods_info_size_filter, null);
        gridView = (HHAtMostGridView) view.findViewById(R.id.gv_size);
        allTextView = (TextView) view.findViewById(R.id.tv_all_size);

        ImageView closeImageView = (ImageView) view.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(v -> dismiss());
        setContentView(view);
        // The popup is not focusable and ignores outside touches. It closes through the close
        // icon, a choice, or a dismiss call from the caller.
        setFocusable(false);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // The context must be an Activity. Its window alpha is restored on every dismissal.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
                attributes.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Each call replaces the earlier click listeners. The callback receives an Integer: -1 for all
     * sizes, or the tapped position in sizeInfos.
     */
    public void initData(List<SizeInfo> sizeInfos, HHSoftCallBack callBack) {
        allTextView.setOnClickListener(v -> {
            dismiss();
            callBack.callBack(-1);
        });
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            dismiss();
            callBack.callBack(position);
        });
        // A null or empty list leaves the grid's current adapter in place, so on a first call the
        // grid stays empty and only "all sizes" can be picked.
        if (null != sizeInfos && sizeInfos.size() > 0) {
            gridView.setAdapter(new LuxuryGoodsSizeFilterAdapter(context, sizeInfos));
        }
    }

    /**
     * The context must be an Activity, because of the unchecked cast. The alpha is lowered before
     * the framework showAtLocation anchors the popup to the bottom of viewParent's window.
     */
    public void showAtLocation(Context context, View viewParent) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
    }
}
