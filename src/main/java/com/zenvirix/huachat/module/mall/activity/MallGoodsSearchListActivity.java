/*
 * Shows a paged list of mall goods, 20 per page, filtered by an optional publisher id from the
 * "user_id" extra and by a keyword chosen on a separate search screen. The request object req is
 * built once in onCreate and reused: getListData stamps the current page index on it for each
 * load, and a search result changes its keyword and reloads from page 1. Tapping an item either
 * returns it to the caller, when the "chat" extra is true, or opens its detail screen.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.mall.adapter.MallGoodsListVerticalAdapter;
import com.zenvirix.huachat.module.mall.model.MallGoodsGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.param.GoodsListReq;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MallGoodsSearchListActivity extends HHSoftUIBaseListActivity<MallGoodsInfo> {
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    private GoodsListReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req = new GoodsListReq();
        String userID = UserInfoUtils.getUserID(getPageContext());
        req.setUserId(userID);
        String extraUserID = getIntent().getStringExtra("user_id");
        // A missing or empty "user_id" extra is sent as "0".
        if (TextUtils.isEmpty(extraUserID)) {
            extraUserID = "0";
        }
        req.setPublishUserId(extraUserID);
        topViewManager().titleTextView().setText(R.string.goods_list);
        View view = View.inflate(getPageContext(),
                R.layout.include_search, null);
        LinearLayout searchLayout = (LinearLayout) getViewByID(view,
                R.id.ll_base_search);
        searchLayout.setOnClickListener((v) -> {
            Intent i = new Intent(getPageContext(), BaseKeyWorldActivity.class);
            // The current keyword is handed to the search screen, which returns the new one under
            // "key" to onActivityResult.
            i.putExtra("key", req.getKeyWord());
            startActivityForResult(i, REQUEST_CODE_FOR_SEARCH);
        });
        topViewManager().topView().addView(view);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        req.setPageIndex(getPageIndex());
        // Code 100 hands the page's goods to the callback, 101 an empty list, and any other code
        // or a network failure null, so "no data" stays distinct from failure.
        Call call = MallDataManager.mallGoodsList(req, (call1, response) -> {
            if (100 == response.code) {
                MallGoodsGatherInfo gatherInfo = response.object;
                callBack.callBack(gatherInfo.getGoodsList());
            } else if (101 == response.code) {
                callBack.callBack(new ArrayList<>());
            } else {
                callBack.callBack(null);
            }

        }, (call1, t) -> callBack.callBack(null));
        // The call is registered with the page's request calls under the key "mallGoodsList".
        addRequestCallToMap("mallGoodsList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallGoodsInfo> pageList) {
        return new MallGoodsListVerticalAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        // With the "chat" extra the screen acts as a picker: the tapped goods item goes back as
        // the "model" extra and the screen closes; otherwise its goods id opens
        // MallGoodsInfoActivity.
        boolean isChat = getIntent().getBooleanExtra("chat", false);
        if (isChat) {
            Intent intent = new Intent();
            intent.putExtra("model",
                    (Serializable) getPageListData().get(position));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getPageContext(),
                    MallGoodsInfoActivity.class);
            intent.putExtra("id", getPageListData().get(position).getGoodsId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_FOR_SEARCH) {
                // A result without data leaves the keyword and the list as they are.
                if (data == null) {
                    return;
                }
                req.setKeyWord(data.getStringExtra("key"));
                // Reloads from the first page with the new keyword.
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    @Override
    protected int getPageSize() {
        // Number of goods requested per page through getListData.
        return 20;
    }
}
