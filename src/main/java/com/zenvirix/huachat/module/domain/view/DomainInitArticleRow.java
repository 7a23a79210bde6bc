/*
 * Builds one chat row that shows a list of articles: the first article becomes a large image with
 * its title, and the rest go into a list view below it. The constructors inflate the layout once
 * through initView. The adapter then calls initData, which reads the message at the given
 * position, takes the adapter's click listener and calls setValue to fill the views. Every click
 * (hero image, list entry, "more" text) goes to that one listener, so the row only shows data and
 * passes clicks on.
 */
package com.zenvirix.huachat.module.domain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationInitAdapter;
import com.zenvirix.huachat.module.domain.adapter.DomainInitArticleListAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.view.HHAtMostListView;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainInitArticleMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

public class DomainInitArticleRow extends LinearLayout {
    private static final String TAG = "DomainInitArticleRow";
    protected NMMessage message;
    protected TransferParaModel mParaModel;
    protected DomainConversationInitAdapter mAdapter;
    protected int mPosition;

    private IDomainConversationClickListener listener;

    private FrameLayout articleLayout;
    private ImageView articleImageView;
    private TextView articleTitleTextView;
    private HHAtMostListView listView;
    private TextView articleMoreTextView;

    /**
     * Field initializers run after the super constructor and before the rest of each constructor,
     * so getContext() is already usable here and width is ready when initView reads it. On a 1080
     * px screen where 20 dp is 60 px, width is 1020.
     */
    private int width = HHSoftScreenUtils.screenWidth(getContext())
            - HHSoftDensityUtils.dip2px(getContext(), 20);

    public DomainInitArticleRow(Context context) {
        super(context);
        initView();
    }

    public DomainInitArticleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DomainInitArticleRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order matters because setValue reads message and listener: both must be assigned before
     * it runs. Calling initData again on the same row rebinds it to another position.
     */
    public void initData(int position, TransferParaModel paraModel,
                         DomainConversationInitAdapter adapter) {
        mPosition = position;
        message = adapter.getItem(mPosition);
        mParaModel = paraModel;
        mAdapter = adapter;
        listener = adapter.getItemHandlerListener();
        setValue();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View inflate = inflater.inflate(R.layout.domain_include_item_article, this, true);
        articleLayout = (FrameLayout) inflate.findViewById(R.id.fl_domain_article);
        articleImageView = (ImageView) inflate.findViewById(R.id.iv_domain_article_img);
        // Sets the hero image to a fixed 5:2 box in pixels, e.g. 1020 × 408 for the width example
        // above.
        articleImageView.getLayoutParams().width = width;
        articleImageView.getLayoutParams().height = width * 2 / 5;
        articleTitleTextView = (TextView) inflate.findViewById(R.id.tv_domain_article_title);
        listView = (HHAtMostListView) inflate.findViewById(R.id.lv_domain_article_list);
        articleMoreTextView = (TextView) inflate.findViewById(R.id.tv_domain_article_more);
    }

    public void setValue() {
        NMDomainInitArticleMessageBody body = (NMDomainInitArticleMessageBody) message.getBody();
        List<DomainArticleInfoModel> articleList = body.getArticleList();
        // A null or empty list returns before any view is touched, so the row keeps whatever the
        // last binding showed.
        if (articleList == null || articleList.size() <= 0) {
            return;
        }
        // The first article is the hero; the click handler captures it as final so a later rebind
        // can't change what this listener opens.
        final DomainArticleInfoModel articleInfo = articleList.get(0);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_5_2,
                articleInfo.getArticleImg(), articleImageView);
        articleTitleTextView.setText(articleInfo.getArticleTitle());
        articleImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArticleClick(articleInfo);
                }
            }
        });
        // Copying first and removing index 0 from the copy leaves the message body's own list
        // unchanged. With 4 articles the list shows 3; with 1 article itemList is empty and the
        // list view is hidden.
        final List<DomainArticleInfoModel> itemList = new ArrayList<DomainArticleInfoModel>();
        itemList.addAll(articleList);
        itemList.remove(0);
        if (itemList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new DomainInitArticleListAdapter(getContext(), itemList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // The click position is used as an index into itemList, which is the same
                        // list the adapter was built from, so entry order and index match.
                        listener.onArticleClick(itemList.get(position));
                    }

                }
            });
        } else {
            listView.setVisibility(View.GONE);
        }

        // The "more" link is bound on every successful setValue, whether or not the secondary list
        // is shown.
        articleMoreTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreArticleClick();
                }
            }
        });
    }
}
