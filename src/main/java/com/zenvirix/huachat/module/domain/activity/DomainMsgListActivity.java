/*
 * Shows a paged list of articles for one territory, with a header holding the territory's logo,
 * name and info and a send button, plus a search bar in the top view. onCreate must receive a
 * DomainInfo under the "model" extra and builds the header before filling it, because initTopView
 * is what assigns the header fields. Each list request sends the territory id, the current
 * keyWords and the page index. A search result replaces keyWords and reloads from page 1. Tapping
 * a row opens NewsInfoActivity for that article; the send button opens
 * DomainConversationInitActivity for the territory.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.domain.adapter.DomainArticleListAdapter;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

import retrofit2.Call;

/**
 * 地区--文章列表
 *
 */
public class DomainMsgListActivity extends HHSoftUIBaseListActivity<DomainArticleInfoModel> {

    /**
     * Request code for the keyword screen, matched again in onActivityResult to tell its result
     * apart.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private DomainInfo model;
    /**
     * Starts empty, so the first load is unfiltered; the same value is prefilled on the search
     * screen and sent with every list request.
     */
    private String keyWords = "";
    private ImageView logoImageView;
    private TextView nameTextView;
    private TextView infoTextView;
    private TextView sendTextView;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.message_all);
        View headerView = View.inflate(getPageContext(), R.layout.include_search, null); // 搜索条
        LinearLayout searchLayout = getViewByID(headerView, R.id.ll_base_search);
        searchLayout.setOnClickListener(v -> {
            // Taps on the search bar are ignored while getPageListData() returns null.
            if (getPageListData() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", keyWords);
            startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
        });
        topViewManager().topView().addView(headerView);
        getPageListView().setDividerHeight(0);
        // initTopView assigns logoImageView, nameTextView and infoTextView, so it has to run
        // before the three lines below fill them from model.
        getPageListView().addHeaderView(initTopView());
        // No null check follows: the starting Intent must carry a DomainInfo under "model",
        // because it is read at once below and again when the send button is tapped.
        model = (DomainInfo) getIntent().getSerializableExtra("model");
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, model.getTerritoryLogo(), logoImageView);
        nameTextView.setText(model.getTerritoryName());
        infoTextView.setText(model.getTerritoryInfo());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Success hands response.object straight to the callback, even when it is null, and
        // failure hands null, so the caller gets a list or null either way.
        Call<String> call = DomainDataManager.getDomainMsgList(model.getTerritoryId(), keyWords, getPageIndex(), (Call<String> call1, HHSoftBaseResponse<List<DomainArticleInfoModel>> response) -> callBack.callBack(response.object), (call12, exception) -> callBack.callBack(null));
        // Registers the call with the base activity under the key "getDomainMsgList".
        addRequestCallToMap("getDomainMsgList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<DomainArticleInfoModel> list) {
        // mark 1 selects the message style in the adapter, with the title, a visible time and an
        // image on every row.
        return new DomainArticleListAdapter(getPageContext(), 1, list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
        // The article opens as type "16" with the message title, and both its URL and its article
        // info are passed on.
        intent.putExtra("type", "16");
        intent.putExtra("title", getString(R.string.message));
        intent.putExtra("url", getPageListData().get(position).getArticleUrl());
        intent.putExtra("model", getPageListData().get(position).obtainArticleInfo());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; data is read without a null check, so the search screen
        // must return an Intent carrying "key".
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    keyWords = data.getStringExtra("key");
                    // Reset to page 1 so the new keyword's results start from the first page and
                    // do not continue the old paging.
                    setPageIndex(1);
                    onPageLoad();
                    break;
                default:
                    break;
            }
        }
    }
    private View initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.domain_include_article_list, null);
        logoImageView = getViewByID(topView, R.id.iv_domain_msg_logo);
        nameTextView = getViewByID(topView, R.id.tv_domain_msg_name);
        infoTextView = getViewByID(topView, R.id.tv_domain_msg_info);
        sendTextView = getViewByID(topView, R.id.tv_domain_msg_send);
        // The click reads model when it happens; onCreate has set model by then, so the id, name
        // and logo passed on are the territory's.
        sendTextView.setOnClickListener(v -> {
            TransferParaModel transferParaModel = new TransferParaModel();
            transferParaModel.setId(model.getTerritoryId());
            transferParaModel.setName(model.getTerritoryName());
            transferParaModel.setAvatar(model.getTerritoryLogo());
            Intent intent = new Intent(getPageContext(), DomainConversationInitActivity.class);
            intent.putExtra("model", transferParaModel);
            startActivity(intent);
        });
        return topView;
    }

    @Override
    protected int getPageSize() {
        // Each page holds 15 articles.
        return 15;
    }

}
