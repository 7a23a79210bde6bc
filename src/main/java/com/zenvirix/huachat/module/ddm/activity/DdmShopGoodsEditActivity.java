/*
 * Lets a merchant create a new goods listing or edit an existing one. Every choice is gathered
 * into one DdmShopGoodsEditReq. In new mode the gallery comes from the "list" intent extra. In
 * edit mode onPageLoad runs getGoodsInfo, which fetches a bearer token, then the goods, and
 * setValueByModel copies the goods into the views and the request. Class, size, size detail, color
 * and media choices come back from child screens through onActivityResult and are written into the
 * request. Submitting runs checkArgs to validate the form and copy text fields, then goodsEdit
 * uploads local files if needed before sending the edit call.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.FileDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsClassInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsInfo;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;
import com.zenvirix.huachat.module.ddm.param.DdmShopGoodsEditReq;
import com.zenvirix.huachat.module.ddm.view.DdmGoodsGalleryUploadView;
import com.zenvirix.huachat.module.ddm.window.DdmShopGoodsShipmentTimePopupWindow;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.NumberUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 商品编辑
 */
public class DdmShopGoodsEditActivity extends HHSoftUIBaseLoadActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes for the child screens, so onActivityResult can tell which screen answered.
     * Picked media come back under PictureConfig.CHOOSE_REQUEST instead.
     */
    private static final int REQUEST_CODE_FOR_SIZE = 0x0a;
    private static final int REQUEST_CODE_FOR_CLAZZ = 0x0b;
    private static final int REQUEST_CODE_FOR_IMAGE = 0x0c;
    private static final int REQUEST_CODE_FOR_VIDEO = 0x0d;
    private static final int REQUEST_CODE_FOR_SIZE_INFO = 0x0e;

    /**
     * Read from the "edit" extra. It decides the request's mode (1 or 0), whether the gallery
     * comes from the intent or from the loaded goods, and whether deleting media already on the
     * server needs confirmation and is recorded in the request's delete list.
     */
    private boolean isEdit = false;
    private DdmGoodsGalleryUploadView uploadView;
    /**
     * In new mode this holds the intent's gallery. In edit mode setValueByModel builds it from the
     * loaded gallery list.
     */
    private List<DdmShopGoodsGalleryEditInfo> imageList;
    /**
     * Full copy of the gallery items that carry color data. It is replaced by setImageColorList,
     * shrunk by deleteImageColor when an image is deleted, and sent as the gallery color list on
     * submit when not empty.
     */
    private List<DdmShopGoodsGalleryEditInfo> imageColorList;
    private TextView countryTextView, clazzTextView, sizeTextView, sizeInfoTextView;
    private TextView shipmentTextView, submitTextView, colorTextView;
    private RadioGroup shelfGroup, deliveryDirectGroup, deliveryFreeGroup;
    private LinearLayout shipmentLayout, sizeInfoLayout;
    private EditText nameEditText, priceEditText, rateEditText, stockEditText, numEditText, weightEditText,
            descEditText;
    private TextView retailPriceTextView;
    private RecyclerView colorRecyclerView;
    /**
     * Collects all form state. Pickers, radio groups and loaded goods write into it directly,
     * while the text fields are copied in only by checkArgs once validation passes.
     */
    private DdmShopGoodsEditReq editReq;
    /**
     * Stays null until a goods info call returns code 100, so it is set only in edit mode. The
     * size detail click and submit both read it.
     */
    private DdmShopGoodsInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.new_produce_publish);
        // The mode is read before the request is built, because the request constructor takes 1
        // for edit and 0 for new.
        isEdit = getIntent().getBooleanExtra("edit", false);
        editReq = new DdmShopGoodsEditReq(isEdit ? 1 : 0);
        editReq.setUserId(UserInfoUtils.getUserID(getPageContext()));
        editReq.setDdmMerchantId(getIntent().getStringExtra("merchantId"));
        editReq.setSource(getIntent().getStringExtra("source"));
        editReq.setLat(LocationUtils.getLa(getPageContext()));
        editReq.setLng(LocationUtils.getLo(getPageContext()));
        // Views are inflated and added first, because initListeners and initValues both touch the
        // bound views.
        containerView().addView(initView());
        initListeners();
        if (!isEdit) {
            // Must be set before initValues, which hands this list to the upload view and the
            // color strip.
            imageList = (List<DdmShopGoodsGalleryEditInfo>) getIntent().getSerializableExtra("list");
            initValues();
        } else {
            initValues();
            // getDdmGoodsInfo and getNdmGoodsInfo pass the goods id and db index from the request
            // to the goods info call, so both must be stored before the page is loaded.
            editReq.setDdmGoodsId(getIntent().getStringExtra("goodsId"));
            editReq.setDbIndex(getIntent().getStringExtra("dbIndex"));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        // Chooses the DDM or NDM fetch from the request's source; see getGoodsInfo.
        getGoodsInfo();
    }

    /**
     * Inflates the publish layout and binds every field. The returned root is what onCreate adds
     * to the container.
     */
    private View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.ddmshop_activity_goods_publish, null);
        uploadView = getViewByID(contentView, R.id.guv_ddm_goods);
        countryTextView = getViewByID(contentView, R.id.tv_ddm_goods_country);
        nameEditText = getViewByID(contentView, R.id.et_ddm_goods_name);
        priceEditText = getViewByID(contentView, R.id.et_ddm_goods_price);
        rateEditText = getViewByID(contentView, R.id.et_ddm_goods_rate);
        retailPriceTextView = getViewByID(contentView, R.id.tv_ddm_goods_retail_price);
        weightEditText = getViewByID(contentView, R.id.et_ddm_goods_weight);
        stockEditText = getViewByID(contentView, R.id.et_ddm_goods_stock);
        numEditText = getViewByID(contentView, R.id.et_ddm_goods_buy_num);
        descEditText = getViewByID(contentView, R.id.et_ddm_goods_desc);
        clazzTextView = getViewByID(contentView, R.id.tv_ddm_goods_clazz);
        sizeTextView = getViewByID(contentView, R.id.tv_ddm_goods_size);
        sizeInfoLayout = getViewByID(contentView, R.id.ll_ddm_goods_size_info);
        sizeInfoTextView = getViewByID(contentView, R.id.tv_ddm_goods_size_info);
        shelfGroup = getViewByID(contentView, R.id.rg_ddm_goods_state);
        deliveryDirectGroup = getViewByID(contentView, R.id.rg_ddm_goods_delivery_direct);
        deliveryFreeGroup = getViewByID(contentView, R.id.rg_ddm_goods_delivery_free);
        shipmentLayout = getViewByID(contentView, R.id.ll_ddm_goods_shipment);
        shipmentTextView = getViewByID(contentView, R.id.tv_ddm_goods_shipment);
        colorTextView = getViewByID(contentView, R.id.tv_ddm_goods_color);
        colorRecyclerView = getViewByID(contentView, R.id.rv_ddm_goods_color);
        submitTextView = getViewByID(contentView, R.id.tv_ddm_goods_sure);
        return contentView;
    }

    private void initValues() {
        // Gallery settings: up to 15 items, 4 per row, 10dp padding, and a width of screen width
        // minus 20dp. For example, a 1080px screen at density 3 gives 1080 - 60 = 1020px. Both
        // images and video are allowed.
        DdmGoodsGalleryUploadView.Builder builder = new DdmGoodsGalleryUploadView.Builder(getPageContext())
                .isEdit(isEdit)
                .maxCount(15)
                .rowMaxCount(4)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(DdmGoodsGalleryUploadView.MediaType.IMAGE_AND_VIDEO)
                .uploadImageListener(new DdmGoodsGalleryUploadView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int requestCode) {
                        // The request code comes from the upload view, and the picker answers
                        // through onActivityResult.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), requestCode, true);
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
                    public void onLoadImage(String imageUrl, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img_2_3, imageUrl, imageView);
                    }

                    @Override
                    public void onDeleteImage(int position, DdmShopGoodsGalleryEditInfo item) {
                        // In edit mode, an image already on the server (not local) asks for
                        // confirmation and has its thumbnail URL added to the request's delete
                        // list. Local images, and every image in new mode, are removed at once.
                        if (isEdit) {
                            if (!item.isLocal()) {
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_del),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                                // The delete list is created on first use, and it is
                                                // set back on the request so the first deletion is
                                                // kept.
                                                List<String> deleteList = editReq.getDeleteImageList();
                                                if (null == deleteList) {
                                                    deleteList = new ArrayList<>();
                                                }
                                                deleteList.add(item.getThumbImage());
                                                editReq.setDeleteImageList(deleteList);
                                                uploadView.deleteImage(position);
                                                // Removes the matching entry from the color list by
                                                // thumbnail URL, so the colors sent on submit match
                                                // the remaining images.
                                                deleteImageColor(item.getThumbImage());
                                            }
                                        });
                            } else {
                                uploadView.deleteImage(position);
                                deleteImageColor(item.getThumbImage());
                            }
                        } else {
                            uploadView.deleteImage(position);
                            deleteImageColor(item.getThumbImage());
                        }
                    }

                    @Override
                    public void onDeleteVideo(int position, DdmShopGoodsGalleryEditInfo item) {
                        // Unlike images, every video deletion in edit mode asks for confirmation
                        // and records the video's thumbnail in the delete list, whether or not the
                        // video is local.
                        if (isEdit) {
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_del),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                                            List<String> deleteList = editReq.getDeleteImageList();
                                            if (null == deleteList) {
                                                deleteList = new ArrayList<>();
                                            }
                                            deleteList.add(item.getThumbImage());
                                            editReq.setDeleteImageList(deleteList);
                                            uploadView.deleteVedio(position);
                                        }
                                    });
                        } else {
                            uploadView.deleteVedio(position);
                        }
                    }

                    @Override
                    public void onBrowerImage(int position, List<DdmShopGoodsGalleryEditInfo> list) {
                        ImageUtils.pictureBrowser(getPageContext(), position, list);
                    }
                });
        uploadView.init(builder);
        //颜色分类
        LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
        // The color strip scrolls horizontally.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecyclerView.setLayoutManager(manager);
        // Only new mode fills the gallery and color strip here. Edit mode fills them in
        // setValueByModel once the goods are loaded. The retail price set here starts from empty
        // fields, so it shows 0.
        if (!isEdit) {
            uploadView.addItemsForModelArray(imageList);
            // setImageColorList iterates over the list, so in new mode the "list" extra must be
            // present.
            setImageColorList(imageList);
            //零售价
            setRetailPrice();
        }
        //过滤一位小数
        InputFilterUtils.save1DecimalForEditText(weightEditText);
    }

    /**
     * All clickable views and the three radio groups report to this activity's onClick and
     * onCheckedChanged.
     */
    private void initListeners() {
        countryTextView.setOnClickListener(this);
        clazzTextView.setOnClickListener(this);
        sizeTextView.setOnClickListener(this);
        sizeInfoTextView.setOnClickListener(this);
        shipmentLayout.setOnClickListener(this);
        shipmentTextView.setOnClickListener(this);

        submitTextView.setOnClickListener(this);

        shelfGroup.setOnCheckedChangeListener(this);
        deliveryDirectGroup.setOnCheckedChangeListener(this);
        deliveryFreeGroup.setOnCheckedChangeListener(this);

        colorTextView.setOnClickListener(this);

        // Price and rate both recompute the shown retail price after every change, including the
        // setText calls made in setValueByModel.
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRetailPrice();
            }
        });
        rateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRetailPrice();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The shipment row opens the spot-or-booking choice, and the
        // shipment text opens the booking time window.
        switch (v.getId()) {
            case R.id.tv_ddm_goods_country:
                showOptionsWindow();
                break;
            case R.id.ll_ddm_goods_shipment:
                showShipmentStateDialog();
                break;
            case R.id.tv_ddm_goods_shipment:
                showShipmentTimeWindow();
                break;
            case R.id.tv_ddm_goods_clazz:
                Intent clazzIntent = new Intent(getPageContext(), DdmGoodsClassListActivity.class);
                clazzIntent.putExtra("mark", 2);
                clazzIntent.putExtra("source", editReq.getSource());
                startActivityForResult(clazzIntent, REQUEST_CODE_FOR_CLAZZ);
                break;
            case R.id.tv_ddm_goods_size:
                // A first class id of "0" is treated as no class chosen, so sizes cannot be picked
                // until a class is set.
                if ("0".equals(editReq.getFirstClassId())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_class);
                    return;
                }
                Intent sizeIntent = new Intent(getPageContext(), DdmShopGoodsSizeActivity.class);
                // Sizes are looked up by the deepest class. When no third class exists its id is
                // "0" (see the class result), so the second class id is sent. For example, second
                // 12 with no third sends 12.
                sizeIntent.putExtra("goods_class_id", "0".equals(editReq.getThirdClassId())
                        ? editReq.getSecondClassId() : editReq.getThirdClassId());
                sizeIntent.putExtra("source", editReq.getSource());
                startActivityForResult(sizeIntent, REQUEST_CODE_FOR_SIZE);
                break;
            case R.id.tv_ddm_goods_size_info:
                if ("0".equals(editReq.getFirstClassId())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_class);
                    return;
                }
                // Size detail depends on a chosen size, so it needs both a class and a size JSON.
                if (TextUtils.isEmpty(editReq.getSizeJson())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_goods_size);
                    return;
                }
                Intent sizeInfoIntent = new Intent(getPageContext(), DdmShopSizeInfoActivity.class);
                // Only edit mode passes the loaded size attributes, which relies on the model
                // having loaded.
                if (isEdit) {
                    sizeInfoIntent.putExtra("size_list", (Serializable) model.getSizeAttrInfos());
                }
                sizeInfoIntent.putExtra("size_json_str", editReq.getSizeJson());
                sizeInfoIntent.putExtra("goods_class_id", "0".equals(editReq.getThirdClassId())
                        ? editReq.getSecondClassId() : editReq.getThirdClassId());
                sizeInfoIntent.putExtra("source", editReq.getSource());
                startActivityForResult(sizeInfoIntent, REQUEST_CODE_FOR_SIZE_INFO);
                break;
            case R.id.tv_ddm_goods_color:
                // The color screen opens only when at least one image is chosen. It receives the
                // whole image list, and its answer comes back under REQUEST_CODE_FOR_IMAGE.
                if (uploadView.getChooseImageSize() > 0) {
                    Intent colorIntent = new Intent(getPageContext(), DdmShopGoodsGalleryEditActivity.class);
                    colorIntent.putExtra("mark", 1);
                    colorIntent.putExtra("list", (Serializable) uploadView.getImageList());
                    colorIntent.putExtra("source", editReq.getSource());
                    startActivityForResult(colorIntent, REQUEST_CODE_FOR_IMAGE);
                }
                break;
            case R.id.tv_ddm_goods_sure:
                // goodsEdit runs only after checkArgs has validated the form and copied every
                // field into the request.
                if (checkArgs()) {
                    goodsEdit();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each group stores "1" when its "true" or on-shelf button is checked, and "0" for any
        // other button.
        if (group == shelfGroup) {
            editReq.setIsShelf(R.id.rb_ddm_goods_shelf == checkedId ? "1" : "0");
        } else if (group == deliveryDirectGroup) {
            editReq.setIsInterDirectMail(R.id.rb_ddm_goods_delivery_direct_true == checkedId ? "1" : "0");
        } else if (group == deliveryFreeGroup) {
            editReq.setIsFreeShipping(R.id.rb_ddm_goods_delivery_free_true == checkedId ? "1" : "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so earlier choices stay as they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                //图片选择结果
                case PictureConfig.CHOOSE_REQUEST:
                    // Each case returns early when no data came back, which leaves the request
                    // unchanged.
                    if (null == data) {
                        return;
                    }
                    // Each picked media item is wrapped and appended to the gallery. The color
                    // list is not touched here; it changes only through the color screen or
                    // deletions.
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    if (null != localMediaList && localMediaList.size() > 0) {
                        List<DdmShopGoodsGalleryEditInfo> imageList = new ArrayList<>();
                        for (LocalMedia localMedia : localMediaList) {
                            imageList.add(new DdmShopGoodsGalleryEditInfo(localMedia));
                        }
                        uploadView.addItemsForModelArray(imageList);
                    }
                    break;
                case REQUEST_CODE_FOR_SIZE:
                    if (null == data) {
                        return;
                    }
                    // A new size choice clears the stored size detail, because detail belongs to
                    // the old size. The detail row is shown only when the size screen reports it
                    // as required ("isMust").
                    sizeTextView.setText(data.getStringExtra("goodsName"));
                    editReq.setSizeJson(data.getStringExtra("goodsSize"));
                    editReq.setGoodsSizeDetail("");
                    editReq.setNeedGoodsSizeDetail(data.getBooleanExtra("isMust", false));
                    if (editReq.isNeedGoodsSizeDetail()) {
                        sizeInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        sizeInfoLayout.setVisibility(View.GONE);
                    }
                    sizeInfoTextView.setText("");
                    break;
                case REQUEST_CODE_FOR_SIZE_INFO:
                    if (null == data) {
                        return;
                    }
                    // An empty detail result keeps the previous detail and label.
                    String infoStr = data.getStringExtra("goods_size_detail");
                    if (!TextUtils.isEmpty(infoStr)) {
                        editReq.setGoodsSizeDetail(infoStr);
                        sizeInfoTextView.setText(R.string.edit_yes);
                    }
                    break;
                case REQUEST_CODE_FOR_CLAZZ:
                    if (null == data) {
                        return;
                    }
                    // Changing the class clears the size JSON, the size detail and their labels,
                    // because both depend on the class. A missing third id becomes "0" and a
                    // missing third name becomes "", so the label never shows null.
                    DdmSelfHelpPublishReq classReq = (DdmSelfHelpPublishReq) data.getSerializableExtra("param");
                    editReq.setFirstClassId(classReq.getFirst_class_id());
                    editReq.setSecondClassId(classReq.getSecond_class_id());
                    editReq.setThirdClassId(null == classReq.getThird_class_id() ? "0" : classReq.getThird_class_id());
                    editReq.setFirstClassName(classReq.getFirst_class_name());
                    editReq.setSecondClassName(classReq.getSecond_class_name());
                    editReq.setThirdClassName(null == classReq.getThird_class_name() ? "" : classReq.getThird_class_name());
                    editReq.setSizeJson("");
                    editReq.setGoodsSizeDetail("");
                    sizeTextView.setText("");
                    sizeInfoTextView.setText("");
                    clazzTextView.setText(editReq.getFirstClassName() + " " + editReq.getSecondClassName()
                            + " " + editReq.getThirdClassName());
                    //处理重量
                    String weight = data.getStringExtra("weight");
                    // The class returns a weight in grams, which is shown in kilograms. For
                    // example, "1500" gives 1.5, and a missing weight gives 0.
                    float weightCount = TurnsUtils.getFloat(weight, 0) / 1000;
                    weightEditText.setText("" + TurnsUtils.getDouble("" + weightCount, 1, 0.5));
                    break;
                case REQUEST_CODE_FOR_IMAGE:
                    if (null == data) {
                        return;
                    }
                    // The color screen returns the full edited list, which replaces the color list
                    // and the strip.
                    setImageColorList((List<DdmShopGoodsGalleryEditInfo>) data.getSerializableExtra("list"));
                    break;
                case REQUEST_CODE_FOR_VIDEO:
                    if (null == data) {
                        return;
                    }
                    // The video is added as a type "2" item whose thumbnail is the cover image,
                    // with the video path attached.
                    String videoPath = data.getStringExtra("videoPath");
                    String coverPath = data.getStringExtra("imagePath");
                    DdmShopGoodsGalleryEditInfo info = new DdmShopGoodsGalleryEditInfo("2", coverPath);
                    info.setVideoPath(videoPath);
                    List<DdmShopGoodsGalleryEditInfo> videoList = new ArrayList<>();
                    videoList.add(info);
                    uploadView.addItemsForModelArray(videoList);
                    break;
            }
        }
    }

    /**
     * 产地弹出框
     */
    private void showOptionsWindow() {
        // The picker's index is stored as the origin id. Index 0, 1 and 2 become "0", "1" and "2",
        // which is the same mapping setValueByModel uses to restore the label.
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.ddm_origin_country_korea));
        list.add(getString(R.string.ddm_origin_country_china));
        list.add(getString(R.string.ddm_origin_country_other));
        OptionsPickerView pickerView = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                countryTextView.setText(list.get(options1));
                editReq.setMarkAddressID("" + options1);
            }
        }).build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * 计算零售价
     */
    private void setRetailPrice() {
        // Retail price is the wholesale price marked up by the rate percent, then rounded. An
        // empty or unparsable rate counts as 15, and an unparsable price counts as 0. For example,
        // price 10000 with an empty rate gives 10000 × 115 / 100 = 11500, and price 999 with rate
        // 15 gives 1148.85, which rounds to 1149.
        String yanrongjia = priceEditText.getText().toString().trim();
        int yp = TurnsUtils.getInt(yanrongjia, 0);
        String bilivalue = rateEditText.getText().toString().trim();
        int bili = TurnsUtils.getInt(bilivalue, 15);
        float price = yp * (bili + 100) / 100.0F;
        int retailPicePrice = Math.round(price);
        retailPriceTextView.setText(getString(R.string.krw_unit_symbol) + retailPicePrice);
    }

    /**
     * 设置颜色数据
     */
    private void setImageColorList(List<DdmShopGoodsGalleryEditInfo> list) {
        // The list is reused and refilled, so the field keeps one instance. Every item is copied
        // into it, but only items whose color id is not "0" are shown in the strip.
        if (null == imageColorList) {
            imageColorList = new ArrayList<>();
        } else {
            imageColorList.clear();
        }
        List<DdmShopGoodsGalleryEditInfo> colorList = new ArrayList<>();
        for (DdmShopGoodsGalleryEditInfo editInfo : list) {
            imageColorList.add(editInfo);
            if (!"0".equals(editInfo.getColorId())) {
                colorList.add(editInfo);
            }
        }
        //设置颜色选择
        if (colorList.size() > 0) {
            // A new adapter is built on every call. With no colored items the strip is hidden.
            colorRecyclerView.setVisibility(View.VISIBLE);
            DdmShopGoodsGalleryColorListAdapter adapter = new DdmShopGoodsGalleryColorListAdapter(getPageContext(), colorList, null);
            colorRecyclerView.setAdapter(adapter);
        } else {
            colorRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除颜色
     */
    private void deleteImageColor(String imageUrl) {
        // Removes only the first item whose thumbnail URL matches, then rebuilds the strip from
        // the items that remain. An empty or missing list does nothing.
        if (null == imageColorList || imageColorList.size() <= 0) {
            return;
        }
        int position = -1;
        for (int i = 0; i < imageColorList.size(); i++) {
            String imageUrlTemp = imageColorList.get(i).getThumbImage();
            if (imageUrl.equals(imageUrlTemp)) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            imageColorList.remove(position);
            //设置颜色选择
            if (imageColorList.size() > 0) {
                List<DdmShopGoodsGalleryEditInfo> colorList = new ArrayList<>();
                for (DdmShopGoodsGalleryEditInfo editInfo : imageColorList) {
                    if (!"0".equals(editInfo.getColorId())) {
                        colorList.add(editInfo);
                    }
                }
                colorRecyclerView.setVisibility(View.VISIBLE);
                DdmShopGoodsGalleryColorListAdapter adapter = new DdmShopGoodsGalleryColorListAdapter(getPageContext(), colorList, null);
                colorRecyclerView.setAdapter(adapter);
            } else {
                colorRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 出货状态
     */
    private void showShipmentStateDialog() {
        // Choosing position 0 (spot) sets the shipment date to "0" and removes the calendar icon.
        // Any other position (booking) shows the icon but keeps the current date until the time
        // window picks one. checkArgs then rejects a booking whose date is still "0". The chosen
        // position is stored as the schedule flag.
        DialogUtils.showOperDialog(getPageContext(), R.array.ddm_goods_shipment_state, object -> {
            int position = (int) object;
            if (0 == position) {
                shipmentTextView.setText(R.string.shipment_state_spot);
                shipmentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                editReq.setShipmentDate("0");
            } else {
                shipmentTextView.setText(R.string.shipment_state_book);
                shipmentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ddmshop_goods_shipment_time, 0);
            }
            editReq.setIsSchedule(position + "");
        });
    }

    /**
     * 预约时间选择
     */
    private void showShipmentTimeWindow() {
        //先隐藏软键盘
        SystemUtils.hideSystemKeyBoard(getPageContext(), nameEditText);
        //根据预约状态确定是否显示窗口
        if ("0".equals(editReq.getIsSchedule())) {
            // The time window opens only for booked goods. The keyboard is hidden first so it does
            // not cover the window.
            return;
        }
        DdmShopGoodsShipmentTimePopupWindow timePopupWindow = new DdmShopGoodsShipmentTimePopupWindow(getPageContext());
        timePopupWindow.initData(new HHSoftCallBack() {
            @Override
            public void callBack(Object object) {
                // The window returns a timestamp for the request and a readable string for the
                // label.
                Bundle bundle = (Bundle) object;
                String timestamp = bundle.getString("timestamp");
                String timeStr = bundle.getString("timeStr");
                editReq.setShipmentDate(timestamp);
                shipmentTextView.setText(getString(R.string.shipment_state_book) + " " + timeStr);
            }
        });
        timePopupWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs only after a goods info call succeeds and model is set. It copies the loaded goods into
     * the request and the views, and fills the gallery and color strip.
     */
    private void setValueByModel() {
        editReq.setDdmGoodsId(model.getGoodsId());
        editReq.setGoodsId(model.getHuachatGoodsId());
        //还原图片与视频
        if (null == imageList) {
            imageList = new ArrayList<>();
        }
        List<GalleryInfo> galleryInfoList = model.getGalleryList();
        List<DdmShopColorInfoModel> colorInfoList = model.getColorList();
        if (null != galleryInfoList && galleryInfoList.size() > 0) {
            for (GalleryInfo info : galleryInfoList) {
                // Each server gallery item becomes a non-local edit item. Type "2" items are
                // videos whose source image is the video path. A color is attached from the first
                // color entry whose image URL equals the item's thumbnail.
                DdmShopGoodsGalleryEditInfo editInfo = new DdmShopGoodsGalleryEditInfo(info.getThumbImg());
                editInfo.setGalleryId(info.getGalleryID());
                editInfo.setBigImage(info.getBigImg());
                editInfo.setLocal(false);
                editInfo.setType(info.getImgType());
                if ("2".equals(info.getImgType())) {
                    editInfo.setVideoPath(info.getSourceImg());
                }
                //颜色设置
                if (null != colorInfoList && colorInfoList.size() > 0) {
                    for (DdmShopColorInfoModel colorInfo : colorInfoList) {
                        if (info.getThumbImg().equals(colorInfo.getImgUrl())) {
                            editInfo.setColorId(colorInfo.getColorId());
                            editInfo.setColorName(colorInfo.getColorName());
                            break;
                        }
                    }
                }
                imageList.add(editInfo);
            }
        }
        // Only a non-empty gallery is passed to the upload view and the color list.
        if (imageList.size() > 0) {
            uploadView.addItemsForModelArray(imageList);
            setImageColorList(imageList);
        }

        //产地
        editReq.setMarkAddressID(model.getMarkAddressID());
        // Origin ids "0", "1" and "2" match the picker's indices. Any other value leaves the
        // origin label empty.
        switch (model.getMarkAddressID()) {
            case "0":
                countryTextView.setText(R.string.ddm_origin_country_korea);
                break;
            case "1":
                countryTextView.setText(R.string.ddm_origin_country_china);
                break;
            case "2":
                countryTextView.setText(R.string.ddm_origin_country_other);
                break;
        }
        //商品名称
        nameEditText.setText(model.getGoodsName());
        //批发价
        String price = model.getShopPrice().substring(0, model.getShopPrice().length() - 3);
        priceEditText.setText(price);
        //利率
        String extraRate = model.getExtraRate().substring(0, model.getExtraRate().length() - 3);
        rateEditText.setText(extraRate);
        //零售价
        setRetailPrice();

        //商品分类
        List<DdmShopGoodsClassInfo> classInfoList = model.getClassList();
        if (null != classInfoList && classInfoList.size() > 0) {
            for (DdmShopGoodsClassInfo classInfo : classInfoList) {
                switch (classInfo.getLayerId()) {
                    case "1":
                        editReq.setFirstClassId(classInfo.getGoodsClassId());
                        editReq.setFirstClassName(classInfo.getGoodsClassName());
                        break;
                    case "2":
                        editReq.setSecondClassId(classInfo.getGoodsClassId());
                        editReq.setSecondClassName(classInfo.getGoodsClassName());
                        break;
                    case "3":
                        editReq.setThirdClassId(classInfo.getGoodsClassId());
                        editReq.setThirdClassName(classInfo.getGoodsClassName());
                        break;
                }
            }
            clazzTextView.setText(editReq.getFirstClassName() + " " + editReq.getSecondClassName()
                    + " " + editReq.getThirdClassName());
        }

        //商品尺寸
        List<SizeInfo> sizeInfoList = model.getSizeList();
        // Size names are joined with single spaces for the label. The size JSON is taken from the
        // "goods_sizes" field of the stored sizes, and later submits and size screens use it.
        if (null != sizeInfoList && sizeInfoList.size() > 0) {
            String sizeName = "";
            for (SizeInfo info : sizeInfoList) {
                if (TextUtils.isEmpty(sizeName)) {
                    sizeName = info.getSizeName();
                } else {
                    sizeName += " " + info.getSizeName();
                }
            }
            sizeTextView.setText(sizeName);
            editReq.setSizeJson(JsonParse.parseField(model.getGoodsSizes(), "goods_sizes"));
        }

        //具体的尺寸信息
        if (TextUtils.isEmpty(model.getGoodsSizeDetail())) {
            editReq.setGoodsSizeDetail("");
            sizeInfoLayout.setVisibility(View.GONE);
        } else {
            editReq.setGoodsSizeDetail(model.getGoodsSizeDetail());
            sizeInfoLayout.setVisibility(View.VISIBLE);
            sizeInfoTextView.setText(R.string.edit_yes);
        }

        //重量
        float weightFlost = TurnsUtils.getFloat(model.getGoodsWeight(), 0) / 1000;
        weightEditText.setText("" + TurnsUtils.getDouble("" + weightFlost, 1, 0.5));

        //当前库存
        stockEditText.setText(model.getGoodsStockNum());

        //起购数量
        numEditText.setText(model.getLeastBuyNum());

        //商品的上下架
        shelfGroup.check("1".equals(model.getIsSell()) ? R.id.rb_ddm_goods_shelf : R.id.rb_ddm_goods_obtained);

        //出货时间
        if ("1".equals(model.getIsSchedule())) {
            // Only the date part of the stored shipment time is shown.
            String time = HHSoftDateUtils.convertStringToString(model.getShipmentDate(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            shipmentTextView.setText(getString(R.string.shipment_state_book) + " " + time);
            shipmentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ddmshop_goods_shipment_time, 0);
            // The request carries the stored booking, its date in seconds as the time window gives it.
            editReq.setIsSchedule(model.getIsSchedule());
            editReq.setShipmentDate(HHSoftDateUtils.convertStringToMilliSecond(model.getShipmentDate(),
                    "yyyy-MM-dd HH:mm:ss") / 1000 + "");
        } else {
            // Spot goods show the spot label with no icon. Here the request's schedule flag and
            // date are not taken from the model.
            shipmentTextView.setText(R.string.shipment_state_spot);
            shipmentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //商品描述
        descEditText.setText(model.getGoodsDesc());

        //是否直邮
        deliveryDirectGroup.check("1".equals(model.getIsInterDirectMail()) ?
                R.id.rb_ddm_goods_delivery_direct_true : R.id.rb_ddm_goods_delivery_direct_false);

        //是否包邮
        deliveryFreeGroup.check("1".equals(model.getIsFreeShipping()) ?
                R.id.rb_ddm_goods_delivery_free_true : R.id.rb_ddm_goods_delivery_free_false);
    }

    /**
     * 根据尺寸id查找对应实体
     */
    private SizeInfo getSizeAtrrInfo(String sizeId) {
        // Linear search of the loaded size attributes by size id. Returns null when the id is
        // absent or the list is empty.
        List<SizeInfo> sizeInfoList = model.getSizeAttrInfos();
        int position = -1;
        if (null != sizeInfoList && sizeInfoList.size() > 0) {
            for (int i = 0; i < sizeInfoList.size(); i++) {
                if (sizeId.equals(sizeInfoList.get(i).getSizeId())) {
                    position = i;
                    break;
                }
            }
        }
        return -1 == position ? null : sizeInfoList.get(position);
    }

    /**
     * 验证参数
     */
    private boolean checkArgs() {
        // Checks run in form order, and the first failure shows a toast and returns false. The
        // request is written only after every check passes, so a failed submit leaves it
        // unchanged.
        if (uploadView.getChooseImageSize() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_select_image);
            return false;
        }
        String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_name_hint);
            return false;
        }
        String price = priceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_price_hint);
            return false;
        }
        // The price is checked against "0" with NumberUtils.compareNumSize, and a false result
        // rejects it with the minimum price hint.
        if (!NumberUtils.compareNumSize(price, "0")) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_price_min_hint);
            return false;
        }
        String rate = rateEditText.getText().toString().trim();
        // An empty rate is sent as "15", the same default setRetailPrice uses.
        if (TextUtils.isEmpty(rate)) {
            rate = "15";
        }
        //商品分类
        if (TextUtils.isEmpty(clazzTextView.getText().toString())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_goods_class);
            return false;
        }
        //商品尺寸
        if (TextUtils.isEmpty(editReq.getSizeJson())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_goods_size);
            return false;
        }
        //重量
        String weight = weightEditText.getText().toString().trim();
        if (TextUtils.isEmpty(weight)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ddm_goods_weight_input);
            return false;
        }
        String stock = stockEditText.getText().toString().trim();
        if (TextUtils.isEmpty(stock)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ddm_goods_have_input);
            return false;
        }
        String num = numEditText.getText().toString().trim();
        // An empty minimum purchase count is sent as "1".
        if (TextUtils.isEmpty(num)) {
            num = "1";
        }
        // A booking must have a chosen time; "0" means no time picked (see
        // showShipmentStateDialog).
        if ("1".equals(editReq.getIsSchedule()) && "0".equals(editReq.getShipmentDate())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_reserve_time);
            return false;
        }
        String desc = descEditText.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.goods_info_hint);
            return false;
        }
        // Gallery, video and cover paths are taken from the upload view at submit time. The color
        // list is sent only when it has entries.
        editReq.setGalleryList(uploadView.getChooseImageList());
        if (null != imageColorList && imageColorList.size() > 0) {
            editReq.setGalleryColorList(imageColorList);
        }
        editReq.setVideoPath(uploadView.getChooseVideoPath());
        editReq.setVideoImagePath(uploadView.getChooseVideoImagePath());
        editReq.setGoodsName(name);
        editReq.setWholesalePrice(price);
        editReq.setExtraRate(rate);
        //处理重量
        String goodsWeight = "" + TurnsUtils.getDouble(weight, 1, 0.5) * 1000;
        String[] array = goodsWeight.split("\\.");
        editReq.setGoodsWeight(array[0]);
        editReq.setGoodsStock(stock);
        editReq.setLeastBuyNum(num);
        editReq.setGoodsDesc(desc);
        return true;
    }

    /**
     * 提交数据
     */
    private void goodsEdit() {
        // The progress dialog is closed in the edit call's response. When local files must be
        // uploaded, the upload runs first and only a code 100 from it leads to the edit call.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        if (editReq.isNeedUploadFile()) {
            FileUploadParamReq uploadParamReq = new FileUploadParamReq("35");
            uploadParamReq.setImageList(editReq.getImageList());
            uploadParamReq.setVideoImagePath(editReq.getVideoImagePath());
            uploadParamReq.setVideoPath(editReq.getVideoPath());
            Call uploadCall = FileDataManager.uploadFile(uploadParamReq, (call, model) -> {
                if (100 == model.code) {
                    String colorStr = model.result;
                    editReq.setColorJsonStr(colorStr);
                    // this.model is needed because the lambda parameter named model hides the
                    // field. The upload result is used both as the color JSON and in building the
                    // gallery JSON.
                    editReq.setGalleryJson(null == this.model ? null : this.model.getGalleryList(), colorStr);
                    Call editCall = DdmShopDataManager.goodsEdit(editReq, (call13, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        // The server message is shown for every edit response, and only code 100
                        // closes the screen.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            finish();
                        }
                    }, (call12, e2) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
                    // Each call is registered with the base activity under a key.
                    addRequestCallToMap("goodsEdit", editCall);
                }
            }, (call1, e1) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
            addRequestCallToMap("uploadFile", uploadCall);
        } else {
            // With nothing to upload, the color JSON is empty and the gallery JSON is built from
            // the loaded gallery alone. It is null in new mode.
            editReq.setColorJsonStr("");
            editReq.setGalleryJson(null == model ? null : model.getGalleryList(), "");
            Call editCall = DdmShopDataManager.goodsEdit(editReq, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    finish();
                }
            }, (call12, e2) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
            addRequestCallToMap("goodsEdit", editCall);
        }
    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfo() {
        // Source 1 loads DDM goods and 2 loads NDM goods. Any other value, including one that
        // cannot be parsed (read as 0), sends no request.
        int source = TurnsUtils.getInt(editReq.getSource(), 0);
        switch (source) {
            case 1:
                getDdmGoodsInfo();
                break;
            case 2:
                getNdmGoodsInfo();
                break;
        }
    }

    /**
     * 获取DDM商品信息
     */
    private void getDdmGoodsInfo() {
        // Two steps: fetch a bearer token, then the goods with it. An empty token marks the page
        // failed without asking for the goods.
        Call bearerCall = DdmShopDataManager.bearerAccessToken(object -> {
            String bearer = (String) object;
            if (TextUtils.isEmpty(bearer)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            Call goodsCall = DdmShopDataManager.goodsInfo(bearer, editReq.getDdmGoodsId(), editReq.getDbIndex(),
                    (call2, model) -> {
                        if (100 == model.code) {
                            // The field must be set before setValueByModel, which reads it
                            // throughout. Code 101 means no data, and any other code or a network
                            // failure marks the page failed.
                            this.model = model.object;
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == model.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call2, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
            addRequestCallToMap("goodsInfo", goodsCall);
        });
        addRequestCallToMap("bearerAccessToken", bearerCall);
    }

    /**
     * 获取NDM商品信息
     */
    private void getNdmGoodsInfo() {
        // Same flow as getDdmGoodsInfo, but the token and goods come from NdmShopDataManager.
        Call bearerCall = NdmShopDataManager.bearerAccessToken(object -> {
            String bearer = (String) object;
            if (TextUtils.isEmpty(bearer)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            Call goodsCall = NdmShopDataManager.goodsInfo(bearer, editReq.getDdmGoodsId(), editReq.getDbIndex(),
                    (call2, model) -> {
                        if (100 == model.code) {
                            // The model is stored before the form is filled, and the page is
                            // marked successful only after setValueByModel finishes.
                            this.model = model.object;
                            setValueByModel();
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == model.code) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    }, (call2, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
            addRequestCallToMap("goodsInfo", goodsCall);
        });
        addRequestCallToMap("bearerAccessToken", bearerCall);
    }
}
