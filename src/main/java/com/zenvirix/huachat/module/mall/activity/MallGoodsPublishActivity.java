/*
 * Drives the mall goods form, both for publishing a new item and for editing an existing one,
 * chosen by the "edit" intent extra. After the views are built, onPageLoad loads either the goods
 * detail (edit) or the fee rules (publish), and both results go through setValuseByModel. Picker
 * screens started with the request codes report back through onActivityResult into
 * afterJumpActivity, which updates the shared fields: country_id, goods_class_id, goods_desc,
 * rate, chooseLangList and the delivery flags. The publish button runs checkArgs first. The edit
 * path uploads media and then posts the edit, while the publish path packs the form into a
 * MallGoodsPublishReq for MallGoodsPublishNextActivity and finishes once that screen returns OK.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.MallDataManager;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesTranslateInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallLangGoodsInfo;
import com.zenvirix.huachat.module.mall.param.MallGoodsPublishReq;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商城发布商品
 */
public class MallGoodsPublishActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request codes matched in onActivityResult; a new code must not equal any other code handled
     * there, or its result would be routed to the wrong branch.
     */
    private static final int START_FOR_COUNTRY = 11;
    private static final int START_FOR_CLAZZ = 12;
    private static final int START_FOR_LANG = 13;
    private static final int START_FOR_DESC = 14;
    private static final int START_FOR_DELIVERY = 17;
    private static final int ADD_GOODS = 1;
    private TextView langTextView;
    private TextView countryTextView;
    private TextView clazzTextView;
    private EditText nameEditText;
    private EditText loPriceEditText;
    private TextView loPriceTextrView;
    private TextView rmbPriceTextView;
    private EditText haveEditText;
    private TextView descTextView;
    private LinearLayout descLayout;
    private LinearLayout stockLayout;
    private LinearLayout deliveryLayout;
    private LinearLayout cloneLayout;
    private LinearLayout clearanceLayout;
    private TextView deliveryTextView;
    private TextView payInfoTextView;
    private TextView allTextView;
    private CheckBox purchaseLimitCheckBox;
    private EditText purchaseLimitEditText;
    private CheckBox cloneCheckBox;
    private EditText cloneEditText;
    private TextView publishTextView;
    private BaseUploadImageVideoView uploadView;
    private CheckBox clearanceCheckBox;

    /**
     * Set only on the edit path by getGoodsInfo; doEditGoods and turnLanguage read its goods id,
     * so they depend on that load having succeeded.
     */
    private MallGoodsInfo goodsInfoModel;
    /**
     * Languages returned by the language picker; on the publish path, afterChooseLanguageSuccess
     * removes every language already in chooseLangList, and the remainder is passed on to the next
     * screen.
     */
    private List<LangInfo> langList = new ArrayList<>();
    /**
     * One entry per picked language, holding that language's name and description; the entry whose
     * id equals currentLanguageId is refreshed from the form before a language switch and again in
     * checkArgs.
     */
    private List<MallLangGoodsInfo> chooseLangList = new ArrayList<>();
    private boolean isEdit = false;
    /**
     * Ids of removed server images joined with '^', e.g. deleting ids 12 then 15 gives "12^15";
     * sent with the edit request.
     */
    private String del_img_ids = "";

    private String goods_class_id = "";
    private String country_id = "";
    /**
     * Written only when a country is picked, from the local price field, to recompute the
     * converted price.
     */
    private String goods_price = "";
    private String set_id = "0";
    private String goods_desc = "";
    /**
     * Total fee last computed by getMoney, the sum of the translation fee and the recommendation
     * fees.
     */
    private float need_pay = 0;
    /**
     * Local currency units per unit of the converted price: converted = local / rate, so a local
     * price of 70 at rate 7 shows 10.
     */
    private float rate = 1.0f;
    /**
     * Language whose name and description are currently in the form; it keys the lookups in
     * chooseLangList.
     */
    private String currentLanguageId = "";
    /**
     * Gates the translation part of the fee in getMoney; while false, that part is 0.
     */
    private boolean isLangSet = false;
    private String multiLang = "";
    /**
     * Only its size is read, as the multiplier for the translation fee in getMoney.
     */
    private Map<Integer, String> langMap = new HashMap<>();
    /**
     * First language picked on the publish path; its id and reg_ex drive the word count in
     * getMoney, and it is sent as the main language.
     */
    private LangInfo mainLangModel;
    /**
     * Recommendation fee inputs read by getMoney: recommandMoney is a numeric string added when
     * isRecommandSet is true, and the top recommendation fee from ruleModel is added when
     * isTopRecommand is true.
     */
    private boolean isRecommandSet = false;
    private String recommandMoney = "0";
    private int recommandPosi = 0;
    private boolean isTopRecommand = false;
    /**
     * Fee rules from getGoodsPublishRule, loaded only on the publish path; getMoney reads its
     * translation tiers and top recommendation fee.
     */
    private MallFeesGatherInfo ruleModel;
    /**
     * Delivery flags set from the goods detail or the delivery picker; both are sent as "1"/"0"
     * and also drive the delivery label.
     */
    private boolean isDirect = false;
    private boolean isFree = false;
    /**
     * Starts from the "virtual" extra; on the edit path setValuseByModel replaces it with the
     * model's is-virtual value.
     */
    private boolean isVirtualGoods = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both flags must be read before initView/initValues, because those build the
        // edit-specific and virtual-specific layout.
        isEdit = intent.getBooleanExtra("edit", false);
        isVirtualGoods = intent.getBooleanExtra("virtual", false);
        if (isEdit) {
            topViewManager().titleTextView().setText(R.string.goods_edit);
        } else {
            topViewManager().titleTextView().setText(R.string.goods_publish);
            // Only the publish screen gets the top-right link, which opens the web page of type
            // "5".
            topViewManager().moreTextView().setText(R.string.hint_oublish_incould);
            topViewManager().moreTextView().setOnClickListener(v -> {
                Intent intent1 = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent1.putExtra("type", "5");
                intent1.putExtra("title", getString(R.string.hint_oublish_incould));
                startActivity(intent1);
            });
        }
        initView();
        initValues();
        initListeners();
        // The page starts in the loading state; onPageLoad then picks which request fills it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // Edit needs the existing goods detail, while publish needs the fee rules; the two paths
        // never load both.
        if (this.isEdit) {
            getGoodsInfo();
        } else {
            getGoodsPublishRule();
        }
    }


    private void getGoodsInfo() {
        // Loads the goods named by the "goods_id" extra. Code 100 fills the form and shows the
        // content, 101 shows the no-data state, and any other code or a network failure shows the
        // failed state.
        addRequestCallToMap("mallGoodsDetail", MallDataManager.mallGoodsDetail(getIntent().getStringExtra("goods_id"),
                UserInfoUtils.getUserID(getPageContext()), "0", (call, response) -> {
                    if (100 == response.code) {
                        goodsInfoModel = response.object;
                        setValuseByModel(goodsInfoModel);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        // The form is inflated on its own and later added to the container view, while the bottom
        // bar with the total and the publish button goes into contentView.
        View containerView = View.inflate(getPageContext(), R.layout.mall_activity_goods_publish, null);

        uploadView = (BaseUploadImageVideoView) getViewByID(containerView, R.id.uv_add_goods);
        langTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_lang);
        countryTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_country);
        clazzTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_clazz);
        nameEditText = (EditText) getViewByID(containerView, R.id.et_add_goods_name);
        loPriceEditText = (EditText) getViewByID(containerView, R.id.et_add_goods_lo_price);
        loPriceTextrView = (TextView) getViewByID(containerView, R.id.tv_add_goods_lo_price);
        rmbPriceTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_rmb_price);
        stockLayout = (LinearLayout) getViewByID(containerView, R.id.ll_add_goods_stock);
        haveEditText = (EditText) getViewByID(containerView, R.id.et_add_goods_have);
        descLayout = (LinearLayout) getViewByID(containerView, R.id.ll_add_goods_desc);
        descTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_desc);
        deliveryLayout = (LinearLayout) getViewByID(containerView, R.id.ll_add_goods_delivery);
        deliveryTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_delivery);
        payInfoTextView = (TextView) getViewByID(containerView, R.id.tv_add_goods_pay_info);

        purchaseLimitCheckBox = (CheckBox) getViewByID(containerView, R.id.cb_add_goods_purchase_limit);
        purchaseLimitEditText = (EditText) getViewByID(containerView, R.id.et_add_goods_purchase_limit);

        cloneLayout = (LinearLayout) getViewByID(containerView, R.id.ll_add_goods_clone);
        cloneCheckBox = (CheckBox) getViewByID(containerView, R.id.cb_add_goods_clone);
        cloneEditText = (EditText) getViewByID(containerView, R.id.et_add_goods_clone);

        clearanceLayout = (LinearLayout) getViewByID(containerView, R.id.ll_add_goods_clearance);
        clearanceCheckBox = (CheckBox) getViewByID(containerView, R.id.cb_add_goods_clearance);

        View includeView = View.inflate(getPageContext(), R.layout.mall_inculde_goods_publish_bottom, null);
        // Total-fee label and publish/confirm button, both living in the bottom bar rather than in
        // the form.
        allTextView = (TextView) getViewByID(includeView, R.id.tv_publish_goods_all_money);
        publishTextView = (TextView) getViewByID(includeView, R.id.tv_publish_goods_publish);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView().addView(includeView, params);
        containerView().addView(containerView);

    }

    private void initValues() {
        // Registered here and unregistered in onDestroy; the pair must stay matched so
        // MallGoodsPayEvent can reach this screen.
        EventBus.getDefault().register(this);
        // Up to 9 images or videos, laid out across the screen width minus 20dp with 10dp spacing
        // between tiles.
        BaseUploadImageVideoView.Builder uploadBuilder = new BaseUploadImageVideoView.Builder(getPageContext())
                .maxCount(9)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10f))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20f))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO).isEdit(isEdit)
                .uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxSize) {
                        // Asks for at most maxSize images, the number of free slots the upload
                        // view reports, while video picking allows a single file.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxSize, true);
                    }

                    @Override
                    public void onChooseVideo() {
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, true);
                    }

                    @Override
                    public void onVideoPlay(String videoPath) {
                        ImageUtils.pictureVideoPlay(getPageContext(), videoPath);
                    }

                    @Override
                    public void onLoadImage(String currentPath, ImageView pictureImageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, currentPath, pictureImageView);
                    }

                    @Override
                    public void onDeleteImage(int position, String imageID) {
                        // The tile is removed only in edit mode. Ids that are empty or "0" are not
                        // recorded, so del_img_ids holds only real image ids.
                        if (isEdit) {
                            if (!TextUtils.isEmpty(imageID) && !"0".equals(imageID)) {
                                if (TextUtils.isEmpty(del_img_ids)) {
                                    del_img_ids = imageID;
                                } else {
                                    del_img_ids = del_img_ids + "^" + imageID;
                                }
                            }
                            uploadView.deleteImage(position);
                        }
                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> pictureList) {
                        ImageUtils.pictureBrowser(getPageContext(), position, pictureList);
                    }
                });

        uploadView.init(uploadBuilder);
        if (this.isEdit) {
            // In edit mode the confirm button fills the whole bar, and the total and clone option
            // are hidden, since getMoney only runs on the publish path.
            publishTextView.setText(R.string.sure);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            publishTextView.setLayoutParams(params);
            allTextView.setVisibility(View.GONE);
            cloneLayout.setVisibility(View.GONE);
        } else {
            // Both fee placeholders and the total start at "0.00"; the resource strings are HTML,
            // hence Html.fromHtml.
            payInfoTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_pay_info), "0.00", "0.00")));
            allTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_all), "0.00")));
        }
    }

    public void initListeners() {
        langTextView.setOnClickListener(this);
        clazzTextView.setOnClickListener(this);
        countryTextView.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        deliveryLayout.setOnClickListener(this);
        publishTextView.setOnClickListener(this);


        // The clone rebate field accepts at most one decimal place.
        InputFilterUtils.save1DecimalForEditText(cloneEditText);

        loPriceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the fractional part at two digits, e.g. "12.345" becomes "12.34". The
                // setText call fires this watcher again with the trimmed text, which then needs no
                // change.
                if (!TextUtils.isEmpty(s.toString())) {
                    boolean isFormat = false;
                    String newString = "";
                    if (s.toString().startsWith("\\.")) {
                        if (s.toString().length() > 3) {
                            newString = s.toString().substring(0, 3);
                            isFormat = true;
                        }
                    } else {
                        String[] array = s.toString().split("\\.");
                        if (array.length > 1) {

                            if (array[1].length() > 2) {
                                newString = array[0] + "." + array[1].substring(0, 2);
                                isFormat = true;
                            }
                        }
                    }
                    if (isFormat) {
                        loPriceEditText.setText(newString);
                        loPriceEditText.setSelection(newString.length());
                    }
                    // Unparsable input counts as 0. The converted price is local / rate, formatted
                    // by getDecimal, e.g. "70" at rate 7 shows 10.
                    float loPriceF = TurnsUtils.getFloat(s.toString(), 0f);
                    float rmbF = loPriceF / rate;
                    rmbPriceTextView.setText(TurnsUtils.getDecimal(rmbF, 0.0));
                } else {
                    // An empty price resets the converted label instead of dividing.
                    rmbPriceTextView.setText("0.00");
                }
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name counts toward the translation word count, so every edit recomputes the
                // fee.
                getMoney();
            }
        });
        purchaseLimitCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking clears the number; doEditGoods and the publish request then send "0" for
            // the empty field.
            if (!isChecked) {
                purchaseLimitEditText.setText("");
            }
        });
        cloneCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking clears the rebate; the publish request sends "0" for an empty rebate.
            if (!isChecked) {
                cloneEditText.setText("");
            }
        });
    }

    /**
     * 计算费用
     */
    private void getMoney() {
        // Sums a tiered translation fee and the recommendation fees, then writes the fee
        // breakdown, the total and need_pay.
        float name_money = 0f;
        if (isLangSet) {
            float langMoneh = 0f;
            String text = nameEditText.getText().toString();
            // Name and description are counted with the main language's rules; each getCount
            // starts at 1, so the sum is the regex matches plus 2.
            int count1 = getCount(mainLangModel.getLangId(), text, mainLangModel.getReg_ex());
            int count2 = getCount(mainLangModel.getLangId(), goods_desc, mainLangModel.getReg_ex());
            int wordCount = count1 + count2;
            // Tiers are checked in list order. A tier with endNum 0 and a positive startNum is
            // taken at once as open-ended, so placed before a bounded tier it wins even for small
            // counts. Otherwise a tier matches when startNum < count <= endNum; with tiers
            // (0,100,5) and (100,0,8), a count of 150 yields 8.
            for (MallFeesTranslateInfo infoModel : ruleModel.getTranslateInfos()) {
                int startNum = TurnsUtils.getInt(infoModel.getStartNum(), 0);
                int endNum = TurnsUtils.getInt(infoModel.getEndNum(), 0);
                if (endNum == 0 && startNum > 0) {
                    langMoneh = TurnsUtils.getFloat(infoModel.getTranslateFees(), 0f);
                    break;
                }
                if (startNum < wordCount && wordCount <= endNum) {
                    langMoneh = TurnsUtils.getFloat(infoModel.getTranslateFees(), 0f);
                    break;
                }
            }
            // The tier fee is charged once per langMap entry; an empty map makes the translation
            // part 0.
            name_money = langMoneh * langMap.size();
        } else {
            name_money = 0f;
        }
        float recommand_money = 0f;
        if (isRecommandSet) {
            // An unparsable recommandMoney adds 0.
            recommand_money += TurnsUtils.getFloat(recommandMoney, 0f);
        }
        if (isTopRecommand) {
            recommand_money += TurnsUtils.getFloat(ruleModel.getTopRecommendFees(), 0f);
        }
        // Amounts are joined as raw floats, so 5 is displayed as "5.0" rather than with two
        // decimals.
        payInfoTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_pay_info), "" + name_money, "" + recommand_money)));
        need_pay = name_money + recommand_money;
        allTextView.setText(Html.fromHtml(String.format(getString(R.string.publish_goods_all), "" + need_pay)));
    }

    /**
     * 获取商城商品发布规则费用
     */
    private void getGoodsPublishRule() {
        // Code 100 stores the rules and sets the form up for publishing via
        // setValuseByModel(null); 101 shows no data, and anything else or a network failure shows
        // the failed state.
        addRequestCallToMap("mallGoodsPublishRule", MallDataManager.mallGoodsPublishRule(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    if (100 == response.code) {
                        ruleModel = response.object;
                        setValuseByModel(null);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 修改商品
     */
    private void editGoods() {
        // The dialog is dismissed in doEditGoods's success callback; the failure branches use the
        // default failure handler.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing, false);
        // 构建图片上传参数
        if (uploadView.getChooseImageList().size() > 0 ||
                !TextUtils.isEmpty(uploadView.getLocalVideoPath())) {
            List<BaseUploadImageVideoModel> imageList = uploadView.getChooseImageList();
            List<BaseFileInfoModel> imagePathList = new ArrayList<>();
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    // Tiles whose thumb is the literal "add" are skipped, as they are not files; a
                    // watermarked image is sent with mark "2", otherwise "1".
                    if (!"add".equals(imageList.get(i).getThumbImage())) {
                        BaseFileInfoModel infoModel = new BaseFileInfoModel(imageList.get(i).getThumbImage());
                        infoModel.setWaterMark(imageList.get(i).isWaterMake() ? "2" : "1");
                        imagePathList.add(infoModel);
                    }
                }
            }
            FileUploadParamReq paramModel = new FileUploadParamReq("0");
            paramModel.setImageList(imagePathList);
            paramModel.setVideoPath(uploadView.getLocalVideoPath());
            paramModel.setVideoImagePath(uploadView.getLocalVideoImagePath());
            addRequestCallToMap("uploadFile", FileDataManager.uploadFile(paramModel, (call, response) -> {
                if (100 == response.code) {
                    // The upload result string is passed through as the new image ids for the edit
                    // request.
                    String image_id = response.result;
                    doEditGoods(image_id);
                } else {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            doEditGoods("");
        }
    }

    private void doEditGoods(String image_ids) {
        // Reads the form at send time, so edits made while the upload ran are included. An empty
        // purchase limit is sent as "0", and clearance as "1"/"0".
        String goods_price = loPriceEditText.getText().toString();
        String goods_price_rmb = rmbPriceTextView.getText().toString();
        String goods_stock = haveEditText.getText().toString();
        String limitBuyNumStr = purchaseLimitEditText.getText().toString();
        String limitBuyNum = TextUtils.isEmpty(limitBuyNumStr) ? "0" : limitBuyNumStr;
        String isClearance = clearanceCheckBox.isChecked() ? "1" : "0";
        // chooseLangList carries each language's name and description, synced from the form by
        // checkArgs before this call.
        addRequestCallToMap("editGoods", MallDataManager.editGoods(image_ids, goodsInfoModel.getGoodsId(), del_img_ids, goods_stock, goods_price_rmb, goods_price,
                goods_class_id, country_id, chooseLangList, isDirect, isFree, limitBuyNum, isClearance, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown on every response; only code 100 closes the
                    // screen with RESULT_OK.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 校验信息
     *
     * @return boolean
     */
    private boolean checkArgs() {
        // Edit mode counts images via getChooseImageSize, publish mode via the chosen list size.
        // Checks run in order and stop at the first failure, so only one toast appears.
        if (isEdit) {
            if (uploadView.getChooseImageSize() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.img_empty);
                return false;
            }
        } else {
            if (uploadView.getChooseImageList().size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.img_empty);
                return false;
            }
        }
        if (chooseLangList.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_lang_input);
            return false;
        }
        if (TextUtils.isEmpty(country_id)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_country);
            return false;
        }
        if (TextUtils.isEmpty(goods_class_id)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_class);
            return false;
        }
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_name_hint);
            return false;
        }
        if (TextUtils.isEmpty(loPriceEditText.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_price_local_input);
            return false;
        }
        // Stock is required only for physical goods.
        if (!isVirtualGoods && TextUtils.isEmpty(haveEditText.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_publish_goods_have);
            return false;
        }

        if (purchaseLimitCheckBox.isChecked()) {
            // A checked limit must be non-zero and must not exceed stock; a limit of 5 with a
            // stock of 3 is rejected, and unparsable text counts as 0.
            int purchaseLimitNum = TurnsUtils.getInt(purchaseLimitEditText.getText().toString(), 0);
            if (purchaseLimitNum == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_purchase_limit_input);
                return false;
            }
            int stockNum = TurnsUtils.getInt(haveEditText.getText().toString(), 0);
            if (purchaseLimitNum > stockNum) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_purchase_limit_error_hint);
                return false;
            }
        }

        if (TextUtils.isEmpty(goods_desc)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_hint);
            return false;
        }
        // Besides validating, this copies the current name and description into the matching
        // language entry, so the data sent matches the form; it runs before the clone check and
        // stays applied even if that check fails.
        for (int i = 0; i < chooseLangList.size(); i++) {
            if (currentLanguageId.equals(chooseLangList.get(i).getLandID())) {
                chooseLangList.get(i).setGoodsName(nameEditText.getText().toString());
                chooseLangList.get(i).setGoodsDesc(goods_desc);
            }
        }
        if (!isEdit && cloneCheckBox.isChecked()) {
            // On the publish path the rebate must lie in [0, 100): 99.5 passes and 100 fails,
            // while unparsable text counts as 0 and passes.
            float cloneRebateNum = TurnsUtils.getFloat(cloneEditText.getText().toString(), 0);
            if (cloneRebateNum < 0 || cloneRebateNum >= 100) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_goods_clone_error_hint);
                return false;
            }
        }
        return true;
    }

    /**
     * Shared setup for both paths: null sets up the publish form, and a model fills the edit form.
     * The virtual-goods sections are hidden first, based on the flag as it stands on entry.
     */
    private void setValuseByModel(MallGoodsInfo model) {
        Log.i("dev", "setValuseByModel==" + isVirtualGoods);
        if (isVirtualGoods) {
            deliveryLayout.setVisibility(View.GONE);
            stockLayout.setVisibility(View.GONE);
            clearanceLayout.setVisibility(View.GONE);
        }
        if (model == null) {
            // Publish mode shows "next" across the whole bar and hides the total, since the fees
            // are confirmed on the following screen.
            publishTextView.setText(R.string.next);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            publishTextView.setLayoutParams(params);
            allTextView.setVisibility(View.GONE);
        } else {
            // For editing, the server's is-virtual value replaces the intent flag from here on.
            isVirtualGoods = "1".equals(model.getIsVirtual());
            List<BaseUploadImageVideoModel> uploadList = new ArrayList<>();
            List<GalleryInfo> sourceList = model.getGalleryInfos();
            if (sourceList != null && sourceList.size() > 0) {
                for (int i = 0; i < sourceList.size(); i++) {
                    // Existing gallery items become upload tiles, so deleting one of them records
                    // its id in del_img_ids.
                    uploadList.add(new BaseUploadImageVideoModel(sourceList.get(i), false));
                }
            }
            uploadView.addItemsForModelArray(uploadList);

            // The goods' current language becomes the first entry of chooseLangList, holding the
            // server's name and description.
            this.currentLanguageId = model.getLangId();
            MallLangGoodsInfo langGoodsModel = new MallLangGoodsInfo();
            langGoodsModel.setGoodsDesc(model.getGoodsDesc());
            langGoodsModel.setGoodsName(model.getGoodsName());
            langGoodsModel.setLandID(model.getLangId());
            if (chooseLangList == null) {
                chooseLangList = new ArrayList<>();
            }
            chooseLangList.add(langGoodsModel);
            this.country_id = model.getCountryId();
            countryTextView.setText(model.getCountryName());
            this.goods_class_id = model.getGoodsClassId();
            clazzTextView.setText(model.getGoodsClassName());
            // Uses the goods' currency percent as the rate for later price conversions.
            this.rate = TurnsUtils.getFloat(model.getCurrencyPercent(), 0f);
            nameEditText.setText(model.getGoodsName());
            haveEditText.setText(model.getGoodsStock());
            if ("1".equals(model.getIsVirtual())) {
                // Stock cannot be edited for virtual goods.
                haveEditText.setEnabled(false);
            }
            langTextView.setText(model.getLangName());
            loPriceEditText.setText(model.getGoodsPriceLocalMoney());
            loPriceTextrView.setText(String.format(getString(R.string.goods_publish_price_original_f), model.getLocalCurrencyUnit()));
            rmbPriceTextView.setText(model.getGoodsPriceHxcoin());
            this.goods_desc = model.getGoodsDesc();
            descTextView.setText(goods_desc);
            isDirect = "1".equals(model.getIsInterDirectMail());
            isFree = "1".equals(model.getIsFreeShipping());
            // The delivery label lists the direct-mail and free-shipping options joined by "、", or
            // stays empty when neither is set.
            if (isDirect && isFree) {
                deliveryTextView.setText(getString(R.string.delivery_direct) + "、" + getString(R.string.delivery_free));
            } else if (isDirect) {
                deliveryTextView.setText(getString(R.string.delivery_direct));
            } else if (isFree) {
                deliveryTextView.setText(getString(R.string.delivery_free));
            } else {
                deliveryTextView.setText("");
            }
            clearanceCheckBox.setChecked("1".equals(model.getIsThroughCustoms()));
            // The limit box is checked unless the server limit is exactly "0".
            purchaseLimitCheckBox.setChecked(!"0".equals(model.getLimitBuyNum()));
            purchaseLimitEditText.setText(model.getLimitBuyNum());
        }
    }

    /**
     * 获取输入文本量
     */
    private int getCount(String language, String text, String regex) {
        // Returns 1 plus the number of regex matches; with a regex matching one word per match,
        // "red apple" gives 3.
        int count = 1;
        // For language id "3", the listed punctuation characters act as delimiters and the tokens
        // are rejoined with spaces, so punctuation can't be counted by the regex. If the tokenizer
        // fails, the text is left as it was.
        if ("3".equals(language)) {
            StringTokenizer stringTokenizer = new StringTokenizer(text, "~!@#$%^&*()_+-=`|\\:\"?><;',./");
            StringBuilder sb = new StringBuilder();
            try {
                while (stringTokenizer.hasMoreTokens()) {
                    String nexttoken = stringTokenizer.nextToken();
                    sb.append(nexttoken);
                    sb.append(" ");
                }
                text = sb.toString();
            } catch (Exception e) {
            }
        }
        Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private void changEditLanguage() {
        // Once any language is chosen, leaving it requires a name and a description; this returns
        // without opening the picker when either is empty, so the current entry is saved before
        // switching.
        if (chooseLangList != null && chooseLangList.size() != 0) {
            String goods_name = nameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(goods_name)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_name_hint);
                return;
            }
            if (TextUtils.isEmpty(goods_desc)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_hint);
                return;
            }
            if (!TextUtils.isEmpty(currentLanguageId)) {
                for (int i = 0; i < chooseLangList.size(); i++) {
                    if (currentLanguageId.equals(chooseLangList.get(i).getLandID())) {
                        chooseLangList.get(i).setGoodsName(goods_name);
                        chooseLangList.get(i).setGoodsDesc(goods_desc);
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
        // flag_mark 3 asks the shared list screen for languages; the country picker uses 1.
        intent.putExtra("flag_mark", 3);
        startActivityForResult(intent, START_FOR_LANG);
    }

    private void afterChooseLanguageSuccess(Intent data) {

        // The picked list replaces langList and the form is cleared. "posi" (default 0) selects
        // the new current language.
        List<LangInfo> list = (List<LangInfo>) data.getSerializableExtra("list");
        this.langList.clear();
        this.langList.addAll(list);
        this.nameEditText.setText("");
        this.goods_desc = "";
        this.descTextView.setText("");
        int posi = data.getIntExtra("posi", 0);
        currentLanguageId = this.langList.get(posi).getLangId();
        langTextView.setText(this.langList.get(posi).getLangName());
        if (chooseLangList == null) {
            chooseLangList = new ArrayList<>();
        }
        int flag = -1;
        for (int i = 0; i < chooseLangList.size(); i++) {
            if (currentLanguageId.equals(chooseLangList.get(i).getLandID())) {
                flag = i;
                break;
            }
        }
        // A language picked before gets back its saved name and description; a new one gets an
        // empty entry in chooseLangList.
        if (flag > -1) {
            this.nameEditText
                    .setText(chooseLangList.get(flag).getGoodsName());
            this.goods_desc = chooseLangList.get(flag).getGoodsDesc();
            this.descTextView.setText(this.goods_desc);
        } else {
            MallLangGoodsInfo langGoodsModel = new MallLangGoodsInfo();
            langGoodsModel.setLandID(currentLanguageId);
            chooseLangList.add(langGoodsModel);
        }
        if (isEdit) {
            // On the edit path the server's text for that language replaces the form through
            // turnLanguage.
            this.turnLanguage(currentLanguageId);
        } else {
            // On the publish path the first picked language stays the main one for word counting.
            // Chosen languages are removed from langList, and the fee is recomputed.
            if (mainLangModel == null) {
                mainLangModel = this.langList.get(posi);
            }
            for (int i = 0; i < chooseLangList.size(); i++) {
                for (int j = 0; j < langList.size(); j++) {
                    if (chooseLangList.get(i).getLandID().equals(langList.get(j).getLangId())) {
                        langList.remove(j);
                    }
                }
            }
            getMoney();
        }

    }

    private void afterJumpActivity(Intent intent, String flag) {
        switch (flag) {
            // Updates the country and its rate. A rate that is unparsable or not above 0,
            // including NaN, falls back to 1 so the division stays defined.
            case "country": {
                CountryInfo countryModel = (CountryInfo) intent.getSerializableExtra("model");
                this.country_id = countryModel.getCountryID();
                countryTextView.setText(countryModel.getCountryName());
                this.rate = TurnsUtils.getFloat(countryModel.getCurrencyPercent(), 0f);
                if (!(rate > 0)) {
                    rate = 1f;
                }
                goods_price = loPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(goods_price)) {
                    float p = TurnsUtils.getFloat(goods_price, 0f);
                    // Recomputes the converted price for the new rate, shown as a raw float, e.g.
                    // "70" at rate 7 gives "10.0", and updates the currency unit label.
                    float rmb_rate = p / rate;
                    rmbPriceTextView.setText("" + rmb_rate);
                }
                loPriceTextrView.setText(String.format(getString(R.string.goods_publish_price_original_f), countryModel.getCurrencyUnit()));
                break;
            }
            case "lang":
                afterChooseLanguageSuccess(intent);
                break;
            case "clazz": {
                String name = intent.getStringExtra("type_name");
                String id = intent.getStringExtra("type_id");
                this.goods_class_id = id;
                clazzTextView.setText(name);
                break;
            }
            case "desc":
                goods_desc = intent.getStringExtra("desc");
                descTextView.setText(goods_desc);
                // The description counts toward the translation word count, so the fee is
                // refreshed.
                getMoney();
                break;
            case "delivery":
                isDirect = intent.getBooleanExtra("direct", false);
                isFree = intent.getBooleanExtra("free", false);
                if (isDirect && isFree) {
                    deliveryTextView.setText(getString(R.string.delivery_direct) + "、" + getString(R.string.delivery_free));
                } else if (isDirect) {
                    deliveryTextView.setText(getString(R.string.delivery_direct));
                } else if (isFree) {
                    deliveryTextView.setText(getString(R.string.delivery_free));
                } else {
                    deliveryTextView.setText("");
                }
                break;
            case "publish":
                // The next screen completed the publish, so this screen closes with RESULT_OK as
                // well.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 切换当前的语言坏境
     */
    private void turnLanguage(String lang_id) {
        // Fetches the goods' name and description in the given language and, on code 100, replaces
        // the form with them; any other code only shows the server message.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        addRequestCallToMap("trunsLang", MallDataManager.trunsLang(goodsInfoModel.getGoodsId(),
                lang_id, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        nameEditText.setText(JsonParse.parseFieldWithEecode(response.result, "goods_name"));
                        goods_desc = JsonParse.parseFieldWithEecode(response.result, "goods_desc");
                        descTextView.setText(goods_desc);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_FOR_COUNTRY: {
                    afterJumpActivity(data, "country");
                    break;
                }
                case START_FOR_LANG:
                    afterJumpActivity(data, "lang");
                    break;
                case START_FOR_CLAZZ: {
                    afterJumpActivity(data, "clazz");
                    break;
                }
                case START_FOR_DESC: {
                    afterJumpActivity(data, "desc");
                    break;
                }
                case START_FOR_DELIVERY: {
                    afterJumpActivity(data, "delivery");
                    break;
                }
                // Every picked item is appended to the upload view.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 图片选择结果回调
                    if (selectList != null && selectList.size() > 0) {
                        // Each picked local file becomes a new upload tile, with no server id.
                        List<BaseUploadImageVideoModel> addModels = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            addModels.add(new BaseUploadImageVideoModel(media));
                        }
                        uploadView.addItemsForModelArray(addModels);
                    }
                    break;
                case ADD_GOODS: {
                    afterJumpActivity(data, "publish");
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 提交时判断参数是否合法 根据不同的情况提交数据
    @Override
    public void onClick(View v) {
        // The publish button validates first; edit posts directly, while publish hands the request
        // to the next screen.
        switch (v.getId()) {
            case R.id.tv_add_goods_lang:
                changEditLanguage();
                break;
            case R.id.tv_add_goods_country: {
                Intent intent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                intent.putExtra("flag_mark", 1);
                startActivityForResult(intent, START_FOR_COUNTRY);
                break;
            }
            case R.id.tv_publish_goods_publish:
                if (this.checkArgs()) {
                    if (this.isEdit) {
                        this.editGoods();
                    } else {
                        MallGoodsPublishReq publishModel = new MallGoodsPublishReq();
                        // The set id is fixed at "0". Virtual is "1" only when the intent's "list"
                        // extra is non-empty, independent of isVirtualGoods.
                        publishModel.setSet_id("0");
                        publishModel.setCountry_id(country_id);
                        publishModel.setGoods_class_id(goods_class_id);
                        publishModel.setGoods_price(loPriceEditText.getText().toString());
                        publishModel.setGoods_price_rmb(rmbPriceTextView.getText().toString());
                        publishModel.setGoods_stock(haveEditText.getText().toString());
                        publishModel.setIs_international_direct_mail(isDirect ? "1" : "0");
                        publishModel.setIs_free_shipping(isFree ? "1" : "0");
                        List list = (List) getIntent().getSerializableExtra("list");
                        publishModel.setIs_virtual((list == null || list.size() == 0) ? "0" : "1");
                        publishModel.setVirtual_list((ArrayList) list);
                        publishModel.setMain_lang(mainLangModel);
                        publishModel.setImage_list(uploadView.getChooseImageList());
                        publishModel.setVideoPath(uploadView.getChooseVideoPath());
                        publishModel.setVideoImagePath(uploadView.getChooseVideoImagePath());
                        publishModel.setLang_list((ArrayList<LangInfo>) langList);
                        publishModel.setChoose_lang_list((ArrayList<MallLangGoodsInfo>) chooseLangList);
                        publishModel.setRule_model(ruleModel);
                        // An empty limit or rebate is sent as "0"; the clone flag follows the
                        // checkbox.
                        publishModel.setLimitBuyNum(TextUtils.isEmpty(purchaseLimitEditText.getText().toString()) ?
                                "0" : purchaseLimitEditText.getText().toString());
                        publishModel.setIsClone(cloneCheckBox.isChecked() ? "1" : "0");
                        publishModel.setAgentRebate(TextUtils.isEmpty(cloneEditText.getText().toString()) ?
                                "0" : cloneEditText.getText().toString());
                        publishModel.setRule_model(ruleModel);
                        publishModel.setIsClearance(clearanceCheckBox.isChecked() ? "1" : "0");

                        // The next screen gets the whole request; its RESULT_OK comes back as
                        // ADD_GOODS and closes this screen.
                        Intent intenta = new Intent(getPageContext(), MallGoodsPublishNextActivity.class);
                        intenta.putExtra("model", publishModel);
                        startActivityForResult(intenta, ADD_GOODS);
                    }
                }
                break;
            case R.id.ll_add_goods_desc: {
                Intent intentr = new Intent(getPageContext(), MallGoodsPublishDescActivity.class);
                // The description editor starts from the current text and returns "desc" under
                // START_FOR_DESC.
                intentr.putExtra("desc", goods_desc);
                startActivityForResult(intentr, START_FOR_DESC);
                break;
            }
            case R.id.tv_add_goods_clazz:
                startActivityForResult(new Intent(getPageContext(), MallGoodsClassListActivity.class), START_FOR_CLAZZ);
                break;
            case R.id.ll_add_goods_delivery: {
                Intent deliveryIntent = new Intent(getPageContext(), MallGoodsPublishDeliveryActivity.class);
                // The delivery picker starts from the current flags and returns "direct" and
                // "free".
                deliveryIntent.putExtra("direct", isDirect);
                deliveryIntent.putExtra("free", isFree);
                startActivityForResult(deliveryIntent, START_FOR_DELIVERY);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initValues.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null MallGoodsPayEvent closes this screen.
     */
    @Subscribe
    public void onEventMainThread(Event.MallGoodsPayEvent event) {
        if(event != null){
            finish();
        }
    }
}
