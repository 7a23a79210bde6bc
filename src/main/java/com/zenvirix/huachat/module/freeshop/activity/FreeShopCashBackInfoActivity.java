/*
 * Shows cash-back details for one duty-free record, identified by the "dutyFreeId" intent extra.
 * onPageLoad requests the data, and its callback stores the result in model and fills the views
 * through setValueByModel and setTeamNumValue. model is shared state that the click listeners read
 * later, so they depend on a successful load having happened first. The title bar's more button
 * opens the invoice upload page for a result, and a RESULT_OK return reloads the page.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.module.freeshop.adapter.FreeShopCashBackListAdapter;
import com.zenvirix.huachat.module.freeshop.model.FreeShopCashBackInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInvoiceInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.util.List;

/**
 * 返利信息
 *
 */
public class FreeShopCashBackInfoActivity extends HHSoftUIBaseLoadActivity {
    private TextView reasonTextView, nameTextView, teamNumAllTextView;
    private LinearLayout teamNumLayout;
    private HHAtMostListView listView;
    private FreeShopCashBackInfo model;
    /**
     * Whether the shop team-number list shows only its first two rows. The toggle text flips it,
     * and it keeps its value across reloads because setValueByModel never resets it.
     */
    private boolean isCollapse = true;

    /**
     * Request code for the invoice upload page; onActivityResult matches it to decide whether to
     * reload.
     */
    private static final int REQUEST_CODE_FOR_ADD = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.total);
        topViewManager().moreTextView().setText(R.string.upload_invoice);
        topViewManager().moreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), FreeShopInvoiceAddActivity.class);
            intent.putExtra("dutyFreeId", getIntent().getStringExtra("dutyFreeId"));
            startActivityForResult(intent, REQUEST_CODE_FOR_ADD);
        });
        initView();
        initListeners();
        // initView runs before this so the views exist by the time the response callback writes
        // into them.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The call is registered under a key in the base class's request map. Response code 100
        // stores the model and fills the views, and 101 shows the no-data state. Any other code,
        // or a transport failure, shows the failed state.
        addRequestCallToMap("freeShopCashBackInfo", FreeShopDataManager
                .freeShopCashBackInfo(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("dutyFreeId"),
                        (call, response) -> {
                            if (100 == response.code) {
                                model = response.object;
                                setValueByModel();
                                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            } else if (101 == response.code) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            }
                        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.freeshop_activity_cash_back_info, null);
        reasonTextView = getViewByID(view, R.id.tv_fs_cash_back_reason);
        nameTextView = getViewByID(view, R.id.tv_fs_cash_back_name);
        teamNumLayout = getViewByID(view, R.id.ll_fs_cash_back_team_num);
        teamNumAllTextView = getViewByID(view, R.id.tv_fs_cash_back_team_num_more);
        listView = getViewByID(view, R.id.lv_fs_cash_back_invoice);
        containerView().addView(view);
    }

    private void initListeners() {
        // Each tap flips the collapse flag and rebuilds the rows, switching between the first two
        // shops and all of them.
        teamNumAllTextView.setOnClickListener(view -> {
            isCollapse = !isCollapse;
            setTeamNumValue();
        });
        // Position i indexes the same invoice list the adapter was built from, so this row's
        // invoice time and time span are passed on to the brand goods list.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(getPageContext(), FreeShopBrandGoodsListActivity.class);
            intent.putExtra("dutyFreeId", getIntent().getStringExtra("dutyFreeId"));
            intent.putExtra("time", model.getInvoiceInfos().get(i).getInvoiceTime());
            intent.putExtra("timeSpan", model.getInvoiceInfos().get(i).getInvoiceTimeSpan());
            startActivity(intent);
        });
        // The detail page takes the same duty-free id, but under the extra key "id".
        nameTextView.setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), FreeShopInfoActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("dutyFreeId"));
            startActivity(intent);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the upload page reloads the data, so a newly added invoice
        // shows up in the list. The request code check keeps other results from triggering the
        // reload.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_FOR_ADD == requestCode) {
            onPageLoad();
        }
    }

    /**
     * The reason text is hidden when the no-cash-back reason is null or empty, and the invoice
     * list is hidden when it is null or empty. A new adapter is set on each load, so reloaded data
     * replaces the old rows.
     */
    private void setValueByModel() {
        if (TextUtils.isEmpty(model.getNoCashBackReason())) {
            reasonTextView.setVisibility(View.GONE);
        } else {
            reasonTextView.setVisibility(View.VISIBLE);
            reasonTextView.setText(model.getNoCashBackReason());
        }
        nameTextView.setText(model.getUserName());
        setTeamNumValue();
        List<FreeShopInvoiceInfo> invoiceInfos = model.getInvoiceInfos();
        if (invoiceInfos != null && invoiceInfos.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new FreeShopCashBackListAdapter(getPageContext(), invoiceInfos));
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the team-number rows from scratch, clearing old ones first so that toggling or
     * reloading does not append duplicates. With more than two shops the toggle text appears:
     * collapsed shows rows 0 and 1, and expanded shows every shop, so five shops give two rows and
     * then five. With one or two shops every row shows and the toggle is hidden. With none, both
     * the layout and the toggle are hidden.
     */
    private void setTeamNumValue() {
        List<FreeShopInfo> shopInfos = model.getShopInfos();
        if (shopInfos != null && shopInfos.size() > 0) {
            teamNumLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            teamNumLayout.setVisibility(View.VISIBLE);
            if (shopInfos.size() > 2) {
                teamNumAllTextView.setVisibility(View.VISIBLE);
                if (isCollapse) {
                    teamNumAllTextView.setText(R.string.fs_look_more_team_num);
                    for (int j = 0; j < 2; j++) {
                        FreeShopInfo shopInfo = model.getShopInfos().get(j);
                        TextView textView = createTeamNumView();
                        // Each row reads the shop name, then the hint string, then the team
                        // number, or the "no" string when the number is empty.
                        textView.setText(shopInfo.getShopName() + getString(R.string.fs_team_num_hint)
                                + (TextUtils.isEmpty(shopInfo.getTeamNumber()) ? getString(R.string.no) : shopInfo.getTeamNumber()));
                        teamNumLayout.addView(textView, params);
                    }
                } else {
                    teamNumAllTextView.setText(R.string.fs_collapse_more_team_num);
                    for (FreeShopInfo shopInfo : shopInfos) {
                        TextView textView = createTeamNumView();
                        textView.setText(shopInfo.getShopName() + getString(R.string.fs_team_num_hint)
                                + (TextUtils.isEmpty(shopInfo.getTeamNumber()) ? getString(R.string.no) : shopInfo.getTeamNumber()));
                        teamNumLayout.addView(textView, params);
                    }
                }
            } else {
                teamNumAllTextView.setVisibility(View.GONE);
                for (FreeShopInfo shopInfo : shopInfos) {
                    TextView textView = createTeamNumView();
                    textView.setText(shopInfo.getShopName() + getString(R.string.fs_team_num_hint)
                            + (TextUtils.isEmpty(shopInfo.getTeamNumber()) ? getString(R.string.no) : shopInfo.getTeamNumber()));
                    teamNumLayout.addView(textView, params);
                }
            }
        } else {
            teamNumLayout.setVisibility(View.GONE);
            teamNumAllTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row view. A 12dp top padding, converted to pixels, spaces the rows apart, and
     * setTextSize(float) takes scaled pixels.
     */
    private TextView createTeamNumView() {
        int dimenValue = HHSoftDensityUtils.dip2px(getPageContext(), 12);
        TextView nameTextView = new TextView(getPageContext());
        nameTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
        nameTextView.setTextSize(14F);
        nameTextView.setPadding(0, dimenValue, 0, 0);
        return nameTextView;
    }

}
