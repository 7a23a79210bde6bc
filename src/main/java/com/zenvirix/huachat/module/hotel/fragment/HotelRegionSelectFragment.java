/*
 * Loads a region tree of countries with their cities, plus a set of recommended cities, then lets
 * the user pick a city and returns it to the hosting activity as the result. onPageLoad fetches
 * the data. Only on success code 100 is the model stored and the screen built, so initView and
 * getHeadView always run with the model set. Both the recommended-city grid, shown as a list
 * header, and the country list finish the activity with RESULT_OK and put the picked city's ID and
 * names in the result intent.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.HotelDataManager;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.module.hotel.adapter.HotelCityAdapter;
import com.zenvirix.huachat.module.hotel.adapter.HotelCountryAdapter;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostGridView;

public class HotelRegionSelectFragment extends HHSoftUIBaseLoadFragment {
    /**
     * Set only by a successful response; every view builder and click handler reads from it.
     */
    private RegionInfo model;
    private ListView countryListView;
    private HHAtMostGridView recommendCityGridView;
    private HotelCityAdapter cityAdapter;

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("hotelRegionList", HotelDataManager.hotelRegionList((call, response) -> {
            // Code 100 carries data and 101 means no data. Any other code, or a failed call, shows
            // the failure state.
            if (100 == response.code) {
                model = response.object;
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // The views are built only after the model is in place, because the header and
                // both adapters read it.
                initView();
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_fragment_region_select, null);
        countryListView = (ListView) getViewByID(view, R.id.lv_hotel_region_select);
        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        countryListView.addHeaderView(getHeadView());
        // Taps arrive as a group (country) position and a child (city) position; the
        // single-position callback is left empty.
        countryListView.setAdapter(new HotelCountryAdapter(getPageContext(), model.getCountryList(), new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View view) {
                String cityID = model.getCountryList().get(groupPosition).getCityList().get(childPosition).getCityId();
                String cityName = model.getCountryList().get(groupPosition).getCityList().get(childPosition).getCityChineseName();
                String countryName = model.getCountryList().get(groupPosition).getCountryName();
                String countryNameEng = model.getCountryList().get(groupPosition).getCountryEnglishName();
                Intent intent = new Intent();
                intent.putExtra("cityID", cityID);
                intent.putExtra("cityName", cityName);
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNameEng", countryNameEng);
                // Country picks also send an empty type, key and key name, with lat and lng of
                // "0"; recommended-city picks below set none of these extras.
                intent.putExtra("typeId", "");
                intent.putExtra("keyId", "");
                intent.putExtra("lat", "0");
                intent.putExtra("lng", "0");
                intent.putExtra("keyName", "");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void adapterClickListener(int position, View view) {

            }
        }));
        // A transparent selector hides the default press highlight.
        countryListView.setSelector(getResources().getDrawable(R.color.transparent));
        containerView().addView(view);
    }

    private View getHeadView() {
        View view = View.inflate(getPageContext(), R.layout.hotel_include_region_header, null);
        recommendCityGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_hotel_region_header);
        cityAdapter = new HotelCityAdapter(getPageContext(), model.getRecommendCityList());
        recommendCityGridView.setAdapter(cityAdapter);
        // The grid position indexes the recommended-city list directly. Here the country name
        // comes from the city record, whereas a pick from the country list takes it from the
        // country entry.
        recommendCityGridView.setOnItemClickListener((parent, view1, position, id) -> {
            String cityID = model.getRecommendCityList().get(position).getCityId();
            String cityName = model.getRecommendCityList().get(position).getCityChineseName();
            String countryName = model.getRecommendCityList().get(position).getCountryChineseName();
            String countryNameEng = model.getRecommendCityList().get(position).getCountryEnglishName();
            Intent intent = new Intent();
            intent.putExtra("cityID", cityID);
            intent.putExtra("cityName", cityName);
            intent.putExtra("countryName", countryName);
            intent.putExtra("countryNameEng", countryNameEng);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        });
        recommendCityGridView.setSelector(getResources().getDrawable(R.color.transparent));

        return view;
    }


}
