/*
 * Drives the luxury-mall shopping cart screen: it asks the model to load, edit, delete and settle
 * cart entries, keeps the selection flags on the model's merchant and goods objects in step, and
 * pushes load state, select-all state, the selected count and total, toasts and refreshes to the
 * view. The cart is a list of merchant entries, each holding a list of SizeInfo goods, and the
 * merchant and goods indices passed in by the view index into that list. The view is held only
 * through a weak reference, so attachView must run before any view-facing method has an effect,
 * and after detachView or collection of the view those methods skip their view work.
 * initData(String) must fill the model's list before the index-based methods are used. For the
 * select-all state sent to the view, 0 means every merchant is checked and 1 means not all are.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.presenter;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.MallLuxuryShopCartFragment;
import com.zenvirix.huachat.module.mallluxury.shopcart.base.BaseMVPCallBack;
import com.zenvirix.huachat.module.mallluxury.shopcart.base.BasePresenter;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.IShopsCartModel;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartCheckedInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.impl.ShopsCartModelImpl;
import com.zenvirix.huachat.module.mallluxury.shopcart.view.IShopsCartView;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description:购物车P层
 */
public class ShopsCartPresenter extends BasePresenter<MallLuxuryShopCartFragment> implements IShopCarPresenter {
    //商品数据实例化
    private IShopsCartModel model;
    /**
     * M,V层交互，弱引用(WeakReference)
     */
    private WeakReference<IShopsCartView> mReference;

    /**
     * Each presenter creates its own model, which holds the cart list that every other method
     * reads and mutates.
     */
    public ShopsCartPresenter() {
        model = new ShopsCartModelImpl();
    }

    /**
     * 绑定中介，和view建立关系
     */
    public void attachView(IShopsCartView iShopsCartView) {
        // Replaces any earlier view reference; the view is held weakly, so the presenter does not
        // keep it alive.
        mReference = new WeakReference<>(iShopsCartView);
    }

    /**
     * 解绑中介，和view解除关系,防止内存泄露
     */
    public void detachView() {
        // Clearing and nulling the reference makes every guarded method below return without
        // touching the view, and pending model callbacks then skip their view updates.
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }

    /**
     * Left empty; loading needs a user token and is done by the overload below.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initData(String userToken) {
        // The success callback casts its payload to a list of LuxuryShopCartInfo, so the model
        // must deliver exactly that type.
        model.getShopCarJson(userToken, new BaseMVPCallBack<MallLuxuryShopCartFragment>() {
            @Override
            public void onSuccess(Object o) {
                // If the view is gone when the response arrives, the result is dropped and the
                // model's list is left as it was.
                if (mReference != null && mReference.get() != null) {
                    // The list is stored in the model first, because every other method reads
                    // merchants and goods back through getMerchantData.
                    model.setShopCarMerchantList((List<LuxuryShopCartInfo>) o);
                    // An empty cart shows the no-data state and skips vSetPageInfo, so the view is
                    // never handed an empty page.
                    if (model.getShopCarMerchantList().size() == 0) {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                        // The model's list is cast to ArrayList for the view, so it must actually
                        // be an ArrayList or this line throws ClassCastException.
                        mReference.get().vSetPageInfo((ArrayList) model.getShopCarMerchantList());
                    }
                }
            }

            @Override
            public void onFail(HHSoftBaseResponse mallLuxuryBaseResponse) {
                if (mReference != null && mReference.get() != null) {
                    // Error codes map to load states: -1 and 100001 show the failed state, 100
                    // shows the success state without new page data, and any other code shows the
                    // no-data state.
                    switch (mallLuxuryBaseResponse.code) {
                        case -1:
                        case 100001:
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.FAILED);
                            break;
                        case 100:
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                            break;
                        default:
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public List<LuxuryShopCartInfo> getMerchantData() {
        return model.getShopCarMerchantList();
    }

    @Override
    public List<SizeInfo> getMerchantGoodsData(int merchantIndex) {
        return model.getShopCarMerchantGoodsList(merchantIndex);
    }

    /**
     * Does nothing; the shop index is ignored.
     */
    @Override
    public void pToMerchantPage(int shopIndex) {

    }

    /**
     * 控制编辑状态改变
     */
    @Override
    public void pChangeShopsCartState(int shopsCartState) {
        // Passes the edit-state value straight to the view without storing it here.
        if (mReference != null && mReference.get() != null) {
            mReference.get().vChangeShopsCartState(shopsCartState);
        }
    }

    /**
     * 改变商家选中状态
     */
    @Override
    public void pChangeMerchantCheckState(int merchantIndex) {
        if (mReference != null && mReference.get() != null) {
            // Toggles the merchant and then forces all of its goods to the merchant's new state.
            // Example: an unchecked merchant with goods A checked and B unchecked becomes checked
            // with both A and B checked.
            boolean wasMerchantChecked = getMerchantData().get(merchantIndex).isChecked();
            getMerchantData().get(merchantIndex).setChecked(!wasMerchantChecked);
            if (!wasMerchantChecked) {
                for (SizeInfo goods : getMerchantData().get(merchantIndex).getSizeInfos()) {
                    goods.setChecked(true);
                }
                // Sends 1 at the first unchecked merchant and stops; if every merchant is checked
                // it sends 0 once per merchant, leaving the view on 0.
                for (LuxuryShopCartInfo merchant : getMerchantData()) {
                    if (!merchant.isChecked()) {
                        mReference.get().vChangeShopsCartAllGoodsState(1);
                        break;
                    } else {
                        mReference.get().vChangeShopsCartAllGoodsState(0);
                    }
                }
            } else {
                for (SizeInfo goods : getMerchantData().get(merchantIndex).getSizeInfos()) {
                    goods.setChecked(false);
                }
                // Unchecking a merchant means the cart is not fully selected, so select-all is
                // turned off without scanning.
                mReference.get().vChangeShopsCartAllGoodsState(1);
            }
            //通知V层刷新页面
            mReference.get().vRefreshAdapter();
            //通知V层改变"共n件,总金额"为TextView赋值
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
        }
    }

    /**
     * 改变商品选中状态
     */
    @Override
    public void pChangeGoodsCheckState(int merchantIndex, int goodsIndex) {
        if (mReference != null && mReference.get() != null) {
            // Toggles one goods item; the merchant flag and the select-all state are then derived
            // from it.
            boolean wasGoodsChecked = getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).isChecked();
            getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).setChecked(!wasGoodsChecked);
            boolean notCheckGoodsExists = false;
            if (!wasGoodsChecked) {
                // The first unchecked goods unchecks the merchant, clears the flag and stops; each
                // checked goods checks the merchant and sets the flag, so the flag ends true only
                // when all of this merchant's goods are checked. Example: goods A just checked and
                // B unchecked leaves the merchant unchecked and sends select-all 1.
                for (SizeInfo size : getMerchantGoodsData(merchantIndex)) {
                    if (!size.isChecked()) {
                        getMerchantData().get(merchantIndex).setChecked(false);
                        notCheckGoodsExists = false;
                        break;
                    } else {
                        getMerchantData().get(merchantIndex).setChecked(true);
                        notCheckGoodsExists = true;
                    }
                }
                // Only when this merchant became fully checked can the whole cart be fully
                // checked, so only then are all merchants scanned for select-all.
                if (notCheckGoodsExists) {
                    for (LuxuryShopCartInfo merchant : getMerchantData()) {
                        if (!merchant.isChecked()) {
                            mReference.get().vChangeShopsCartAllGoodsState(1);
                            break;
                        } else {
                            mReference.get().vChangeShopsCartAllGoodsState(0);
                        }
                    }
                } else {
                    mReference.get().vChangeShopsCartAllGoodsState(1);
                }
            } else {
                //wasGoodsChecked为true表示在这中情况下
                //这个商品选中变为非选中，则商家状态为非选中，
                //同时全选按钮状态改为false
                getMerchantData().get(merchantIndex).setChecked(false);
                mReference.get().vChangeShopsCartAllGoodsState(1);
            }
            //通知V层刷新UI
            mReference.get().vRefreshAdapter();
            //通知V层改变"共n件,总金额"为TextView赋值
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
        }
    }

    /**
     * 设置已选中商品数量与金额
     */
    @Override
    public String[] pSetShopCarCheckGoodsNumAndMoney() {
        // Sums the buy count, and count times unit price, over checked goods only, whatever
        // merchant holds them. Example: checked goods with buyNum "2" at price "10.5" and buyNum
        // "1" at price "3" give count 3 and money 24.0; TurnsUtils.getInt is given 1 and getDouble
        // 0 as defaults.
        int checkGoodsNum = 0;
        double checkGoodsMoney = 0.0d;
        for (LuxuryShopCartInfo merchant : getMerchantData()) {
            for (SizeInfo goods : merchant.getSizeInfos()) {
                if (goods.isChecked()) {
                    int goodsNum = TurnsUtils.getInt(goods.getBuyNum(), 1);
                    checkGoodsNum += goodsNum;
                    checkGoodsMoney += goodsNum * TurnsUtils.getDouble(goods.getSizeSellPrice(), 0d);
                }
            }
        }
        // The count goes out as a plain string and the total is formatted by TurnsUtils.getDecimal
        // with 2.0; the view receives them as elements 0 and 1.
        return new String[]{"" + checkGoodsNum, TurnsUtils.getDecimal(checkGoodsMoney, 2.0)};
    }

    /**
     * 改变全选
     */
    @Override
    public void pChangeShopsCartAllGoodsState(int allGoodsIsChecked) {
        if (mReference != null && mReference.get() != null) {
            // Every merchant and every goods item gets the same state, so merchant flags stay
            // consistent with their goods without any scan.
            for (LuxuryShopCartInfo merchant : getMerchantData()) {
                //allGoodsIsChecked == 0表示全选，为真则设置店铺和所有商品为选中状态
                //allGoodsIsChecked == 1表示全选，为假则设置店铺和所有商品为非选中状态
                merchant.setChecked(allGoodsIsChecked == 0);
                for (SizeInfo goods : merchant.getSizeInfos()) {
                    goods.setChecked(allGoodsIsChecked == 0);
                }
            }
            //通知V层刷新UI
            mReference.get().vRefreshAdapter();
            // The requested value is echoed back to the view after the data change rather than
            // recomputed.
            mReference.get().vChangeShopsCartAllGoodsState(allGoodsIsChecked);
            //通知V层改变"共n件,总金额"为TextView赋值
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
        }
    }

    /**
     * 批量删除购物车商品
     */
    @Override
    public void pDeleteShopsCartGoodsBatch(String userToken) {
        if (mReference != null && mReference.get() != null) {
            List<LuxuryShopCartCheckedInfo> deleteList = new ArrayList<>();
            // The progress dialog is shown before scanning, so the empty-selection branch must
            // dismiss it again.
            mReference.get().vShowProgressDialog(R.string.wait);
            // Each checked goods item becomes one delete entry carrying its merchant entry's goods
            // and supplier IDs plus the item's own size ID; merchants are not sent on their own.
            for (int m = 0; m < model.getShopCarMerchantList().size(); m++) {
                for (int g = 0; g < model.getShopCarMerchantList().get(m).getSizeInfos().size(); g++) {
                    if (model.getShopCarMerchantList().get(m).getSizeInfos().get(g).isChecked()) {
                        LuxuryShopCartCheckedInfo deleteGoods = new LuxuryShopCartCheckedInfo();
                        deleteGoods.setGoodsID(model.getShopCarMerchantList().get(m).getGoodsID());
                        deleteGoods.setSupplierID(model.getShopCarMerchantList().get(m).getSupplierID());
                        deleteGoods.setSizeID(model.getShopCarMerchantList().get(m).getSizeInfos().get(g).getSizeId());
                        deleteList.add(deleteGoods);
                    }
                }
            }
            // With nothing checked no request is sent; the user is only asked to pick goods.
            if (deleteList.size() == 0) {
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(R.string.mall_luxury_please_choose_delete_goods);
            } else {
                mReference.get().vShowProgressDialog(R.string.wait);
                // The local list is changed only in onSuccess, after the model reports success, so
                // a failed delete leaves the cart and its checks untouched.
                model.deleteShopCarGoods(userToken, deleteList, new BaseMVPCallBack<MallLuxuryShopCartFragment>() {
                    @Override
                    public void onSuccess(Object o) {
                        //去除已删除的商品
                        for (LuxuryShopCartInfo merchant : getMerchantData()) {
                            // Removal goes through each iterator so the lists can shrink while
                            // being walked; this runs before any view check, so the data changes
                            // even if the view is gone.
                            for (Iterator<SizeInfo> goodsIterator = merchant.getSizeInfos().iterator(); goodsIterator.hasNext(); ) {
                                SizeInfo goods = goodsIterator.next();
                                if (goods.isChecked()) {
                                    goodsIterator.remove();
                                }
                            }
                        }
                        //去除没有商品的商家
                        for (Iterator<LuxuryShopCartInfo> merchantIterator = getMerchantData().iterator(); merchantIterator.hasNext(); ) {
                            // A null goods list counts as empty here, and its merchant is dropped
                            // too.
                            LuxuryShopCartInfo merchant = merchantIterator.next();
                            if (merchant.getSizeInfos() == null || merchant.getSizeInfos().size() == 0) {
                                merchantIterator.remove();
                            }
                        }
                        // Recomputes select-all from what is left: each checked goods sends 0, and
                        // an unchecked one sends 1 and ends that merchant's scan only. If the
                        // removal above left only unchecked goods, each remaining merchant sends 1
                        // at its first goods, and the flag stays true only when no goods remain,
                        // in which case nothing is sent.
                        boolean notCheckGoodsExists = true;
                        for (LuxuryShopCartInfo merchant : getMerchantData()) {
                            for (SizeInfo goods : merchant.getSizeInfos()) {
                                if (!goods.isChecked()) {
                                    notCheckGoodsExists = false;
                                    if (mReference != null && mReference.get() != null) {
                                        mReference.get().vChangeShopsCartAllGoodsState(1);
                                    }
                                    break;
                                } else {
                                    if (mReference != null && mReference.get() != null) {
                                        mReference.get().vChangeShopsCartAllGoodsState(0);
                                    }
                                    notCheckGoodsExists = true;
                                }
                            }
                        }
                        // When the flag is still true every remaining merchant is marked checked;
                        // with an empty cart this loop does nothing.
                        if (notCheckGoodsExists) {
                            for (LuxuryShopCartInfo merchant : getMerchantData()) {
                                merchant.setChecked(true);
                            }
                        }
                        // The success payload is cast to HHSoftBaseResponse for its message, which
                        // becomes the toast.
                        HHSoftBaseResponse response = (HHSoftBaseResponse) o;
                        String msg = response.msg;
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().vDismissProgressDialog();
                            mReference.get().vShowToast(msg);
                            mReference.get().vRefreshAdapter();
                            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                            // An emptied cart switches the page to the no-data state after the
                            // refresh.
                            if (getMerchantData().size() == 0) {
                                mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                            }
                        }
                    }

                    @Override
                    public void onFail(HHSoftBaseResponse response) {
                        // On failure only the dialog and the message change; checks and goods stay
                        // as they were.
                        String msg = response.msg;
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().vDismissProgressDialog();
                            mReference.get().vShowToast(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 订单下单成功，删除购物车商品
     */
    @Override
    public void pDeleteShopCarGoodsAfterOrderSuccess() {
        // Drops checked goods and then empty merchants the same way as a successful batch delete,
        // but with no model call and no merchant re-check.
        if (mReference != null && mReference.get() != null) {
            for (LuxuryShopCartInfo merchant : getMerchantData()) {
                for (Iterator<SizeInfo> goodsIterator = merchant.getSizeInfos().iterator(); goodsIterator.hasNext(); ) {
                    SizeInfo goods = goodsIterator.next();
                    if (goods.isChecked()) {
                        goodsIterator.remove();
                    }
                }
            }
            //去除没有商品的商家
            for (Iterator<LuxuryShopCartInfo> merchantIterator = getMerchantData().iterator(); merchantIterator.hasNext(); ) {
                LuxuryShopCartInfo merchant = merchantIterator.next();
                if (merchant.getSizeInfos() == null || merchant.getSizeInfos().size() == 0) {
                    merchantIterator.remove();
                }
            }
            mReference.get().vRefreshAdapter();
            // Select-all is set to 1 unconditionally, without scanning what remains.
            mReference.get().vChangeShopsCartAllGoodsState(1);
            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
            if (getMerchantData().size() == 0) {
                mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
            }
        }
    }

    /**
     * 增加商品数量
     */
    @Override
    public void pAddGoodsNum(String userToken, int merchantIndex, int goodsIndex) {
        // No upper limit is checked here. Example: buyNum "4" requests "5".
        int goodsNum = TurnsUtils.getInt(getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).getBuyNum(), 1);
        pChangeShopCarGoodsNum(userToken, merchantIndex, goodsIndex, "" + (goodsNum + 1));
    }

    /**
     * 减少商品数量
     */
    @Override
    public void pReduceGoodsNum(String userToken, int merchantIndex, int goodsIndex) {
        // Decrements only while the count is above the size's minimum, which also defaults to 1.
        // Example: buyNum "3" with minimum "2" requests "2"; buyNum "2" with minimum "2" does
        // nothing and shows no message.
        int goodsNum = TurnsUtils.getInt(getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).getBuyNum(), 1);
        if (goodsNum > TurnsUtils.getInt(getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).getSizeMinNum(), 1)) {
            pChangeShopCarGoodsNum(userToken, merchantIndex, goodsIndex, "" + (goodsNum - 1));
        }
    }

    /**
     * 改变SKU数量
     */
    @Override
    public void pChangeShopCarGoodsNum(String userToken, final int merchantIndex, final int goodsIndex, final String goodsNumWillChange) {
        // Add and reduce read the goods before reaching this check, but the request itself is only
        // sent while a view is attached.
        if (mReference != null && mReference.get() != null) {
            mReference.get().vShowProgressDialog(R.string.wait);
            SizeInfo size = getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex);
            // IDs are read now, but the callback looks the goods up again by merchantIndex and
            // goodsIndex, so the cart list must not be reordered or shrunk while the request is
            // pending.
            final String sizeID = size.getSizeId();
            String goodsID = getMerchantData().get(merchantIndex).getGoodsID();
            String supplierID = getMerchantData().get(merchantIndex).getSupplierID();
            model.editShopCarInfo(goodsID, supplierID, sizeID, userToken, goodsNumWillChange, new BaseMVPCallBack<MallLuxuryShopCartFragment>() {

                @Override
                public void onSuccess(Object o) {
                    HHSoftBaseResponse response = (HHSoftBaseResponse) o;
                    String msg = response.msg;
                    if (mReference != null && mReference.get() != null) {
                        // The new count is written locally only after success and the total is
                        // recomputed from it, so a failed request leaves the old count and total
                        // in place.
                        getMerchantData().get(merchantIndex).getSizeInfos().get(goodsIndex).setBuyNum(goodsNumWillChange);
                        mReference.get().vDismissProgressDialog();
                        mReference.get().vShowToast(msg);
                        mReference.get().vRefreshAdapter();
                        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                    }
                }

                @Override
                public void onFail(HHSoftBaseResponse response) {
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().vDismissProgressDialog();
                        String msg = response.msg;
                        mReference.get().vShowToast(msg);
                    }
                }
            });
        }
    }

    @Override
    public void pGoSettle(String userToken) {
        if (mReference != null && mReference.get() != null) {
            // Builds the same goods, supplier and size ID entries as the batch delete, one per
            // checked goods item.
            List<LuxuryShopCartCheckedInfo> confirmOrderList = new ArrayList<>();
            for (int m = 0; m < model.getShopCarMerchantList().size(); m++) {
                for (int g = 0; g < model.getShopCarMerchantList().get(m).getSizeInfos().size(); g++) {
                    if (model.getShopCarMerchantList().get(m).getSizeInfos().get(g).isChecked()) {
                        LuxuryShopCartCheckedInfo confirmGoodsInfo = new LuxuryShopCartCheckedInfo();
                        confirmGoodsInfo.setGoodsID(model.getShopCarMerchantList().get(m).getGoodsID());
                        confirmGoodsInfo.setSupplierID(model.getShopCarMerchantList().get(m).getSupplierID());
                        confirmGoodsInfo.setSizeID(model.getShopCarMerchantList().get(m).getSizeInfos().get(g).getSizeId());
                        confirmOrderList.add(confirmGoodsInfo);
                    }
                }
            }
            // Unlike delete, the progress dialog is shown only after the empty check, so nothing
            // needs dismissing here.
            if (confirmOrderList.size() == 0) {
                mReference.get().vShowToast(R.string.mall_luxury_please_choose_goods);
            } else {
                mReference.get().vShowProgressDialog(R.string.wait);
                model.batchConfirmOrder(userToken, confirmOrderList, new BaseMVPCallBack<MallLuxuryShopCartFragment>() {
                    @Override
                    public void onSuccess(Object o) {
                        HHSoftBaseResponse confirmOrderBaseResponse = (HHSoftBaseResponse) o;
                        String msg = confirmOrderBaseResponse.msg;
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().vDismissProgressDialog();
                            mReference.get().vShowToast(msg);
                            // The response's object is cast to LuxuryOrderConfirmInfo and handed
                            // to the view; the cart is not changed here, and checked goods stay
                            // until pDeleteShopCarGoodsAfterOrderSuccess removes them.
                            mReference.get().vSureOrder((LuxuryOrderConfirmInfo) confirmOrderBaseResponse.object);
                        }
                    }

                    @Override
                    public void onFail(HHSoftBaseResponse mallLuxuryBaseResponse) {
                        // A failed confirm only dismisses the dialog and shows the message,
                        // leaving every check as it was.
                        if (mReference != null && mReference.get() != null) {
                            mReference.get().vDismissProgressDialog();
                            String msg = mallLuxuryBaseResponse.msg;
                            mReference.get().vShowToast(msg);
                        }
                    }
                });
            }

        }
    }
}
