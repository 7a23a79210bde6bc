/*
 * Wraps an appointment-adding fragment, hosted by the record list activity, in a full-screen
 * half-transparent popup. The constructor builds the window and looks up the fragment. initData
 * must then be called to hand that fragment its click handler and the caller's callback.
 */
package com.zenvirix.huachat.module.ddm.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.activity.DdmShopAppointmentRecordListActivity;
import com.zenvirix.huachat.module.ddm.fragment.DdmShopAppointmentAddFragment;

public class DdmShopAppointmentAddPopupWindow extends PopupWindow {

    private Context context;
    private DdmShopAppointmentAddFragment fragment;

    public DdmShopAppointmentAddPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.ddmshop_window_appointment_add, null);
        // The context must be a DdmShopAppointmentRecordListActivity, or this cast throws
        // ClassCastException; the fragment is found by id in that activity's fragment manager.
        fragment = (DdmShopAppointmentAddFragment) ((DdmShopAppointmentRecordListActivity) context).
                getSupportFragmentManager().findFragmentById(R.id.fragment_ddm_appointment);
        setContentView(view);
        view.setOnClickListener(v -> {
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
        fragment.initFragment(v -> {
            // Only a click on the add icon closes the popup; other clicks routed here leave it
            // open.
            if (R.id.iv_appointment_add == v.getId()) {
                dismiss();
            }
        }, callBack);
    }

}
