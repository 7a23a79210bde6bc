/*
 * Runs the luxury-goods search screen: a custom search bar replaces the top view, typing fetches
 * fuzzy matches from the server into a list, and the body shows saved search history as tappable
 * tags and saved filter records as a list. Choosing a match saves it as a history record. Each
 * path (a match, a history tag or a filter record) opens LuxuryGoodsListActivity with class, brand
 * or keyword extras and then finishes this screen. History is read and deleted on background
 * threads and the tags are rebuilt on the UI thread, while filter records arrive through
 * DatabaseClient callbacks. onCreate must build the top bar and the body before initValues and
 * initListeners, because both use those views.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.DatabaseClient;
import com.zenvirix.huachat.database.table.TableLuxurySearchRecord;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.mallluxury.adapter.LuxuryFilterRecordAdapter;
import com.zenvirix.huachat.module.mallluxury.adapter.LuxuryKeywordSearchAdapter;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryFilterInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchMatchInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchRecordInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.smack.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LuxuryKeywordSearchActivity extends HHSoftUIBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 搜索框
     */
    private EditText searchEditText;
    /**
     * 清空文本信息
     */
    private TextView clearTextView;
    /**
     * 取消搜索页
     */
    private TextView cancelTextView;
    /**
     * 匹配列表
     */
    private ListView listView;
    /**
     * 历史搜索标签容器
     */
    private FlexboxLayout historyFlexboxLayout;
    /**
     * 清除历史记录按钮
     */
    private TextView clearHistoryTextView;
    /**
     * 筛选记录列表
     */
    private HHAtMostListView filterRecordListView;
    /**
     * 历史搜索记录
     */
    private List<LuxurySearchRecordInfo> historySearchInfos;
    /**
     * 模糊匹配
     */
    private List<LuxurySearchMatchInfo> matchInfos;
    /**
     * 适配器
     */
    private LuxuryKeywordSearchAdapter adapter;
    /**
     * Set only when the filter records load; the delete path notifies it after removing an entry.
     */
    LuxuryFilterRecordAdapter recordAdapter;
    /**
     * Stays null until DatabaseClient returns the filter records; the click handlers index into it
     * by list position.
     */
    List<LuxuryFilterInfo> recordInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default top bar so the inflated search bar is its only content.
        topViewManager().topView().removeAllViews();
        initTopView();
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    /**
     * 创建顶部搜索栏
     */
    private void initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.mall_luxury_include_keyword_search_top, null);
        searchEditText = topView.findViewById(R.id.et_mlikst_keyword);
        clearTextView = topView.findViewById(R.id.tv_mlikst_clear);
        cancelTextView = topView.findViewById(R.id.tv_mlikst_cancel);
        topViewManager().topView().addView(topView);
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        cancelTextView.setOnClickListener(v -> {                                                    //取消搜索
            SystemUtils.hideSystemKeyBoard(getPageContext(), v);
            finish();
        });
        clearTextView.setOnClickListener(v -> searchEditText.setText(""));                      //清除文字
        // The watcher uses listView, which initView assigns later; this works because the text
        // only changes after onCreate has finished.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the match list, and if a search has run before, an empty
                // adapter replaces the old one so stale matches do not show when the list
                // reappears.
                if (TextUtils.isEmpty(s.toString())) {
                    listView.setVisibility(View.GONE);
                    if (adapter != null) {
                        matchInfos = new ArrayList<>();
                        adapter = new LuxuryKeywordSearchAdapter(getPageContext(), matchInfos);
                        listView.setAdapter(adapter);
                    }
                } else {
                    listView.setVisibility(View.VISIBLE);
                    // Every non-empty change sends a new request, and each response replaces the
                    // adapter.
                    searchMatchList(s.toString());
                }
            }
        });
    }

    /**
     * 页面主体布局
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_luxury_activity_keyword_search, null);
        listView = view.findViewById(R.id.lv_mlks_match);
        historyFlexboxLayout = view.findViewById(R.id.flex_mlks_history);
        clearHistoryTextView = view.findViewById(R.id.tv_mlks_clear_history);
        filterRecordListView = view.findViewById(R.id.lv_mlks_filter_record);
        return view;
    }

    /**
     * 获取历史搜索数据和筛选记录
     */
    private void initValues() {
        // The history records are read off the UI thread, and the tags are then built on the UI
        // thread, because initHistorySearch touches views.
        new Thread(() -> {
            String userID = UserInfoUtils.getUserID(getPageContext());
            historySearchInfos = TableLuxurySearchRecord.getInstance().getSearchRecords(userID);
            runOnUiThread(this::initHistorySearch);
        }).start();
        // If loading fails, nothing is shown and recordInfos stays null.
        DatabaseClient.getInstance().getLuxuryFilterList(new DatabaseClient.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback delivers a plain Object, so it is cast to the filter record list.
                recordInfos = (List<LuxuryFilterInfo>) object;
                recordAdapter = new LuxuryFilterRecordAdapter(getPageContext(), recordInfos);
                filterRecordListView.setAdapter(recordAdapter);
            }

            @Override
            public void onError(DatabaseClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        listView.setOnItemClickListener(this);
        clearHistoryTextView.setOnClickListener(this);
        filterRecordListView.setOnItemClickListener((parent, view, position, id) -> doRecordFilter(recordInfos.get(position)));
        filterRecordListView.setOnItemLongClickListener((parent, view1, position, id) -> {
            // Deletion is offered only while records exist; true is returned in every case, so the
            // long press never also fires the item click.
            if (recordInfos != null && recordInfos.size() > 0) {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.luxury_quit_filter_delete), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        // The record is looked up by the position captured at the long press,
                        // after the user confirms.
                        String recordID = recordInfos.get(position).getRecordID();
                        DatabaseClient.getInstance().deleteLuxuryFilterRecord(recordID, new DatabaseClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // The entry is removed from the in-memory list only after the
                                // database delete succeeds, which keeps the list and the database
                                // in step.
                                recordInfos.remove(position);
                                recordAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(DatabaseClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
            }
            return true;
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // matchInfos is the same list the current adapter shows, so the row position maps directly
        // to the tapped match.
        LuxurySearchMatchInfo matchInfo = matchInfos.get(position);
        /*添加搜索记录*/
        LuxurySearchRecordInfo recordInfo = new LuxurySearchRecordInfo();
        recordInfo.setUserID(UserInfoUtils.getUserID(getPageContext()));
        // Each saved search gets a fresh ID from createMsgID, and that ID is later used to delete
        // the single record.
        recordInfo.setRecordID(MessageUtils.createMsgID());
        recordInfo.setContentType(matchInfo.getContentType());
        recordInfo.setKeyName(matchInfo.getKeyName());
        recordInfo.setKeyID(matchInfo.getKeyID());
        TableLuxurySearchRecord.getInstance().addSearchRecord(recordInfo);
        /*点击搜索跳转*/
        Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
        // The goods type this screen was opened with is passed on to the results screen.
        intent.putExtra("goodsType", getIntent().getStringExtra("goodsType"));
        // Content type "1" filters by class ID and "2" by brand ID; any other value, null
        // included, searches by the match name as a keyword.
        if ("1".equals(matchInfo.getContentType())) {
            intent.putExtra("classIDs", matchInfo.getKeyID());
        } else if ("2".equals(matchInfo.getContentType())) {
            intent.putExtra("brandIDs", matchInfo.getKeyID());
        } else {
            intent.putExtra("keyword", matchInfo.getKeyName());
        }
        startActivity(intent);
        // Finishing takes the search screen off the back stack, so going back from the results
        // skips it.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the clear-history button is registered with this listener.
        if (v.getId() == R.id.tv_mlks_clear_history) {
            clearHistory();
        }
    }

    /**
     * 初始化历史搜索
     */
    private void initHistorySearch() {
        /*清空原有数据*/
        historyFlexboxLayout.removeAllViews();
        /*根据历史数据显示是否显示 清除按钮*/
        if (historySearchInfos.size() == 0) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            clearHistoryTextView.setVisibility(View.INVISIBLE);
        } else {
            clearHistoryTextView.setVisibility(View.VISIBLE);
        }
        /*遍历创建textview*/
        for (LuxurySearchRecordInfo searchRecordInfo : historySearchInfos) {
            /*创建textView*/
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With the 5dp unit, each tag gets a 10dp left margin, 5dp top and bottom margins and
            // no right margin; its text padding is 10dp left and right and 5dp top and bottom.
            params.setMargins(padding * 2, padding, 0, padding);
            TextView textView = new TextView(getPageContext());
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setText(searchRecordInfo.getKeyName());
            textView.setBackgroundResource(R.drawable.shape_bg_gray_5);
            /*增加点击事件*/
            textView.setOnClickListener(v -> {
                Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
                intent.putExtra("goodsType", getIntent().getStringExtra("goodsType"));
                if ("1".equals(searchRecordInfo.getContentType())) {
                    intent.putExtra("classIDs", searchRecordInfo.getKeyID());
                } else if ("2".equals(searchRecordInfo.getContentType())) {
                    intent.putExtra("brandIDs", searchRecordInfo.getKeyID());
                } else {
                    intent.putExtra("keyword", searchRecordInfo.getKeyName());
                }
                startActivity(intent);
                finish();
            });
            /*增加长按删除*/
            textView.setOnLongClickListener(v -> {
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.luxury_quit_filter_delete), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        // The record is deleted by its ID on a background thread, and is then
                        // removed from the list and every tag rebuilt on the UI thread, which also
                        // updates the clear button's visibility.
                        new Thread(() -> {
                            String recordID = searchRecordInfo.getRecordID();
                            TableLuxurySearchRecord.getInstance().deleteSearchRecordsByRecordID(recordID);
                            runOnUiThread(() -> {
                                historySearchInfos.remove(searchRecordInfo);
                                initHistorySearch();
                            });
                        }).start();
                    }
                });
                return true;
            });
            historyFlexboxLayout.addView(textView, params);
        }
    }

    /**
     * 模糊搜索
     */
    private void searchMatchList(String keyName) {
        // The current goods type limits the matches; on success the response list becomes both
        // matchInfos and the new adapter's data.
        Call<String> searchMatchList = MallLuxuryDataManager.searchMatchList(keyName, getIntent().getStringExtra("goodsType"), (call, response) -> {
            matchInfos = response.object;
            adapter = new LuxuryKeywordSearchAdapter(getPageContext(), matchInfos);
            listView.setAdapter(adapter);
        }, (call, t) -> {
            // On failure an empty list replaces the matches, so no old results remain clickable.
            matchInfos = new ArrayList<>();
            adapter = new LuxuryKeywordSearchAdapter(getPageContext(), matchInfos);
            listView.setAdapter(adapter);
        });
        // The request is registered under the "searchMatchList" key.
        addRequestCallToMap("searchMatchList", searchMatchList);
    }

    /**
     * 执行筛选
     */
    private void doRecordFilter(LuxuryFilterInfo info) {
        List<LableInfo> brandList = info.getBrandList();
        List<LableInfo> classList = info.getClazzList();
        // The class and brand IDs are joined with "|"; e.g. classes with IDs 3 and 7 give "3|7",
        // and a null or empty list leaves the string empty.
        String classIDs = "", brandIDs = "";
        if (classList != null && classList.size() > 0) {
            for (LableInfo labelInfo : classList) {
                if (TextUtils.isEmpty(classIDs)) {
                    classIDs = labelInfo.getLableID();
                } else {
                    classIDs = classIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        if (brandList != null && brandList.size() > 0) {
            for (LableInfo labelInfo : brandList) {
                if (TextUtils.isEmpty(brandIDs)) {
                    brandIDs = labelInfo.getLableID();
                } else {
                    brandIDs = brandIDs + "|" + labelInfo.getLableID();
                }
            }
        }
        Intent intent = new Intent(getPageContext(), LuxuryGoodsListActivity.class);
        // A replayed filter always uses goods type "0", unlike the other paths, which pass on this
        // screen's extra.
        intent.putExtra("goodsType", "0");
        intent.putExtra("classIDs", classIDs);
        intent.putExtra("brandIDs", brandIDs);
        // The saved price and discount bounds are passed on as stored.
        intent.putExtra("minPrice", info.getMinPrice());
        intent.putExtra("maxPrice", info.getMaxPrice());
        intent.putExtra("minDiscount", info.getMinDiscount());
        intent.putExtra("maxDiscount", info.getMaxDiscount());
        startActivity(intent);
        finish();
    }

    /**
     * 清除历史记录
     */
    private void clearHistory() {
        // After confirmation, all of the current user's history records are deleted off the UI
        // thread, then the in-memory list is cleared and the tags are rebuilt on the UI thread.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.luxury_quit_clear_history), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                new Thread(() -> {
                    String userID = UserInfoUtils.getUserID(getPageContext());
                    TableLuxurySearchRecord.getInstance().deleteSearchRecordsByUserID(userID);
                    runOnUiThread(() -> {
                        historySearchInfos.clear();
                        initHistorySearch();
                    });
                }).start();
            }
        });
    }
}
