/*
 * Shows one article in a WebView, loading the intent's url when the base class calls onPageLoad,
 * and offers back navigation through the page history, sharing, favoriting and an optional sign-in
 * button. When the intent's model has a news id other than "0", a favorite icon is added to the
 * title bar and its state is fetched; after that the icon's drawable serves as the record of
 * whether the article is favorited. Once a link inside the page is followed, isUrlLink turns on
 * and urlModel collects that link's url, the page title and the first image url the page requests.
 * From then on, sharing uses urlModel instead of the intent's article. isGoBack is set before each
 * goBack so that the next shouldOverrideUrlLoading call clears it and uses the default handling.
 */
package com.zenvirix.huachat.module.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShareUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.WebViewUtils;

import java.util.regex.Pattern;

/**
 * 新闻详情
 */
public class NewsInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	private WebView webView;
	/**
	 * Set by the back button and the back key just before goBack; shouldOverrideUrlLoading clears
	 * it and skips its own loading for that one call.
	 */
	private boolean isGoBack = false;
	/**
	 * Created on the first in-page navigation with id "0" and an empty class name. Its thumbnail
	 * comes from the first image request and its title from onPageFinished.
	 */
	private NewsInfo urlModel;// 详情链接自定义的数据模型
	/**
	 * Becomes true on the first followed link and is never set back afterwards.
	 */
	private boolean isUrlLink = false;// 是否是详情链接
	/**
	 * matches() needs the whole url to end in one of these suffixes, so ".../a.png" matches but
	 * ".../a.png?w=1" does not. No dot is required, so ".../logopng" also matches.
	 */
	private static final Pattern IMG_URL = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");
	private TextView collectTextView;
	private TextView signTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			topViewManager().titleTextView().setText(R.string.push_article);
		} else {
			// The title is cut to 10 characters, as in the list screen; an empty title falls back
			// to the push-article string.
			title = title.length() > 10 ? title.substring(0, 10) : title;
			topViewManager().titleTextView().setText(title);
		}
		View view = View.inflate(getPageContext(), R.layout.activity_news_info, null);
		webView = (WebView) getViewByID(view, R.id.wv_news_info);
		signTextView = (TextView) getViewByID(view, R.id.tv_news_info_sign);
		signTextView.setOnClickListener(this);
		containerView().addView(view);
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_gray, 0, 0, 0);
		// The share and favorite area stays hidden until the favorite state returns or the page
		// finishes loading.
		topViewManager().moreLayout().setVisibility(View.INVISIBLE);
		setValueForWebView();
		// Title-bar views are dispatched by tag in onClick, while the untagged sign button is
		// matched by its id.
		topViewManager().backTextView().setTag("back");
		topViewManager().backTextView().setOnClickListener(this);
		topViewManager().moreTextView().setTag("share");
		topViewManager().moreTextView().setOnClickListener(this);
		NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra("model");
		// Favoriting is offered only for an article with a real id, meaning one that is neither
		// empty nor "0".
		if (newsInfo != null && !TextUtils.isEmpty(newsInfo.getNewsId()) && !"0".equals(newsInfo.getNewsId())) {// id不为0，能收藏
			isUrlLink = false;
			collectTextView = new TextView(getPageContext());
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_collect_no, 0, 0, 0);
			int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
			collectTextView.setPadding(0, 0, padding, 0);
			topViewManager().moreLayout().addView(collectTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			collectTextView.setTag("collect");
			collectTextView.setOnClickListener(this);
			getCollectState();
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * @Title: getCollectState
	 * @Description: 获取收藏状态
	 */
	private void getCollectState() {
		// This is only called when the model was checked as non-null with a usable id in onCreate.
		NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra("model");
		addRequestCallToMap("articleCollectState", MainDataManager
				.articleCollectState(UserInfoUtils.getUserID(getPageContext()), newsInfo.getNewsId(), (call, response) -> {
					topViewManager().moreLayout().setVisibility(View.VISIBLE);
					String isCollected = (String) response.object;
					// "1" means the article is already favorited; any other value, including null,
					// shows the not-favorited icon.
					if ("1".equals(isCollected)) {
						collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_collect_yes, 0, 0, 0);
					} else {
						collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_collect_no, 0, 0, 0);
					}
				}, (call, t) -> topViewManager().moreLayout().setVisibility(View.VISIBLE)));
	}

	/**
	 * @Title: setValueForWebView
	 * @Description: 设置webview的属性
	 */
	private void setValueForWebView() {
		// The WebView is kept invisible and fades in over 800 ms once onPageFinished runs.
		final AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.setVisibility(View.INVISIBLE);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > 21) {
			// Http resources load inside https pages.
			websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		websettings.setBlockNetworkImage(false);
		// An app-specific suffix is appended to the WebView's default user agent.
		String userAgent = websettings.getUserAgentString() + WebViewUtils.getUserAgent(getPageContext());
		websettings.setUserAgentString(userAgent);
		webView.setWebChromeClient(new WebChromeClient() {

			// 处理Input(type="file")的事件
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//页面加载完成后显示签到按钮
				if ("1".equals(getIntent().getStringExtra("isSign")) && newProgress == 100) {
					signTextView.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Only the first image url seen while the thumbnail is empty is kept, and only
				// after a link has been followed.
				if (isUrlLink && urlModel != null
						&& TextUtils.isEmpty(urlModel.getThumbImg()) && isImgUrl(request.getUrl().toString())) {
					urlModel.setThumbImg(request.getUrl().toString());
				}
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String title = view.getTitle();
				// The title bar gets a 10-character cut, while urlModel keeps the full page title
				// for sharing.
				title = title.length() > 10 ? title.substring(0, 10) : title;
				topViewManager().titleTextView().setText(title);
				if (isUrlLink && urlModel != null) {
					urlModel.setNewsTitle(view.getTitle());
				}
				// The load state, fade-in and share area are all switched in onPageFinished, so
				// they wait for the first finished page.
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				animation.start();
				webView.setVisibility(View.VISIBLE);
				topViewManager().moreLayout().setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("news_web", "shouldOverrideUrlLoading==" + url);
				// When the system language is not "zh-CN", urls with these prefixes open Google
				// Play instead, and the WebView loads nothing.
				if (!"zh-CN".equals(SystemUtils.getLang()) &&
						(url.startsWith("http://www.ad-partner.example/adcontent") || url.startsWith("http://download.news-host.example/"))) {
					SystemUtils.jumpToApplicationMarket(getPageContext(), SystemUtils.ApplicationMarket.Google_Play);
					return true;
				}
				// Any followed link switches sharing to urlModel and hides the favorite icon,
				// because the page shown is no longer the intent's article.
				isUrlLink = true;
				if (urlModel == null) {
					urlModel = new NewsInfo();
					urlModel.setNewsId("0");
					urlModel.setNewsClazzName("");
				}
				urlModel.setNewsUrl(url);
				if (collectTextView != null) {
					collectTextView.setVisibility(View.GONE);
				}
				WebView.HitTestResult result = view.getHitTestResult();
				// On forward navigation, .apk urls go to the system through ACTION_VIEW and other
				// urls load in this WebView. During a back step, or for an empty url, the flag is
				// cleared and the default result is returned.
				if (!isGoBack) {
					if (!TextUtils.isEmpty(url)) {
						// An .apk link goes to the system.
						if (url.contains(".apk")) {// 下载链接交给系统打开
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						}
						view.loadUrl(url);
						return true;
					}
				} else {
					isGoBack = false;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String tag = (String) v.getTag();
			switch (tag) {
				case "back":
					// The button first steps back through the WebView history and closes the
					// screen only when there is no history left.
					if (webView != null && webView.canGoBack()) {
						isGoBack = true;
						webView.goBack();
					} else {
						finish();
					}
					break;
				case "share":
					shareArticle();
					break;
				case "collect":
					// The icon is disabled until the response arrives, so repeated taps cannot
					// send overlapping requests.
					collectTextView.setEnabled(false);
					// The current state is read by comparing the shown drawable's constant state
					// with that of the favorited drawable.
					boolean isCollected = collectTextView.getCompoundDrawables()[0].getConstantState() ==
							ContextCompat.getDrawable(getPageContext(), R.drawable.top_collect_yes).getConstantState();//当前处于收藏状态
					NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra("model");
					String userID = UserInfoUtils.getUserID(getPageContext());
					// "2" removes the favorite and "1" adds it, and the icon is flipped only when
					// the response code is 100.
					String operType = isCollected ? "2" : "1";
					addRequestCallToMap("collectOper", MainDataManager
							.collectOper("2", userID, newsInfo.getNewsId(), operType, (call, response) -> {
								collectTextView.setEnabled(true);
								if (100 == response.code) {
									if ("2".equals(operType)) {
										collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_collect_no, 0, 0, 0);
									} else {
										collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_collect_yes, 0, 0, 0);
									}
								} else {
									HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
								}
							}, (call, t) -> {
								collectTextView.setEnabled(true);
								ResponseUtils.defaultFailureCallBack(getPageContext(), call);
							}));
					break;
			}
		} else {
			if (v.getId() == R.id.tv_news_info_sign) {
				addRequestCallToMap("addUserSign", UserDataManager.addUserSign(UserInfoUtils.getUserID(getPageContext()),
						(call, response) -> {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							// A successful sign-in reports RESULT_OK to the caller and hides the
							// button; the message is shown either way.
							if (100 == response.code) {
								setResult(RESULT_OK);
								signTextView.setVisibility(View.GONE);
							}
						}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
			}
		}
	}

	/**
	 * @Title: shareArticle
	 * @Description: 分享至朋友圈
	 */
	private void shareArticle() {
		// urlModel is non-null here because shouldOverrideUrlLoading creates it in the same call
		// that sets isUrlLink. A missing thumbnail is replaced with a fixed logo url.
		if (isUrlLink) {// 详情链接
			if (TextUtils.isEmpty(urlModel.getThumbImg())) {
				urlModel.setThumbImg("http://img.news-host.example/app/logo.png");
			}
			ShareUtils.shareArticleToMoments(getPageContext(), contentView(), urlModel);
		} else {// 传入的文章
			NewsInfo newsInfo = (NewsInfo) getIntent().getSerializableExtra("model");
			if (newsInfo == null) {
				return;
			}
			// An article with mark 0 or 1 is shared with news id "0"; the list screen sets mark 0
			// before opening this screen.
			if (newsInfo.getMark() == 0 || 1 == newsInfo.getMark()) {
				newsInfo.setNewsId("0");
			}
			ShareUtils.shareArticleToMoments(getPageContext(), contentView(), newsInfo);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same history rule as the back button, and falls back
		// to the default behavior when there is no history.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView != null && webView.canGoBack()) {// 表示按返回键
				isGoBack = true;
				webView.goBack();
				return true;// 已处理
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static boolean isImgUrl(String imgUrl) {
		// Null or blank input returns false before the regex is applied to the untrimmed string.
		if (imgUrl == null || imgUrl.trim().length() == 0) {
			return false;
		}
		return IMG_URL.matcher(imgUrl).matches();
	}
}
