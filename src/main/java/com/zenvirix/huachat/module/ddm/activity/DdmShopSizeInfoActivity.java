/*
 * Shows a size chart for a goods class, lets the user enter a measurement for each attribute of
 * each chosen size, and returns the entries as a JSON string. onCreate builds the view, parses the
 * chosen sizes from the "size_json_str" extra, wires the confirm button and shows the loading
 * state. onPageLoad picks the Ddm or Ndm data manager from the "source" extra, fetches a bearer
 * token and then the chart. setValueByModel fills the image, the attribute legend and one row per
 * chosen size, pre-filling values from the "size_list" extra. Edits are written straight into the
 * AttributeInfo objects held in sizeAttrInfos, which the confirm button serializes into the
 * "goods_size_detail" result extra.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.DdmShopDataManager;
import com.zenvirix.huachat.manager.NdmShopDataManager;
import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopSizeAttrInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 尺码对照表
 *
 */
public class DdmShopSizeInfoActivity extends HHSoftUIBaseLoadActivity {
    private ImageView imageView;// 尺码说明图片
    private LinearLayout attrLayout;// 尺码说明
    private LinearLayout sizeLayout;// 尺码对照
    private TextView submitTextView;// 确认按钮

    private boolean isCanSubmit = true;

    private DdmShopSizeAttrInfo sizeAttrInfo;// 详情信息
    /**
     * Sizes chosen by the caller, parsed in initValue; setValueByModel shows only server sizes
     * whose id is found here.
     */
    private List<SizeInfo> sizeInfos;// 传入的尺码信息
    /**
     * Server SizeInfo objects that passed the filter in setValueByModel; their attribute values
     * are edited in place and serialized on confirm. It stays null until a load returns code 100.
     */
    private List<SizeInfo> sizeAttrInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.ddm_size_info);
        // initView must run first so that submitTextView exists when initLinstener sets its
        // listener. initValue fills sizeInfos here in onCreate, ahead of any chart response that
        // reaches setValueByModel.
        initView();
        initValue();
        initLinstener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Source 1 loads through DdmShopDataManager and 2 through NdmShopDataManager. Any other
        // parsed value, including the 0 passed as fallback, shows the no-data state.
        String attrSource = getIntent().getStringExtra("source");
        int source = TurnsUtils.getInt(attrSource, 0);

        switch (source) {
            case 1:
                getDdmSizeInfo();
                break;
            case 2:
                getNdmSizeInfo();
                break;
            default:
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                break;
        }
    }

    /**
     * 获取尺码对照信息
     */
    private void getDdmSizeInfo() {
        //获取参数
        String goodsClassID = getIntent().getStringExtra("goods_class_id");
        //获取令牌
        addRequestCallToMap("bearerAccessToken", DdmShopDataManager.bearerAccessToken(result -> {
            // The token callback delivers an Object. An empty or null token ends the load as
            // failed without requesting the chart.
            String resultStr = (String) result;
            if (TextUtils.isEmpty(resultStr)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            // The token is passed on to the chart request for the goods class taken from the
            // "goods_class_id" extra.
            addRequestCallToMap("goodsSizeList", DdmShopDataManager.goodsSizeAttrList(resultStr, goodsClassID, (call, response) -> {
                // Code 100 fills the page from response.object and 101 shows no data. Any other
                // code shows the page as loaded with its sections left unfilled, and a request
                // failure shows the failed state.
                if (100 == response.code) {
                    sizeAttrInfo = response.object;
                    setValueByModel();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == response.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }));
    }


    /**
     * 获取尺码对照信息
     */
    private void getNdmSizeInfo() {
        //获取参数
        String goodsClassID = getIntent().getStringExtra("goods_class_id");
        //获取令牌
        addRequestCallToMap("bearerAccessToken", NdmShopDataManager.bearerAccessToken(result -> {
            // Same token-then-chart flow as getDdmSizeInfo, using NdmShopDataManager.
            String resultStr = (String) result;
            if (TextUtils.isEmpty(resultStr)) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            addRequestCallToMap("goodsSizeList", NdmShopDataManager.goodsSizeAttrList(resultStr, goodsClassID, (call, response) -> {
                if (100 == response.code) {
                    sizeAttrInfo = response.object;
                    setValueByModel();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == response.code) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }));
    }

    private void initView() {
        // The inflated layout is placed inside containerView(), and its four views are kept in
        // fields for setValueByModel and the confirm listener.
        View view = View.inflate(getPageContext(), R.layout.ddmshop_activity_goods_size_info, null);
        imageView = (ImageView) getViewByID(view, R.id.iv_ddm_size_info_img);
        attrLayout = (LinearLayout) getViewByID(view, R.id.ll_ddm_size_info_attr);
        sizeLayout = (LinearLayout) getViewByID(view, R.id.ll_ddm_size_info_size);
        submitTextView = (TextView) getViewByID(view, R.id.tv_ddm_size_info_submit);
        containerView().addView(view);
    }

    private void initValue() {
        String sizeJsonStr = getIntent().getStringExtra("size_json_str");

        try {
            sizeInfos = new ArrayList<>();

            // Any exception during parsing is caught below. sizeInfos then keeps only the entries
            // parsed before it; with none, setValueByModel shows no sizes.
            JSONArray array = new JSONArray(sizeJsonStr);
            if (array.length() > 0) {
                JSONObject itemObject;

                for (int i = 0; i < array.length(); i++) {
                    SizeInfo sizeInfo;
                    itemObject = array.optJSONObject(i);
                    sizeInfo = new SizeInfo();
                    sizeInfo.setSizeId(itemObject.optString("goods_size_id"));
                    sizeInfo.setSizeName(itemObject.optString("goods_size_name"));

                    sizeInfos.add(sizeInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initLinstener() {
        // On confirm the current values in sizeAttrInfos are serialized. For example, size "3"
        // with attribute "7" set to "52" gives
        // [{"goods_size_id":"3","goods_size_attribute":[{"attribute_id":"7","attribute_value":"52"}]}].
        submitTextView.setOnClickListener(v -> {
            StringBuilder builder = new StringBuilder();

            if (sizeAttrInfos != null && sizeAttrInfos.size() > 0) {
                builder.append("[");
                SizeInfo sizeInfo;
                for (int i = 0; i < sizeAttrInfos.size(); i++) {
                    sizeInfo = sizeAttrInfos.get(i);
                    builder.append("{");
                    builder.append("\"goods_size_id\":\"" + sizeInfo.getSizeId() + "\",");
                    builder.append("\"goods_size_attribute\":" + getAttrJsonStr(sizeInfo.getAttributeInfos()));
                    builder.append("}");
                    builder.append(",");
                }
                // Each element is followed by a comma, so removing the last character drops the
                // trailing one before the closing bracket.
                builder.deleteCharAt(builder.length() - 1);
                builder.append("]");
            }

            Intent intent = new Intent();
            // With no sizes shown, including when the chart never loaded, the builder stays empty
            // and an empty string is returned as the result.
            if (builder.length() == 0) {
                intent.putExtra("goods_size_detail", "");
            } else {
                intent.putExtra("goods_size_detail", builder.toString());
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 将集合数据转成属性json
     *
     * @param attrs 尺码对照属性列表
     */
    private String getAttrJsonStr(List<AttributeInfo> attrs) {
        // Builds one size's attribute array with the same trailing-comma removal. A null or empty
        // list gives "[]", so goods_size_attribute is always written as an array.
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        if (attrs != null && attrs.size() > 0) {
            AttributeInfo info;
            for (int i = 0; i < attrs.size(); i++) {
                info = attrs.get(i);
                builder.append("{");
                builder.append("\"attribute_id\":\"" + info.getAttributesID() + "\",");
                builder.append("\"attribute_value\":\"" + info.getAttributesValue() + "\"");
                builder.append("}");
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * 判断当前尺码是否包含
     *
     * @param sizeId 服务器服务端传过来的尺码ID
     */
    private SizeInfo isIncluded(String sizeId) {
        // Linear scan that returns the first caller-chosen size with this id, or null when the
        // list is empty or has no match.
        int j = -1;
        if (sizeInfos != null && sizeInfos.size() > 0) {
            for (int i = 0; i < sizeInfos.size(); i++) {
                if (sizeId.equals(sizeInfos.get(i).getSizeId())) {
                    j = i;
                    break;
                }
            }
        }
        return -1 == j ? null : sizeInfos.get(j);
    }

    /**
     * 判断当前尺码是否包含
     *
     * @param sizeId 之前传过来的尺码ID
     */
    private SizeInfo isSizeIncluded(String sizeId) {
        // Reads the previously saved sizes from the "size_list" extra on every call. It returns
        // the first one with this id, or null if the extra is absent or has no match.
        List<SizeInfo> informations = (List<SizeInfo>) getIntent().getSerializableExtra("size_list");
        int j = -1;
        if (informations != null && informations.size() > 0) {
            for (int i = 0; i < informations.size(); i++) {
                if (sizeId.equals(informations.get(i).getSizeId())) {
                    j = i;
                    break;
                }
            }
        }
        return -1 == j ? null : informations.get(j);
    }

    /**
     * 判断当前属性是否包含
     *
     * @param attrs  属性列表
     * @param attrId 属性ID
     */
    private AttributeInfo isAttrIncluded(List<AttributeInfo> attrs, String attrId) {
        // Returns the first attribute whose id matches, or null for a null or empty list or no
        // match.
        int j = -1;
        if (attrs != null && attrs.size() > 0) {
            for (int i = 0; i < attrs.size(); i++) {
                if (attrId.equals(attrs.get(i).getAttributesID())) {
                    j = i;
                    break;
                }
            }
        }
        return -1 == j ? null : attrs.get(j);
    }

    private void setValueByModel() {
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // The image height is set to the screen width in pixels before the image is loaded.
        imageView.getLayoutParams().height = screenWidth;
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                sizeAttrInfo.getGoodsSizeImg(), imageView);

        List<AttributeInfo> attributeInfos;
        attributeInfos = sizeAttrInfo.getAttributeInfos();
        AttributeInfo attributeInfo;
        // Each attribute gets one legend row with its number, name and explanation; with none, the
        // legend section is hidden.
        if (attributeInfos != null && attributeInfos.size() > 0) {
            attrLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < attributeInfos.size(); i++) {
                attributeInfo = attributeInfos.get(i);
                View view = View.inflate(getPageContext(),
                        R.layout.ddmshop_item_size_attr_explain, null);
                TextView numberTextView = (TextView) getViewByID(view, R.id.tv_ddm_size_number);
                TextView nameTextView = (TextView) getViewByID(view, R.id.tv_ddm_size_name);
                TextView explainTextView = (TextView) getViewByID(view, R.id.tv_ddm_size_explain);

                numberTextView.setText(attributeInfo.getAttributesNo());
                nameTextView.setText(attributeInfo.getAttributesName());
                explainTextView.setText(attributeInfo.getAttributesExplain());
                attrLayout.addView(view);
            }
        } else {
            attrLayout.setVisibility(View.GONE);
        }

        // This local shadows the sizeInfos field. It holds the server's sizes, while isIncluded
        // still checks the field, which holds the caller's chosen sizes.
        List<SizeInfo> sizeInfos = sizeAttrInfo.getSizeInfos();
        sizeAttrInfos = new ArrayList<>();
        if (sizeInfos != null && sizeInfos.size() > 0) {
            for (SizeInfo sizeInfo : sizeInfos) {
                SizeInfo info;
                // Only server sizes the caller chose are kept, in server order. The server
                // objects, not the caller's, go into sizeAttrInfos.
                info = isIncluded(sizeInfo.getSizeId());
                if (info != null) {

                    SizeInfo saveInfo;
                    // If this size was saved before, each server attribute takes the saved value
                    // of the saved attribute with the same id. Attributes missing from the saved
                    // list keep the server's value.
                    saveInfo = isSizeIncluded(sizeInfo.getSizeId());
                    if (saveInfo != null) {
                        List<AttributeInfo> infos, saveInfos;
                        infos = sizeInfo.getAttributeInfos();
                        saveInfos = saveInfo.getAttributeInfos();
                        if (infos != null && infos.size() > 0
                                && saveInfos != null && saveInfos.size() > 0) {
                            AttributeInfo saveAttrInfo;

                            for (AttributeInfo attri : infos) {
                                saveAttrInfo = isAttrIncluded(saveInfos, attri.getAttributesID());
                                if (saveAttrInfo != null) {
                                    attri.setAttributesValue(saveAttrInfo.getAttributesValue());
                                }
                            }
                        }
                    }
                    // Chosen sizes are kept whether or not they had saved values, so a size chosen
                    // for the first time shows the server's values.
                    sizeAttrInfos.add(sizeInfo);
                }
            }
        }

        if (sizeAttrInfos != null && sizeAttrInfos.size() > 0) {
            sizeLayout.setVisibility(View.VISIBLE);
            SizeInfo sizeInfo;
            FlexboxLayout.LayoutParams flp;
            int margin = HHSoftDensityUtils.dip2px(getPageContext(), 5);
            int numEditWidth;

            flp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.setMargins(margin, margin, margin, margin);
            // Each value field gets a minimum width of one sixth of the screen width less 70 dp.
            // For example, on a 1080 px screen where 70 dp is 210 px, (1080 - 210) / 6 = 145 px.
            numEditWidth = (screenWidth - HHSoftDensityUtils.dip2px(getPageContext(), 70)) / 6;
            for (int i = 0; i < sizeAttrInfos.size(); i++) {
                sizeInfo = sizeAttrInfos.get(i);
                View view = View.inflate(getPageContext(),
                        R.layout.ddmshop_item_size_attr_value, null);
                TextView nameTextView = (TextView) getViewByID(view, R.id.tv_ddm_size_name);
                FlexboxLayout layout = (FlexboxLayout) getViewByID(view, R.id.fl_ddm_size_value);
                View lineView = getViewByID(view, R.id.view_line);
                // The divider is shown under every size row except the last.
                if (i < sizeAttrInfos.size() - 1) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
                nameTextView.setText(sizeInfo.getSizeName());

                List<AttributeInfo> attributeInfoList = sizeInfo.getAttributeInfos();
                for (int j = 0; j < sizeInfo.getAttributeInfos().size(); j++) {
                    View attrValueView = View.inflate(getPageContext(),
                            R.layout.ddmshop_item_size_attr_value_item, null);
                    TextView valueNameTextView = (TextView) getViewByID(attrValueView,
                            R.id.tv_ddm_size_value_name);
                    EditText valueNumEditText = (EditText) getViewByID(attrValueView,
                            R.id.et_ddm_size_value);
                    // The final capture ties each field's watcher to its own attribute, so typed
                    // text updates the object that the confirm button later serializes.
                    final AttributeInfo attribute = attributeInfoList.get(j);
                    valueNumEditText.setMinWidth(numEditWidth);
                    valueNameTextView.setText(attribute.getAttributesName() + "\n(cm)");
                    // The text is set before the watcher is added, so this initial fill is not
                    // written back to the attribute.
                    valueNumEditText.setText(attribute.getAttributesValue());
                    valueNumEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String content = s.toString();
                            // An emptied field is refilled with the default value. That setText
                            // re-enters this watcher, which then stores a non-empty default as the
                            // value. With no default, the empty text is stored.
                            if (TextUtils.isEmpty(content)
                                    && !TextUtils.isEmpty(attribute.getDefaultValue())) {
                                valueNumEditText.setText(attribute.getDefaultValue());
                            } else {
                                attribute.setAttributesValue(s.toString());
                            }
                        }
                    });

                    // The shared flp gives each value view a 5 dp margin on all sides within the
                    // size's flex row.
                    layout.addView(attrValueView, flp);
                }
                sizeLayout.addView(view);
            }
        } else {
            sizeLayout.setVisibility(View.GONE);
        }
    }
}
