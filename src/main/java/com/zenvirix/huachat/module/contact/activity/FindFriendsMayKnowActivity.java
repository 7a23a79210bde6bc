/*
 * Shows a paged list of people the current user may know, with a full-width button above the list
 * that follows everyone currently listed. The base list activity drives paging: it calls
 * getListData for each page, builds the adapter through instanceAdapter and reports row taps to
 * itemClickListener. A tap on a row's follow view travels from the adapter back into
 * adapterClickListener, then through a confirmation dialog, to addAttention. Both follow requests
 * toast the server message and, on code 100, send a refresh broadcast; single follows remove the
 * row, while follow-all reloads from page one.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.model.FindFriendsMayKnowInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 可能认识的人
 *
 */
public class FindFriendsMayKnowActivity extends HHSoftUIBaseListActivity<FindFriendsMayKnowInfo> implements IAdapterViewClickListener {

    /**
     * Kept so addAttention can refresh the rows after removing one; it is only assigned once
     * instanceAdapter runs.
     */
    private FindFriendsMayKnowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.people_may_know);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
        getPageListView().setDivider(getResources().getDrawable(R.color.background));
        // setDividerHeight takes pixels, so this line is 2 px high on any screen density.
        getPageListView().setDividerHeight(2);
        initValues();
        // The screen starts in the loading state before the first page has arrived.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initValues() {
        // 48 dp converted to pixels for the current screen density, used as the button height.
        int height = HHSoftDensityUtils.dip2px(getPageContext(), 48f);
        TextView textView = new TextView(getPageContext());
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.white));
        textView.setText(R.string.attention_all);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        textView.setOnClickListener(v -> allAttention());
        // The button goes into the content view, not into the list, so it stays in place while the
        // list scrolls.
        contentView().addView(textView);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The call is stored under "mayKnowList" with the current page index and the device's
        // latitude and longitude. On success the base class gets response.object; on failure it
        // gets null instead.
        addRequestCallToMap("mayKnowList", UserDataManager.mayKnow(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), LocationUtils.getLa(getPageContext()), LocationUtils.getLo(getPageContext()), (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FindFriendsMayKnowInfo> list) {
        // The adapter's constructor casts this context to IAdapterViewClickListener, which this
        // activity implements, so its click callbacks come back to this class.
        adapter=new FindFriendsMayKnowAdapter(getPageContext(), list);
        return adapter ;
    }

    @Override
    protected int getPageSize() {
        // Page size handed to the base list activity for its paging.
        return 15;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
        // The profile screen gets the tapped user's ID under the "id" extra.
        intent.putExtra("id", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    /**
     * 是否解除关注
     */
    private void showDialog(final int position, final String userID) {

        // The dialog is dismissed for every button, and addAttention runs only when the positive
        // button is pressed.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_add_attention), (dialog, which) -> {
            dialog.dismiss();
            if(HHSoftDialogActionEnum.POSITIVE==which){
                addAttention(position, userID);
            }
        });

    }

    /**
     * 关注好友
     */
    private void addAttention(final int position, final String userID) {
        // The current user's ID is sent first, with the listed user's ID second and relation value
        // "1".
        String beUserId = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_attention);
        addRequestCallToMap("editUserRelation", UserRelevantDataManager.editUserRelation(beUserId, userID, "1", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                String member_id = response.object;
                // The row is removed by the position captured when it was tapped. If that leaves
                // the list empty, the no-data view is shown in place of the adapter.
                getPageListData().remove(position);
                if (getPageListData().size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // 发送广播
                Intent intent = new Intent("com.albetia.business.imaction_friend_refresh_server");
                sendBroadcast(intent);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 关注所有
     */
    private void allAttention() {

        // The user IDs are joined with "^"; for IDs "a", "b", "c" the string becomes "a^b^c".
        // While friend_id is still empty the next ID replaces it rather than being appended.
        String friend_id = "";
        for (FindFriendsMayKnowInfo model : getPageListData()) {
            if (TextUtils.isEmpty(friend_id)) {
                friend_id = model.getUserID();
            } else {
                friend_id = friend_id + "^" + model.getUserID();
            }
        }

        // An empty joined string, for example from an empty list, shows a hint and sends no
        // request.
        if (TextUtils.isEmpty(friend_id)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_master_follow_select);
            return;
        }

        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);

        addRequestCallToMap("addFollowAll", UserDataManager.addFollowAll(UserInfoUtils.getUserID(getPageContext()), friend_id, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // 发送广播
                Intent intent = new Intent("com.albetia.business.imaction_friend_refresh_server");
                sendBroadcast(intent);
                // After following everyone, paging resets to the first page and the list reloads
                // from the server.
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    public void adapterClickListener(int posi, View view) {
        switch (view.getId()) {
            case R.id.tv_ifcf_add_friend:
                String isFollow = getPageListData().get(posi).getIsFollow();
                // Rows whose isFollow is "0" or "3" trigger nothing here; every other value opens
                // the confirmation dialog.
                if ("0".equals(isFollow) || "3".equals(isFollow)) {
                } else {
                    showDialog(posi, getPageListData().get(posi).getUserID());
                }
                break;
        }
    }

    @Override
    public void adapterClickListener(int groupPosi, int childPosi, View view) {
    }

}
