/*
 * Shows a list of notes handed in through the intent, lets the user add notes through a dialog and
 * delete them through a swipe menu when editing is allowed, and sends the edited list back as the
 * activity result. onCreate builds the views, then initValues reads the "isEdit", "mark" and
 * "list" extras and binds the adapter, then initListeners wires the add button and the swipe menu.
 * The add dialog, the delete dialog and the submit action all work on the one list field the
 * adapter was built with. Each change is followed by notifyDataSetChanged to keep the rows in
 * step.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.view.swipe.SwipeMenu;
import com.zenvirix.huachat.view.swipe.SwipeMenuCreator;
import com.zenvirix.huachat.view.swipe.SwipeMenuItem;
import com.zenvirix.huachat.view.swipe.SwipeRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 笔记列表(去添加,去查看)
 */
public class GuideBaseNoteListActivity extends HHSoftUIBaseActivity implements
		View.OnClickListener {

	private TextView titleTextView;
	private TextView addTextView;
	private SwipeRefreshListView listView;

	/**
	 * Read from the "mark" extra, default 0. A value of 0 picks the attention-points labels and 1
	 * picks the advantage labels; any other value leaves the texts as the layouts define them.
	 */
	private int mark;
	/**
	 * This initial list is replaced in initValues by the intent's list or a fresh one, so the
	 * adapter is bound to whichever instance ends up here.
	 */
	private List<GuideNoteInfoModel> list = new ArrayList<GuideNoteInfoModel>();
	private GuideNoteListAdapter adapter;
	/**
	 * Read from the "isEdit" extra, default true. It controls the submit button, the swipe menu
	 * and whether the add button shows.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initValues and initListeners use the views it looks up.
		containerView().addView(initView());
		initValues();
		initListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_guide_note_add:
				showAddDialog();
				break;
			default:
				break;
		}
	}

	/** 添加笔记 **/
	private void showAddDialog() {
		final Dialog dialog = new Dialog(getPageContext(),
				R.style.albetia_dialog);
		View dialogView = View.inflate(getPageContext(),
				R.layout.guide_dialog_note_add, null);
		TextView tipTextView = (TextView) getViewByID(dialogView,
				R.id.tv_dialog_tip);
		final EditText contentEditText = (EditText) getViewByID(dialogView,
				R.id.tv_dialog_content);
		TextView cancelTextView = (TextView) getViewByID(dialogView,
				R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) getViewByID(dialogView,
				R.id.tv_dialog_sure);
		dialog.setContentView(dialogView);
		// 调整dialog背景大小
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog width is the screen width less 30dp converted to pixels, so the dialog does
		// not span the full screen.
		lp.width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30F);
		dialog.getWindow().setAttributes(lp);
		// 关注点
		if (mark == 0) {
			tipTextView.setText(getString(R.string.add)
					+ getString(R.string.attention_points));
			contentEditText.setHint(R.string.input_attention_points);
		}
		// 优势
		else if (1 == mark) {
			tipTextView.setText(getString(R.string.guide_add_advantage));
			contentEditText
					.setHint(R.string.guide_input_advantage_points);
		}
		sureTextView.setOnClickListener(v -> {
			String content = contentEditText.getText().toString().trim();
			// The content is trimmed before the check, so whitespace-only input is rejected with a
			// toast and the dialog stays open.
			if (TextUtils.isEmpty(content)) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_empty_content);
			} else {
				dialog.dismiss();
				GuideNoteInfoModel noteInfoModel = new GuideNoteInfoModel();
				// Every note added here gets the id "0", so locally added notes cannot be told
				// apart by id.
				noteInfoModel.setNoteId("0");
				noteInfoModel.setNoteContent(content);
				list.add(noteInfoModel);
				adapter.notifyDataSetChanged();
			}
		});
		cancelTextView.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * 删除数据
	 */
	private void showDelDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.quit_del), (dialog, action) -> {
					dialog.dismiss();
					if (action == HHSoftDialogActionEnum.POSITIVE) {
						// The position comes from the swipe menu click. Removing an item shifts
						// all later items up by one.
						list.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 初始化View
	 */
	private View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.guide_activity_note_add,
						null);
		titleTextView = (TextView) getViewByID(view, R.id.tv_guide_note_title);
		addTextView = (TextView) getViewByID(view, R.id.tv_guide_note_add);
		listView = (SwipeRefreshListView) getViewByID(view, R.id.listview);
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		//是否可编辑（默认可编辑true，否则false）
		isEdit = getIntent().getBooleanExtra("isEdit", true);
		if (isEdit) {
			// The top-bar submit button exists only in edit mode. It returns the current list and
			// closes the page.
			topViewManager().moreTextView().setText(R.string.submit);
			topViewManager().moreTextView().setTextSize(14);
			topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(),R.color.black_text));
			topViewManager().moreTextView().setOnClickListener(view -> {
				Intent intent = new Intent();
				// The list goes back under "list", the same key it was read from, so a caller can
				// feed the result straight back in.
				intent.putExtra("list",(Serializable) list);
				setResult(RESULT_OK,intent);
				finish();
			});
			// Each row gets one red delete item, 90dp wide. No creator is set in read-only mode.
			listView.setMenuCreator(new SwipeMenuCreator() {
				@Override
				public boolean create(SwipeMenu menu, int position) {
					// 实例化删除
					SwipeMenuItem item = new SwipeMenuItem(getPageContext());
					item.setTitle(R.string.del);
					item.setBackground(R.color.red);
					item.setTitleColor(Color.WHITE);
					item.setTitleSize(18);
					item.setWidth(HHSoftDensityUtils.dip2px(getPageContext(),
							90));
					menu.addMenuItem(item);
					return true;
				}
			});
			addTextView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			addTextView.setVisibility(View.INVISIBLE);
		}
		mark = getIntent().getIntExtra("mark", 0);
		// 关注点
		if (mark == 0) {
			topViewManager().titleTextView().setText(R.string.attention_points);
			titleTextView.setText(R.string.attention_points);
		}
		// 优势
		else if (1 == mark) {
			topViewManager().titleTextView().setText(R.string.guide_add_advantage);
			titleTextView.setText(R.string.guide_my_advantage);
		}

		// The extra is null when the caller passed no list, and the next check covers that case.
		list = (List<GuideNoteInfoModel>) getIntent().getSerializableExtra("list");
		if (list == null) {
			list = new ArrayList<GuideNoteInfoModel>();
		}

		// The adapter is given mark so that rows can follow the same mode as the labels.
		adapter = new GuideNoteListAdapter(getPageContext(), list, mark);
		listView.setAdapter(adapter);
	}

	/**
	 * 添加监听器
	 */
	private void initListeners() {
		addTextView.setOnClickListener(this);

		// The menu has only a delete item, so index is ignored and any menu click opens the delete
		// confirmation.
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				showDelDialog(position);
				return true;
			}
		});
	}

}
