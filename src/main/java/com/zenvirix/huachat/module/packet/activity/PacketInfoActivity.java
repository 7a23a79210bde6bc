/*
 * Shows the details of one red packet: the sender, a status hint, the memo, the amount the current
 * user received, and a list of receivers. onCreate reads the "mark" extra and builds the views,
 * and onPageLoad requests the packet named by the "id" extra. On a success code the response model
 * is stored and setModelValue fills the header and list. The "mark" value chooses which of three
 * hint layouts is used, and the request result moves the load state to success, no data or
 * failure.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.packet.model.PacketInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;

/**
 * 描述:领取红包的页面
 */
public class PacketInfoActivity extends HHSoftUIBaseLoadActivity {
    private static final int GET_PACKET_INFO = 0;
    private ImageView imageView;
    private TextView nameTextView, typeTextView, memoTextView,
            moneyTextView, hintTextView;
    private LinearLayout moneyLayout;

    private ListView listView;

    /**
     * Packet returned by the last successful request; setModelValue reads it, so it must only run
     * after this is set.
     */
    private PacketInfo model;
    /**
     * Header holding the packet summary views; it is inflated once in initView and attached to the
     * list on the first successful load.
     */
    private View headerView;
    /**
     * Chat kind from the "mark" extra, 0 when absent: 0 session, 1 point-to-point, 2 group,
     * following the branch comments in setModelValue; it is also passed to the receiver list
     * adapter.
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.packet_info);
        topViewManager().topView().setBackgroundColor(
                ContextCompat.getColor(getPageContext(), R.color.packet_color));
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.base_back_white, 0, 0, 0);
        topViewManager().titleTextView().setTextColor(
                ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().lineViewVisibility(View.GONE);
        // Read before any load starts, so setModelValue sees the caller's value.
        mark = getIntent().getIntExtra("mark", 0);
        containerView().addView(initView());

        // Starts in the loading state; the request itself is made from onPageLoad, and its
        // callbacks replace this state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void onPageLoad() {
        getPacketInfo();
    }

    /**
     * Inflates the list page and the header separately; the header is not added to the list here,
     * so it only appears once data has arrived.
     */
    private View initView() {

        View view = View.inflate(getPageContext(),
                R.layout.activity_base_listview, null);
        headerView = View.inflate(getPageContext(), R.layout.head_packet_info,
                null);
        imageView = (ImageView) getViewByID(headerView, R.id.iv_packet_photo);
        nameTextView = (TextView) getViewByID(headerView, R.id.tv_packet_name);
        typeTextView = (TextView) getViewByID(headerView, R.id.tv_packet_type);
        memoTextView = (TextView) getViewByID(headerView, R.id.tv_packet_memo);
        moneyLayout = (LinearLayout) getViewByID(headerView,
                R.id.ll_packet_money);
        moneyTextView = (TextView) getViewByID(headerView,
                R.id.tv_packet_money);
        hintTextView = (TextView) getViewByID(headerView, R.id.tv_packet_hint);

        listView = (ListView) getViewByID(view, R.id.listview);

        return view;
    }

    /**
     * Requests the packet for the current user and the "id" extra, registering the call under
     * "packetDetailInfo". Code 100 stores the model and fills the views, 101 shows the no-data
     * state, and any other code or a network error shows failure.
     */
    private void getPacketInfo() {
        addRequestCallToMap("packetDetailInfo",
                UserDataManager.packetDetailInfo(UserInfoUtils.getUserID(getPageContext()),
                        getIntent().getStringExtra("id"), (call, response) -> {
                    if (100 == response.code) {
                        model = response.object;
                        // Views are filled before the state switches to success, so the content is
                        // complete by the time the success state shows it.
                        setModelValue();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setModelValue() {
        // Guards against adding the header a second time when data is loaded again, which would
        // show the summary twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        ImageUtils.loadCircleImageForUser(getPageContext(), model.getLoginName(),
                model.getSex(), imageView);

        // Values of mark other than 0, 1 or 2 match no case, leaving the name and hint text unset.
        switch (mark) {
            case 0:// 回话
                nameTextView.setText(String.format(getString(R.string.format_packet_from),
                        model.getNickName(), model.getRedPacketsSourceStr()));
                // Session packets ignore redPacketsState; a finished one shows package size, total
                // amount and finish time, and an open one shows finished count against package
                // size and finished amount against total amount.
                if ("1".equals(model.getIsFinish())) {
                    hintTextView.setText(String.format(getString(R.string.format_packet_rob_finish),
                            model.getPackageSize(), model.getRedPacketsAmount(), model.getFinishTime()));
                } else {
                    hintTextView.setText(String.format(getString(R.string.format_packet_rob),
                            model.getFinishPacketsSize(), model.getPackageSize(),
                            model.getFinishRedPacketsAmount(), model.getRedPacketsAmount()));
                }
                break;
            case 1:// 点对点
                nameTextView.setText(model.getNickName());
                if ("1".equals(model.getIsFinish())) {
                    // State "3" prefixes the over-time text joined by a full-width comma; for
                    // example isFinish "1" with state "3" gives the over-time text, then "，", then
                    // the received-yes text filled with the packet amount.
                    if ("3".equals(model.getRedPacketsState())) {
                        hintTextView.setText(getString(R.string.packet_state_over_time)
                                + "，" + String.format(getString(R.string.format_packet_private_receive_yes),
                                model.getRedPacketsAmount()));
                    } else {
                        hintTextView.setText(String.format(getString(R.string.format_packet_private_receive_yes),
                                model.getRedPacketsAmount()));
                    }
                } else {
                    // Unfinished point-to-point packets that are over time show only the over-time
                    // text, with no amount.
                    if ("3".equals(model.getRedPacketsState())) {
                        hintTextView.setText(getString(R.string.packet_state_over_time));
                    } else {
                        hintTextView.setText(String.format(getString(R.string.format_packet_private_receive_no),
                                model.getRedPacketsAmount()));
                    }
                }
                break;
            case 2:// 群
                nameTextView.setText(model.getNickName());
                // Group packets reuse the session format strings but add the over-time prefix
                // whenever the state is "3", whether or not the packet is finished.
                if ("1".equals(model.getIsFinish())) {
                    if ("3".equals(model.getRedPacketsState())) {
                        hintTextView.setText(getString(R.string.packet_state_over_time)
                                + "，" + String.format(getString(R.string.format_packet_rob_finish),
                                model.getPackageSize(), model.getRedPacketsAmount(), model.getFinishTime()));
                    } else {
                        hintTextView.setText(String.format(getString(R.string.format_packet_rob_finish),
                                model.getPackageSize(), model.getRedPacketsAmount(), model.getFinishTime()));
                    }
                } else {
                    if ("3".equals(model.getRedPacketsState())) {
                        hintTextView.setText(getString(R.string.packet_state_over_time)
                                + "，" + String.format(getString(R.string.format_packet_rob),
                                model.getFinishPacketsSize(), model.getPackageSize(),
                                model.getFinishRedPacketsAmount(), model.getRedPacketsAmount()));
                    } else {
                        hintTextView.setText(String.format(getString(R.string.format_packet_rob),
                                model.getFinishPacketsSize(), model.getPackageSize(),
                                model.getFinishRedPacketsAmount(), model.getRedPacketsAmount()));
                    }
                }
                break;
        }
        // The type label keeps its layout visibility only when the type is "1".
        if (!"1".equals(model.getRedPacketsType())) {
            typeTextView.setVisibility(View.GONE);
        }
        memoTextView.setText(model.getRedPacketsDesc());
        // Compares the amount as text, so only the exact string "0.00" hides the received-money
        // row; any other string, such as "0", is shown as is.
        if ("0.00".equals(model.getReceiveAmount())) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyTextView.setText(model.getReceiveAmount());
        }
        // A null receiver list gets an empty adapter built without mark; otherwise the adapter
        // gets the real list and also mark.
        if (model.getReceiveList() == null) {
            listView.setAdapter(new PacketUserListAdapter(getPageContext(), new ArrayList<>()));
        } else {
            listView.setAdapter(new PacketUserListAdapter(getPageContext(),
                    model.getReceiveList(), mark));
        }

    }
}
