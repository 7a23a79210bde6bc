/*
 * Shows one message of a domain service conversation. Outgoing messages are plain text. Incoming
 * ones are drawn in one of three forms, chosen by the body's mark: plain text, a single answer
 * rendered as HTML in a web view, or a list of question titles. initView inflates the layout once.
 * initData takes the message and listener from the adapter and runs setValue. setValue shows the
 * form that fits the message and hides the others. setItemValue and setMultiValue bind question
 * and person-service taps to the adapter's listener. loadContentForWebView puts the reply text
 * into an HTML template from the assets and loads it into the single-answer web view.
 */
package com.zenvirix.huachat.module.domain.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationInitAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.utils.StreamUtils;
import com.zenvirix.huachat.view.NoScrollWebView;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.model.TransferParaModel;

public class DomainInitServiceRow extends LinearLayout {
    private static final String TAG = "DomainServiceRow";
    protected NMMessage message;
    protected TransferParaModel mParaModel;
    protected DomainConversationInitAdapter mAdapter;
    protected int mPosition;

    private IDomainConversationClickListener listener;

    private TextView sendContentTextView;
    private LinearLayout receiveLayout;
    private TextView receiveContentTextView;
    /**
     * Container for the single-answer form: its title, the person-service link and the HTML
     * content view.
     */
    private LinearLayout receiveItemLayout;
    private TextView receiveItemTitleTextView;
    private TextView receiveItemMoreTextView;
    private NoScrollWebView receiveItemContentWebView;
    /**
     * Container for the multi-question form. Its title rows are created in code inside
     * receiveMultiTitleLayout.
     */
    private LinearLayout receiveMultiLayout;
    private LinearLayout receiveMultiTitleLayout;
    private TextView receiveMultiNoneTextView;
    // 展开
    private static final int STATE_EXPANDED = 2;
    // 收缩
    private static final int STATE_COLLAPSIBLE = 1;
    /**
     * Written into the message body as its open state when a single answer has no title.
     */
    private static final int STATE_NONE = 3;
    private static final int STATE_UNKNOW = -1;

    private static final int MAX_LINE_COUNT = 6;

    public DomainInitServiceRow(Context context) {
        super(context);
        initView();
    }

    public DomainInitServiceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DomainInitServiceRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * message and listener have to be set before setValue, which reads both. A later call rebinds
     * the same row to another message.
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
        View inflate = inflater.inflate(R.layout.domain_include_item_service, this, true);
        sendContentTextView = (TextView) inflate.findViewById(R.id.tv_chat_service_send);
        receiveLayout = (LinearLayout) inflate.findViewById(R.id.ll_chat_service_receive);
        receiveContentTextView = (TextView) inflate.findViewById(R.id.tv_chat_service_receive_text);
        receiveItemLayout = (LinearLayout) inflate.findViewById(R.id.tv_chat_service_receive_item);
        receiveItemTitleTextView = (TextView) inflate
                .findViewById(R.id.tv_chat_service_receive_title);
        receiveItemMoreTextView = (TextView) inflate
                .findViewById(R.id.tv_chat_service_receive_switch);
        receiveItemContentWebView = (NoScrollWebView) inflate
                .findViewById(R.id.wv_chat_service_receive_content);
        receiveMultiLayout = (LinearLayout) inflate.findViewById(R.id.ll_chat_service_receive_multi);
        receiveMultiTitleLayout = (LinearLayout) inflate.findViewById(R.id.ll_chat_service_receive_multi_title);
        receiveMultiNoneTextView = (TextView) inflate.findViewById(R.id.tv_chat_service_receive_multi_none);
    }

    public void setValue() {
        NMDomainServiceMessageBody body = (NMDomainServiceMessageBody) message.getBody();
        // Direction decides between the two halves of the layout: a sent message shows only the
        // plain text view, a received one shows only the receive block.
        if (NMMessage.Direction.SEND == message.getDirection()) {
            sendContentTextView.setVisibility(View.VISIBLE);
            receiveLayout.setVisibility(View.GONE);
            sendContentTextView.setText(body.getContent());
        } else {
            sendContentTextView.setVisibility(View.GONE);
            receiveLayout.setVisibility(View.VISIBLE);
            int mark = body.getMark();
            // mark picks the received form: 0 is plain text, 1 is one answer in the web view, 2 is
            // a list of questions. Each branch shows its own form and hides the other two.
            switch (mark) {
                case 0:
                    receiveContentTextView.setVisibility(View.VISIBLE);
                    receiveItemLayout.setVisibility(View.GONE);
                    receiveMultiLayout.setVisibility(View.GONE);
                    receiveContentTextView.setText(body.getContent());
                    break;
                case 1:
                    setItemValue(body);
                    break;
                case 2:
                    setMultiValue(body);
                    break;
                // Any other mark changes none of the three receive forms, so their visibility
                // stays as the previous binding left it.
                default:
                    break;
            }
        }
    }

    private void setItemValue(NMDomainServiceMessageBody body) {
        // The body must carry a non-null ServiceInfoModel here, since its title is read without a
        // check.
        final ServiceInfoModel serviceInfoModel = body.getServiceInfoModel();
        receiveContentTextView.setVisibility(View.GONE);
        receiveItemLayout.setVisibility(View.VISIBLE);
        receiveMultiLayout.setVisibility(View.GONE);
        receiveItemTitleTextView.setText(body.getServiceInfoModel().getTitle());
        // The content is loaded before the title check, so the HTML answer is shown whether or not
        // there is a title.
        loadContentForWebView(receiveItemContentWebView, body);
        // With no title, the title view is hidden and the card is marked STATE_NONE. Only then can
        // the person-service link appear.
        if (TextUtils.isEmpty(serviceInfoModel.getTitle())) {
            //如果没有标题
            body.setOpenState(STATE_NONE);
            receiveItemTitleTextView.setVisibility(View.GONE);
            // replyType "1" turns the link on and makes both the link and the whole card open the
            // person-service flow with an empty argument. Any other value hides the link.
            if ("1".equals(serviceInfoModel.getReplyType())) {
                //如果是人工回复
                receiveItemMoreTextView.setVisibility(View.VISIBLE);
                receiveItemMoreTextView.setText(R.string.person_service);
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onChangePersonService("");
                        }
                    }
                };
                receiveItemMoreTextView.setOnClickListener(onClickListener);
                receiveItemLayout.setOnClickListener(onClickListener);
            } else {
                receiveItemMoreTextView.setVisibility(View.GONE);
                // The listener is cleared in both the else branch and the titled branch, so a
                // listener left by an earlier binding of this row can't fire on a card that
                // shouldn't react.
                receiveItemLayout.setOnClickListener(null);
            }
        } else {
            receiveItemLayout.setOnClickListener(null);
            receiveItemTitleTextView.setVisibility(View.VISIBLE);
            receiveItemMoreTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tappable line per ServiceInfoModel. Each tap sends that exact model to
     * onQuestionClick. The "none" text switches to person service.
     */
    private void setMultiValue(NMDomainServiceMessageBody body) {
        receiveContentTextView.setVisibility(View.GONE);
        receiveItemLayout.setVisibility(View.GONE);
        receiveMultiLayout.setVisibility(View.VISIBLE);
        // Old title lines are removed first, so a rebind shows only the current body's questions.
        receiveMultiTitleLayout.removeAllViews();
        // getServiceInfoModels() is called on every pass and must return a non-null list. An empty
        // list leaves the title area empty, while the "none" link still works.
        for (int i=0;i<body.getServiceInfoModels().size();i++){
            final ServiceInfoModel model = body.getServiceInfoModels().get(i);
            TextView textView=new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(0,HHSoftDensityUtils.dip2px(getContext(),5),0,0);
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
            textView.setTextSize(14);
            // Each title gets a leading " · " and a 5 dp top padding, which spaces the lines
            // apart.
            textView.setText(" · "+model.getTitle());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuestionClick(model);
                    }
                }
            });
            receiveMultiTitleLayout.addView(textView);
        }
        receiveMultiNoneTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onChangePersonService("");
                }
            }
        });
    }

    private int getMaxViewHeight() {
        return HHSoftDensityUtils.sp2px(getContext(), 12) * MAX_LINE_COUNT;
    }

    private void loadContentForWebView(WebView webView, NMDomainServiceMessageBody body) {
        // These settings are applied again on each load; all of them belong to the same web view.
        WebSettings settings = webView.getSettings();
        // 启用js
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode is only called on API levels above 21. Lower levels keep the WebView
        // default.
        if (Build.VERSION.SDK_INT > 21) {
            // 允许混合的http与https模式
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置允许加载和缓存图片
        settings.setBlockNetworkImage(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 设置分辨率
        int mDensity = metrics.densityDpi;
        // 240 and 160 are the standard high and medium densityDpi values; they get the FAR and
        // MEDIUM zoom, and every other density gets CLOSE.
        if (mDensity == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        settings.setDefaultTextEncodingName("UTF-8");

        // An empty WebChromeClient is installed with no overridden methods, so the platform's
        // default chrome handling applies.
        webView.setWebChromeClient(new WebChromeClient() {

        });
        // replyContent must be non-null, because replace is called on it directly. Newlines become
        // <br/> so line breaks survive in HTML, e.g. "a\nb" becomes "a<br/>b".
        String content = body.getServiceInfoModel().getReplyContent();
        String changeLine = content.replace("\n", "<br/>");

        // The page is built from the domainquestion.html asset, whose "$content" marker stands for
        // the reply.
        String str = StreamUtils.getAssetsStr(getContext(), "domainquestion.html");
        if (!TextUtils.isEmpty(str)) {
            // String.replace swaps every "$content" in the template. The null base URL and history
            // URL load the page as local data.
            String repaceAll = str.replace("$content", changeLine);
            webView.loadDataWithBaseURL(null, repaceAll, "text/html", "utf-8", null);
        } else {
            // If the template can't be read or is empty, an empty page is loaded so earlier
            // content in this recycled web view is cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        }
    }

}
