/*
 * Builds the opening card of a domain conversation from one message body. The card has three
 * independent sections: a featured article, a list of fixed questions and a flow of tag chips.
 * Each section is hidden when its data is missing, and otherwise built from scratch. initView
 * inflates and sizes the static views once. initData takes the message and click listener from the
 * adapter and then runs setValue. setValue fills each section and routes every tap to the
 * adapter's IDomainConversationClickListener as an article, more-articles, question or tag event.
 * Question and tag rows are created in code, so each binding first clears the old ones before
 * adding new ones.
 */
package com.zenvirix.huachat.module.domain.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationInitAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainLableInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainServiceMessageInfoModel;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainInitMessageBody;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

public class DomainInitRow extends LinearLayout {
    private static final String TAG = "DomainInitRow";
    protected NMMessage message;
    protected TransferParaModel mParaModel;
    protected DomainConversationInitAdapter mAdapter;
    protected int mPosition;

    private IDomainConversationClickListener listener;

    private FrameLayout articleLayout;
    private ImageView articleImageView;
    private TextView articleTitleTextView;
    private TextView articleMoreTextView;
    private FrameLayout questionFrameLayout;
    private LinearLayout questionView;
    private FlexboxLayout lableLayout;

    /**
     * Computed in the field initializer, after the super constructor, so initView can use it to
     * give the article image a width of screen minus 20 dp and a height of two fifths of that.
     */
    private int width = HHSoftScreenUtils.screenWidth(getContext())
            - HHSoftDensityUtils.dip2px(getContext(), 20);

    public DomainInitRow(Context context) {
        super(context);
        initView();
    }

    public DomainInitRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DomainInitRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Assigns message and listener before setValue because setValue reads both. Because the method
     * is public, the same row can be bound again to another position.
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
        View inflate = inflater.inflate(R.layout.domain_include_item_init, this, true);
        articleLayout = (FrameLayout) inflate.findViewById(R.id.fl_domain_article);
        articleImageView = (ImageView) inflate.findViewById(R.id.iv_domain_article_img);
        articleImageView.getLayoutParams().width = width;
        articleImageView.getLayoutParams().height = width * 2 / 5;
        articleTitleTextView = (TextView) inflate.findViewById(R.id.tv_domain_article_title);
        articleMoreTextView = (TextView) inflate.findViewById(R.id.tv_domain_article_more);
        questionFrameLayout = (FrameLayout) inflate.findViewById(R.id.fl_domain_question);
        questionView = (LinearLayout) inflate.findViewById(R.id.ll_domain_question);
        lableLayout = (FlexboxLayout) inflate.findViewById(R.id.fl_domain_lable);
    }

    /**
     * The three sections are handled one after another and don't depend on each other. A missing
     * article does not hide the questions or the tags.
     */
    public void setValue() {
        NMDomainInitMessageBody body = (NMDomainInitMessageBody) message.getBody();
        final DomainArticleInfoModel articleInfo = body.getArticleInfo();
        // An article object whose id is empty counts as absent, the same as null, so the whole
        // article block is hidden.
        if (articleInfo == null || TextUtils.isEmpty(articleInfo.getArticleId())) {
            articleLayout.setVisibility(View.GONE);
        } else {
            articleLayout.setVisibility(View.VISIBLE);
            // The click target is the whole article frame, not just the image. Each listener
            // captures the final articleInfo of this binding.
            articleLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onArticleClick(articleInfo);
                    }
                }
            });

            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_5_2,
                    articleInfo.getArticleImg(), articleImageView);
            articleTitleTextView.setText(articleInfo.getArticleTitle());
            articleMoreTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreArticleClick();
                    }
                }
            });
        }

        // 固定问题
        List<DomainServiceMessageInfoModel> questionList = body.getQuestionList();
        // The outer frame is GONE and the inner list only INVISIBLE. Since the parent is hidden,
        // nothing shows, and the next non-empty binding sets both visible again.
        if (questionList == null || questionList.size() <= 0) {
            questionFrameLayout.setVisibility(View.GONE);
            questionView.setVisibility(View.INVISIBLE);
        } else {
            questionFrameLayout.setVisibility(View.VISIBLE);
            questionView.setVisibility(View.VISIBLE);
            // Question rows are added in code, so without clearing, every rebind would append
            // another full set under the old one.
            questionView.removeAllViews();

            int padding = HHSoftDensityUtils.dip2px(getContext(), 10);
            int itemHeight = HHSoftDensityUtils.dip2px(getContext(), 44);
            // One LayoutParams object is shared by all question rows, giving each a full-width, 44
            // dp tall slot.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // countInt is the 1-based position of the current question and decides whether a
            // divider follows it.
            int countInt=0;
            for (final DomainServiceMessageInfoModel infoModel : questionList) {
                countInt++;
                TextView textView = new TextView(getContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMaxLines(1);
                textView.setText(infoModel.getTitle());
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The tap builds a new ServiceInfoModel holding only the title and
                            // reply content. This way the listener gets the same model type that
                            // DomainInitServiceRow passes for its multi-question entries.
                            ServiceInfoModel model = new ServiceInfoModel();
                            model.setTitle(infoModel.getTitle());
                            model.setReplyContent(infoModel.getReplyContent());
                            listener.onQuestionClick(model);
                        }
                    }
                });
                questionView.addView(textView, layoutParams);
                // A 1 dp divider follows each of the first four questions only. With 3 questions
                // there are 3 dividers, including one under the last. With 7 questions, dividers
                // follow items 1–4 and items 5–7 have none.
                if (countInt < 5) {
                    // 分割线
                    View view = new View(getContext());
                    view.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.background));
                    LinearLayoutCompat.LayoutParams lineParams = new LinearLayoutCompat.LayoutParams(
                            -1, HHSoftDensityUtils.dip2px(getContext(), 1));
                    questionView.addView(view, lineParams);
                }
            }
        }

        // 标签信息
        List<DomainLableInfoModel> lableList = body.getLableList();
        if (lableList == null || lableList.size() <= 0) {
            lableLayout.setVisibility(View.GONE);
        } else {
            lableLayout.setVisibility(View.VISIBLE);
            // Like the question list, the chips are rebuilt on every binding, so old chips have to
            // be removed first.
            lableLayout.removeAllViews();

            int margin = HHSoftDensityUtils.dip2px(getContext(), 5);
            // All chips share one params object with a 5 dp margin on every side, so two
            // neighbouring chips end up 10 dp apart. FlexboxLayout wraps them onto new lines as
            // needed.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);

            for (final DomainLableInfoModel lableInfo : lableList) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_theme_color));
                // Inner padding is three times the margin horizontally and once vertically, i.e.
                // 15 dp by 5 dp.
                textView.setPadding(margin * 3, margin, margin * 3, margin);
                textView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
                textView.setText(lableInfo.getLableName());
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Only the tag name reaches the listener, not the DomainLableInfoModel
                            // itself.
                            listener.onLableClick(lableInfo.getLableName());
                        }
                    }
                });
                lableLayout.addView(textView, layoutParams);
            }
        }
    }
}
