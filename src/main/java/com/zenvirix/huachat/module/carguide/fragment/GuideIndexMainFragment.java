/*
 * Acts as the vehicle and guide home tab, with four entries. Chartered car and transfer open their
 * own screens directly. Guide and translate both first open the service-area picker with mark 1,
 * each under its own request code. When the picker returns an area id and name, onActivityResult
 * uses the request code to open the guide people list. The translate path adds mark 2 to that
 * list.
 */
package com.zenvirix.huachat.module.carguide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.activity.GuideCharteredCarIndexActivity;
import com.zenvirix.huachat.module.carguide.activity.GuidePeopleApplyServiceAreaListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuidePeopleListActivity;
import com.zenvirix.huachat.module.carguide.activity.GuideTransferIndexActivity;

public class GuideIndexMainFragment extends HHSoftUIBaseFragment implements
		View.OnClickListener {
	/**
	 * The two request codes send the same picker result to different next screens.
	 */
	private final static int REQUEST_CODE_GUIDE_AREA = 10,REQUEST_CODE_TRANSLATE_AREA = 11;
	private TextView charteredCarTextView,transferTextView,guideTextView,translateTextView;
	
	@Override
	protected void onCreate() {
		// The order matters: initView assigns the TextView fields that initListeners then uses.
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_guide_index_chartered_car:
			intent = new Intent(getPageContext(),GuideCharteredCarIndexActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_guide_index_transfer:
			intent = new Intent(getPageContext(),GuideTransferIndexActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_guide_index_guide:
			 // Guide and translate launch the same picker with the same extra. Only the request
			 // code tells their results apart.
			 intent = new Intent(getPageContext(),GuidePeopleApplyServiceAreaListActivity.class);
			 intent.putExtra("mark", 1);
			startActivityForResult(intent, REQUEST_CODE_GUIDE_AREA);
			
			break;
		case R.id.tv_guide_index_translate:
			 intent= new Intent(getPageContext(),GuidePeopleApplyServiceAreaListActivity.class);
			 intent.putExtra("mark", 1);
			startActivityForResult(intent, REQUEST_CODE_TRANSLATE_AREA);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// Cancelled picks, or results with no data, open nothing.
		if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case REQUEST_CODE_GUIDE_AREA:
				if(null == data){
					return ;
				}
				intent = new Intent(getPageContext(),GuidePeopleListActivity.class);
				// The picker is expected to return the chosen area under the "id" and "name"
				// extras. These are passed on as "areaId" and "areaName".
				intent.putExtra("areaId", data.getStringExtra("id"));
				intent.putExtra("areaName", data.getStringExtra("name"));
				startActivity(intent);
				break;
			case REQUEST_CODE_TRANSLATE_AREA:
				if(null == data){
					return ;
				}
				intent = new Intent(getPageContext(),GuidePeopleListActivity.class);
				// The guide path adds no "mark" extra, so the list screen gets mark 2 only for
				// translation.
				intent.putExtra("mark", 2);
				intent.putExtra("areaId", data.getStringExtra("id"));
				intent.putExtra("areaName", data.getStringExtra("name"));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.guide_fragment_index_main, null);
		charteredCarTextView = getViewByID(view, R.id.tv_guide_index_chartered_car);
		transferTextView = getViewByID(view, R.id.tv_guide_index_transfer);
		guideTextView = getViewByID(view, R.id.tv_guide_index_guide);
		translateTextView = getViewByID(view, R.id.tv_guide_index_translate);
		return view;
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.main_index_vehicle_guide);
	}

	private void initListeners() {
		charteredCarTextView.setOnClickListener(this);
		transferTextView.setOnClickListener(this);
		guideTextView.setOnClickListener(this);
		translateTextView.setOnClickListener(this);
	}

}
