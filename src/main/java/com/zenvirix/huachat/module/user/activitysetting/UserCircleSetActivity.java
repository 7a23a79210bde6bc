/*
 * Lets the user pick one option from the circle_set_list string array and save it. circleSet loads
 * the stored choice as a 1-based number string, builds one ClazzInfo per array entry, marks the
 * matching entry selected and records its zero-based index in posi. Tapping a row moves the
 * selection and updates posi. The save button sends posi + 1 and closes the screen when the server
 * answers with code 100.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.user.adapter.UserLanguageListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 *发圈设置
 */
public class UserCircleSetActivity extends HHSoftUIBaseLoadActivity implements IAdapterViewClickListener {

    /**
     * Zero-based index of the selected row. Loading and tapping both keep it current, and it is
     * sent as posi + 1 when saving.
     */
    private int posi=0;
    private TextView saveTextView;
    private ListView mListView;
    /**
     * Rows built from the string array, one per entry; the adapter and the click handler share
     * this list.
     */
    private List<ClazzInfo> mList;
    private  UserLanguageListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mine_circle_set);
        saveTextView=topViewManager().moreTextView();
        saveTextView.setText(R.string.save);

        View contentView  = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        mListView=getViewByID(contentView,R.id.listview);
        containerView().addView(contentView);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCircleSet();
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        circleSet();
    }

    private void circleSet() {
        addRequestCallToMap("circleSet", UserDataManager.circleSet(UserInfoUtils.getUserID(getPageContext()), (call, response)->{
            // Any code other than 100 shows the failed view, and no list is built.
            if (100 == response.code) {
                String circleSet = (String) response.object;
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // An empty stored value counts as "1", which selects the first entry.
                if (TextUtils.isEmpty(circleSet))circleSet="1";
                // A stored "2" gives mCircleSet 2, so the row at index 1 is selected and posi
                // becomes 1.
                int mCircleSet = TurnsUtils.getInt(circleSet, 0);
                List<String> circleList  = Arrays.asList(getResources().getStringArray(R.array.circle_set_list));
                mList=new ArrayList<ClazzInfo>();
                for (int i = 0; i < circleList.size(); i++) {
                    ClazzInfo classInfo=new ClazzInfo();
                    classInfo.setClazzName(circleList.get(i));
                    if (i==mCircleSet-1){
                        classInfo.setSelected(true);
                        posi=i;
                    }
                    mList.add(classInfo);
                    mAdapter = new UserLanguageListAdapter(getPageContext(), mList ,this);
                    mListView.setAdapter(mAdapter);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e)-> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void saveCircleSet() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.save_ing);
        // The value is turned back into 1-based form, so posi 2 is sent as "3".
        addRequestCallToMap("saveCircleSet",UserDataManager.saveCircleSet(UserInfoUtils.getUserID(getPageContext()), posi + 1 + "", (call, response)-> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // The toast shows the server message for both outcomes, but the screen only finishes
            // on code 100.
            if (100 == response.code) {
                finish();
            }
        }, (call, e)-> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * The two-index callback is not used by this single-level list.
     */
    @Override
    public void adapterClickListener(int position, int subposition, View v) {

    }

    @Override
    public void adapterClickListener(int position, View v) {
        // Every other row is cleared, so exactly one row stays selected after a tap.
        posi = position;
        for (int i = 0; i < mList.size(); i++) {
            if ( i != (position)) {
                mList.get(i).setSelected(false);
            } else {
                mList.get(position).setSelected(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
