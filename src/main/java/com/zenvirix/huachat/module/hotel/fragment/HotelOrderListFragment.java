/*
 * Shows a paged list of the user's hotel orders for one order state, which is passed in the
 * "state" argument, and opens the order detail screen when a row or one of its action buttons is
 * tapped. The base list fragment calls getListData for each page, and that method fills the shared
 * request with the current page and state before each call. Switching the load view to LOADING is
 * used to request data: on creation, on an empty-state tap, on a search and on every resume after
 * the first.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.module.ddm.view.BaseLazyListFragement;
import com.zenvirix.huachat.module.hotel.activity.HotelOrderInfoActivity;
import com.zenvirix.huachat.module.hotel.model.HotelOrderInfo;
import com.zenvirix.huachat.module.hotel.param.HotelOrderListReq;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class HotelOrderListFragment extends BaseLazyListFragement<HotelOrderInfo> {
    private HotelOrderListAdapter adapter;
    /**
     * One request object is reused for every page; search replaces it.
     */
    private HotelOrderListReq req;
    /**
     * Separates the first onResume, which follows the load that onCreate already started, from
     * later ones.
     */
    private boolean isFirst=true;
    public HotelOrderListFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        req=new HotelOrderListReq(getPageContext());
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
    });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        // The page and the state are written into the request on every call, so a request passed
        // to search still gets the state from this fragment's arguments.
        req.setPage(getPageIndex());
        String state=getArguments().getString("state");
        req.setOrderMark(state);
        // On failure the callback receives null in place of the list. The call is registered under
        // the key "hotelOrderInfo".
        addRequestCallToMap("hotelOrderInfo", HotelDataManager.hotelOrderInfo(req,
                (call, response) -> back.callBack(response.object),
                (call, e) -> back.callBack(null)));
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent=new Intent(getPageContext(), HotelOrderInfoActivity.class);
        intent.putExtra("id",getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<HotelOrderInfo> list) {
        adapter=new HotelOrderListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(final int position, View view) {
                // Untagged views return early. Each of the three known tags leads to the same
                // detail screen as a row tap, keyed by the order ID, and any other tag does
                // nothing.
                if (view.getTag()==null){
                    return;
                }
                String tag=(String)view.getTag();
                switch (tag){
                    case "cancel":
                    case "pay":
                    case "delete":
                        Intent intent=new Intent(getPageContext(), HotelOrderInfoActivity.class);
                        intent.putExtra("id",getPageListData().get(position).getOrderID());
                        startActivity(intent);
                        break;
                }
            }
            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View view) {}
        });
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
        }else{
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    public void search(HotelOrderListReq req) {
        // The page is reset to 1 before the reload so that results for the new query start from
        // the first page.
        setPageIndex(1);
        this.req=req;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
