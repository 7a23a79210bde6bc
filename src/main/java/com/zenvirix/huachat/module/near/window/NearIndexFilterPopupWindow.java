/*
 * Full-screen popup that lets the user pick a sex and an optional age range, then hands the choice
 * to a callback as a Bundle. The age radio group toggles the range seek bar. The "all" option
 * disables and resets it, while the range option enables it and reads its thumbs. That toggle and
 * each thumb release both go through getStartAndEndAge, which writes the shared startAge and
 * endAge fields. The confirm button later reads those fields, packs sex, start_age and end_age,
 * and dismisses the window after the callback runs.
 */
package com.zenvirix.huachat.module.near.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBarState;

public class NearIndexFilterPopupWindow extends PopupWindow {

    /**
     * Age bounds sent on confirm; "0" is what the "all" option, a "40+" upper end and any failed
     * array lookup produce.
     */
    private String startAge = "0";
    private String endAge = "0";

    public NearIndexFilterPopupWindow(Context context, HHSoftCallBack callBack) {
        super(context);
        init(context, callBack);
    }

    private void init(final Context context, final HHSoftCallBack callBack) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.window_near_index_filter, null);

        final RadioGroup sexGroup = (RadioGroup) view.findViewById(R.id.rg_near_filter_sex);
        RadioGroup ageGroup = (RadioGroup) view.findViewById(R.id.rg_near_filter_age);
        final RangeSeekBar seekBar = (RangeSeekBar) view.findViewById(R.id.sb_near_index_age);
        TextView sureTextView = (TextView) view.findViewById(R.id.tv_near_index_sure);
        TextView closeTextView = (TextView) view.findViewById(R.id.tv_near_filter_close);
        // Puts both thumbs at the ends of the 0 to 100 scale that getStartAndEndAge converts, and
        // keeps the bar inert until the range option is picked.
        seekBar.setValue(0, 100);
        seekBar.setEnabled(false);
        ageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_near_filter_age_all:
                        seekBar.setEnabled(false);
                        seekBar.setValue(0, 100);
                        startAge = "0";
                        endAge = "0";
                        break;
                    case R.id.rb_near_filter_age:
                        seekBar.setEnabled(true);
                        // Reads the current thumb positions at once so the fields match the bar
                        // even if the user never drags it.
                        getStartAndEndAge(context, seekBar);
                        break;
                }
            }
        });
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            // Only the end of a drag updates the ages; onRangeChanged events during the drag are
            // ignored, so the fields change once per thumb release.
            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                getStartAndEndAge(context, view);
            }
        });
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("sex", getFilterSex(sexGroup));
                b.putString("start_age", startAge);
                b.putString("end_age", endAge);
                if (callBack != null) {
                    callBack.callBack(b);
                    dismiss();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg));
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
    }

    /**
     * Maps the checked sex button to "0" or "1"; when neither of those is checked, including no
     * selection at all, it returns "-1".
     */
    private String getFilterSex(RadioGroup group) {
        String sex = "-1";
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_near_filter_sex_man:
                sex = "0";
                break;
            case R.id.rb_near_filter_sex_woman:
                sex = "1";
                break;
        }
        return sex;
    }

    private void getStartAndEndAge(Context context, RangeSeekBar seekBar) {
        SeekBarState[] seekBarState = seekBar.getRangeSeekBarState();
        // Scales a thumb value on the 0 to 100 scale to an index from 0 to 22, rounding down; e.g.
        // 50 gives 50/100*22 = 11, and 100 gives 22.
        int startIndex = (int) Math.floor(seekBarState[0].value / 100f * 22);
        int endIndex = (int) Math.floor(seekBarState[1].value / 100f * 22);

        String[] ageArray = context.getResources().getStringArray(R.array.near_index_filter_age);
        // Any failing lookup, such as an index past the end of the resource array, resets both
        // ages to "0" even if startAge was already set. A "40+" upper end is also stored as "0".
        try {
            startAge = ageArray[startIndex];
            endAge = ageArray[endIndex];
            if ("40+".equals(endAge)) {
                endAge = "0";
            }
        } catch (Exception e) {
            startAge = "0";
            endAge = "0";
        }
    }
}
