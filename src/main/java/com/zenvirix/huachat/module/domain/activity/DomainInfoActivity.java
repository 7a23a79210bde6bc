/*
 * Shows one domain's details, follow state and articles, and lets the user follow, unfollow or
 * open the domain's chat. onPageLoad fetches the domain named by the domainId intent extra, stores
 * it in model and calls bindValueByModel to fill the views. The click handlers and
 * modifyDomainFollowState all read model, so they depend on a successful load having set it. After
 * the server accepts a follow change, the visible button pair is switched locally. The article
 * list can carry an extra entry with article id -1 that opens the domain's message list.
 */
package com.zenvirix.huachat.module.domain.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DomainDataManager;
import com.zenvirix.huachat.module.domain.adapter.DomainArticleListAdapter;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 域名信息
 */
public class DomainInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * 数据模型
     */
    private DomainInfo model;

    /**
     * 取消关注
     */
    private TextView cancelFollowTextView;
    /**
     * 关注
     */
    private TextView followTextView;

    /**
     * 已关注
     */
    private LinearLayout followYesLayout;
    /**
     * 记录数
     */
    private TextView countTextView;
    /**
     * 域名无
     */
    private TextView domainNoTextView;
    /**
     * 文章列表
     */
    private HHAtMostListView listView;
    /**
     * logo
     */
    private ImageView logoImageView;
    /**
     * 名称
     */
    private TextView nameTextView;
    /**
     * 域名介绍
     */
    private TextView infoTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineView().setVisibility(View.GONE);
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getDomainInfo", DomainDataManager.getDomainInfo(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("domainId"), (call, response) -> {
                    // Code 100 is success and 101 shows the no-data state. Any other code, or a
                    // request failure, shows the failed state.
                    if (100 == response.code) {
                        model = response.object;
                        bindValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                },
                (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));


    }

    @SuppressLint("InflateParams")
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.domain_activity_details, null);
        // ---------------logo
        logoImageView = getViewByID(view, R.id.iv_domain_info_logo);
        //---------------名称
        nameTextView = getViewByID(view, R.id.tv_domain_info_name);
        //---------------域名介绍
        infoTextView = getViewByID(view, R.id.tv_domain_info_introduce);
        //--------------记录数
        countTextView = getViewByID(view, R.id.tv_domain_info_count);
        //------------已关注
        followYesLayout = getViewByID(view, R.id.ll_domain_info_follow_yes);
        // Tapping this view opens the domain conversation; see onClick.
        domainNoTextView = getViewByID(view, R.id.tv_domain_info_no);
        // -----------取消关注
        cancelFollowTextView = getViewByID(view, R.id.tv_domain_info_follow_yes);
        //--------------关注
        followTextView = getViewByID(view, R.id.tv_domain_info_follow);
        //-------------文章列表
        listView = getViewByID(view, R.id.lv_domain_indo_article);
        containerView().addView(view);
    }

    private void initListeners() {
        domainNoTextView.setOnClickListener(this);
        cancelFollowTextView.setOnClickListener(this);
        followTextView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the model's own article list, the same list given to the
                // adapter in bindValueByModel, so the appended -1 entry lines up with the last
                // row.
                final DomainArticleInfoModel info = model.getArticelList().get(position);
                // The -1 entry is the one bindValueByModel appends. It opens the message list with
                // the whole domain model instead of an article.
                if ("-1".equals(info.getArticleId())) {
                    Intent intent = new Intent(getPageContext(), DomainMsgListActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
                    // Other articles open the news screen with type "16", the message title, the
                    // article URL and an article model built from this entry.
                    intent.putExtra("type", "16");
                    intent.putExtra("title", getString(R.string.message));
                    intent.putExtra("url", info.getArticleUrl());
                    intent.putExtra("model", info.obtainArticleInfo());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_domain_info_no://去看管页面
                TransferParaModel transferModule = new TransferParaModel();
                // The conversation screen gets the domain's id, name and logo as a
                // TransferParaModel, the same shape the list screens pass.
                transferModule.setId(model.getTerritoryId());
                transferModule.setName(model.getTerritoryName());
                transferModule.setAvatar(model.getTerritoryLogo());
                Intent newIntent = new Intent(getPageContext(), DomainConversationInitActivity.class);
                newIntent.putExtra("model", transferModule);
                startActivity(newIntent);
                break;
            case R.id.tv_domain_info_follow:
                // The request sends "1" to follow and "2" to unfollow.
                modifyDomainFollowState("1");
                break;
            case R.id.tv_domain_info_follow_yes:
                modifyDomainFollowState("2");
                break;
            default:
                break;
        }
    }

    private void modifyDomainFollowState(final String followState) {

        // The response message is always shown as a toast, but only code 100 changes local state.
        // Failures go to the shared default failure callback.
        addRequestCallToMap("modifyDomainFollowState", DomainDataManager.modifyDomainFollowState(
                UserInfoUtils.getUserID(getPageContext()), model.getTerritoryId(), followState, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // The new state flips the stored one rather than using the requested
                        // value: "1" becomes "0", and anything else becomes "1". The visible
                        // button pair then matches it, in the same way as bindValueByModel.
                        String newState = "1".equals(model.getIsFollow()) ? "0" : "1";
                        model.setIsFollow(newState);
                        if ("1".equals(newState)) {
                            followYesLayout.setVisibility(View.VISIBLE);
                            followTextView.setVisibility(View.GONE);
                        } else {
                            followYesLayout.setVisibility(View.GONE);
                            followTextView.setVisibility(View.VISIBLE);
                        }
                        // After any successful change, the domain's local conversation is deleted.
                        // The null callback means the result is not awaited.
                        NettyIMClient.getInstance().deleteDomainConversation(model.getTerritoryId(), null);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void bindValueByModel() {
        // ---------------logo
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, model.getTerritoryLogo(), logoImageView);
        //---------------名称
        nameTextView.setText(model.getTerritoryName());
        //---------------域名介绍
        infoTextView.setText(model.getTerritoryInfo());
        //--------------记录数
        countTextView.setText(model.getArticleCount() + getString(R.string.domain_article_count));
        //------------关注状态

        if ("1".equals(model.getIsFollow())) {//已关注
            followYesLayout.setVisibility(View.VISIBLE);
            followTextView.setVisibility(View.GONE);
        } else {
            followYesLayout.setVisibility(View.GONE);
            followTextView.setVisibility(View.VISIBLE);
        }
        //-------------文章列表
        List<DomainArticleInfoModel> listData = model.getArticelList();
        // An empty or missing article list hides the list view entirely, so no -1 entry is added
        // in that case either.
        if (listData != null && listData.size() > 0) {
            if ("1".equals(model.getIsFollow())) {
                //域名管家
                DomainArticleInfoModel info = new DomainArticleInfoModel();
                // For a followed domain, an extra entry with only article id -1 set is appended to
                // the model's own list. The item click handler recognises that id and opens the
                // message list.
                info.setArticleId("-1");
                listData.add(info);
            }
            listView.setAdapter(new DomainArticleListAdapter(getPageContext(), 0, listData));
        } else {
            listView.setVisibility(View.GONE);
        }
    }
}
