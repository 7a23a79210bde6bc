/*
 * Lets the user pick a location for a moment post. It reads the device's last known position and
 * reverse-geocodes it into a city and area text, then lists nearby places from a map search with
 * the user's saved custom addresses placed first. Loading runs onPageLoad, then getPoiList, then
 * getCustomAddressList, then setAdapter. Scrolling to an idle state pulls further pages through
 * getNextPoiList using the stored page token. The tapped entry, a blank "do not show" entry, or a
 * result forwarded from the search screen goes back to the caller in the "model" extra, and the
 * screen finishes.
 */
package com.zenvirix.googlemap;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.maps.model.LatLng;
import com.albetia.business.im.R;
import com.zenvirix.googlemap.adapter.GoogleMomentsAddressAdapter;
import com.zenvirix.googlemap.model.GooglePoiInfo;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.moment.activity.CustomLocationAddActivity;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.utils.HHLocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈地址选择
 */
public class GoogleMomentsAddressListActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Pull-to-refresh list holding the header from moments_head_address_list, the place entries
     * and, once more than 15 entries exist, a footer.
     */
    private HHSoftRefreshListView listView;

    /**
     * Header row showing the previous selection. It is made visible only when the caller passes
     * mark 1, and setAdapter hides it again once that address is found among the loaded entries.
     */
    private LinearLayout addressLayout;
    /**
     * Tapping it returns a blank CustomLocationInfo as the result instead of a place.
     */
    private RadioButton unshowRadioButton;
    private TextView nameTextView, infoTextView;

    private GoogleMomentsAddressAdapter addressAdapter;

    /**
     * Backing list for the adapter: custom addresses first, then nearby places in page order.
     * Entries created on the custom-location screen are also inserted here.
     */
    private List<CustomLocationInfo> addressInfos;

    /**
     * Set only after a successful last-location lookup. The search screen launch, every nearby
     * search and the custom-location request read it, and each is reached only once isLocationSu
     * is true.
     */
    private LatLng currentLatLng;


    /**
     * Previous selection passed in with mark 1; setAdapter matches it against the loaded entries
     * to move it to the top.
     */
    private CustomLocationInfo addressInfo;

    /**
     * True only when getLastLocation succeeded with a non-null result. It gates the search button
     * and the custom-location entry, and decides whether onPageLoad asks for the location again.
     */
    private boolean isLocationSu = false;
    /**
     * Set while a page request is in flight so idle scroll events do not start overlapping page
     * loads. Both the success and the failure callbacks clear it.
     */
    private boolean isLoadding = false;
    private boolean isFirst = true;

    /**
     * City from reverse geocoding, passed into each CustomLocationInfo built from a nearby place.
     */
    private String currentCity = "";
    /**
     * Country, admin area and locality joined without separators, so country X, area Y and city Z
     * give "XYZ". It is sent as the area text when creating a custom location.
     */
    private String currentAreaInfo = "";

    /**
     * Continuation token from the last successful nearby response; a null or empty token stops the
     * scroll listener from paging.
     */
    private String nextPageToken;


    /**
     * Starts at 1 and is raised before each next-page request. Response handling uses it to choose
     * between building the first list and appending.
     */
    private int pageIndex = 1;
    /**
     * Value of the "mark" extra. A value of 1 means a previous selection was passed in, which
     * changes header visibility, the ordering in setAdapter, and where new custom locations are
     * inserted.
     */
    private int mark = 0;

    /**
     * 搜索地址
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 10;
    /**
     * 自定义地址
     */
    private static final int REQUEST_CODE_CUSTOM_LOCATION = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.location);
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        // Search needs the current coordinates, so it opens only after a successful location
        // lookup.
        topViewManager().moreTextView().setOnClickListener(v -> {
            if (isLocationSu) {
                Intent intent = new Intent(getPageContext(), GoogleMomentsAddressSearchActivity.class);
                intent.putExtra("latLng", currentLatLng);
                startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
            } else
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
        });

        initView();
        initValue();
        initLinstener();
        // The loading state stays until setAdapter or a failure path replaces it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        // Location is requested on the first load and on any load after a failed lookup. Otherwise
        // the known coordinates are reused and only the list is rebuilt.
        if (isFirst || !isLocationSu) {
            isFirst = false;
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
            Task<Location> task = locationClient.getLastLocation();
            task.addOnCompleteListener(task1 -> {
                // getLastLocation can succeed with a null result when no fix is cached, so both
                // conditions are checked.
                isLocationSu = task1.isSuccessful() && task1.getResult() != null;
                if (isLocationSu) {
                    Location location = task1.getResult();
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Place listing starts only after the address is known, because currentCity
                    // feeds every entry built from the results.
                    HHLocationUtils.getInstance().geocoder(location.getLatitude(), location.getLongitude(), obj -> {
                        Address address = (Address) obj;
                        Log.i("addrlog", "geocoder==address==" + address);
                        if (null != address) {
                            currentCity = address.getLocality();
                            currentAreaInfo = address.getCountryName() + address.getAdminArea() + address.getLocality();
                            getPoiList(currentLatLng);
                        } else
                            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
                    });
                } else
                    loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
            });
        } else {
            if (isLocationSu) {
                // Resetting pageIndex to 1 and clearing the list makes the response handler
                // rebuild the whole list instead of appending to old entries.
                pageIndex = 1;
                addressInfos.clear();
                getPoiList(currentLatLng);
            } else
                onPageLoad();
        }
    }

    /**
     * 定位结果回调，重写onReceiveResult方法
     */
    class AddressResultReceiver extends ResultReceiver {
        /**
         * Stored through setLocation; onReceiveResult does not read it.
         */
        Location location;

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A null bundle leaves currentAreaInfo unchanged.
            if (resultData == null) {
                return;
            }

            // 从结果中获取定位结果的地址信息
            String addressOutput = resultData.getString("com.albetia.business.im.RESULT_DATA_KEY");
            if (addressOutput == null) {
                addressOutput = "";
            }

            // A missing result string sets the area text to empty rather than keeping the geocoded
            // value.
            currentAreaInfo = addressOutput;
        }

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_SEARCH:
                    // The entry chosen on the search screen is passed unchanged to this screen's
                    // caller.
                    if (data == null) return;
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_CODE_CUSTOM_LOCATION:
                    CustomLocationInfo customLocationInfo = (CustomLocationInfo) data.getSerializableExtra("model");
                    if (null != customLocationInfo) {
                        // With mark 1, index 0 is left for the previous selection that setAdapter
                        // may have moved there, so the new custom location goes second. Otherwise
                        // it goes first.
                        if (1 == mark)
                            addressInfos.add(1, customLocationInfo);
                        else
                            addressInfos.add(0, customLocationInfo);
                        addressAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The list layout goes into the base container, and the address header is added before any
        // adapter is set.
        View v = View.inflate(getPageContext(), R.layout.activity_base_refresh_listview, null);
        listView = v.findViewById(R.id.hh_lv_base);
        containerView().addView(v);
        View headView = View.inflate(getPageContext(), R.layout.moments_head_address_list, null);
        unshowRadioButton = getViewByID(headView, R.id.rb_story_address_show);
        addressLayout = getViewByID(headView, R.id.ll_story_address);
        nameTextView = getViewByID(headView, R.id.tv_story_address);
        infoTextView = getViewByID(headView, R.id.tv_story_address_info);
        listView.addHeaderView(headView);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        // A missing extra defaults to 0, which skips the previous-selection handling.
        mark = getIntent().getIntExtra("mark", 0);
        if (1 == mark) {
            addressLayout.setVisibility(View.VISIBLE);
            // With mark 1 the "model" extra is expected to hold the previous selection, whose name
            // and address fill the header.
            addressInfo = (CustomLocationInfo) getIntent().getSerializableExtra("model");
            nameTextView.setText(addressInfo.getName());
            infoTextView.setText(addressInfo.getAddress());
            unshowRadioButton.setChecked(false);
        }
        addressInfos = new ArrayList<>();
    }

    /**
     * 初始化监听
     */
    private void initLinstener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoadding) {
                    // Paging runs only when the list has entries and a next-page token exists.
                    // With 5 entries and a token, an idle scroll raises pageIndex from 1 to 2 and
                    // requests the next page.
                    if (SCROLL_STATE_IDLE == scrollState && addressInfos.size() > 0 && !TextUtils.isEmpty(nextPageToken)) {
                        pageIndex++;
                        getNextPoiList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //不显示
        unshowRadioButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("model", new CustomLocationInfo());
            setResult(RESULT_OK, intent);
            finish();
        });
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Positions count the header views, so with one header a tap at position 3 maps to
            // entry 2. Taps on the header or footer fall outside the range and are ignored.
            int index = i - listView.getHeaderViewsCount();
            if (index < 0 || index >= addressInfos.size()) return;
            Intent intent = new Intent();
            CustomLocationInfo info = addressInfos.get(index);
            // The show flag is set on the chosen entry before it is returned in the "model" extra.
            info.setShow(true);
            intent.putExtra("model", info);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 获取第一页周边信息
     */
    private void getPoiList(LatLng latLng) {
        // Blocks scroll-triggered paging until a callback clears it.
        isLoadding = true;
        GoogleMapDataManager.nearbySearch(latLng.latitude + "", latLng.longitude + "", (call, response) -> {
            Log.i("addrlog", "getPoiList==" + response.getStatus());
            isLoadding = false;
            // Only a response code of 100 is handled as data; any other code removes the footer
            // and ends loading with the failure hint.
            if (100 == response.getCode()) {
                //保存token
                nextPageToken = response.getNext_page_token();
                // On the first page the list is not shown yet. Places are collected, then
                // getCustomAddressList adds the custom addresses and builds the adapter, even when
                // no places came back.
                if (1 == pageIndex) {
                    List<GooglePoiInfo> poiInfos = response.getGooglePoiInfos();
                    Log.i("addrlog", "getPoiList==poiInfos==" + (poiInfos == null ? -1 : poiInfos.size()));
                    if (null != poiInfos && poiInfos.size() > 0) {
                        for (GooglePoiInfo poiInfo : poiInfos) {
                            Log.i("addrlog", "getPoiList==poiInfo==" + poiInfo.getName() + "==" + poiInfo.getVicinity());
                            CustomLocationInfo customLocationInfo = new CustomLocationInfo(poiInfo, currentCity);
                            addressInfos.add(customLocationInfo);
                        }
                    }
                    getCustomAddressList();
                } else {
                    // Later pages append to the existing adapter. An empty page removes the footer
                    // because nothing more arrived.
                    List<GooglePoiInfo> poiInfos = response.getGooglePoiInfos();
                    if (null != poiInfos && poiInfos.size() > 0) {
                        for (GooglePoiInfo poiInfo : poiInfos) {
                            CustomLocationInfo customLocationInfo = new CustomLocationInfo(poiInfo, currentCity);
                            addressInfos.add(customLocationInfo);
                        }
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        if (listView != null)
                            listView.removeFooterView();
                    }
                }
            } else {
                if (listView != null)
                    listView.removeFooterView();
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
            }
        }, (call, throwable) -> {
            // A request failure removes the footer and puts the whole page into the failure state,
            // even when earlier pages are already shown.
            isLoadding = false;
            if (listView != null)
                listView.removeFooterView();
            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
        });
    }

    /**
     * 获取下一页周边信息
     */
    private void getNextPoiList() {
        // Requests the page named by nextPageToken and handles the response the same way as
        // getPoiList. Because pageIndex was raised before the call, the append branch is the one
        // normally taken.
        isLoadding = true;
        GoogleMapDataManager.nearbySearchNextPage(nextPageToken, (call, response) -> {
            Log.i("addrlog", "getPoiList==" + response.getStatus());
            isLoadding = false;
            if (100 == response.getCode()) {
                //保存token
                nextPageToken = response.getNext_page_token();
                if (1 == pageIndex) {
                    List<GooglePoiInfo> poiInfos = response.getGooglePoiInfos();
                    Log.i("addrlog", "getPoiList==poiInfos==" + (poiInfos == null ? -1 : poiInfos.size()));
                    if (null != poiInfos && poiInfos.size() > 0) {
                        for (GooglePoiInfo poiInfo : poiInfos) {
                            Log.i("addrlog", "getPoiList==poiInfo==" + poiInfo.getName() + "==" + poiInfo.getVicinity());
                            CustomLocationInfo customLocationInfo = new CustomLocationInfo(poiInfo, currentCity);
                            addressInfos.add(customLocationInfo);
                        }
                    }
                    getCustomAddressList();
                } else {
                    List<GooglePoiInfo> poiInfos = response.getGooglePoiInfos();
                    Log.i("addrlog", "getPoiList==poiInfos==" + (poiInfos == null ? -1 : poiInfos.size()));
                    if (null != poiInfos && poiInfos.size() > 0) {
                        for (GooglePoiInfo poiInfo : poiInfos) {
                            Log.i("addrlog", "getPoiList==poiInfo==" + poiInfo.getName() + "==" + poiInfo.getVicinity());
                            CustomLocationInfo customLocationInfo = new CustomLocationInfo(poiInfo, currentCity);
                            addressInfos.add(customLocationInfo);
                        }
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page removes the footer so the list no longer signals more
                        // entries.
                        if (listView != null)
                            listView.removeFooterView();
                    }
                }
            } else {
                if (listView != null)
                    listView.removeFooterView();
                loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
            }
        }, (call, throwable) -> {
            isLoadding = false;
            if (listView != null)
                listView.removeFooterView();
            loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, getString(R.string.location_permission_open));
        });
    }

    /**
     * 获取自定义地址
     */
    private void getCustomAddressList() {
        // Fetches the user's custom addresses near the current coordinates, registered under
        // "momentsCustomAddressList" with the base class's request map.
        addRequestCallToMap("momentsCustomAddressList", UserRelevantDataManager.momentsCustomAddressList(currentLatLng.latitude + "", currentLatLng.longitude + "", (call, response) -> {
            List<CustomLocationInfo> customLocationInfos = response.object;
            // Custom addresses are prepended as a block. With 2 custom entries and 20 places, the
            // custom ones sit at 0 and 1 and the places start at 2.
            if (null != customLocationInfos && customLocationInfos.size() > 0)
                addressInfos.addAll(0, customLocationInfos);
            if (addressInfos.size() > 0)
                setAdapter();
            else
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        }, (call, throwable) -> {
            // A failed custom-address request still shows the places already collected. Only a
            // null or cancelled call, or an empty list, leads to the no-data state.
            if (null == call || call.isCanceled() || 0 == addressInfos.size())
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            else setAdapter();
        }));
    }

    /**
     * 设置地址列表数
     */
    private void setAdapter() {
        // Adds the custom-location entry to the top bar before the list is attached.
        initCustomLocationView();
        // The footer is added only above 15 entries: 16 entries get one, 15 do not.
        if (addressInfos.size() > 15) listView.addFooterView();
        if (1 == mark && null != addressInfo) {
            int num = -1;
            // Entries with source type "0" are matched by name and all others by keyID; the first
            // match wins.
            if ("0".equals(addressInfo.getSourceType())) {
                for (int i = 0; i < addressInfos.size(); i++)
                    if (addressInfo.getName().equals(addressInfos.get(i).getName())) {
                        num = i;
                        break;
                    }
            } else {
                for (int i = 0; i < addressInfos.size(); i++)
                    if (addressInfo.getKeyID().equals(addressInfos.get(i).getKeyID())) {
                        num = i;
                        break;
                    }
            }


            // Example: list [A, B, C] with B matching becomes [previous, A, C]. The matched entry
            // is replaced by the passed-in object, and the header row is hidden because that entry
            // now heads the list.
            if (num > -1) {
                addressLayout.setVisibility(View.GONE);
                addressInfos.remove(num);
                addressInfos.add(0, addressInfo);
            }
        }
        // Paging and onActivityResult later notify this adapter about appended or inserted
        // entries.
        addressAdapter = new GoogleMomentsAddressAdapter(getPageContext(), addressInfos);
        listView.setAdapter(addressAdapter);
        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
    }

    /**
     * 初始化自定义地址
     */
    private void initCustomLocationView() {
        View view = View.inflate(getPageContext(), R.layout.moments_include_custom_location, null);
        LinearLayout layout = getViewByID(view, R.id.ll_custom_location);
        // Creating a custom location needs coordinates, so the entry opens the add screen only
        // after a successful location lookup. Its result comes back under
        // REQUEST_CODE_CUSTOM_LOCATION.
        layout.setOnClickListener(v -> {
            if (isLocationSu) {
                Intent intent = new Intent(getPageContext(), CustomLocationAddActivity.class);
                CustomLocationCreatePeq peq = new CustomLocationCreatePeq(currentLatLng.latitude + "", currentLatLng.longitude + "");
                peq.setAreaInfo(currentAreaInfo);
                intent.putExtra("model", peq);
                startActivityForResult(intent, REQUEST_CODE_CUSTOM_LOCATION);
            } else
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.location_permission_open);
        });
        topViewManager().topView().addView(view);
    }
}
