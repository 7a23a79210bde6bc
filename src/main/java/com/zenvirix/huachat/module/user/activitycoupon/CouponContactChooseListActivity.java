/*
 * Lets the user pick up to a set number of friends to receive a coupon, then hands the picks to
 * CouponCouponGiveActivity. The first load reads the local friend table on the IM client's
 * executor and posts the result back through a main-thread Handler. Later loads, after a keyword
 * comes back from the search screen, query the server instead. Both paths end in setValueByList,
 * which builds the header strip once, resets the selection and fills the index list. The list's
 * click handler keeps remindList, the header avatars and the confirm button text in step.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.moment.adapter.CPRemindHeadListAdapter;
import com.zenvirix.huachat.module.moment.adapter.CirclePublishRemindChooseListAdapter;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHIndexListView;
import com.zenvirix.huachat.view.recyclerview.SpacesItemDecoration;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Description: 优惠券选择赠送的好友</p>
 */
public class CouponContactChooseListActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Request code for the keyword search screen; onActivityResult only reacts to results carrying
     * this code.
     */
    private final int START_TO_KEY_WORD = 11;

    /**
     * Friends from the latest load, from either the local table or the server; setValueByList
     * sorts it in place.
     */
    private List<FriendInfo> list;
    /**
     * Same objects as list, typed as Indexables for the index list adapter; click positions index
     * into this list.
     */
    private List<Indexables> friendList;
    private HHIndexListView listView;
    private TextView sureTextView, searchTextView;

    private LinearLayout remindLayout;
    private RecyclerView recyclerView;
    private CPRemindHeadListAdapter remindAdapter;

    /**
     * Largest number of friends that may be picked, from the "count" extra with 1 as default; it
     * caps clicks and is passed on to the give screen.
     */
    private int maxCount;

    /**
     * Keyword returned by the search screen; it is sent to the server query and handed back to the
     * search screen when it is opened again.
     */
    private String nick_name = "";

    /**
     * Friends picked so far, in pick order; remindAdapter holds this same list object, so it is
     * cleared rather than replaced.
     */
    private List<MomentsRemindInfo> remindList;

    private Handler handler;
    /**
     * True until the first load has run; reset after a search returns an empty keyword so the next
     * load reads the local table again instead of the server.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_member);
        maxCount = getIntent().getIntExtra("count", 1);
        initView();

        // Handler on the main looper that brings the local-table result back from the background
        // executor before any view is touched.
        handler = new Handler(Looper.getMainLooper());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // The first load, and any load after an empty keyword, reads the local friend table;
        // otherwise the server is asked with the current keyword.
        if (isFirst) {
            isFirst = false;
            SmackIMClient.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // This query runs on the IM client's executor, so list is only acted on inside
                    // the Runnable posted to the main thread.
                    list = TableUserRelationList.getInstance().getLocalFriendList("3");

                    handler.post(() -> {
                        // Null counts as a failure and an empty list as no data; getFriendList
                        // uses the same three-way split.
                        if (list == null) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        } else if (list.size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            setValueByList();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                    });
                }
            });
        } else {
            getFriendList();
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
        listView = (HHIndexListView) getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    public void initValues() {
        // remindLayout is assigned in addTopView, so this block runs only on the first successful
        // load even though setValueByList calls initValues on every load; this keeps the confirm
        // button, header and 2dp item spacing from being added twice.
        if (remindLayout == null) {
            initTopManager();
            addTopView();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(HHSoftDensityUtils.dip2px(getPageContext(), 2)));
        }
    }

    // 搜索联系人返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed search is handled; a cancelled search leaves the keyword and the list
        // unchanged.
        if (requestCode == START_TO_KEY_WORD && resultCode == RESULT_OK) {
            nick_name = data.getStringExtra("key");
            // An empty keyword sends the next load back to the full local list; a non-empty one
            // leaves isFirst false, so the next load goes to the server with that keyword.
            if (TextUtils.isEmpty(nick_name))
                isFirst = true;
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void initTopManager() {
        sureTextView = topViewManager().moreTextView();
        sureTextView.setText(R.string.sure);
        sureTextView.setOnClickListener(v -> {
            // Confirm needs at least one pick; the picks, the limit and the coupon ID from this
            // screen's own intent are forwarded to the give screen.
            if (remindList == null || remindList.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_member);
            } else {
                Intent intent = new Intent(getPageContext(), CouponCouponGiveActivity.class);
                intent.putExtra("list", (Serializable) remindList);
                intent.putExtra("maxCount", maxCount);
                intent.putExtra("userCouponID", getIntent().getStringExtra("userCouponID"));
                startActivity(intent);
            }
        });
    }

    private void addTopView() {
        View topView = View.inflate(getPageContext(), R.layout.include_circle_publish_remind, null);
        remindLayout = (LinearLayout) getViewByID(topView, R.id.ll_remind);
        recyclerView = (RecyclerView) getViewByID(topView, R.id.rv_cp_remind_head);
        searchTextView = (TextView) getViewByID(topView, R.id.tv_cp_remind_search);
        topViewManager().topView().addView(topView);
        // Header height is one seventh of the screen width less 104dp: on a 1080px screen at
        // density 3, 1080 − 312 = 768 and 768 / 7 = 109px by integer division. setHeadWidth uses
        // the same width so avatars match this height.
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 7);
        remindLayout.setLayoutParams(linearParams);
        remindLayout.setOrientation(LinearLayout.HORIZONTAL);

        searchTextView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
            intent.putExtra("key", nick_name);
            startActivityForResult(intent, START_TO_KEY_WORD);
        });
    }

    /**
     * Linear search by user ID; returns the index in remindList, or -1 when that user is not
     * picked.
     */
    private int isExist(String userID) {
        for (int i = 0; i < remindList.size(); i++) {
            if (userID.equals(remindList.get(i).getUserID())) {
                return i;
            }
        }
        return -1;
    }

    private void getFriendList() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Server search with the current keyword, registered under "relationUserList" with the
        // base activity; a failed request switches to FAILED just as a null list does.
        addRequestCallToMap("relationUserList", UserRelevantDataManager.relationUserList(getPageContext(), userID, nick_name, "0", "5", (call, response) -> {
            list = response.object;
            if (list == null) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else if (list.size() == 0) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                setValueByList();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setHeadWidth() {
        // With picks, the search icon is removed and the confirm button shows the pick count
        // against the limit through a two-number format string; with none, the plain confirm text
        // and the icon return.
        if (remindList.size() > 0) {
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sureTextView.setText(String.format(getString(R.string.hh_select_photo_info), remindList.size(), maxCount));
        } else {
            sureTextView.setText(R.string.sure);
            searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
        }
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        if (remindList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            int size;
            // The strip grows with up to seven avatars and then stops, so further picks scroll
            // inside it. With width 768px at density 3 and three picks: 109 × 3 + 2 × 12 + 6 =
            // 357px wide and 109px tall.
            if (remindList.size() > 7) {
                size = 7;
            } else {
                size = remindList.size();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 7 * size + (size - 1) * HHSoftDensityUtils.dip2px(getPageContext(),
                    4) + HHSoftDensityUtils.dip2px(getPageContext(), 2),
                    width / 7);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setValueByList() {
        initValues();
        // Every load starts with an empty selection; clearing keeps the same list object
        // remindAdapter was built with.
        if (remindList == null) {
            remindList = new ArrayList<>();
        } else {
            remindList.clear();
        }
        setHeadWidth();
        // The header adapter is created once over remindList, so later changes only need
        // notifyDataSetChanged.
        if (null == remindAdapter) {
            remindAdapter = new CPRemindHeadListAdapter(getPageContext(), remindList);
        }
        recyclerView.setAdapter(remindAdapter);
        // Scrolls to the newest pick, or to 0 when there are none so the position is never
        // negative.
        recyclerView.scrollToPosition(remindList.size() == 0 ? 0 : remindList.size() - 1);
        for (FriendInfo model : list) {
            for (MomentsRemindInfo head : remindList) {
                if (model.getUserID().equals(head.getUserID())) {
                    model.setIsSelected("1");
                }
            }
        }
        friendList = new ArrayList<>();
        // Sorting follows FriendInfo's own ordering and changes list in place before it is copied
        // into friendList.
        Collections.sort(list);
        friendList.addAll(list);
        listView.setAdapter(new CirclePublishRemindChooseListAdapter(getPageContext(), friendList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                FriendInfo model = (FriendInfo) friendList.get(position);
                // Selection is stored on the FriendInfo as the string "1"; any other value counts
                // as not selected.
                boolean isSelect = "1".equals(model.getIsSelected());

                if (isSelect) {
                    model.setIsSelected("0");
                    int exist = isExist(model.getUserID());
                    if (exist != -1) {
                        remindList.remove(exist);
                    }
                } else {
                    // At the limit a new pick is refused: the view the adapter passed in is cast
                    // to CheckBox and unticked, and nothing else changes.
                    if (remindList.size() == maxCount) {
                        ((CheckBox) view).setChecked(false);
                        return;
                    }
                    model.setIsSelected("1");
                    // The ID check keeps at most one header entry per user.
                    if (isExist(model.getUserID()) == -1) {
                        MomentsRemindInfo headModel = new MomentsRemindInfo();
                        headModel.setUserID(model.getUserID());
                        // The header shows the remark when one is set, otherwise the nickname.
                        headModel.setUserName(TextUtils.isEmpty(model.getRemarks()) ? model.getNickName() : model.getRemarks());
                        headModel.setLoginName(model.getLoginName());
                        remindList.add(headModel);
                    }
                }
                // Header size, confirm text, avatars and scroll position are refreshed after every
                // toggle so they follow remindList.
                setHeadWidth();
                remindAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(remindList.size() == 0 ? 0 : remindList.size() - 1);
            }

            @Override
            public void adapterClickListener(int position, int secondPosition, View view) {
            }
        }));
    }
}
