/*
 * Bottom sheet where the user picks one color, one size and a quantity for a goods item, then
 * hands the choice back through a callback. The constructor inflates the views and wires the
 * minus, plus and close buttons. initData must be called next to fill in the price and quantity,
 * build the two chip rows, and attach the quantity guard and the confirm handler. Selection state
 * lives only in the isChecked flags of the model lists; the chip click handlers change those flags
 * and then rebuild the chips from them. The constructor's Context must be an Activity, because the
 * close button casts it and finishes it.
 */
package com.zenvirix.huachat.module.moment.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDdmGoodsExtendInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

public class MomentDdmSelfHelpPopupWindow extends PopupWindow implements View.OnClickListener {

    private ImageView photoImageView;
    private ImageView closeImageView;
    private TextView priceTextView;
    private TextView infoTextView;
    private FlexboxLayout colorLayout;
    private FlexboxLayout sizeLayout;
    private ImageView cutImageView;
    private ImageView addImageView;
    private EditText numEditView;
    private TextView sureTextView;

    /**
     * Used for string, color and image lookups and for the Activity cast in the close handler, so
     * it has to be an Activity.
     */
    private Context mContext;

    public MomentDdmSelfHelpPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        View view = View.inflate(context, R.layout.moment_window_ddm_self_help, null);
        photoImageView = view.findViewById(R.id.iv_moment_ddm_img);
        closeImageView = view.findViewById(R.id.iv_moment_ddm_close);
        priceTextView = view.findViewById(R.id.tv_moment_ddm_price);
        infoTextView = view.findViewById(R.id.tv_moment_ddm_info);
        colorLayout = view.findViewById(R.id.fl_moment_ddm_color);
        sizeLayout = view.findViewById(R.id.fl_moment_ddm_size);
        cutImageView = view.findViewById(R.id.iv_moment_ddm_cut);
        addImageView = view.findViewById(R.id.iv_moment_ddm_add);
        numEditView = view.findViewById(R.id.et_moment_ddm_num);
        sureTextView = view.findViewById(R.id.tv_moment_ddm_sure);

        cutImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);

        //设置可以弹出的布局
        setContentView(view);
        //设置弹出宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口是否可以点击
        setFocusable(true);
        //设置动画
        setAnimationStyle(R.style.hh_window_share_anim);
        //设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
        //设置弹出后输入框上移
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches on the root view above the top of pop_layout dismiss the window when the finger
        // lifts. The listener returns true, so every touch reaching the root is consumed,
        // including ones that do not dismiss.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Call once after construction and before showing, since each call adds another quantity
     * watcher. getLeastBuyNum must be non-null because its length is taken. Only the first color
     * is pre-selected; sizes start unselected, so confirm is blocked until the user taps a size.
     */
    public void initData(MomentsDdmGoodsExtendInfo model, HHSoftCallBack callBack) {
        infoTextView.setText(mContext.getString(R.string.please_select) + " " + mContext.getString(R.string.color) + "," + mContext.getString(R.string.goods_size));
        priceTextView.setText(mContext.getString(R.string.krw_unit_symbol) + model.getPrice());

        // The quantity starts at the minimum purchase amount, with the cursor after the last
        // digit.
        numEditView.setText(model.getLeastBuyNum());
        numEditView.setSelection(model.getLeastBuyNum().length());

        List<DdmShopColorInfoModel> colorList = model.getColorList();
        List<SizeInfo> sizeList = model.getSizeList();
        if (colorList != null && colorList.size() > 0) {
            colorList.get(0).setChecked(true);
        }
        setColorData(colorList, sizeList);
        setSizeData(colorList, sizeList);

        numEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //限制购买数量
                if (s.toString().equals(model.getLeastBuyNum())) {
                    // This early exit also ends the recursion. The resets below call setText,
                    // which fires this watcher again with text equal to the minimum and returns
                    // here.
                    return;
                }
                // Empty, zero or unparsable text (getInt falls back to 0) snaps back to the
                // minimum. For example, with a minimum of "3", typing "2" reaches the next branch,
                // 2 < 3, and the field becomes "3" again. Values above the minimum are left as
                // typed.
                if (TextUtils.isEmpty(s.toString()) || TurnsUtils.getInt(s.toString(), 0) == 0) {
                    numEditView.setText(model.getLeastBuyNum());
                    numEditView.setSelection(model.getLeastBuyNum().length());
                } else if (TurnsUtils.getInt(s.toString(), 0) < TurnsUtils.getInt(model.getLeastBuyNum(), 0)) {
                    numEditView.setText(model.getLeastBuyNum());
                    numEditView.setSelection(model.getLeastBuyNum().length());
                }
            }
        });

        // Confirm needs a checked color and then a checked size, so the color toast shows when
        // both are missing. The window is dismissed before the callback runs.
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DdmShopColorInfoModel colorId = getCheckedColorId(colorList);
                if (colorId == null) {
                    HHSoftTipUtils.getInstance().showToast(mContext, R.string.select_goods_color);
                    return;
                }

                SizeInfo sizeId = getCheckedSizeId(sizeList);
                if (sizeId == null) {
                    HHSoftTipUtils.getInstance().showToast(mContext, R.string.select_goods_size);
                    return;
                }

                dismiss();

                if (callBack != null) {
                    // Carries the chosen color's id and image URL, the size id, and the quantity
                    // as the field's current text.
                    Bundle bundle = new Bundle();
                    bundle.putString("colorId", colorId.getColorId());
                    bundle.putString("colorImg", colorId.getImgUrl());
                    bundle.putString("sizeId", sizeId.getSizeId());
                    bundle.putString("num", numEditView.getText().toString());

                    callBack.callBack(bundle);
                }
            }
        });
    }

    /**
     * Rebuilds the whole color chip row on every call, so chip appearance always comes from the
     * models' checked flags. A null or empty list hides the row. The photo shows the image of the
     * list's first color.
     */
    private void setColorData(List<DdmShopColorInfoModel> colorList, List<SizeInfo> sizeList) {
        colorLayout.removeAllViews();
        if (colorList != null && colorList.size() > 0) {
            colorLayout.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, colorList.get(0).getImgUrl(), photoImageView);

            // 5dp in pixels is used for chip margins, and tripled for horizontal padding, giving
            // 15dp sides and 5dp top and bottom.
            int design5 = HHSoftDensityUtils.dip2px(mContext, 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(design5, design5, design5, design5);

            for (DdmShopColorInfoModel colorInfo : colorList) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(14);

                // A checked chip is drawn white on blue; every other chip is black on gray.
                if (colorInfo.isChecked()) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
                    textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                }

                textView.setPadding(3 * design5, design5, 3 * design5, design5);
                textView.setText(colorInfo.getColorName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a newly picked color updates the summary line. The summary also
                        // names the size when one is already checked.
                        if (!colorInfo.isChecked()) {
                            colorInfo.setChecked(true);

                            SizeInfo checkedSizeId = getCheckedSizeId(sizeList);
                            if (checkedSizeId == null) {
                                infoTextView.setText(mContext.getString(R.string.select) + " " + colorInfo.getColorName());
                            } else {
                                infoTextView.setText(mContext.getString(R.string.select) + " " + colorInfo.getColorName() + "," + checkedSizeId.getSizeName());
                            }
                        }

                        // Every other color is unchecked by comparing colorId, so exactly one
                        // stays checked when ids are distinct. The row is redrawn even when the
                        // tapped chip was already checked.
                        for (DdmShopColorInfoModel model : colorList) {
                            if (!colorInfo.getColorId().equals(model.getColorId())) {
                                model.setChecked(false);
                            }
                        }
                        setColorData(colorList, sizeList);
                    }
                });
                colorLayout.addView(textView, params);
            }
        } else {
            colorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rebuild as setColorData, for the size row, without touching the photo.
     */
    private void setSizeData(List<DdmShopColorInfoModel> colorList, List<SizeInfo> sizeList) {
        sizeLayout.removeAllViews();
        if (sizeList != null && sizeList.size() > 0) {
            sizeLayout.setVisibility(View.VISIBLE);

            int design5 = HHSoftDensityUtils.dip2px(mContext, 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(design5, design5, design5, design5);
            for (SizeInfo sizeInfo : sizeList) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(14);
                if (sizeInfo.isChecked()) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setBackgroundResource(R.drawable.shape_bg_blue_90);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
                    textView.setBackgroundResource(R.drawable.shape_bg_gray_90);
                }
                textView.setPadding(3 * design5, design5, 3 * design5, design5);
                textView.setText(sizeInfo.getSizeName());

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a size that is already checked does nothing, not even a redraw.
                        if (!sizeInfo.isChecked()) {
                            sizeInfo.setChecked(true);
                            // Other sizes are cleared before the checked color is read, so the
                            // summary shows the new color and size pair.
                            for (SizeInfo model : sizeList) {
                                if (!sizeInfo.getSizeId().equals(model.getSizeId())) {
                                    model.setChecked(false);
                                }
                            }

                            DdmShopColorInfoModel checkedColorId = getCheckedColorId(colorList);
                            if (checkedColorId == null) {
                                infoTextView.setText(mContext.getString(R.string.select) + " " + sizeInfo.getSizeName());
                            } else {
                                infoTextView.setText(mContext.getString(R.string.select) + " " + checkedColorId.getColorName() + "," + sizeInfo.getSizeName());
                            }

                            setSizeData(colorList, sizeList);
                        }
                    }
                });
                sizeLayout.addView(textView, params);
            }
        } else {
            sizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first checked color, or null when the list is null, empty or has nothing
     * checked. Confirm and the size handler treat null as no selection.
     */
    private DdmShopColorInfoModel getCheckedColorId(List<DdmShopColorInfoModel> colorList) {
        DdmShopColorInfoModel checkedColorInfo = null;
        if (colorList != null && colorList.size() > 0) {
            for (DdmShopColorInfoModel colorInfo : colorList) {
                if (colorInfo.isChecked()) {
                    checkedColorInfo = colorInfo;
                    break;
                }
            }
        }
        return checkedColorInfo;
    }

    /**
     * Same lookup as getCheckedColorId, for sizes.
     */
    private SizeInfo getCheckedSizeId(List<SizeInfo> sizeList) {
        SizeInfo checkedSizeInfo = null;
        if (sizeList != null && sizeList.size() > 0) {
            for (SizeInfo sizeInfo : sizeList) {
                if (sizeInfo.isChecked()) {
                    checkedSizeInfo = sizeInfo;
                    break;
                }
            }
        }
        return checkedSizeInfo;
    }

    @Override
    public void onClick(View v) {
        int design0 = 0;
        switch (v.getId()) {
            case R.id.iv_moment_ddm_cut:
                String numStr = numEditView.getText().toString().trim();
                int num = TurnsUtils.getInt(numStr, design0);
                // Minus never goes below 1. "3" gives 2, while "1" (1 - 1 = 0) and empty or
                // unparsable text (0 - 1 = -1) return with the field unchanged. A result under the
                // minimum purchase is set back to the minimum by the watcher from initData.
                if (num - 1 <= design0) return;

                if (TextUtils.isEmpty(numStr)) {
                    num = 0;
                } else {
                    num = TurnsUtils.getInt(numStr, design0);
                }

                num = num - 1;
                numEditView.setText(num + "");
                numEditView.setSelection(numEditView.getText().toString().length());
                break;
            case R.id.iv_moment_ddm_add:
                String addStr = numEditView.getText().toString().trim();
                // Empty text counts as 0, so plus on an empty field gives 1. There is no upper
                // bound.
                int addNum = 0;

                if (!TextUtils.isEmpty(addStr)) {
                    addNum = TurnsUtils.getInt(addStr, design0);
                }
                addNum = addNum + 1;
                numEditView.setText(addNum + "");
                numEditView.setSelection(numEditView.getText().toString().length());
                break;
            case R.id.iv_moment_ddm_close:
                // Closing both dismisses the window and finishes the host Activity, unlike
                // dismissal by tapping above the sheet.
                dismiss();
                ((Activity) mContext).finish();
                break;
            default:
                break;
        }
    }
}
