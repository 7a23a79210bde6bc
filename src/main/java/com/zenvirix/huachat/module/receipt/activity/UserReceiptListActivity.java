/*
 * Lists all of the user's receipt accounts and sends each row's actions to the matching page. The
 * adapter reports clicks back through adapterClickListener with the row position and the clicked
 * view. Tapping the account row opens a bottom menu for the bill or the withdrawal history, while
 * the receive and withdraw buttons go straight to their pages. Each target page gets the row's
 * region ID in the "regionID" extra. Every resume after the first one calls onPageLoad, so the
 * list is requested again when the user comes back from a page opened here.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.module.user.adapter.UserReceiptListAdapter;
import com.zenvirix.huachat.module.user.model.UserReceiptInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 功能描述:用户所有收款列表
 */
public class UserReceiptListActivity extends HHSoftUIBaseListActivity<UserReceiptInfo> implements IAdapterViewClickListener {


    /**
     * Makes the first onResume skip the reload; only later resumes call onPageLoad.
     */
    private boolean isFirst = true;
    /**
     * The bottom menu is built on the first open and reused. clickPosi holds the row it was last
     * opened for.
     */
    private HHSoftBottomMenuWindow popupWindow;
    /**
     * Read by the menu callback, which is created only once and so cannot capture the position
     * itself.
     */
    private int clickPosi;
    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The account list is requested without a page, so each request brings the same accounts.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_index_receipt);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
        }else{
            // Coming back from any page, for example after a withdrawal, requests the accounts
            // again so changes show up.
            onPageLoad();
        }
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Only the user ID is sent, with no page index. A failed request hands null to the base
        // class callback.
        addRequestCallToMap("receiptRecordList",UserReceiptDataManager.receiptRecordList(UserInfoUtils.getUserID(getPageContext()),(call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserReceiptInfo> totalList) {
        return new UserReceiptListAdapter(getPageContext(),totalList,this);
    }

    @Override
    public void adapterClickListener(int posi, View view) {
        // Clicks on views with other IDs are ignored.
        switch (view.getId()){
            case R.id.ll_receipt:
                showClickWindow(posi);
                break;
            case R.id.tv_receipt_receive://收款
                jumpNextActivity("receipt", posi);
                break;
            case R.id.tv_receipt_withdrawal://提现
                jumpNextActivity("withdraw", posi);
                break;
        }
    }

    /**
     * 显示点击的弹框
     */
    private void showClickWindow(int posi){
        // Must be updated before the menu is shown, because the menu listener reads this field
        // rather than the parameter.
        clickPosi  = posi;
        if(popupWindow == null){
            String[] stringArray = {getString(R.string.account)+getString(R.string.mignxi),getString(R.string.tixian_history)};
            popupWindow = new HHSoftBottomMenuWindow(getPageContext(), Arrays.asList(stringArray), (index)->{
                popupWindow.dismiss();
                // Index 0 is the account detail entry and any other index is the withdrawal
                // history, in the order of stringArray.
                if(index ==0){
                    jumpNextActivity("bill",clickPosi);
                }else{
                    jumpNextActivity("withdrawRecord",clickPosi);
                }
            });
        }
        popupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 跳转下个页面
     * @param str
     */
    private void jumpNextActivity(String str,int posi){
        Intent intent;
        // The bill, withdrawal history and receive keys each open their page with the row's region
        // ID. Any unknown key opens nothing.
        if("bill".equals(str)){
            intent = new Intent(getPageContext(),UserReceiptRecordListActivity.class);
            intent.putExtra("regionID",getPageListData().get(posi).getRegionId());
            startActivity(intent);
        }else if("withdrawRecord".equals(str)){
            intent= new Intent(getPageContext(),ReceiptWithdrawRecordListActivity.class);
            intent.putExtra("regionID",getPageListData().get(posi).getRegionId());
            startActivity(intent);
        }else if("receipt".equals(str)){
            intent= new Intent(getPageContext(),ReceiptIndexActivity.class);
            intent.putExtra("regionID",getPageListData().get(posi).getRegionId());
            startActivity(intent);
        }else if("withdraw".equals(str)){
            // Withdrawing is allowed only when the stored certificate state is "2". Any other
            // state shows a prompt instead of the withdraw page.
            final String auState = UserInfoUtils.getUserInfo(getPageContext(), "user_certificate_state");
            if(!"2".equals(auState)){
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.authen_info_tip), (dialog1, hhsdae) -> {
                    dialog1.dismiss();
                    switch (hhsdae) {
                        case POSITIVE:
                            // Confirming the prompt opens the real-name authentication page.
                            Intent intent1 = new Intent(
                                    getPageContext(), UserRealNameAuthenActivity.class);
                            // For state "1" the authentication page is opened with is_load set to
                            // false.
                            if (auState.equals("1")) {
                                intent1.putExtra("is_load", false);
                            }
                            startActivity(intent1);
                            break;
                    }
                });
            }else{
                // Reached only for state "2", and this is the only place the withdraw page is
                // opened.
                intent= new Intent(getPageContext(),ReceiptWithdrawActivity.class);
                intent.putExtra("regionID",getPageListData().get(posi).getRegionId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void adapterClickListener(int groupPosi, int childPosi, View view) {

    }
}
