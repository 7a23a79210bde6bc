/*
 * Builds a full-screen, focusable PopupWindow in one of three forms, chosen by which constructor
 * is called. The first shows a filter list that dismisses and reports the tapped row. The second
 * shows a list of ClazzInfo rows in a fixed-size panel, and rows report clicks through
 * PacketRecordTimeListAdapter. The third shows a small menu of up to two text options. Every form
 * dismisses when a touch that reaches the root view is released. showAsDropDown recomputes the
 * height on API 24 and above before showing.
 */
package com.zenvirix.huachat.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

public class CommonTopPopupWindow extends PopupWindow {

    /**
     * These three views are assigned only by the menu constructor, so they stay null in the two
     * list forms.
     */
    private TextView topTextView;
    private TextView middleTextView;
    private View linView;


    /**
     * Filter-list form: each row of fList is drawn by BaseRegionClassAdapter.
     */
    public CommonTopPopupWindow(Context context, List<FilterCondition> fList, final IRecyclerViewClickListener listener) {
        super(context);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_base_filter, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // With a null listener a row tap does nothing at all, not even dismiss.
                if (listener != null) {
                    // The popup is closed before the listener runs, so the listener sees it
                    // already dismissed; the second argument is always null here.
                    dismiss();
                    listener.onItemClick(position, null);
                }
            }
        });
        BaseRegionClassAdapter adapter = new BaseRegionClassAdapter(context,fList,false);
        listView.setAdapter(adapter);

        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // The background colour comes from the item_bg resource rather than being transparent as
        // in the menu form.
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg));
        // 设置背景显示
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // Returning true consumes every event that reaches the root, and only ACTION_UP dismisses,
        // so a tap outside the child views closes the window once the finger lifts.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }

    /**
     * Time-list form: row clicks go through the adapter's own listener, so this popup does not
     * dismiss itself on a row tap.
     */
    public CommonTopPopupWindow(Context context, final List<ClazzInfo> list, final IAdapterViewClickListener listener) {
        super(context);
        // 获取LayoutInflater实例
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_packet_record_time, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_time);
        // The panel is the screen width less 60dp, for example 1080px minus 180px (60dp at 3x
        // density) gives 900px.
        int width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60);
        // Integer division runs before the multiply, so a 2340px screen gives 2340/7 = 334, then
        // 334*3 = 1002px, slightly under three sevenths.
        int height = (HHSoftScreenUtils.screenHeight(context) / 7) * 3;
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                height));
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new PacketRecordTimeListAdapter(context, list,
                listener));
        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg));
        // 设置背景显示
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }

    /**
     * Menu form: isClose decides whether the second option and its divider are shown.
     */
    public CommonTopPopupWindow(Context context, View.OnClickListener itemsOnClick, boolean isClose) {
        super(context);
        // 获取LayoutInflater实例
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_top_popup_window, null);
        topTextView = (TextView) view.findViewById(R.id.tv_top);
        middleTextView = (TextView) view.findViewById(R.id.tv_middle);
        linView = view.findViewById(R.id.line);
        // Both options share one listener, so the caller tells them apart by the clicked view's
        // id.
        topTextView.setOnClickListener(itemsOnClick);
        middleTextView.setOnClickListener(itemsOnClick);
        // GONE also removes the space of the second option, so the menu shrinks to the top option
        // alone.
        if (isClose) {
            linView.setVisibility(View.VISIBLE);
            middleTextView.setVisibility(View.VISIBLE);
        }else{
            linView.setVisibility(View.GONE);
            middleTextView.setVisibility(View.GONE);
        }
        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置背景显示
        this.setBackgroundDrawable(dw);
        // This behaves like the list forms: every touch is consumed and release dismisses.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above the height becomes the real screen height minus 48dp and the status
        // bar, for example 2340 - 144 - 72 = 2124px. On older versions it stays MATCH_PARENT; the
        // new height persists for later shows.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = HHSoftScreenUtils.realScreenHeight(anchor.getContext())
                    - HHSoftDensityUtils.dip2px(anchor.getContext(), 48)
                    - HHSoftScreenUtils.statusBarHeight(anchor.getContext());
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
