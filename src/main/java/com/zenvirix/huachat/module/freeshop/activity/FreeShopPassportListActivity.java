/*
 * Shows the current user's passport records as a paged list, 15 per page, and returns the tapped
 * record to the caller. The base list activity calls getListData with the callback for each page
 * and builds the rows through instanceAdapter. A successful response hands model.object straight
 * to that callback without checking its code, and a failed request hands it null.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopPasspostListAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class FreeShopPassportListActivity extends HHSoftUIBaseListActivity<FreeShopPassportInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.passpost_record);
        // A 1dp divider in the background color separates the rows.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Records are fetched for the logged-in user id, and the page number comes from
        // getPageIndex().
        String userId = UserInfoUtils.getUserID(getPageContext());
        Call<String> call = FreeShopDataManager.freeShopPasspostList(userId, getPageIndex(),
                (call1, model) -> callBack.callBack(model.object),
                (call12, t) -> callBack.callBack(null)
        );
        addRequestCallToMap("freeShopPasspostList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FreeShopPassportInfo> datas) {
        return new FreeShopPasspostListAdapter(getPageContext(), datas);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent();
        // The chosen record goes back under the "model" extra as a Serializable, alongside
        // RESULT_OK.
        intent.putExtra("model", (Serializable) getPageListData().get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
