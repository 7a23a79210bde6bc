/*
 * Lets a buyer write a review for a purchased item: it shows the item's picture, name and two
 * prices from the order passed in the intent, collects a star rating, text and images, and sends
 * them in one request. onCreate builds the views first, then fills them and configures the upload
 * view, then wires the submit button, since each step uses fields set by the one before. Images
 * picked in the gallery come back through onActivityResult and are appended to the upload view,
 * whose list is read when the review is sent. On a successful reply a local broadcast is sent and
 * the screen closes.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAddActivity extends HHSoftUIBaseActivity {
    private EditText contentEditText;
    private RatingBar ratingBar;
    /**
     * When true, the goods summary is not filled and the review is sent with empty order and goods
     * codes; it is read once from the "isInfo" extra.
     */
    private boolean isInfo = false;
    private ImageView imageView;
    private TextView nameTextView, priceRmbTextView, priceTextView, sureTextView;
    private MallOrderInfo orderModel;
    private BaseUploadImageVideoView uploadView;
    private final int MAX_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_comment_add, null);
        imageView = getViewByID(view, R.id.iv_comm_image);
        nameTextView = getViewByID(view, R.id.tv_comm_title);
        priceRmbTextView = getViewByID(view, R.id.tv_comm_price_rmb);
        priceTextView = getViewByID(view, R.id.tv_comm_price);
        uploadView = getViewByID(view, R.id.uv_mall_comment_add);
        ratingBar = getViewByID(view, R.id.rt_comment);
        contentEditText = getViewByID(view, R.id.et_comm_content);
        sureTextView = getViewByID(view, R.id.tv_comment_add);
        containerView().addView(view);
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.comment_add);
        // Both extras must be read before setGoodsInfoByModel, which depends on isInfo and
        // orderModel.
        isInfo = getIntent().getBooleanExtra("isInfo", false);
        orderModel = (MallOrderInfo) getIntent().getSerializableExtra("model");
        setGoodsInfoByModel();
        // The grid spans the screen width less dip2px(20), with dip2px(10) between cells; for
        // example a 1080 px screen where dip2px(20) is 60 gets a 1020 px grid, holding at most
        // MAX_COUNT items.
        uploadView.init(new BaseUploadImageVideoView.Builder(getPageContext()).maxCount(MAX_COUNT)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20))
                .mediaType(BaseUploadImageVideoView.MediaType.IMAGE).uploadImageListener(new BaseUploadImageVideoView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxCount) {
                        // Opens the shared picker for images, limited to the count the upload view
                        // supplies; the chosen files return through onActivityResult.
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
                    }

                    @Override
                    public void onChooseVideo() {
                        ImageUtils.pictureChoose(getPageContext(), PictureMimeType.ofVideo(), 1, true);
                    }

                    @Override
                    public void onLoadImage(String url, ImageView imageView) {
                        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
                    }

                    @Override
                    public void onBrowerImage(int position, List<BaseUploadImageVideoModel> list) {
                        // Tapping a thumbnail opens the browser at that position over the whole
                        // current list.
                        ImageUtils.pictureBrowser(getPageContext(), position, list);
                    }

                    @Override
                    public void onDeleteImage(int position, String url) {
                    }

                    @Override
                    public void onVideoPlay(String url) {
                        ImageUtils.pictureVideoPlay(getPageContext(), url);
                    }
                }));
    }

    private void initListeners() {
        sureTextView.setOnClickListener(v -> addComment());
    }

    private void setGoodsInfoByModel() {
        // Only the order-based entry fills the summary; when isInfo is true orderModel is not read
        // here and the summary views keep their layout defaults.
        if (!isInfo) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, orderModel.getGoodsImage(), imageView);
            nameTextView.setText(orderModel.getGoodsName());
            // Each price line is a unit prefix followed by the raw value: the coin unit string
            // plus the coin price, then the order's own currency unit plus its local price.
            priceRmbTextView.setText(getString(R.string.hx_coin_unit) + orderModel.getGoodsPriceHxcoin());
            priceTextView.setText(orderModel.getLocalCurrencyUnit() + orderModel.getGoodsPriceLocalMoney());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned under request code 188 are taken as picked media.
        if (RESULT_OK == resultCode && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            // A null or empty result adds nothing; otherwise each picked file is wrapped in an
            // upload model and appended in the order returned.
            if (mediaList != null && mediaList.size() > 0) {
                List<BaseUploadImageVideoModel> modelList = new ArrayList<>();
                for (LocalMedia media : mediaList) {
                    modelList.add(new BaseUploadImageVideoModel(media));
                }
                uploadView.addItemsForModelArray(modelList);
            }
        }
    }

    private void addComment() {
        String contentStr = contentEditText.getText().toString();
        // Only zero-length text is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(contentStr)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_comm_content);
            return;
        }
        String member_id = UserInfoUtils.getUserID(getPageContext());
        // The float rating becomes text as Java prints it, so three stars give "3.0" and three and
        // a half give "3.5".
        String level = ratingBar.getRating() + "";
        String orderCode = isInfo ? "" : orderModel.getOrderID();
        String goodsCode = isInfo ? "" : orderModel.getGoodsID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding, false);
        // The request is registered under this name with the base activity; the success callback
        // closes the progress dialog and shows the server message whatever the code.
        addRequestCallToMap("addOrderGoodsComment", OrderDataManager.addOrderGoodsComment(member_id, orderCode, goodsCode, contentStr, level, "1", uploadView.getChooseImageList(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 counts as success: the broadcast goes out and the page closes; any
            // other code leaves the form as typed so it can be sent again.
            if (100 == response.code) {
                Intent intent = new Intent();
                intent.setAction("com.albetia.business.im_order_list_change_state");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                finish();
            }

        }, (call, response) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }
}
