/*
 * Shows a full-screen popup that asks the user to allow or refuse an authorization, with a logo
 * chosen from a type string. Both constructors go through init, which inflates the layout, picks
 * the logo, wires the two buttons and sets the window options. Each button closes the popup and
 * reports the choice as a boolean through the optional callback.
 */
package com.zenvirix.huachat.module.ddm.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.TurnsUtils;

public class DdmSelfHelpAuthPopupWindow extends PopupWindow {

    /**
     * Defaults the type to "1", so this popup shows ddms_logo.
     */
    public DdmSelfHelpAuthPopupWindow(Context context, HHSoftCallBack callBack) {
        super(context);
        init(context, "1", callBack);
    }

    public DdmSelfHelpAuthPopupWindow(Context context, String ddmsType, HHSoftCallBack callBack) {
        super(context);
        init(context, ddmsType, callBack);
    }

    private void init(Context context, String ddmSType, HHSoftCallBack callBack) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.window_ddms_auth, null);
        ImageView logoImageView = (ImageView) view.findViewById(R.id.iv_ddms_logo);
        TextView refuseTextView = (TextView) view.findViewById(R.id.tv_ddms_auth_refuse);
        TextView allowTextView = (TextView) view.findViewById(R.id.tv_ddms_auth_allow);
        // Values other than 1 or 2, including text that ends up as the 0 fallback, leave whatever
        // image the layout itself declares.
        int type = TurnsUtils.getInt(ddmSType, 0);
        if (1 == type) {
            logoImageView.setImageResource(R.drawable.ddms_logo);
        } else if (2 == type) {
            logoImageView.setImageResource(R.drawable.ndm_logo);
        }
        refuseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the popup is already closed when the caller
                // reacts; a null callback is allowed and the click then only closes the popup.
                dismiss();
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
        allowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.callBack(true);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches off, so the popup takes input and is left through one of
        // the two buttons or the back key.
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
    }
}
