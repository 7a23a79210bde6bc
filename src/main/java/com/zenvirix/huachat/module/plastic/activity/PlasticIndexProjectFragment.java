/*
 * Shows the employee project home: a paged list of projects, 15 per page, below a header of
 * category pages. The first data load fetches the categories. Only when that list comes back
 * non-null does it build the header, attach the pager listener and request the first project page;
 * later loads skip the category request. Categories are split eight to a page into grid fragments
 * inside a ViewPager, and a dot indicator appears only when there is more than one page.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.ViewPagerAdapter;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.plastic.adapter.PlasticProjectListAdapter;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.emoticon.SelectCircleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：塑料员工首页
 */
public class PlasticIndexProjectFragment extends HHSoftUIBaseListFragment<PlasticProjectInfo> {
    /**
     * Null until the category request returns a non-null list; it also marks whether the header
     * has been built, so a null response leaves it null and the next load asks again.
     */
    private List<ClazzInfo> clazzInfos;
    private ViewPager viewPager;
    private SelectCircleView selectCircleView;

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().titleTextView().setText(R.string.main_index_plastic);
        topViewManager().lineViewVisibility(View.GONE);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        if (clazzInfos == null) {
            addRequestCallToMap("projectClazzList", PlasticDataManager.projectClazzList((call, response) -> {
                // initValue must run before initListeners, because the header it inflates assigns
                // the viewPager and selectCircleView fields that the listener uses.
                clazzInfos = response.object;
                if (clazzInfos != null) {
                    initValue();
                    initListeners();
                    getProjectList(back);
                } else {
                    // A null category list ends this load with null, and no project request is
                    // sent.
                    back.callBack(null);
                }
            }, (call, t) -> back.callBack(null)));
        } else {
            getProjectList(back);
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PlasticProjectInfo> pageList) {
        return new PlasticProjectListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PlasticProjectInfoActivity.class);
        intent.putExtra("projectId", getPageListData().get(position).getProjectId());
        startActivity(intent);
    }

    /**
     * description：获取项目列表的值
     */
    private void getProjectList(HHSoftCallBack back) {
        // Sends the user id and page index; the four "0" arguments go unchanged with every page.
        addRequestCallToMap("projectList", PlasticDataManager.projectList(UserInfoUtils.getUserID(getPageContext()), "0", "0", getPageIndex(), "0",
                "0", (call, response) -> back.callBack(response.object), (call, t) -> back.callBack(null)));
    }


    private void initValue() {
        if (clazzInfos != null && clazzInfos.size() > 0) {
            // The header is added before the pager is set up because inflating it is what assigns
            // viewPager and selectCircleView.
            getPageListView().addHeaderView(initHeaderView());
            //判断是不是只有1页
            Map<Integer, List<ClazzInfo>> map = new HashMap<>();
            // Categories are split into pages of 8. For example, 19 categories give pages 0, 1 and
            // 2 holding 8, 8 and 3. With 1 to 8 there is one page and the dots are hidden.
            for (int i = 0; i < clazzInfos.size(); i++) {
                if (i % 8 == 0) {
                    map.put(i / 8, new ArrayList<>());
                }
                List<ClazzInfo> clazzs = map.get(i / 8);
                clazzs.add(clazzInfos.get(i));
            }
            List<Fragment> fragmentList = new ArrayList<>();
            // Map keys run from 0 to map.size() - 1 with no gaps, so get(i) always finds a page;
            // each page's sublist goes into the Bundle as "list", which
            // PlasticProjectClazzFragment reads.
            for (int i = 0; i < map.size(); i++) {
                PlasticProjectClazzFragment fragment = new PlasticProjectClazzFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) map.get(i));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
            // Uses the activity's fragment manager rather than this fragment's child manager.
            viewPager.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList));
            //设置viewPager
            int size = 35;
            //将8个布局放入到两行的高度中
            int height = (HHSoftDensityUtils.dip2px(getPageContext(), size) + HHSoftDensityUtils.sp2px(getPageContext(), 12)) * 2 + HHSoftDensityUtils.dip2px(getPageContext(), 40);
            // Two rows, each a 35dp icon plus 12sp text, plus 40dp; at density and scaled density
            // 2 this gives (70 + 24) * 2 + 80 = 268px.
            viewPager.getLayoutParams().height = height;
            // Same test as map.size() > 1; one dot is added per page after the old dots are
            // removed.
            if (clazzInfos.size() > 8) {
                selectCircleView.setVisibility(View.VISIBLE);
                selectCircleView.removeAllViews();
                selectCircleView.addChild(map.size());
            } else {
                selectCircleView.setVisibility(View.GONE);
            }
        }
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the visible category page.
                selectCircleView.setSelectPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * description：每次需要填充头布局
     */
    private View initHeaderView() {
        // Assigns the viewPager and selectCircleView fields, which initValue and initListeners use
        // after this returns.
        View view = View.inflate(getPageContext(), R.layout.plastic_include_index_header_view, null);
        viewPager = getViewByID(view, R.id.vp_plastic_project_clazz);
        selectCircleView = getViewByID(view, R.id.scv_plastic_project_clazz);
        return view;
    }

}
