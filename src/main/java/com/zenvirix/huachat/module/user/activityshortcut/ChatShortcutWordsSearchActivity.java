/*
 * Shows one folder's chat shortcut words as a paged list of 15 per page, filtered by keywords that
 * come back from a separate keyword page. The boolean "back" extra picks the mode. In pick mode a
 * tap returns the tapped words to the caller and a long press copies them. Otherwise an add button
 * sits in the title bar and a tap opens the edit page. Add, edit and move pages are all started
 * with the SUCCESS request code, so on an OK result onActivityResult reloads the list. Delete asks
 * for confirmation, sends a request, and on success removes the row from the loaded data without
 * reloading.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.user.adapter.ChatShortcutWordsListAdapter;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class ChatShortcutWordsSearchActivity extends HHSoftUIBaseListActivity<ChatShortcutWordsInfo> {


    /**
     * True when the page was opened to pick words and return them. It is read from the "back"
     * extra and passed to the adapter.
     */
    public boolean isBack = false;

    private LinearLayout searchTextView;
    /**
     * Sent as the search filter with every list request. It starts empty and is replaced only by
     * an OK result from the keyword page.
     */
    private String keyWords = "";

    private ChatShortcutWordsListAdapter adapter;
    /**
     * Folder id from the "id" extra. It is sent with list requests, stamped onto items before
     * editing, and handed to the add page.
     */
    private String folder_id = "";


    private TextView addTextView;

    /**
     * Unused here.
     */
    private static final int DEL = 2;
    public static final int SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.msg_shortcut_words);
        topViewManager().topView().addView(initHeaderView());

        // getStringExtra returns null when no "id" extra was given, which is why getListData
        // substitutes "0".
        folder_id = getIntent().getStringExtra("id");

        // Passes the current keywords to the keyword page so it can show them. The reply arrives
        // in onActivityResult under START_TO_KEY_WORD.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
                intent.putExtra("key", keyWords);
                startActivityForResult(intent, START_TO_KEY_WORD);
            }
        });


        isBack = getIntent().getBooleanExtra("back", false);

        if (!isBack) {
            addTextView = topViewManager().moreTextView();
            addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
            addTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(getPageContext(), ChatShortcutWordsAddActivity.class);
                    // "add" marks this as a new entry, and "id" tells the add page which folder it
                    // goes into.
                    inten.putExtra("add", true);
                    inten.putExtra("id", folder_id);
                    startActivityForResult(inten, SUCCESS);
                }
            });
        } else {
            // In pick mode a long press copies the words to the clipboard
            getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Long-click positions count header views, so the header count is subtracted
                    // to get the index into the loaded data.
                    SystemUtils.copyToClipboard(getPageContext(), getPageListData().get(position - getPageListView().getHeaderViewsCount()).getChatWordsContent());
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.copy_yes);
                    return true;
                }
            });
        }


        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);


    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        // The third argument is the folder's id, or "0" when the page was opened without one. A
        // failed request reports null to the base list.
        addRequestCallToMap("chatShortcutWordsList", UserRelevantDataManager.chatShortcutWordsList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), folder_id == null ? "0" : folder_id, keyWords, (call, object) -> back.callBack(object.object), (call, e) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ChatShortcutWordsInfo> list) {
        // The adapter is kept in a field so delChatShortcutWords can call notifyDataSetChanged
        // after removing a row.
        adapter = new ChatShortcutWordsListAdapter(getPageContext(), list, isBack);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {

        if (isBack) {
            Intent intent = new Intent();
            // The chosen words go back to the caller under "content" with RESULT_OK, and this page
            // closes.
            intent.putExtra("content", getPageListData().get(position).getChatWordsContent());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            editShortcutWords(getPageListData().get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (START_TO_KEY_WORD == requestCode) {
                // The new keywords replace the old ones, and the page index is reset to 1 so the
                // search starts again from the first page.
                keyWords = data.getStringExtra("key");
                setPageIndex(1);
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            } else {
                // With an empty list a plain page load is run, because there are no rows to
                // pull-refresh; otherwise the list view refreshes itself by hand.
                if (getPageListData() == null || getPageListData().size() == 0) {
                    onPageLoad();
                } else {
                    getPageListView().onManualRefresh();
                }
            }


        }

    }

    /**
     * Request code for the keyword page. Any other code with an OK result takes the reload branch
     * above.
     */
    private static final int START_TO_KEY_WORD = 14;

    private View initHeaderView() {
        View view = View.inflate(getPageContext(), R.layout.include_search, null);
        searchTextView = (LinearLayout) getViewByID(view, R.id.ll_base_search);
        return view;
    }

    public void onRefreshData() {
        // Switches the page to its no-data state. Delete calls this once the last row is gone.
        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
    }

    public void editShortcutWords(ChatShortcutWordsInfo chatShortcutWordsInfo) {
        Intent inten = new Intent(getPageContext(), ChatShortcutWordsAddActivity.class);
        // The item is changed in place so the edit page receives the current folder id inside the
        // "model" extra.
        chatShortcutWordsInfo.setFolderID(folder_id);
        inten.putExtra("model", chatShortcutWordsInfo);
        startActivityForResult(inten, SUCCESS);
    }

    public void moveShortcutWords(ChatShortcutWordsInfo chatShortcutWordsInfo) {
        Intent inten = new Intent(getPageContext(), ChatShortcutWordsFolderListActivity.class);
        inten.putExtra("model", chatShortcutWordsInfo);
        // The folder list page opens in move mode with the item to move. Its OK result reloads
        // this list through the SUCCESS branch.
        inten.putExtra("move", true);
        startActivityForResult(inten, SUCCESS);
    }

    public void delShortcutWords(final int position) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del)
                , (dialog, which) -> {
                    dialog.dismiss();
                    // Only the positive button deletes; any other button just closes the dialog.
                    switch (which) {
                        case POSITIVE:
                            delChatShortcutWords(position);
                            break;
                        default:
                            break;
                    }
                });
    }


    private void delChatShortcutWords(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String user_id = UserInfoUtils.getUserID(getPageContext());
        // The index was captured when the dialog was shown, and the same index is later removed
        // from the local list.
        String words_id = getPageListData().get(position).getChatWordsID();
        addRequestCallToMap("delChatShortcutWords", UserRelevantDataManager.delChatShortcutWords(words_id, user_id,
                (call, httpInfo) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Code 100 means the server deleted the entry. The row is then removed
                    // locally, and if no rows remain the page shows the no-data state instead of
                    // an empty list. Any other code only shows the server's message.
                    if (100 == httpInfo.code) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), httpInfo.msg);
                        getPageListData().remove(position);
                        if (getPageListData().size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            onRefreshData();
                        }
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), httpInfo.msg);
                    }
                },
                (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    @Override
    protected int getPageSize() {
        return 15;
    }
}
