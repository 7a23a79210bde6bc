/*
 * Hosts the emoticon pager and a row of page dots, keeping the selected dot in step with the
 * visible page. Both constructors inflate the layout, add five dots and register the page listener
 * in that order. The pager has no adapter, and so shows no emoticons, until setOnItemClickListener
 * is called.
 */
package com.zenvirix.huachat.view.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.R;

public class EmoticonView extends LinearLayout {
	private ViewPager viewPager;
	private SelectCircleView selectCircleView;

	public EmoticonView(Context context) {
		super(context);
		// initView must come first because it binds the fields the other two steps use.
		initView();
		initValue();
		initListener();
	}

	public EmoticonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initValue();
		initListener();
	}

	/**
	 * 加载层布局
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.emoticon_include_view, this, true);
		// 表情
		viewPager = (ViewPager) findViewById(R.id.vp_emoticon);
		// 分页图标
		selectCircleView = (SelectCircleView) findViewById(R.id.scv_emoticon);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		selectCircleView.removeAllViews();
		// Five dots, one per page of EmoticonPagerAdapter.
		selectCircleView.addChild(5);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Dots move only while the pager holds the emoticon adapter.
				if (viewPager.getAdapter() instanceof EmoticonPagerAdapter) {
					// 表情滚动监听
					selectCircleView.setSelectPosition(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Page index that a caller can pair with the in-page cell position from the click listener.
	 */
	public int getCurrentItemPosition() {
		return this.viewPager.getCurrentItem();
	}

	/**
	 * 设置表情item点击事件
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Each call installs a new adapter, rebuilding every page with the new listener.
		viewPager.setAdapter(new EmoticonPagerAdapter(listener));
	}

}
