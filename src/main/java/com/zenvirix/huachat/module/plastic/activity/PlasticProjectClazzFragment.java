/*
 * Shows one grid page of categories, taken from the "list" argument that
 * PlasticIndexProjectFragment supplies. It clears the top bar and, on a tap, opens
 * PlasticProjectListActivity with the category's name as "title" and its id as "categoryId".
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

/**
 * description：项目类别的一页网格
 */
public class PlasticProjectClazzFragment extends HHSoftUIBaseFragment {
    private HHAtMostGridView gridView;

    @Override
    protected void onCreate() {
        initView();
        initValues();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.plastic_fragment_clazz_gridview, null);
        gridView = getViewByID(view, R.id.gridview);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().topView().removeAllViews();
        Bundle bundle = getArguments();
       // Expects the arguments Bundle with a "list" entry; a fragment created without arguments
       // has none to read.
       List<ClazzInfo> list = (List<ClazzInfo>) bundle.get("list");
        gridView.setAdapter(new PlasticProjectClazzListAdapter(getPageContext(), list));
        // The position indexes the same list given to the adapter, so item and category stay in
        // step.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), PlasticProjectListActivity.class);
            intent.putExtra("title",list.get(position).getClazzName());
            intent.putExtra("categoryId",list.get(position).getClazzID());
            startActivity(intent);
        });
    }
}
