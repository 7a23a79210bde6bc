/*
 * A chat-list row that shows one domain-service message. A sent message appears as a single text
 * bubble. A received message takes one of three forms chosen by the body's mark: plain text, one
 * answer card whose reply is rendered in a WebView, or a clickable list of question titles. The
 * adapter calls initData with a position, which pulls the message and the click listener from the
 * adapter before setValue switches the inflated sub-views. Each receive branch sets the visibility
 * of all three receive sub-views and resets its own click handlers, so a row bound again to
 * another message does not keep the earlier layout.
 */
package com.zenvirix.huachat.module.domain.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.adapter.DomainConversationAdapter;
import com.zenvirix.huachat.module.domain.imp.IDomainConversationClickListener;
import com.zenvirix.huachat.utils.StreamUtils;
import com.zenvirix.huachat.view.NoScrollWebView;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.message.body.NMDomainServiceMessageBody;
import com.zenvirix.netty.model.ServiceInfoModel;
import com.zenvirix.smack.model.TransferParaModel;

public class DomainServiceRow extends LinearLayout {
	private static final String TAG = "DomainServiceRow";
	/**
	 * getMaxViewHeight multiplies this by the pixel height of 12sp.
	 */
	private static final int MAX_LINE_COUNT = 6;// 最大行数
	private static final int STATE_UNKNOW = -1;
	private static final int STATE_COLLAPSIBLE = 1;
	private static final int STATE_EXPANDED = 2;
	/**
	 * setItemValue writes STATE_NONE into the message body's open state when the single answer has
	 * no title.
	 */
	private static final int STATE_NONE = 3;

	/**
	 * These four fields are filled by initData and stay null until it runs.
	 */
	protected DomainConversationAdapter mAdapter;
	protected NMMessage message;
	protected int mPosition;
	protected TransferParaModel mParaModel;
	
	/**
	 * Comes from the adapter and may be null, so every click handler checks it before calling.
	 */
	private IDomainConversationClickListener listener;
	
	private TextView sendContentTextView;
	private LinearLayout receiveLayout;
	private LinearLayout receiveItemLayout;
	private TextView receiveItemTitleTextView;
	private TextView receiveItemMoreTextView;
	private NoScrollWebView receiveItemContentWebView;
	private LinearLayout receiveMultiLayout;
	private LinearLayout receiveMultiTitleLayout;
	private TextView receiveMultiNoneTextView;
	private TextView receiveContentTextView;

	public DomainServiceRow(Context context) {
		super(context);
		initView();
	}

	public DomainServiceRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DomainServiceRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * setValue dereferences message, so a row must go through initData before anything is drawn.
	 * Re-calling it with another position rebinds the same view.
	 */
	public void initData(int position, TransferParaModel paraModel, final DomainConversationAdapter adapter) {
		mPosition = position;
        message = adapter.getItem(position);
        mParaModel = paraModel;
        mAdapter = adapter;
        listener = adapter.getItemHandlerListener();
		setValue();
	}

	private void initView() {
		this.setOrientation(VERTICAL);
		// attachToRoot is true, so the returned view is this row, and the lookups below search its
		// inflated children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.domain_include_item_service, this, true);
		sendContentTextView = view.findViewById(R.id.tv_chat_service_send);
		receiveLayout = view.findViewById(R.id.ll_chat_service_receive);
		receiveContentTextView = view.findViewById(R.id.tv_chat_service_receive_text);
		receiveItemLayout = view.findViewById(R.id.tv_chat_service_receive_item);
		receiveItemTitleTextView = view.findViewById(R.id.tv_chat_service_receive_title);
		receiveItemMoreTextView = view.findViewById(R.id.tv_chat_service_receive_switch);
		receiveItemContentWebView = view.findViewById(R.id.wv_chat_service_receive_content);
		receiveMultiLayout = view.findViewById(R.id.ll_chat_service_receive_multi);
		receiveMultiTitleLayout = view.findViewById(R.id.ll_chat_service_receive_multi_title);
		receiveMultiNoneTextView = view.findViewById(R.id.tv_chat_service_receive_multi_none);
	}

	public void setValue() {
		// The cast assumes every message bound here carries an NMDomainServiceMessageBody; any
		// other body type throws ClassCastException.
		NMDomainServiceMessageBody body = (NMDomainServiceMessageBody) message.getBody();
		if (NMMessage.Direction.SEND == message.getDirection()) {
			sendContentTextView.setVisibility(VISIBLE);
			receiveLayout.setVisibility(GONE);
			sendContentTextView.setText(body.getContent());
		} else {
			sendContentTextView.setVisibility(GONE);
			receiveLayout.setVisibility(VISIBLE);
			// Marks 0, 1 and 2 select plain text, a single answer card and a question list. Any
			// other mark leaves the receive sub-views as the previous binding left them.
			switch (body.getMark()) {
				case 0:
					receiveContentTextView.setVisibility(VISIBLE);
					receiveItemLayout.setVisibility(GONE);
					receiveMultiLayout.setVisibility(GONE);
					receiveContentTextView.setText(body.getContent());
					break;
				case 1:
					setItemValue(body);
					break;
				case 2:
					setMultiValue(body);
					break;
				default:
			}
		}
	}

	private void setItemValue(NMDomainServiceMessageBody body) {
		// The model must be non-null, because its title and reply content are read without checks.
		ServiceInfoModel serviceInfoModel = body.getServiceInfoModel();
		receiveContentTextView.setVisibility(GONE);
		receiveItemLayout.setVisibility(VISIBLE);
		receiveMultiLayout.setVisibility(GONE);
		receiveItemTitleTextView.setText(body.getServiceInfoModel().getTitle());
		loadContentForWebView(receiveItemContentWebView, body);
		// An empty or null title marks the answer as STATE_NONE and hides the title. Then, only
		// when replyType is "1", both the switch text and the whole card hand off to
		// onChangePersonService(""). A titled answer shows its title, hides the switch and clears
		// the card's click handler.
		if(TextUtils.isEmpty(serviceInfoModel.getTitle())){
			body.setOpenState(STATE_NONE);
			receiveItemTitleTextView.setVisibility(GONE);
			// Calling equals on the literal keeps a null replyType from throwing; null falls to
			// the else branch.
			if("1".equals(serviceInfoModel.getReplyType())){
				receiveItemMoreTextView.setVisibility(VISIBLE);
				receiveItemMoreTextView.setText(R.string.person_service);
				receiveItemMoreTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onChangePersonService("");
						}
					}
				});
				receiveItemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onChangePersonService("");
						}
					}
				});
			} else {
				receiveItemMoreTextView.setVisibility(GONE);
				// Clears any handler set when this view last showed a replyType "1" answer.
				receiveItemLayout.setOnClickListener(null);
			}
		} else {
			receiveItemLayout.setOnClickListener(null);
			receiveItemTitleTextView.setVisibility(VISIBLE);
			receiveItemMoreTextView.setVisibility(GONE);
		}
	}

	private void setMultiValue(NMDomainServiceMessageBody body) {
		receiveContentTextView.setVisibility(GONE);
		receiveItemLayout.setVisibility(GONE);
		receiveMultiLayout.setVisibility(VISIBLE);
		// Titles from an earlier binding are removed first; without this they would pile up on
		// each rebind.
		receiveMultiTitleLayout.removeAllViews();
		// A null list throws here. An empty list leaves only the "none" text, which still leads to
		// onChangePersonService("").
		for (int i = 0; i < body.getServiceInfoModels().size(); i++) {
			// Each iteration captures its own final model, so a tap reports the title that was
			// tapped.
			final ServiceInfoModel model = body.getServiceInfoModels().get(i);
			TextView textView = new TextView(getContext());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setPadding(0, HHSoftDensityUtils.dip2px(getContext(), 5), 0, 0);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			// The one-argument setTextSize uses sp units.
			textView.setTextSize(14);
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
		// Set on every multi binding, so the handler is present even when the title list is empty.
		receiveMultiNoneTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChangePersonService("");
				}
			}
		});
	}

	/**
	 * For example, if sp2px returns 36 for 12sp, the result is 36 × 6 = 216 pixels.
	 */
	private int getMaxViewHeight() {
		return HHSoftDensityUtils.sp2px(getContext(), 12) * MAX_LINE_COUNT;
	}

	/**
	 * Settings are applied on every call, because the WebView belongs to this row and keeps them
	 * across bindings. Then the reply text is wrapped in an asset template and loaded as HTML.
	 */
	private void loadContentForWebView(WebView webView, NMDomainServiceMessageBody body) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDomStorageEnabled(true);
		// The check is strictly greater than LOLLIPOP, so API 21 itself skips the mixed-content
		// setting.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setBlockNetworkImage(false);
		// HIGH density zooms FAR and MEDIUM zooms MEDIUM. Every other density, including LOW and
		// XHIGH and above, zooms CLOSE.
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setWebChromeClient(new WebChromeClient());

		// HTML collapses raw newlines, so each one becomes a <br/> to keep line breaks. A null
		// reply content throws here.
		String html = body.getServiceInfoModel().getReplyContent().replace("\n", "<br/>");
		String htmlStr = StreamUtils.getAssetsStr(getContext(), "domainquestion.html");
		if (!TextUtils.isEmpty(htmlStr)){
			// String.replace swaps every occurrence of the literal $content placeholder.
			htmlStr = htmlStr.replace("$content", html);
		} else {
			// With a missing or empty template, an empty page is loaded rather than the raw reply.
			htmlStr = "";
		}
		webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
	}
}
