/*
 * Builds a form for recording duty-free purchases: the user picks a shop and brand, then fills in
 * one or more invoice cards, each with a photo, a date and a list of goods with a name and a
 * price. Card data lives in invoiceMap, and each change to it (photo, date, goods row added or
 * removed, card added) is followed by addInvoiceView, which throws away and rebuilds every card
 * from the map. Click handlers read the card key from view tags and store it in invoiceIndex
 * before opening a picker, so that the asynchronous picker result lands on that card. Submitting
 * validates first, then sends addReq's file upload parameters, copies the returned image fields
 * onto the invoices by position, and finally posts the whole request.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.FreeShopDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.freeshop.param.FreeShopInvoiceAddReq;
import com.zenvirix.huachat.module.freeshop.param.FreeShopInvoiceGoodsInfoReq;
import com.zenvirix.huachat.module.freeshop.param.FreeShopInvoiceInfoReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FreeShopInvoiceAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Request code for the shop/brand picker; onActivityResult uses it to tell that result apart
     * from the picture chooser result.
     */
    private static final int REQUEST_CODE_FOR_BRAND = 10;
    /**
     * Request being assembled: dutyFreeId comes from the launching intent, shop and brand ids from
     * the picker result, and its invoice list is refilled by checkArgs just before submitting.
     */
    private FreeShopInvoiceAddReq addReq;
    private TextView brandTextView;
    private LinearLayout invoiceLayout, invoiceAddLayout;

    private TextView submitTextView;
    private List<FreeShopInvoiceInfoReq> invoiceList;
    /**
     * Invoice cards keyed 0, 1, 2 and so on; LinkedHashMap keeps insertion order, so cards are
     * drawn and submitted in the order they were added.
     */
    private Map<Integer, FreeShopInvoiceInfoReq> invoiceMap;

    /**
     * Key of the card whose control was tapped last; the picture and time callbacks run later and
     * read it to know which card to update.
     */
    private int invoiceIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.add_purchase_record);
        addReq = new FreeShopInvoiceAddReq();
        addReq.setContext(getPageContext());
        addReq.setDutyFreeId(getIntent().getStringExtra("dutyFreeId"));
        // initView must run before initValues, because initValues calls addInvoiceView, which
        // needs invoiceLayout.
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.freeshop_activity_invoice_add, null);
        brandTextView = getViewByID(view, R.id.tv_fs_invoice_brand);
        invoiceLayout = getViewByID(view, R.id.ll_fs_invoice);
        invoiceAddLayout = getViewByID(view, R.id.ll_fs_invoice_add);
        containerView().addView(view);
    }

    private void initValues() {
        submitTextView = topViewManager().moreTextView();
        submitTextView.setText(R.string.submit);
        submitTextView.setBackgroundResource(R.drawable.shape_bg_blue_90);
        submitTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        submitTextView.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 24);
        topViewManager().moreLayout().setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
        topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);

        // checkArgs also copies the complete cards into addReq's invoice list, so it has to run
        // before submitInvoiceInfo.
        submitTextView.setOnClickListener(v -> {
            if (checkArgs()) {
                submitInvoiceInfo();
            }
        });

        invoiceList = new ArrayList<>();
        invoiceMap = new LinkedHashMap<>();
        // The form starts with one empty card at key 0.
        invoiceMap.put(0, new FreeShopInvoiceInfoReq());
        addInvoiceView();
    }

    private void initListeners() {
        brandTextView.setOnClickListener(this);
        invoiceAddLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Card-level views carry the card key as an Integer tag, set in addInvoiceView; the goods
        // delete icon carries a "card,row" string instead.
        switch (v.getId()) {
            case R.id.tv_fs_invoice_brand://请选择商家
                Intent intent = new Intent(getPageContext(), FreeShopBrandActivity.class);
                intent.putExtra("dutyFreeId", addReq.getDutyFreeId());
                startActivityForResult(intent, REQUEST_CODE_FOR_BRAND);
                break;
            case R.id.fl_fs_invoice_image:
                invoiceIndex = (int) v.getTag();
                // Opens the chooser for a single image; the pick comes back to onActivityResult
                // under PictureConfig.CHOOSE_REQUEST.
                ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            case R.id.iv_fs_invoice_image_delete:
                invoiceIndex = (int) v.getTag();
                if (invoiceMap.containsKey(invoiceIndex)) {
                    FreeShopInvoiceInfoReq infoReq = invoiceMap.get(invoiceIndex);
                    // The card is redrawn only if it actually had a photo to clear.
                    if (!TextUtils.isEmpty(infoReq.getImagePath())) {
                        infoReq.setImagePath("");
                        addInvoiceView();
                    }
                }
                break;
            case R.id.ll_fs_invoice_time:
                invoiceIndex = (int) v.getTag();
                showTimeWindow();
                break;
            case R.id.ll_fs_invoice_goods_add:
                invoiceIndex = (int) v.getTag();
                if (invoiceMap.containsKey(invoiceIndex)) {
                    invoiceMap.get(invoiceIndex).getGoodsList().add(new FreeShopInvoiceGoodsInfoReq());
                    addInvoiceView();
                }
                break;
            case R.id.iv_fs_invoice_goods_delete:
                // A tag of "1,2" means card key 1, goods row 2; a -1 from TurnsUtils.getInt fails
                // the key lookup or the row check, so nothing is removed.
                String[] ids = ((String) v.getTag()).split(",");
                invoiceIndex = TurnsUtils.getInt(ids[0], -1);
                if (invoiceMap.containsKey(invoiceIndex)) {
                    int goodsIndex = TurnsUtils.getInt(ids[1], -1);
                    if (goodsIndex > -1) {
                        List<FreeShopInvoiceGoodsInfoReq> goodsList = invoiceMap.get(invoiceIndex).getGoodsList();
                        // The last goods row of a card cannot be deleted, so each card keeps at
                        // least one row.
                        if (1 < goodsList.size()) {
                            goodsList.remove(goodsIndex);
                            addInvoiceView();
                        }
                    }
                }
                break;
            case R.id.ll_fs_invoice_add:
                // Keys are never removed from the map, so they stay 0..n-1 and size() gives the
                // next free key: with cards 0 and 1, the new card gets key 2.
                invoiceMap.put(invoiceMap.size(), new FreeShopInvoiceInfoReq());
                addInvoiceView();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String brandId;
        switch (requestCode) {
            case REQUEST_CODE_FOR_BRAND:
                if (data == null) {
                    return;
                }
                String shopId = data.getStringExtra("shopId");
                String shopName = data.getStringExtra("shopName");
                brandId = data.getStringExtra("brandId");
                String brandName = data.getStringExtra("brandName");
                addReq.setShopId(shopId);
                addReq.setBrandId(brandId);
                // Shows "shop · brand", or only the shop name when no brand name came back.
                brandTextView.setText(!TextUtils.isEmpty(brandName) ? shopName + " · " + brandName : shopName);
                break;
            case PictureConfig.CHOOSE_REQUEST:
                // Only the first selected item is used, and its compressed path is preferred when
                // the chooser compressed it.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    if (invoiceMap.containsKey(invoiceIndex)) {
                        LocalMedia localMedia = selectList.get(0);
                        invoiceMap.get(invoiceIndex).setImagePath(
                                localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath());
                        addInvoiceView();
                    }
                }
                break;
        }
    }

    /**
     * Each call recreates every card and goods view from the model. Typed text survives only
     * because the text watchers have already written it into the goods entries.
     */
    private void addInvoiceView() {
        invoiceLayout.removeAllViews();
        for (Map.Entry<Integer, FreeShopInvoiceInfoReq> entry : invoiceMap.entrySet()) {
            View view = View.inflate(getPageContext(), R.layout.freeshop_item_invoice_view, null);
            FrameLayout imageLayout = getViewByID(view, R.id.fl_fs_invoice_image);
            ImageView imageView = getViewByID(view, R.id.iv_fs_invoice_image);
            ImageView imageDeleteView = getViewByID(view, R.id.iv_fs_invoice_image_delete);
            LinearLayout timeLayout = getViewByID(view, R.id.ll_fs_invoice_time);
            TextView timeTextView = getViewByID(view, R.id.tv_fs_invoice_time);
            LinearLayout goodsLayout = getViewByID(view, R.id.ll_fs_invoice_goods);
            LinearLayout goodsAddLayout = getViewByID(view, R.id.ll_fs_invoice_goods_add);

            // Tags tie each clickable view to its card key, and onClick copies that key into
            // invoiceIndex.
            imageLayout.setTag(entry.getKey());
            imageLayout.setOnClickListener(this);
            imageDeleteView.setTag(entry.getKey());
            imageDeleteView.setOnClickListener(this);
            timeLayout.setTag(entry.getKey());
            timeLayout.setOnClickListener(this);
            goodsAddLayout.setTag(entry.getKey());
            goodsAddLayout.setOnClickListener(this);

            FreeShopInvoiceInfoReq infoReq = entry.getValue();
            String imagePath = infoReq.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                imageDeleteView.setVisibility(View.VISIBLE);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_3_2, infoReq.getImagePath(), imageView);
            } else {
                imageDeleteView.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.freeshop_default_upload_invoice);
            }
            if (!TextUtils.isEmpty(infoReq.getInvoiceTime())) {
                timeTextView.setText(infoReq.getInvoiceTime());
            }

            List<FreeShopInvoiceGoodsInfoReq> goodsList = infoReq.getGoodsList();
            // A card with no goods gets one blank row added to its model list, so every card shows
            // at least one editable row.
            if (goodsList.size() == 0) {
                goodsList.add(new FreeShopInvoiceGoodsInfoReq());
            }
            addGoodsView(entry.getKey(), goodsLayout, goodsList);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, 0);
            invoiceLayout.addView(view, layoutParams);
        }
    }

    /**
     * Rebuilds one card's goods rows. Each row gets a name watcher (flag 0) and a price watcher
     * (flag 1) bound to the card key and the row position.
     */
    private void addGoodsView(int invoiceIndex, LinearLayout goodsLayout, List<FreeShopInvoiceGoodsInfoReq> goodsList) {
        goodsLayout.removeAllViews();
        if (goodsList == null || goodsList.size() <= 0) {
            return;
        }

        for (int i = 0; i < goodsList.size(); i++) {
            View view = View.inflate(getPageContext(), R.layout.freeshop_item_invoice_goods_view, null);
            EditText nameEdit = getViewByID(view, R.id.et_fs_invoice_goods_name);
            EditText priceEdit = getViewByID(view, R.id.et_fs_invoice_goods_price);
            ImageView deleteView = getViewByID(view, R.id.iv_fs_invoice_goods_delete);
            int index = i;
            // The watchers are attached before setText below, so restoring the stored text fires
            // them and writes the same value back into the model.
            addTextChangedListener(nameEdit, invoiceIndex, index, 0);
            addTextChangedListener(priceEdit, invoiceIndex, index, 1);
            // The price field gets the input filter from InputFilterUtils.save2DecimalForEditText.
            InputFilterUtils.save2DecimalForEditText(priceEdit);

            // Encodes the card key and the row position as "card,row", which onClick splits apart
            // again.
            deleteView.setTag(invoiceIndex + "," + index);
            deleteView.setOnClickListener(this);
            FreeShopInvoiceGoodsInfoReq goodsInfoReq = goodsList.get(i);
            if (!TextUtils.isEmpty(goodsInfoReq.getGoodsName())) {
                nameEdit.setText(goodsInfoReq.getGoodsName());
            } else {
                nameEdit.setText("");
            }
            if (!TextUtils.isEmpty(goodsInfoReq.getGoodsPrice())) {
                priceEdit.setText(goodsInfoReq.getGoodsPrice());
            } else {
                priceEdit.setText("");
            }
            goodsLayout.addView(view);
        }
    }

    /**
     * Stores each edit of a goods field into the matching FreeShopInvoiceGoodsInfoReq: flag 0 sets
     * the name, any other flag sets the price.
     */
    private void addTextChangedListener(EditText editText, final int invoiceIndex, final int goodsIndex, final int flag) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (invoiceMap.containsKey(FreeShopInvoiceAddActivity.this.invoiceIndex)) {
                    FreeShopInvoiceGoodsInfoReq goodsInfoReq = invoiceMap.get(invoiceIndex).getGoodsList().get(goodsIndex);
                    if (flag == 0) {
                        goodsInfoReq.setGoodsName(s.toString());
                    } else {
                        goodsInfoReq.setGoodsPrice(s.toString());
                    }
                }
            }
        });
    }

    private void showTimeWindow() {
        // Hides the keyboard before the picker opens over the form.
        SystemUtils.hideSystemKeyBoard(getPageContext(), brandTextView);
        Calendar calendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 0 is January and 11 is December. If the current year
        // is N, the picker allows 1 January of N−2 through 31 December of N and opens on today.
        startCalendar.set(year - 2, 0, 1);
        endCalendar.set(year, 11, 31);
        TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is stored as yyyy-MM-dd on the card in invoiceIndex, and the redraw
                // shows it in that card's time field.
                String timeKey = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd");
                if (invoiceMap.containsKey(invoiceIndex)) {
                    invoiceMap.get(invoiceIndex).setInvoiceTime(timeKey);
                    addInvoiceView();
                }

            }
        });
        builder.setDate(calendar);
        builder.setRangDate(startCalendar, endCalendar);
        builder.build().show();
    }

    /**
     * Validation passes only if the brand id is not "0" and at least one card passes its own
     * checkArgs. The loop stops at the first complete card: with three cards where only the second
     * is complete, it sees false, then true, and passes.
     */
    private boolean checkArgs() {
        if ("0".equals(addReq.getBrandId())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_brand);
            return false;
        }
        boolean checkArgs = true;
        for (Map.Entry<Integer, FreeShopInvoiceInfoReq> entry : invoiceMap.entrySet()) {
            checkArgs = entry.getValue().checkArgs();
            if (checkArgs) {
                break;
            }
        }
        if (!checkArgs) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_improve_information);
            return false;
        }
        List<FreeShopInvoiceInfoReq> invoiceList = addReq.getInvoiceList();
        // Clearing first means a repeated submit does not add the same cards twice.
        invoiceList.clear();
        // Only complete cards are submitted, in map order; incomplete ones are left out without a
        // message.
        for (Map.Entry<Integer, FreeShopInvoiceInfoReq> entry : invoiceMap.entrySet()) {
            if (entry.getValue().checkArgs()) {
                invoiceList.add(entry.getValue());
            }
        }
        return true;
    }

    private void submitInvoiceInfo() {
        // The progress dialog is not cancellable. It is dismissed here on a non-100 upload code,
        // or in submitInfo's response handler.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        Call<String> call = FileDataManager.uploadFileWithParse(
                addReq.initFileUploadParam(), (call1, model) -> {
                    // A code of 100 counts as success for both requests in this activity.
                    if (100 == model.code) {
                        submitInfo(model.object);
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), model.msg);
                    }
                }, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("uploadFileWithParse", call);
    }

    private void submitInfo(List<GalleryInfo> galleryList) {
        // Gallery entries are matched to invoices by position only when the counts are equal.
        // Otherwise the image fields stay unset and the submission still goes ahead.
        if (null != galleryList && addReq.getInvoiceList().size() == galleryList.size()) {
            for (int i = 0; i < addReq.getInvoiceList().size(); i++) {
                FreeShopInvoiceInfoReq invoiceInfoReq = addReq.getInvoiceList().get(i);
                GalleryInfo galleryInfo = galleryList.get(i);
                invoiceInfoReq.setBigImg(galleryInfo.getBigImg());
                invoiceInfoReq.setSourceImg(galleryInfo.getSourceImg());
                invoiceInfoReq.setThumbImg(galleryInfo.getThumbImg());
            }
        }
        Call<String> call = FreeShopDataManager.submitFreeShopInvoiceInfo(
                addReq, (call1, model) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whether or not the submission succeeded.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), model.msg);
                    if (100 == model.code) {
                        // On success the caller gets RESULT_OK with no data, and this screen
                        // closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("submitFreeShopInvoiceInfo", call);
    }
}
