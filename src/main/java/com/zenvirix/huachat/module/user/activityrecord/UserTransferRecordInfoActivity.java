/*
 * Shows one transfer record, chosen by the "id" intent extra that UserTransferRecordListActivity
 * sets when a row is tapped. onCreate inflates the detail view into the container and sets the
 * loading state, and onPageLoad sends the request. The response picks a failed, no-data or success
 * state, and the views are filled from the stored record only on success. The transfer type row
 * shows only when the signed-in user's id equals the record's auser id.
 */
package com.zenvirix.huachat.module.user.activityrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.model.UserTransferRecordInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserTransferRecordInfoActivity extends HHSoftUIBaseLoadActivity {

    private final int GET_DATA = 0;
    /**
     * Holds the last record the server returned; setValueByModel reads it, so it must be set
     * before that call.
     */
    private UserTransferRecordInfo model;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView moneyTextView;
    private TextView stateTextView;
    private TextView typeTextView;
    private TextView notesTextView;
    private TextView accountTextView;
    private TextView timeTextView;
    private TextView snTextView;
    private LinearLayout typeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.record_info);
        // The detail view is added before loading starts, so the fields assigned in initView exist
        // when the response fills them.
        containerView().addView(initView());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Each page load fetches the record again and resets the state from the new response.
     */
    @Override
    protected void onPageLoad() {
        getRecordInfo();
    }

    private View initView() {
        // Inflated with no parent because onCreate adds it to the container.
        View view = View.inflate(getPageContext(), R.layout.activity_user_transfer_info, null);
        imageView = (ImageView) getViewByID(view, R.id.iv_record_photo);
        nameTextView = (TextView) getViewByID(view, R.id.tv_record_name);
        moneyTextView = (TextView) getViewByID(view, R.id.tv_record_money);
        stateTextView = (TextView) getViewByID(view, R.id.tv_record_state);
        typeLayout = (LinearLayout) getViewByID(view, R.id.ll_record_type);
        typeTextView = (TextView) getViewByID(view, R.id.tv_record_type);
        notesTextView = (TextView) getViewByID(view, R.id.tv_record_notes);
        accountTextView = (TextView) getViewByID(view, R.id.tv_record_account);
        timeTextView = (TextView) getViewByID(view, R.id.tv_record_time);
        snTextView = (TextView) getViewByID(view, R.id.tv_record_order_sn);
        return view;
    }

    private void getRecordInfo() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The same key, "id", is used by UserTransferRecordListActivity when it opens this page.
        String transferAccountID = getIntent().getStringExtra("id");
        addRequestCallToMap("transferRecordInfo", UserRelevantDataManager.transferRecordInfo(userID,
                transferAccountID, (call, response) -> {
                    // Code 100 fills the record. Any other code turns the page to the failed
                    // state.
                    if (100 == response.code) {
                        model = response.object;
                        // A null object under code 100 counts as a failure, while an object that
                        // reports itself empty shows the no-data state.
                        if (model == null) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        } else if (model.isEmpty()) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            // Views are filled before the state turns to success, so the content
                            // is complete when it is shown.
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        }
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValueByModel() {
        // The avatar comes from the record's login name and sex.
        ImageUtils.loadCircleImageForUser(getPageContext(), model.getPloginName(), model.getSex(), imageView);
        nameTextView.setText(model.getUserName());
        moneyTextView.setText(model.getTransferAmount());
        stateTextView.setText(model.getTradeStatue());
        // The type row is shown only for the user whose id matches the record's auser id; for
        // anyone else it is GONE and takes no space.
        String userID = UserInfoUtils.getUserID(getPageContext());
        if (userID.equals(model.getAuserID())) {
            typeLayout.setVisibility(View.VISIBLE);
            typeTextView.setText(model.getTransferType());
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        // The remaining fields are set whatever the type row shows.
        notesTextView.setText(model.getTransferNotes());
        accountTextView.setText(model.getPuserAccount());
        timeTextView.setText(model.getTransferTime());
        snTextView.setText(model.getTransferSN());
    }

}
