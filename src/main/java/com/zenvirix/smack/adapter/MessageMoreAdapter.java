/*
 * Supplies a one-page pager whose page is a four-column grid of attachment actions. Each page's
 * grid gets a new MessageMoreChildAdapter built from the stored chat type. Taps go straight to the
 * listener passed in, so the caller works out which action was chosen.
 */
package com.zenvirix.smack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

public class MessageMoreAdapter extends PagerAdapter {
    private AdapterView.OnItemClickListener listener;
    private int chatType;

    public MessageMoreAdapter(AdapterView.OnItemClickListener listener, int chatType) {
        this.listener = listener;
        this.chatType = chatType;
    }

    public MessageMoreAdapter(AdapterView.OnItemClickListener listener, int chatType, boolean isLaunch) {
        this.listener = listener;
        this.chatType = chatType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The grid is added to the container and also returned as the page key. isViewFromObject
        // compares against that key, and destroyItem removes it.
        HHAtMostGridView gridView = new HHAtMostGridView(container.getContext());
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(HHSoftDensityUtils.dip2px(container.getContext(), 16));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(R.color.transparent);
        container.addView(gridView);
        MessageMoreChildAdapter adapter = new MessageMoreChildAdapter(chatType);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
