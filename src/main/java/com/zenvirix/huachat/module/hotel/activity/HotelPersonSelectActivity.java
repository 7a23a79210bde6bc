/*
 * Lets the user pick room, adult and child counts for a hotel booking and hands them back to the
 * caller. initView builds the layout and disables the minus buttons whose counts start at their
 * floor. initListener sends all seven clicks to onClick, where each case changes one count,
 * updates its label and sets its minus button's drawable and enabled state. Children are held as
 * ChildInfo rows in childList, which the list adapter is built on and told to redraw after each
 * add or remove. Submit packs the counts into a RESULT_OK intent and finishes.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.ChildInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订房信息选择
 *
 */
public class HotelPersonSelectActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /*房间数*/
    private ImageView roomReduceImageView, roomAddImageView;
    private TextView roomNumTextView;
    /*成人数*/
    private ImageView adultReduceImageView, adultAddImageView;
    private TextView adultNumTextView;
    /*儿童数*/
    private ImageView childReduceImageView, childAddImageView;
    private TextView childNumTextView;
    private ListView childListView;
    private TextView submitTextView;

    private ChildListAdapter adapter;

    /**
     * Rooms and adults start at 1, which is also their floor. Each minus button is disabled once
     * its count drops below 2, so the buttons never take a count under 1.
     */
    private int adultNum = 1, roomNum = 1;
    /**
     * Only feeds the first label. After that, the child count shown and returned is
     * childList.size().
     */
    private int childNum = 0;
    /**
     * The adapter is built on this list, so every edit here is followed by notifyDataSetChanged to
     * refresh the child rows.
     */
    private List<ChildInfo> childList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.hotel_person_select);

        initView();

        initListener();

    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_activity_person_select, null);
        roomReduceImageView = getViewByID(view, R.id.iv_hotel_room_reduce);
        // Both room and adult counts begin at 1, so their minus buttons start greyed and disabled.
        // onClick swaps the enabled drawable back in.
        if (roomNum < 2) {
            roomReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
            roomReduceImageView.setEnabled(false);
        }
        roomNumTextView = getViewByID(view, R.id.tv_hotel_room_num);
        roomAddImageView = getViewByID(view, R.id.iv_hotel_room_add);
        adultReduceImageView = getViewByID(view, R.id.iv_hotel_adult_reduce);
        if (adultNum < 2) {
            adultReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
            adultReduceImageView.setEnabled(false);
        }
        adultNumTextView = getViewByID(view, R.id.tv_hotel_adult_num);
        adultAddImageView = getViewByID(view, R.id.iv_hotel_adult_add);
        childReduceImageView = getViewByID(view, R.id.iv_hotel_child_reduce);
        // childList is empty at this point, so child minus also starts disabled.
        if (childList.size() < 1) {
            childReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
            childReduceImageView.setEnabled(false);
        }
        childNumTextView = getViewByID(view, R.id.tv_hotel_child_num);
        childAddImageView = getViewByID(view, R.id.iv_hotel_child_add);
        childListView = getViewByID(view, R.id.lv_hotel_person_child);
        submitTextView = getViewByID(view, R.id.tv_hotel_person_submit);
        roomNumTextView.setText(roomNum + "");
        adultNumTextView.setText(adultNum + "");
        childNumTextView.setText(childNum + "");

        // The adapter receives childList and containerView(). onClick edits that same list and
        // then calls notifyDataSetChanged.
        adapter = new ChildListAdapter(getPageContext(), childList, containerView());
        childListView.setAdapter(adapter);
        //取消默认背景
        childListView.setSelector(getResources().getDrawable(R.color.transparent));
        // The inflated layout is attached to the base activity's content area only after every
        // view has been looked up.
        containerView().addView(view);

    }

    private void initListener() {
        roomReduceImageView.setOnClickListener(this);
        roomAddImageView.setOnClickListener(this);
        adultReduceImageView.setOnClickListener(this);
        adultAddImageView.setOnClickListener(this);
        childAddImageView.setOnClickListener(this);
        childReduceImageView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hotel_room_reduce:
                // There is no lower check here because the button is disabled at 1, so it can only
                // be clicked at 2 or more. For example, 2 becomes 1 and the button is disabled
                // again.
                roomNum = roomNum - 1;
                if (roomNum < 2) {
                    roomReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
                    roomReduceImageView.setEnabled(false);
                } else {
                    roomReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    roomReduceImageView.setEnabled(true);
                }
                roomNumTextView.setText(roomNum + "");
                break;
            case R.id.iv_hotel_room_add:
                // Rooms are capped at 5. At 5 a toast is shown and the count stays. Below the cap,
                // for example 4 to 5, the count rises and the minus button is re-enabled, since
                // the count is now above 1.
                if (roomNum >= 5) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hotel_room_num_max_tip));
                } else {
                    roomNum = roomNum + 1;
                    roomNumTextView.setText(roomNum + "");
                    roomReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    roomReduceImageView.setEnabled(true);
                }
                break;
            case R.id.iv_hotel_adult_reduce:
                adultNum = adultNum - 1;
                if (adultNum < 2) {
                    adultReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
                    adultReduceImageView.setEnabled(false);
                } else {
                    adultReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    adultReduceImageView.setEnabled(true);
                }
                adultNumTextView.setText(adultNum + "");
                break;
            case R.id.iv_hotel_adult_add:
                // Adults are capped at 10, with the same toast-or-increment pattern as rooms.
                if (adultNum >= 10) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hotel_adult_num_max_tip));
                } else {
                    adultNum = adultNum + 1;
                    adultNumTextView.setText(adultNum + "");
                    adultReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    adultReduceImageView.setEnabled(true);
                }
                break;
            case R.id.iv_hotel_child_add:
                // Up to 10 children are allowed. Each new row is named with the child label plus
                // its 1-based position, so the third child gets suffix 3. It starts with the
                // default age string and id "1".
                if (childList.size() >= 10) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hotel_child_num_max_tip));
                } else {
                    ChildInfo info = new ChildInfo();
                    info.setChildName(getString(R.string.hotel_reservation_people_number_child) + (childList.size() + 1));
                    info.setChildAge(getString(R.string.hotel_people_default_child_age));
                    info.setChildId("1");
                    childList.add(info);
                    childNumTextView.setText(childList.size() + "");
                    adapter.notifyDataSetChanged();
                    childReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    childReduceImageView.setEnabled(true);
                }
                break;
            case R.id.iv_hotel_child_reduce:
                // Removes the last child row. The button is disabled as soon as the list empties,
                // so it is never clicked on an empty list.
                childList.remove(childList.size() - 1);
                if (childList.size() < 1) {
                    childReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_not_available));
                    childReduceImageView.setEnabled(false);
                } else {
                    childReduceImageView.setImageDrawable(getResources().getDrawable(R.drawable.hotel_person_reduce_available));
                    childReduceImageView.setEnabled(true);
                }
                childNumTextView.setText(childList.size() + "");
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_hotel_person_submit:
                // Builds the age extra by joining each child's id with commas and no trailing
                // comma. Three children give "1,1,1" and no children give an empty string.
                StringBuilder ageBuilder = new StringBuilder();
                for (int i = 0; i < childList.size(); i++) {
                    ageBuilder.append(childList.get(i).getChildId());
                    if (i < childList.size() - 1) {
                        ageBuilder.append(",");
                    }
                }
                Intent intent = new Intent();
                // Result keys are roomNum, adultNum, childNum and age. childNum is taken from the
                // list size, not the childNum field.
                intent.putExtra("roomNum", roomNum);
                intent.putExtra("adultNum", adultNum);
                intent.putExtra("childNum", childList.size());
                intent.putExtra("age", ageBuilder.toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
