/*
 * Shows a paged list of recommended domains, 15 per page, and routes each tap by follow state. The
 * base list activity calls getListData for each page and builds rows with DomainIndexListAdapter.
 * A followed domain opens its conversation directly, and any other domain opens its info page.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 推荐域列表
 */
public class DomainIndexActivity extends HHSoftUIBaseListActivity<DomainInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.main_index_domain_recommend);
        // Tapping the empty state only switches the view back to loading.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v ->
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1.0F));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The request is registered under a fixed key and asks for the current page index. Success
        // hands the response object to the base class, and failure hands it null.
        addRequestCallToMap("domainListData", DomainDataManager.domainListData(1, UserInfoUtils
                        .getUserID(getPageContext()), getPageIndex(),
                (call, response) -> callBack.callBack(response.object),
                (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<DomainInfo> list) {
        return new DomainIndexListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        DomainInfo model = getPageListData().get(position);

        // An isFollow of "1" means followed. Any other value, null included, opens the info page
        // with the domain id instead.
        if ("1".equals(model.getIsFollow())) {

            TransferParaModel transferModule = new TransferParaModel();
            transferModule.setId(model.getTerritoryId());
            transferModule.setName(model.getTerritoryName());
            transferModule.setAvatar(model.getTerritoryLogo());

            Intent newIntent = new Intent(getPageContext(), DomainConversationInitActivity.class);
            newIntent.putExtra("model", transferModule);
            startActivity(newIntent);
        } else {
            Intent intent = new Intent(getPageContext(), DomainInfoActivity.class);
            intent.putExtra("domainId", model.getTerritoryId());
            startActivity(intent);
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
