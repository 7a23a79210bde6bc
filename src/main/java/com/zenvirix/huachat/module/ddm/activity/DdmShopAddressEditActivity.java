/*
 * Edits a shop's building, layer and door number and returns the updated shop model to the caller.
 * The model comes from the "model" intent extra and is changed in place. Building and layer are
 * picked on BaseRegionClassListActivity and written back in onActivityResult. The door text is
 * copied only when the confirm button passes its empty check, and the whole model is then returned
 * under "model" with RESULT_OK.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.ddm.model.DdmShopIndexInfo;

public class DdmShopAddressEditActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_BUILDING = 10;
    /**
     * Evaluates to 11, keeping the two picker request codes distinct.
     */
    private static final int REQUEST_CODE_LAYER = REQUEST_CODE_BUILDING + 1;
    private TextView buildingTextView, layerTextView, sureTextView;
    private EditText doorEditText;
    private DdmShopIndexInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        topViewManager().titleTextView().setText(R.string.shop_manager);
        // The model extra is required, since its building, layer and door names are read straight
        // away.
        model = (DdmShopIndexInfo) getIntent().getSerializableExtra("model");
        buildingTextView.setText(model.getBuildingName());
        layerTextView.setText(model.getLayerName());
        doorEditText.setText(model.getDoorName());
        // Places the cursor after the pre-filled door text.
        doorEditText.setSelection(doorEditText.getText().length());
        buildingTextView.setOnClickListener(this);
        layerTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.ddmshop_activity_address_edit, null);
        buildingTextView = (TextView) getViewByID(view, R.id.tv_shop_building);
        layerTextView = (TextView) getViewByID(view, R.id.tv_shop_layer);
        doorEditText = (EditText) getViewByID(view, R.id.et_shop_door);
        sureTextView = (TextView) getViewByID(view, R.id.tv_shop_sure);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shop_building:
                Intent buildingIntent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                // The picker is told what to list only by flag_mark (6 here, 7 for the layer) plus
                // the caller's source extra, passed through unchanged.
                buildingIntent.putExtra("flag_mark", 6);
                buildingIntent.putExtra("source", getIntent().getStringExtra("source"));
                startActivityForResult(buildingIntent, REQUEST_CODE_BUILDING);
                break;
            case R.id.tv_shop_layer:
                Intent layerIntent = new Intent(getPageContext(), BaseRegionClassListActivity.class);
                layerIntent.putExtra("flag_mark", 7);
                layerIntent.putExtra("source", getIntent().getStringExtra("source"));
                startActivityForResult(layerIntent, REQUEST_CODE_LAYER);
                break;
            case R.id.tv_shop_sure:
                // An empty door number blocks saving with a toast; building and layer are not
                // checked.
                if (TextUtils.isEmpty(doorEditText.getText().toString())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_shop_door);
                    return;
                }
                model.setDoorName(doorEditText.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("model", model);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_BUILDING:
                    // A missing result intent leaves the model untouched.
                    if (data == null) {
                        return;
                    }
                    // Picker results come back as type_name for display and type_id; both are
                    // stored on the model so the returned object carries them.
                    String buildingName = data.getStringExtra("type_name");
                    buildingTextView.setText(buildingName);
                    model.setBuildingName(buildingName);
                    model.setBuildingId(data.getStringExtra("type_id"));
                    break;
                case REQUEST_CODE_LAYER:
                    if (data == null) {
                        return;
                    }
                    String layerName = data.getStringExtra("type_name");
                    layerTextView.setText(layerName);
                    model.setLayerName(layerName);
                    model.setLayerId(data.getStringExtra("type_id"));
                    break;

                default:
                    break;
            }
        }
    }

}
