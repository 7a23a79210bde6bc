/*
 * Shows a paged list of guest comments for one hotel, identified by city_id and hotel_id from the
 * launching Intent. The base list activity calls getListData for each page. getHotelComments
 * builds a URL carrying the current page index and downloads the body. It takes the "html" string
 * out of the JSON and pulls each comment's content and author out with a regular expression. The
 * result goes through the ioToMain transformer and reaches the base class through the
 * HHSoftCallBack, with null passed on any error.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.retrofit.ApiService;
import com.zenvirix.huachat.manager.retrofit.RxSchedulerHepler;
import com.zenvirix.huachat.module.hotel.adapter.HotelCommentAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelCommentInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HotelCommentActivity extends HHSoftUIBaseListActivity<HotelCommentInfo> implements
        View.OnClickListener {

    /**
     * Read once from the Intent in initValues and reused for every page request.
     */
    private String cityID, hotelID;

    private TextView backTextView, chnHotelNameTextView, engHotelNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initValues();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack softCallBack) {
        getHotelComments(softCallBack);
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<HotelCommentInfo> list) {
        return new HotelCommentAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // The base class pages with this size; the request itself sends only the page index, not
        // the size.
        return 10;
    }

    private void initValues() {
        cityID = getIntent().getStringExtra("city_id");
        hotelID = getIntent().getStringExtra("hotel_id");
        // The default title bar is replaced with a custom header showing the hotel's Chinese and
        // English names from the Intent.
        topViewManager().topView().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.hotel_include_intro_top, null);
        topViewManager().topView().addView(topView);
        backTextView = topView.findViewById(R.id.tv_hiintrotop_back);
        chnHotelNameTextView = topView.findViewById(R.id.tv_hiintrotop_chn_hotel_name);
        engHotelNameTextView = topView.findViewById(R.id.tv_hiintrotop_eng_hotel_name);
        chnHotelNameTextView.setText(getIntent().getStringExtra("hotel_name_chn"));
        engHotelNameTextView.setText(getIntent().getStringExtra("hotel_name_eng"));
    }

    private void initListeners() {
        backTextView.setOnClickListener(this);
    }

    /**
     * Builds the query from city, hotel and the base class's current page index; for city 5, hotel
     * 12 and page 2 it ends with city=5&hotel=12&type=comment&page=2.
     */
    private String getLinkUrl() {
        String url = "https://global.haoqiao.com/ajax/get_comment?city=" + cityID;
        url += "&hotel=";
        url += hotelID;
        url += "&type=comment&page=";
        url += getPageIndex();
        return url;
    }

    private void getHotelComments(final HHSoftCallBack softCallBack) {
        HHSoftRetrofitManager.getInstance()
                .create("https://api.chatapp.example/", ApiService.class)
                .getRequest(getLinkUrl())
                .map(new Function<ResponseBody, List<HotelCommentInfo>>() {

                    @Override
                    public List<HotelCommentInfo> apply(ResponseBody responseBody) throws Exception {
                        InputStream inputStream = responseBody.byteStream();
                        StringBuilder result = new StringBuilder();
                        String line;
                        // Lines are joined with no separator, so newlines in the body are dropped
                        // before the JSON is parsed.
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        while ((line = br.readLine()) != null) {
                            result.append(line);
                        }
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // The "html" field holds escaped markup, which decodeUnicode turns back
                        // into characters before matching; a missing field gives an empty string
                        // from optString.
                        String html = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("html"));
                        // Each match starts at an <li>. Group 1 is the text inside the
                        // hotel-d-c-cont div, and group 2 is the title text up to its first <br
                        // />. The lazy quantifiers keep each match as short as possible.
                        Pattern pattern = Pattern.compile(
                                "<li>[\\s\\S]*?<div class=\"hotel-d-c-cont\">([\\s\\S]*?)</div>\\s*<div class=\"hotel-d-c-title\">([\\s\\S]*?)<br />[\\s\\S]*?</div>");
                        Matcher matcher = pattern.matcher(html);
                        List<HotelCommentInfo> list = new ArrayList<>();
                        // The captured text is stored raw as content and author, with any inner
                        // tags or whitespace left in.
                        while (matcher.find()) {
                            if (2 == matcher.groupCount()) {
                                HotelCommentInfo commentInfo = new HotelCommentInfo();
                                commentInfo.setContent(matcher.group(1));
                                commentInfo.setAuthor(matcher.group(2));
                                list.add(commentInfo);
                            }
                        }
                        return list;
                    }
                })
                .compose(RxSchedulerHepler.<List<HotelCommentInfo>> ioToMain())
                .subscribe(new Observer<List<HotelCommentInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<HotelCommentInfo> o) {
                        softCallBack.callBack(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in the request, the reading, the JSON parsing or the matching
                        // ends here and is reported to the callback as null instead of a list.
                        softCallBack.callBack(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hiintrotop_back:
                finish();
                break;
        }
    }
}
