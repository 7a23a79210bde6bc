/*
 * A popup showing a grid of GalleryInfo photos where the user picks one and confirms. Tapping a
 * cell sets that item's select flag and clears the rest in the caller's own list, then refreshes
 * the adapter, which reads the same list. Confirm shows a toast when nothing is selected;
 * otherwise it hands the whole list to the callback and dismisses. A touch released above
 * pop_layout dismisses the window and finishes the host, so the context must be an Activity.
 */
package com.zenvirix.huachat.module.moment.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.adapter.FCSelfHelpPhotoListAdapter;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈：帮助扶持窗口
 */
@SuppressWarnings("deprecation")
public class FCSelfHelpPopupWindow extends PopupWindow {
    private TextView textView;
    private HHAtMostGridView gridView;
    private FCSelfHelpPhotoListAdapter adapter;

    public FCSelfHelpPopupWindow(final Context context, final List<GalleryInfo> list,final HHSoftCallBack callBack) {
        super(context);
        init(context, list, callBack);

    }

    private void init(final Context context, final List<GalleryInfo> list, final HHSoftCallBack callBack) {
        // Inflated with a null root, so the window size is set below rather than taken from the
        // layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.window_fc_self_help, null);
        textView = (TextView) view.findViewById(R.id.tv_self_help_sure);
        gridView = (HHAtMostGridView) view.findViewById(R.id.gv_self_help);
        adapter = new FCSelfHelpPhotoListAdapter(context, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: tapping position 2 of four items leaves only index 2 selected.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the button does nothing, not even dismiss.
                if (callBack != null) {
                    // ll only gathers the selected items to test for an empty selection.
                    List<GalleryInfo> ll = new ArrayList<>();
                    for (GalleryInfo g :list) {
                        if (g.isSelect()) {
                            ll.add(g);
                        }
                    }
                    if (ll.size() == 0) {
                        HHSoftTipUtils.getInstance().showToast(context, R.string.empty_fc_self_help_photo);
                    } else {
                        // The full list is passed, not ll, so the receiver must read the isSelect
                        // flags to find the chosen photo.
                        callBack.callBack(list);
                        FCSelfHelpPopupWindow.this.dismiss();
                    }


                }
            }
        });
        this.setContentView(view);
        //设置菜单弹窗的宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置是否可以和用户进行点击
        this.setFocusable(true);
        //设置窗口弹出和退出的样式
        this.setAnimationStyle(R.style.hh_window_share_anim);
        //设置窗口的背景
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));

        // The touch y is relative to the root view and is compared with pop_layout's top; a
        // release above it counts as a tap outside the panel. Returning true consumes every touch
        // on the root.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        FCSelfHelpPopupWindow.this.dismiss();
                        // The cast throws ClassCastException if the window was built with a
                        // context that is not an Activity.
                        Activity appActivity = (Activity) context;
                        appActivity.finish();
                    }
                }
                return true;
            }
        });


    }
}
