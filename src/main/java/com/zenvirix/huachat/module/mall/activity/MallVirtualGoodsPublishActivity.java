/*
 * Lets a seller build and maintain the virtual goods entries (card number plus key) for a goods
 * item, either before new goods are published or while existing goods are edited, chosen by the
 * "edit" intent extra. Entries come back from the single and batch add screens through
 * onActivityResult and are shown by MallVirtualGoodsPublishAdapter. An entry with an empty virtual
 * ID exists only in the local list, while one with an ID is stored on the server, so deleting and
 * saving both split on that test. In edit mode the stored list is fetched for goodsID, new entries
 * are uploaded on save, and the next step opens MallGoodsPublishActivity for the same goods.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * Description: 虚拟商品选择界面
 * </p>
 *
 */

public class MallVirtualGoodsPublishActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Request codes for startActivityForResult; both add screens share ADD_VIRTUAL_GOODS because
     * their results are handled the same way.
     */
    private static final int ADD_VIRTUAL_GOODS = 0;
    private static final int GET_VIRTUAL_GOODS_LIST = 1;
    private static final int DEAL_VIRTUAL_GOODS = 2;
    private static final int RETURN_ADD_VIRTUAL_GOODS = 3;
    private static final int PUBLISH_GOODS = 4;
    private static final int EDIT_GOODS = 5;
    private TextView singleAddTextView, batchAddTextView, nextTextView, saveReturnTextView;
    private ListView listView;
    private MallVirtualGoodsPublishAdapter adapter;
    private List<MallGoodsVirtualInfo> list;
    /**
     * Stays empty when publishing new goods; in edit mode it holds the "goods_id" extra and is
     * sent with the list and add requests.
     */
    private String goodsID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.virtual_goods);
        // initView must run before initValues and initListeners, because both of those touch the
        // views it looks up.
        initView();
        initValues();
        initListeners();
        // In create mode the screen starts with an empty list and no adapter, which the first add
        // result creates. In edit mode the list stays unset and the screen shows the loading state
        // until the stored list arrives.
        if (!getIntent().getBooleanExtra("edit", false)) {
            list = new ArrayList<MallGoodsVirtualInfo>();
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            goodsID = getIntent().getStringExtra("goods_id");
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }

    }

    @Override
    public void onPageLoad() {
        // Base class load hook; here it fetches the stored entries for goodsID.
        getVirtualGoodsList();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_virtual_goods_publish, null);
        singleAddTextView = (TextView) getViewByID(view, R.id.tv_mvgp_single_add);
        batchAddTextView = (TextView) getViewByID(view, R.id.tv_mvgp_batch_add);
        listView = (ListView) getViewByID(view, R.id.lv_mvgp);
        saveReturnTextView = (TextView) getViewByID(view, R.id.tv_mvgp_save_return);
        nextTextView = (TextView) getViewByID(view, R.id.tv_mvgp_next);
        containerView().addView(view);
    }

    private void initValues() {
        // Registered here and unregistered in onDestroy, so the pay event can close the screen
        // while it is alive.
        EventBus.getDefault().register(this);
        if (getIntent().getBooleanExtra("edit", false)) {
            // Save-and-return only applies when entries are added to existing goods, so it is
            // shown only in edit mode.
            saveReturnTextView.setVisibility(View.VISIBLE);
        } else {
            saveReturnTextView.setVisibility(View.GONE);
        }
    }

    private void initListeners() {

        singleAddTextView.setOnClickListener(this);
        batchAddTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        saveReturnTextView.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void getVirtualGoodsList() {
        String tag = "mallVirtualGoodsList";
        addRequestCallToMap(tag, MallDataManager.mallVirtualGoodsList(goodsID, (callBack, baseInfo) -> {
            // Code 100 replaces the whole list and adapter with the server result, 101 shows the
            // no-data state, and any other code or a request error shows the failure state.
            if (100 == baseInfo.code) {
                list = baseInfo.object;
                adapter = new MallVirtualGoodsPublishAdapter(getPageContext(), list);
                listView.setAdapter(adapter);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == baseInfo.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (callBack, ex) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void dealVirtualGoods(final int position) {
        // Deletes a stored entry on the server by its virtual ID, and drops the row at the same
        // position only after a success code.
        final String virtualID = list.get(position).getVirtualID();
        String tag = "deleteVirtualGoods";
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
        addRequestCallToMap(tag, MallDataManager.deleteVirtualGoods(virtualID, (callBack, baseInfo) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), baseInfo.msg);
            if (100 == baseInfo.code) {
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        }, (callBack, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), callBack)));
    }

    private void saveAndReturn(int type) {
        // Collects only unsaved entries (empty virtual ID), copying just the key and number into
        // new objects; for example, three rows where one has no ID give a one-item upload.
        List<MallGoodsVirtualInfo> infoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getVirtualID())) {
                MallGoodsVirtualInfo info = new MallGoodsVirtualInfo();
                info.setVirtualKey(list.get(i).getVirtualKey());
                info.setVirtualSn(list.get(i).getVirtualSn());
                infoList.add(info);
            }
        }
        // With nothing new to upload, type 1 goes straight to editing the goods and type 0 just
        // closes; otherwise the upload result decides what happens next.
        if (infoList.size() == 0) {
            if (type == 1) {
                Intent intent = new Intent(getPageContext(), MallGoodsPublishActivity.class);
                intent.putExtra("edit", true);
                intent.putExtra("goods_id", goodsID);
                intent.putExtra("virtual", true);
                startActivityForResult(intent, EDIT_GOODS);
            } else {
                finish();
            }
        } else {
            addVirtualGoods(infoList, type);
        }
    }

    /**
     * 功能描述: 添加虚拟商品
     * @param infoList
     * @param type 保存并返回的类型   0 - 只保存  1 - 保存并跳转至下一步界面
     */
    private void addVirtualGoods(List<MallGoodsVirtualInfo> infoList, int type) {
        String tag = "addVirtualGoods";
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.notice_add_ing, false);
        // On code 100, type 1 reloads the stored list and then opens goods editing, while type 0
        // closes the screen. Any other code only shows the server message.
        addRequestCallToMap(tag, MallDataManager.addVirtualGoods(goodsID, infoList, (callBack, baseInfo) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), baseInfo.msg);
            if (100 == baseInfo.code) {
                if (1 == type) {
                    getVirtualGoodsList();
                    Intent intent = new Intent(getPageContext(), MallGoodsPublishActivity.class);
                    intent.putExtra("edit", true);
                    intent.putExtra("goods_id", goodsID);
                    intent.putExtra("virtual", true);
                    startActivityForResult(intent, EDIT_GOODS);
                } else {
                    finish();
                }
            }
        }, (callBack, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), callBack)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.goods_del), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                // Unsaved rows are removed locally without a request. Stored rows are deleted on
                // the server only while at least two stored rows exist, so the last stored entry
                // stays; for example, one stored row plus three unsaved rows gives a count of 1
                // and a warning toast.
                if (TextUtils.isEmpty(list.get(position).getVirtualID())) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getVirtualID())) {
                            count++;
                        }
                    }
                    if (count < 2) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                R.string.least_one_before_date);
                    } else {
                        dealVirtualGoods(position);
                    }
                }
            }
        });
        // Returning true consumes the long click.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_VIRTUAL_GOODS:
                    // Both add screens return a list under "list". It is appended to the current
                    // list, and the adapter is created here when none exists yet, as in create
                    // mode.
                    List<MallGoodsVirtualInfo> infoList = (List<MallGoodsVirtualInfo>) data
                            .getSerializableExtra("list");
                    list.addAll(infoList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MallVirtualGoodsPublishAdapter(getPageContext(), list);
                        listView.setAdapter(adapter);
                    }
                    break;
                case PUBLISH_GOODS:
                    // Publishing or editing has finished, so RESULT_OK is passed back and this
                    // screen closes too.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case EDIT_GOODS:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mvgp_single_add:
                startActivityForResult(new Intent(getPageContext(),
                        MallVirtualGoodsSingleAddActivity.class), ADD_VIRTUAL_GOODS);
                break;
            case R.id.tv_mvgp_batch_add:
                startActivityForResult(new Intent(getPageContext(),
                        MallVirtualGoodsBatchAddActivity.class), ADD_VIRTUAL_GOODS);
                break;
            case R.id.tv_mvgp_next:
                // In edit mode, "next" first uploads unsaved entries (type 1). In create mode
                // nothing is uploaded: at least one entry is required, and the whole list goes to
                // MallGoodsPublishActivity as a Serializable extra, which works because it is the
                // ArrayList made in onCreate.
                if (getIntent().getBooleanExtra("edit", false)) {
                    saveAndReturn(1);
                } else {
                    if (list.size() == 0) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_add_virtual_goods);
                    } else {
                        Intent intent = new Intent(getPageContext(), MallGoodsPublishActivity.class);
                        intent.putExtra("edit", false);
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("virtual", true);
                        startActivityForResult(intent, PUBLISH_GOODS);
                    }
                }
                break;
            case R.id.tv_mvgp_save_return:
                // Type 0 uploads any unsaved entries and then closes the screen.
                saveAndReturn(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event.MallGoodsPayEvent event) {
        // Closes the screen when a MallGoodsPayEvent is posted; a null event is ignored.
        if (null != event) {
            finish();
        }
    }
}
