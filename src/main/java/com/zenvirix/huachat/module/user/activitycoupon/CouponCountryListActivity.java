/*
 * Shows a grid of countries and acts on the one picked: returns it to the caller, opens the coupon
 * home for it, or opens the free shop page for it. The "is_back" extra takes precedence on click;
 * otherwise "mark" chooses the screen, and mark also chooses which of two country requests fills
 * the grid. The loaded list is kept in a field so the click handler reads the country at the
 * clicked grid position.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserCouponDataManager;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.module.freeshop.activity.FreeShopUrlActivity;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.util.List;

/**
 * <p>Description:优惠券首页-国家列表</p>
 */
public class CouponCountryListActivity extends HHSoftUIBaseLoadActivity {

    private GridView gridView;
    private List<CountryInfo> list;
    /**
     * When true, a click returns the country to the caller and finishes instead of opening another
     * screen.
     */
    private boolean isBack = false;
    private int mark = 0;//免费商店 判断来源，0是优惠券，1是免费商店
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two-line centered title; single-line mode is turned off so the newline between the two
        // strings shows.
        topViewManager().titleTextView().setText(getString(R.string.country_select) + "\n" + getString(R.string.country_select_en));
        topViewManager().titleTextView().setGravity(Gravity.CENTER);
        topViewManager().titleTextView().setTextSize(14);
        topViewManager().titleTextView().setSingleLine(false);
        mark = getIntent().getIntExtra("mark",0);
        isBack = getIntent().getBooleanExtra("is_back",false);
        containerView().addView(initView());
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void onPageLoad() {
        getCountryList();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.coupon_country_gridview, null);
        gridView = (GridView) getViewByID(view, R.id.gridview);
        return view;
    }

    private void initListeners() {
         gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  if (isBack) {
                      Intent intent = new Intent();
                      // ID, name and image go back under the same keys used when opening the
                      // coupon home, so a caller reads the same extras.
                      intent.putExtra("country_id",list.get(position).getCountryID());
                      intent.putExtra("country_name",list.get(position).getCountryName());
                      intent.putExtra("country_img",list.get(position).getCountryImg());

                      setResult(RESULT_OK,intent);
                      finish();
                  }else {
                      // Only marks 0 and 1 open a screen; with any other mark and is_back false, a
                      // click does nothing.
                      if (0 == mark){
                          Intent intent = new Intent(getPageContext(), CouponIndexActivity.class);
                          intent.putExtra("country_id",list.get(position).getCountryID());
                          intent.putExtra("country_name",list.get(position).getCountryName());
                          intent.putExtra("country_img",list.get(position).getCountryImg());
                          startActivity(intent);
                      }else if (1 == mark){
                          //免费商店国家链接
                          Intent intent = new Intent(getPageContext(), FreeShopUrlActivity.class);
                          // The free shop page gets the ID and image but not the name, plus its
                          // own title string.
                          intent.putExtra("country_id",list.get(position).getCountryID());
                          intent.putExtra("country_img",list.get(position).getCountryImg());
                          intent.putExtra("title", getString(R.string.user_index_international_tour));
                          startActivity(intent);
                      }
                  }
              }
          });
    }



    /**
     * 功能： 获取国家列表
     */
    private void getCountryList() {
        // Mark 0 uses the coupon country request; every other value uses the general country list.
        if (mark == 0 ){
            // A failed request in this branch goes to ResponseUtils.defaultFailureCallBack and also
            // switches the page to FAILED as the other branch does.
            addRequestCallToMap("countryInfo", UserCouponDataManager.countryInfo((call, response) -> {
                list = response.object;
                // Null switches to FAILED, empty to NODATA; otherwise a new adapter is built over
                // list, which the click handler also reads.
                if (list == null) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (list.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    CouponCountryListAdapter adapter = new CouponCountryListAdapter(getPageContext(), list);
                    gridView.setAdapter(adapter);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> {
                ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }));

        }else {
            // On failure this branch only switches the page to FAILED.
            addRequestCallToMap("countryInfo", MainDataManager.countryList((call, response) -> {
                list = response.object;
                if (list == null) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else if (list.size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    CouponCountryListAdapter adapter = new CouponCountryListAdapter(getPageContext(), list);
                    gridView.setAdapter(adapter);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }
}
