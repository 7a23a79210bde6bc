/*
 * Shows the top-50 sort fragment of the top list activity inside a full-screen half-transparent
 * popup. The constructor builds the window and finds the fragment, and initData then passes the
 * caller's callback to that fragment's initSort.
 */
package com.zenvirix.huachat.module.ddm.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.activity.DdmShopTopListActivity;
import com.zenvirix.huachat.module.ddm.fragment.DdmShopTop50SortFragment;

public class DdmShopTop50FilterPopupWindow extends PopupWindow {
    private Context context;
    private DdmShopTop50SortFragment filterFragment;

    public DdmShopTop50FilterPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.ddmshop_window_top50_sort, null);
        // The context must be a DdmShopTopListActivity, or this cast throws ClassCastException;
        // the fragment is looked up by id in that activity's fragment manager.
        filterFragment = (DdmShopTop50SortFragment) ((DdmShopTopListActivity) context).
                getSupportFragmentManager().findFragmentById(R.id.fragment_ddm_top50_sort);
        setContentView(view);
        // A tap on the root view logs a line and closes the popup.
        view.setOnClickListener(v -> {
            Log.i("popup","DdmShopTop50FilterPopupWindow==");
            dismiss();
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setOutsideTouchable(false);
        setFocusable(true);
    }

    public void initData(HHSoftCallBack callBack){
        filterFragment.initSort(callBack);
    }
}
