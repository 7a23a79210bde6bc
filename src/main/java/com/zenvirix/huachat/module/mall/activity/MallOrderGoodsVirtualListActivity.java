/*
 * Shows a list of virtual goods entries passed in through the intent. Nothing is loaded over the
 * network: the list is read in onCreate and handed straight to the adapter.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;

import java.util.List;

public class MallOrderGoodsVirtualListActivity extends HHSoftUIBaseActivity {
    private ListView listView;
    private List<MallGoodsVirtualInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_info_look_pwd);
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = (ListView) getViewByID(view, R.id.listview);
        containerView().addView(view);

        // The list arrives as a serializable extra under "list" and is passed to the adapter
        // unchanged.
        list = (List<MallGoodsVirtualInfo>) getIntent().getSerializableExtra("list");
        MallOrderGoodsVirtualListAdapter adapter = new MallOrderGoodsVirtualListAdapter(getPageContext(), list);
        listView.setAdapter(adapter);
    }
}
