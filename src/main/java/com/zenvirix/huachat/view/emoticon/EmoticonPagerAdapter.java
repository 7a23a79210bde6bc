/*
 * Builds five emoticon pages, each a seven-column grid backed by an EmoticonAdapter for that page
 * index, all sharing one click listener.
 */
package com.zenvirix.huachat.view.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenvirix.huachat.R;

public class EmoticonPagerAdapter extends PagerAdapter {
	private AdapterView.OnItemClickListener mListener;

	public EmoticonPagerAdapter(AdapterView.OnItemClickListener listener) {
		super();
		this.mListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(container.getContext());
		// Seven columns lay out the 21 cells of a page in three rows, with the delete button last.
		gridView.setNumColumns(7);
		gridView.setVerticalSpacing(EmoticonUtils.dip2px(container.getContext(), 8));
		gridView.setSelector(R.color.transparent);
		container.addView(gridView);
		gridView.setAdapter(new EmoticonAdapter(position));
		gridView.setTag("emoticon");
		// The listener gets the cell position within its page only; the page index has to come
		// from the pager.
		gridView.setOnItemClickListener(mListener);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Must match the five arrays in EmoticonUtils.emotions and the five dots EmoticonView
		// adds.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself, so identity is the test.
		return view == object;
	}
}
