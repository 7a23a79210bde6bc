/*
 * Lists the service staff of one domain for the signed-in user, with a follow toggle on each row
 * and a private chat opened by tapping a row. onCreate builds the ListView, attaches the item
 * listener and then sets the loading state. onPageLoad requests the staff list by user id and the
 * "domainId" extra: a null list shows FAILED, an empty list shows NODATA, and anything else gets a
 * new adapter and SUCCESS. The list and adapter fields are replaced on each successful load and
 * are shared by the follow callback and the row click listener.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.domain.adapter.DomainServiceListAdapter;
import com.zenvirix.huachat.module.domain.model.DomainServiceInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ApiUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 客服列表
 *
 */
public class DomainServiceListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Rebuilt on every non-empty load, and notified by the follow callback after a successful
     * change.
     */
    DomainServiceListAdapter adapter;
    /**
     * Holds response.object from the last load and is indexed directly by both click handlers.
     */
    List<DomainServiceInfoModel> list;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.group_service);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The domain id comes from the "domainId" extra of the starting Intent, and the user id
        // from the stored login.
        Call<String> call = DomainDataManager.getDomainServiceList(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("domainId"), (Call<String> call1, HHSoftBaseResponse<List<DomainServiceInfoModel>> response) -> {
            list = response.object;
            if (list == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (list.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                adapter = new DomainServiceListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
                    @Override
                    public void adapterClickListener(int position, View v) {
                        // The row's current follow flag is turned into an operation type, and the
                        // matching hint toast is shown before the request is sent.
                        String type = ApiUtils.editUserRelationOperType(list.get(position).getIsFollow());
                        String userId = UserInfoUtils.getUserID(getPageContext());
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), ApiUtils.editUserRelationHint(getPageContext(), type));
                        Call<String> call = UserRelevantDataManager.editUserRelation(userId, list.get(position).getUserId(), type, (call1, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            //如果返回状态为成功
                            if (100 == response.code) {
                                // The server's response.object becomes the row's new follow flag,
                                // and the adapter is redrawn so the button reflects it.
                                list.get(position).setIsFollow(response.object);
                                adapter.notifyDataSetChanged();
                            }
                        }, (Call<String> call1, Throwable exception) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
                        // Each tap registers its call under the same "editUserRelation" key.
                        addRequestCallToMap("editUserRelation", call);
                    }

                    @Override
                    public void adapterClickListener(int resId, int position, View view) {

                    }
                });
                listView.setAdapter(adapter);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (Call<String> call2, Throwable exception) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        addRequestCallToMap("getDomainServiceList", call);
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initView() {
        // The ListView comes from a shared plain list layout added to the base container, with no
        // header, so click positions map straight onto list.
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
    }
    /**
     * Must run after initView, which assigns listView; onCreate keeps that order.
     */
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DomainServiceInfoModel info = list.get(position);
                // The private chat is opened with the staff member's user id, user name, login
                // name and sex.
                SmackIMUtils.startPrivateChat(getPageContext(),info.getUserId(),
                        info.getUserName(),info.getLoginName(),info.getSex());
            }
        });
    }
}
