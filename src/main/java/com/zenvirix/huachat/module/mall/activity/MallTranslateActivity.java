/*
 * Shows the translation details for one item, lets the user choose target languages, and starts a
 * paid translation order. onPageLoad requests the data. On success initView, initValues and
 * initListeners build the page in that order, because each step uses views made by the one before.
 * A fee tier is picked from the word count, and the total is the number of selected languages
 * times that tier's fee. Confirming the order sends the selected language ids, opens the payment
 * screen, and the screen closes when a MallGoodsPayEvent arrives.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.model.MallFeesTranslateInfo;
import com.zenvirix.huachat.module.mall.model.MallTranslateGatherInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>Description:翻译界面</p>
 *
 */

public class MallTranslateActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private TextView wordsNumTextView;//后台返回翻译总字数
    private TextView goodsNameTextView;//后台返回商品名称
    private TextView goodsDescribeTextView;//后台返回商品描述
    private TextView totalTextView;//总计
    private TextView sureTextView;//支付翻译费
    /**
     * Each language chip is a TextView whose tag is "1" when selected and "0" when not, mirrored
     * into LangInfo.setSelector.
     */
    private GridLayout chooseLanguageGridLayout;//显示可选择的语言
    private String goods_id;
    private MallTranslateGatherInfo translateInfo;
    /**
     * Caret-joined language ids; getTranslateOperation resets it and rebuilds it from the
     * selection before each order.
     */
    private String multi_lang = "";
    /**
     * The fee tier matching the item's word count, set by getFeesListModel before any total is
     * computed.
     */
    private MallFeesTranslateInfo feesListModel;
    /**
     * Taken from the total label when the order is confirmed, and passed to the payment screen as
     * the amount.
     */
    private String fees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.translate);
        goods_id = getIntent().getStringExtra("goods_id");

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        getTranslateInfo();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_translate, null);
        wordsNumTextView = getViewByID(view, R.id.tv_translate_words_num);
        goodsNameTextView = getViewByID(view, R.id.tv_translate_goods_name);
        goodsDescribeTextView = getViewByID(view, R.id.tv_translate_goods_describe);
        chooseLanguageGridLayout = getViewByID(view, R.id.gl_language);
        containerView().addView(view);
    }

    /**
     * Registers for events and builds the bottom bar and the language chips; it needs
     * translateInfo and the views from initView.
     */
    private void initValues() {
        EventBus.getDefault().register(this);
        View bottomView = View.inflate(getPageContext(), R.layout.mall_view_bottom_translate, null);
        totalTextView = getViewByID(bottomView, R.id.tv_translate_total);
        totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money), "0.0"));
        sureTextView = getViewByID(bottomView, R.id.tv_translate_sure);
        contentView().addView(bottomView);

        wordsNumTextView.setText(String.format(getResources().getString(R.string.translate_words_num), translateInfo.getGoodsInfo().getTranslateWordsCount()));
        goodsNameTextView.setText(String.format(getResources().getString(R.string.translate_goods_name), translateInfo.getGoodsInfo().getGoodsName()));
        goodsDescribeTextView.setText(String.format(getResources().getString(R.string.translate_goods_describe), translateInfo.getGoodsInfo().getGoodsDesc()));

        // Must run before the total is computed, because the total reads feesListModel.
        getFeesListModel();
        // Every language starts selected, so the first total is the full count times the fee; for
        // example 4 languages at fee "2.5" give "10.0".
        String total = "" + (translateInfo.getLangInfos().size() * TurnsUtils.getFloat(feesListModel.getTranslateFees(), 0.0f));
        totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money), total));

        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < translateInfo.getLangInfos().size(); i++) {
            final LangInfo langListModel = translateInfo.getLangInfos().get(i);
            // The model flag is set so getSelectedTotal and getTranslateOperation count this
            // language from the start.
            langListModel.setSelector(true);
            final TextView textView = new TextView(getPageContext());
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.translate_choose);
            textView.setText(translateInfo.getLangInfos().get(i).getLangName());
            textView.setTextColor(getResources().getColor(R.color.main_base_color));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setTag("1");
            multi_lang = multi_lang + "^" + langListModel.getLangId();
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if ("0".equals(textView.getTag())) {
                        textView.setTextColor(getResources().getColor(R.color.main_base_color));
                        textView.setBackgroundResource(R.drawable.translate_choose);
                        textView.setTag("1");
                        langListModel.setSelector(true);
                        // The total is recomputed from the selected count times the per-language
                        // fee, so the label stays in step with the selected count.
                        totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money), getSelectedTotal()));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.black_text));
                        textView.setBackgroundResource(R.drawable.translate_no_choose);
                        textView.setTag("0");
                        langListModel.setSelector(false);
                        totalTextView.setText(String.format(getResources().getString(R.string.translate_total_money), getSelectedTotal()));
                    }
                }
            });
            LinearLayout linearLayout = new LinearLayout(getPageContext());
            linearLayout.addView(textView);
            //每个语言项先包裹在LinearLayout中再加入网格
            chooseLanguageGridLayout.addView(linearLayout);
        }
    }

    private void initListeners() {
        sureTextView.setOnClickListener(this);
    }

    /**
     * Counts languages whose selector flag is set and multiplies by the tier fee; for example 3
     * selected at "2.5" give "7.5".
     */
    private String getSelectedTotal() {
        int count = 0;
        for (LangInfo info : translateInfo.getLangInfos()) {
            if (info.isSelector()) {
                count++;
            }
        }
        return "" + (count * TurnsUtils.getFloat(feesListModel.getTranslateFees(), 0.0f));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_translate_sure:
                // The label text with its last character removed becomes the amount sent to the
                // payment screen.
                fees = totalTextView.getText().toString().trim();
                fees = fees.substring(0, totalTextView.length() - 1);
                getTranslateOperation();
                break;

            default:
                break;
        }
    }

    /**
     * Joins the ids of selected languages with "^" and places the order; for example ids "2" and
     * "5" give "2^5".
     */
    private void getTranslateOperation() {
        multi_lang = "";
        for (LangInfo langListModel : translateInfo.getLangInfos()) {
            if (langListModel.isSelector()) {
                if (TextUtils.isEmpty(multi_lang)) {
                    multi_lang = langListModel.getLangId();
                } else {
                    multi_lang = multi_lang + "^" + langListModel.getLangId();
                }
            }
        }
        // With nothing selected a tip is shown and no request is sent.
        if (multi_lang.length() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getResources().getString(R.string.translate_choose_language_tip));
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getResources().getString(R.string.dealing), false);
        addRequestCallToMap("getTranslateOperation", MallDataManager.getTranslateOperation(multi_lang, translateInfo.getGoodsInfo().getTranslateWordsCount(), translateInfo.getGoodsInfo().getLangId(), translateInfo.getGoodsInfo().getGoodsId(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 means the order exists; its lang_order_sn field becomes the order number
            // for PayActivity, opened with mark 7.
            if (100 == response.code) {
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("mark", 7);
                intent.putExtra("order_sn", JsonParse.parseField(response.result, "lang_order_sn"));
                intent.putExtra("money", fees);
                intent.putExtra("subject", translateInfo.getGoodsInfo().getGoodsName());
                startActivity(intent);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Walks the tiers in list order and stops at the first that fits the word count. An end of "0"
     * means the tier has no upper bound. Otherwise the count must be at least the start and below
     * the end. For example 350 words against tiers 0–100, 100–500 and 500–"0" picks 100–500. If no
     * tier fits, the last tier in the list stays assigned.
     */
    private void getFeesListModel() {
        int wordCounts = TurnsUtils.getInt(translateInfo.getGoodsInfo().getTranslateWordsCount(), 0);
        for (int i = 0; i < translateInfo.getFeesTranslateInfos().size(); i++) {
            feesListModel = translateInfo.getFeesTranslateInfos().get(i);
            if ("0".equals(feesListModel.getEndNum()) && wordCounts >= TurnsUtils.getInt(feesListModel.getStartNum(), 0)) {
                return;
            }
            if (wordCounts >= TurnsUtils.getInt(feesListModel.getStartNum(), 0) && wordCounts < TurnsUtils.getInt(feesListModel.getEndNum(), 0)) {
                return;
            }
        }
    }

    /**
     * 获取翻译界面信息
     */
    private void getTranslateInfo() {
        addRequestCallToMap("getTranslateInfo", MallDataManager.getTranslateInfo(goods_id, (call, response) -> {
            // Code 100 builds the page from response.object; 101 shows the no-data state; any
            // other code marks loading done without building any content.
            if (100 == response.code) {
                translateInfo = response.object;
                initView();
                initValues();
                initListeners();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Payment finishing elsewhere closes this screen as well.
     */
    @Subscribe
    public void onEventMainThread(Event.MallGoodsPayEvent event) {
        if (event != null) {
            finish();
        }
    }
}
