/*
 * Shows the languages from the language_list string array, marks the one whose index is stored
 * under "multi_lang", and lets the user pick and save one. onPageLoad builds the rows on a
 * background thread, then attaches an adapter and sets the load state on the UI thread. Row taps
 * set posi and keep exactly one row selected. Saving calls the changeLang request. On code 100 it
 * stores posi as the new "multi_lang" value and relaunches SplashActivity in a cleared task before
 * ending the process. The stored value is an array position, so reordering language_list changes
 * which language a saved value means.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.index.SplashActivity;
import com.zenvirix.huachat.module.user.adapter.UserLanguageListAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：语言列表
 */
public class UserLangListActivity extends HHSoftUIBaseLoadActivity implements
        IAdapterViewClickListener {

    private ListView mListView;
    private UserLanguageListAdapter mAdapter;
    private TextView saveTextView;
    private List<ClazzInfo> list;
    /**
     * Index of the selected row in language_list. The loader sets it from the stored value and
     * each tap sets it again; it is saved as a string.
     */
    private int posi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_language);
        View navigationBarView = View.inflate(getPageContext(),
                R.layout.activity_base_listview, null);
        mListView = getViewByID(navigationBarView, R.id.listview);
        containerView().addView(navigationBarView);
        saveTextView = topViewManager().moreTextView();
        saveTextView.setText(R.string.save);
        saveTextView.setOnClickListener((view) -> {
                    //修改语言
                    changeLang();
                }
        );
        // The page starts in LOADING; getLangList switches it to SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getLangList();
    }

    /**
     * Leaves exactly one row selected. For example, tapping position 2 in a four-row list sets
     * posi to 2, clears rows 0, 1 and 3, and marks row 2. The adapter built in getLangList has its
     * own anonymous listener with the same logic.
     */
    @Override
    public void adapterClickListener(int position, View v) {
        posi = position;
        for (int i = 0; i < list.size(); i++) {
            if (i != position) {
                list.get(i).setSelected(false);
            } else {
                list.get(position).setSelected(true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void adapterClickListener(int parentPosition, int position, View v) {

    }

    /**
     * 功能：修改语言
     */
    private void changeLang() {

        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.wait);
        // The request carries only the user id. The chosen index is written locally, and only
        // after a code 100 response.
        addRequestCallToMap("changeLang", MainDataManager.changeLang(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        // Saved as text; getLangList reads it back with TurnsUtils.getInt, using 0
                        // as the fallback.
                        UserInfoUtils.saveUserInfo(getPageContext(), "multi_lang", posi + "");

                        // NEW_TASK together with CLEAR_TASK drops the current activity stack so
                        // the app starts again from the splash screen. The process is then killed
                        // and exited, so the restarted screen runs in a new process.
                        Intent intent1 = new Intent(getPageContext(), SplashActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                        System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出

                        if (list != null && list.size() > 0) {
                            mAdapter = new UserLanguageListAdapter(getPageContext(), list,
                                    this);
                            mListView.setAdapter(mAdapter);
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }
                }, (call, e) -> {
                    // On failure the dialog is closed before the shared default handler runs.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }
    /**
     * 功能：获取语言列表
     */
    private void getLangList() {
        // Rows are built off the main thread. list and posi are written here and read on the UI
        // thread only inside the block posted by runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String multi_lang_s = UserInfoUtils.getUserInfo(getPageContext(),"multi_lang");
                // A missing stored value falls back to 0, so the first language is preselected.
                int multi_lang = TurnsUtils.getInt(multi_lang_s, 0);

                List<String> langList = Arrays.asList(getResources().getStringArray(R.array.language_list));


                list = new ArrayList<>();
                for (int i = 0; i < langList.size(); i++) {
                    ClazzInfo model = new ClazzInfo();
                    model.setClazzName(langList.get(i));
                    // Only the row whose index equals the stored value is marked. If that value is
                    // out of range, no row is marked and posi keeps its earlier value, which
                    // starts at 0.
                    if (i==multi_lang){
                        model.setSelected(true);
                        posi = i;
                    }
                    list.add(model);
                }
                runOnUiThread(() -> {
                // FAILED is shown only when the string array yields no rows.
                if (list != null && list.size() > 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    mAdapter = new UserLanguageListAdapter(getPageContext(), list,
                            new IAdapterViewClickListener() {
                                @Override
                                public void adapterClickListener(int position, View v) {
                                    posi = position;
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i != position) {
                                            list.get(i).setSelected(false);
                                        } else {
                                            list.get(position).setSelected(true);
                                        }
                                    }

                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void adapterClickListener(int parentPosition, int position, View v) {

                                }
                            });
                    mListView.setAdapter(mAdapter);
                }else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
                });
            }
        }).start();
    }
}
