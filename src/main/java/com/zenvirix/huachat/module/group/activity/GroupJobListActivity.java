/*
 * Lists a group's jobs from the server and lets the user add, rename or delete them, or, in picker
 * mode, choose one. The mark extra selects the mode: with mark 1 a tap returns the job's id and
 * name to the caller, and otherwise a tap opens GroupJobAddActivity to rename the job. Add and
 * rename both come back through onActivityResult, which reloads the whole list. A long-press
 * delete removes the row locally once the server confirms. The load-state manager switches between
 * the loading, failed, empty and success views as results arrive.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseRegionClassAdapter;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupJobListActivity extends HHSoftUIBaseLoadActivity {

    private ListView listView;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Backs the adapter and is rebuilt on every non-empty load; it stays null until the first such
     * result.
     */
    private List<FilterCondition> list;
    private List<ClazzChildInfo> tempList;
    private BaseRegionClassAdapter adapter;

    /**
     * FLAG_MARK selects the mode, and TYPE_ID and TYPE_NAME carry the picked job back in mode 1.
     */
    public static final String FLAG_MARK = "flag_mark";
    public static final String TYPE_ID = "type_id";
    public static final String TYPE_NAME = "type_name";
    private int mark = 0;
    private TextView addTextView;
    private String groupID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getIntExtra(FLAG_MARK, 0);
        groupID = getIntent().getStringExtra("group_id");
        topViewManager().titleTextView().setText(R.string.group_job_manage);
        addTextView = topViewManager().moreTextView();
        addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), GroupJobAddActivity.class);
                intent.putExtra("group_id", groupID);
                intent.putExtra(GroupJobAddActivity.FLAG_MARK, 1);
                // The mark doubles as the request code; onActivityResult ignores the code and
                // reloads on any RESULT_OK result that carries data.
                startActivityForResult(intent, mark);
            }
        });
        View contentView = initView();
        containerView().addView(contentView);
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getGroupJobList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // When isRefresh is true the position argument is not read.
            onRefresh(true, 0);
        }
    }

    /**
     * 刷新或者删除
     */
    private void onRefresh(boolean isRefresh, int position) {
        // Refresh shows the spinner and reloads from the server. The other branch drops one row
        // after a confirmed delete without reloading. For example, deleting one of three jobs
        // leaves two and just redraws, while deleting the only job switches to the no-data view.
        if (isRefresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(true);
            }
            onPageLoad();
        } else {
            list.remove(position);
            if (list.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }

        }
    }

    /**
     * 显示删除长按dialog
     */
    private void showDelDialog(final int position) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_del_job), (dialog, action) -> {
            dialog.dismiss();
            // Only the positive action deletes; any other action just closes the dialog.
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                delJob(position);
            }
        });
    }

    /**
     * 获取职位列表
     */
    private void getGroupJobList() {
        addRequestCallToMap("getGroupJobInfo", GroupDataManager.getGroupJobInfo(groupID, (call, response) -> {
            // Both callbacks stop the spinner first, since a load may have been started by a swipe
            // or by onRefresh.
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            tempList = response.object;
            // A null list counts as a failed load and an empty one as no data; only a non-empty
            // list replaces the list and the adapter.
            if (tempList == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (tempList.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                // Copying the response items into a fresh list means later local removals do not
                // change response.object.
                list = new ArrayList<>();
                list.addAll(tempList);
                adapter = new BaseRegionClassAdapter(getPageContext(), list);
                listView.setAdapter(adapter);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, t) -> {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * 删除职位
     */
    private void delJob(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        // The job id is read from list at delete time, using the position captured at the long
        // press.
        addRequestCallToMap("delGroupJob", GroupDataManager.delGroupJob(list.get(position).filterID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // The row is removed only after code 100; for any other code the server's message
                // is the only feedback.
                onRefresh(false, position);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 初始化界面
     *
     * @return 界面
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_swiperefreshlayput, null);
        listView = getViewByID(view, R.id.listview);
        mRefreshLayout = getViewByID(view, R.id.swipeLayout);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        // The list background and the dividers both use the background color, with two-pixel
        // dividers between rows.
        listView.setBackgroundColor(getResources().getColor(R.color.background));
        listView.setDivider(getResources().getDrawable(R.color.background));
        listView.setDividerHeight(2);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_base_color));
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // A swipe already shows the refreshing indicator, so this only reloads.
            @Override
            public void onRefresh() {
                //重新加载数据
                onPageLoad();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String typeID = list.get(position).filterID();
                String typeName = list.get(position).filterName();
                Intent intent = new Intent();
                // In picker mode the job is returned and the page closes; in any other mode the
                // job opens for renaming, and the change comes back through onActivityResult.
                if (mark == 1) {
                    intent.putExtra(TYPE_ID, typeID);
                    intent.putExtra(TYPE_NAME, typeName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    intent.setClass(getPageContext(), GroupJobAddActivity.class);
                    intent.putExtra("group_id", groupID);
                    intent.putExtra("position_id", typeID);
                    intent.putExtra(GroupJobAddActivity.FLAG_MARK, 2);
                    intent.putExtra(GroupJobAddActivity.FLAG_CONTENT, typeName);
                    startActivityForResult(intent, mark);
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDelDialog(position);
                // Returning true consumes the long press, so the item click listener does not fire
                // as well.
                return true;
            }
        });
    }

}
