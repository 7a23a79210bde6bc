/*
 * Collects a text and a colour for a label. Confirm returns them as the "content" and "color"
 * extras with RESULT_OK and closes. Only the confirm path sets a result, and it does nothing while
 * the text is blank.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.pictureedit.view.colorpicker.ColorPicker;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;

public class HHSoftPictureEditWaterTextAddActivity extends HHSoftUIBaseActivity {

    private EditText editText;
    private ColorPicker colorPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineView().setVisibility(View.GONE);
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.black));
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0, 0);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(v -> {
                // Blank or whitespace-only text is ignored and the screen stays open. Otherwise
                // the trimmed text is sent, so "  hi " becomes "hi".
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("content", editText.getText().toString().trim());
                // The colour is the picker's current int value, which the caller defaults to red
                // if it is missing.
                intent.putExtra("color", colorPicker.getColor());
                this.setResult(RESULT_OK, intent);
                finish();
        });
        initView();
    }
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_photo_activity_edit_water_text_add, null);
        editText = getViewByID(view, R.id.hh_et_content);
        colorPicker = getViewByID(view, R.id.picker);
        containerView().addView(view);
        // Making the field focusable in touch mode and requesting focus sends typing straight to
        // it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
}
