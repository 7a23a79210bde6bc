/*
 * Pages a nested list of menu items through a ViewPager. Each inner list becomes one page, a
 * three-column white grid backed by MallLuxuryIndexMenuItemAdapter. A page's grid view is both
 * what instantiateItem adds to the container and the key object it returns.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryMenuInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

public class MallLuxuryIndexMenuAdapter extends PagerAdapter {

	private List<List<MallLuxuryMenuInfo>> list;
	private Context context;

	public MallLuxuryIndexMenuAdapter(Context context, List<List<MallLuxuryMenuInfo>> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		HHAtMostGridView gridView = new HHAtMostGridView(context);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gridView.setNumColumns(3);
		gridView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
		gridView.setFadingEdgeLength(0);
		gridView.setSelector(R.color.transparent);
		MallLuxuryIndexMenuItemAdapter adapter = new MallLuxuryIndexMenuItemAdapter(context, list.get(position));
		gridView.setAdapter(adapter);
		container.addView(gridView);
		// The view itself is returned as the page key, which is why isViewFromObject compares by
		// identity and destroyItem can cast the key straight back to a View.
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
