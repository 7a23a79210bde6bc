/*
 * Renders a chat row for a message shared from a third-party app, whose body carries a media type:
 * 1 text, 2 image, 3 webpage. onInflatView reads the body into shareBody and picks a send or
 * receive layout for that type. onFindViewById then looks up only that type's views, and
 * onSetValue fills them. These hooks must run in that order, since each later one relies on
 * shareBody and the views the earlier ones set. For images, the display box is computed from the
 * picture's pixel size and the screen size, and the same box is used for GIF and still images.
 * Taps open a picture browser or an in-app web page, and long presses go to the shared bubble
 * menu.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMTextObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;
import com.zenvirix.smack.model.TransferParaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义分享（sdk分享）消息显示界面
 *
 */
public class BaseChatRowSDKShare extends BaseChatRow {
	/**
	 * Assigned in onInflatView and read by every later hook; its media type decides which layout,
	 * views, values and click action apply.
	 */
	private HMSDKShareMessageBody shareBody;

	public BaseChatRowSDKShare(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context, position, paraModel, adapter);
	}

	private LinearLayout imagePictureLayout;

	private TextView textContentTextView;
	private ImageView imagePictureImageView;
	private ImageView imageGifImageView;
	private TextView webpageTitleTextView;
	private ImageView webpageThumbImageView;
	private TextView webpageDescTextView;

	private ImageView appLogoImageView;
	private TextView appNameTextView;


	@Override
	protected void onInflatView() {
		shareBody = (HMSDKShareMessageBody) hmMessage.getBody();
		// Clears the body's JSON content for any media type other than 0, before the layout is
		// chosen.
		if(shareBody.getMedia_type() != 0) {
			shareBody.setJsonContent("");
		}
		int resId =0;
		// A direction value of 1 selects the receive layouts, and any other value selects the send
		// layouts. Each layout must contain the ids that onFindViewById looks up for its type.
		if (1 == hmMessage.getDirect().getValue()) {
			if (shareBody.getMedia_type() == 1) {
				resId = R.layout.item_base_chat_receive_sdkshare_text;
			} else if (shareBody.getMedia_type() == 2) {
				resId = R.layout.item_base_chat_receive_sdkshare_image;
			} else if (shareBody.getMedia_type() == 3) {
				resId = R.layout.item_base_chat_receive_sdkshare_webpage;
			}

		} else {
			if (shareBody.getMedia_type() == 1) {
				resId = R.layout.item_base_chat_send_sdkshare_text;
			} else if (shareBody.getMedia_type() == 2) {
				resId = R.layout.item_base_chat_send_sdkshare_image;
			} else if (shareBody.getMedia_type() == 3) {
				resId = R.layout.item_base_chat_send_sdkshare_webpage;
			}

		}
		mInflater.inflate(resId, this);
	}

	@Override
	protected void onFindViewById() {
		// Only the views of the current media type are looked up, and the other type's fields stay
		// null, so onSetValue and initLayout touch only fields of the same type.
		if (shareBody.getMedia_type() == 1) {
			textContentTextView = (TextView) findViewById(R.id.tv_chat_content);
		} else if (shareBody.getMedia_type() == 2) {
			imagePictureImageView = (ImageView) findViewById(R.id.iv_chat_image);
			imagePictureLayout = (LinearLayout) findViewById(R.id.ll_chat_image);
			imageGifImageView = (ImageView) findViewById(R.id.iv_chat_image_gif);
		} else if (shareBody.getMedia_type() == 3) {
			webpageTitleTextView = (TextView) findViewById(R.id.tv_chat_sdkshare_webpage_title);
			webpageThumbImageView = (ImageView) findViewById(R.id.iv_chat_sdkshare_webpage_img);
			webpageDescTextView = (TextView) findViewById(R.id.tv_chat_sdkshare_webpage_desc);
		}
		// The app logo and name are looked up for every media type, so all six layouts must
		// include these two ids.
		appLogoImageView = (ImageView) findViewById(R.id.iv_chat_sdkshare_app_logo);
		appNameTextView = (TextView) findViewById(R.id.tv_chat_sdkshare_app_name);
	}

	@Override
	protected void onSetValue() {
		if (shareBody.getMedia_type() == 1) {
			HMTextObject textBody = (HMTextObject) shareBody.getMediaObject();
			textContentTextView.setText(textBody.content);
		} else if (shareBody.getMedia_type() == 2) {
			HMImageObject imageBody = (HMImageObject) shareBody.getMediaObject();
			// Local images are typed and sized from the file at file_path. Remote images are typed
			// by the thumbnail URL but sized by parsing the source URL's file name, and the
			// thumbnail is what gets displayed.
			if (imageBody.isLocal()) {
				if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(imageBody.file_path)) {
					initLayout(true);
					setImageSize(imageBody.file_path, true, true);
					//gif加载
					ImageUtils.loadGifImage(mContext, imageBody.file_path, imageGifImageView);
				} else {
					initLayout(false);
					setImageSize(imageBody.file_path, true, false);
					HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round, imageBody.file_path, imagePictureImageView);
				}
			} else {
				if (ImageUtils.isGif(imageBody.thumb_img_url)) {
					initLayout(true);
					setImageSize(imageBody.source_img_url, false, true);
					ImageUtils.loadGifImage(mContext, imageBody.thumb_img_url, imageGifImageView);
				} else {
					initLayout(false);
					setImageSize(imageBody.source_img_url, false, false);
					HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round, imageBody.thumb_img_url, imagePictureImageView);
				}

			}

		} else if (shareBody.getMedia_type() == 3) {
			HMWebpageObject webpageBody = (HMWebpageObject) shareBody.getMediaObject();
			webpageTitleTextView.setText(webpageBody.title);
			if (webpageBody.isLocal()) {
				HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, webpageBody.file_path, webpageThumbImageView);
			} else {
				HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, webpageBody.thumb_img_url, webpageThumbImageView);
			}
			// Falls back to the link URL when the description is null or empty, so the line is
			// never left blank while a link exists.
			webpageDescTextView.setText(TextUtils.isEmpty(webpageBody.desc) ? webpageBody.link_url : webpageBody.desc);
		}

		HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, shareBody.getApp_logo(), appLogoImageView);
		appNameTextView.setText(shareBody.getApp_name());


	}

	@Override
	protected void onBubbleClick() {
		// Builds a one-entry gallery from the three image URLs and opens it at index 0. Text
		// messages have no tap action.
		if (shareBody.getMedia_type() == 2) {
			HMImageObject imageBody = (HMImageObject) shareBody.getMediaObject();
			GalleryInfo galleryInfo = new GalleryInfo();
			galleryInfo.setBigImg(imageBody.big_img_url);
			galleryInfo.setSourceImg(imageBody.source_img_url);
			galleryInfo.setThumbImg(imageBody.thumb_img_url);
			List<GalleryInfo> list = new ArrayList<GalleryInfo>();
			list.add(galleryInfo);
			ImageUtils.pictureBrowser(getContext(), 0, list);
		} else if (shareBody.getMedia_type() == 3) {
			HMWebpageObject webpageBody = (HMWebpageObject) shareBody.getMediaObject();
			Intent it = new Intent(getContext(), UserWebUrlActivity.class);
			// The web page screen receives the fixed type extra "12" plus the page title and link
			// URL.
			it.putExtra("type", "12");
			it.putExtra("title", webpageBody.title);
			it.putExtra("url", webpageBody.link_url);
			getContext().startActivity(it);
		}
	}

	@Override
	protected void onBubbleLongClick() {
		// Long press is handed to the shared bubble listener, anchored on the bubble container.
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);

	}

	/**
	 * 切换gif与普通图片的显示
	 *
	 */
	private void initLayout(boolean isGif) {
		// Exactly one of the still-image container and the GIF view is visible after this call.
		if (isGif) {
			imagePictureLayout.setVisibility(GONE);
			imageGifImageView.setVisibility(VISIBLE);
		} else {
			imagePictureLayout.setVisibility(VISIBLE);
			imageGifImageView.setVisibility(GONE);
		}
	}

	/****
	 * 设置图片大小
	 *
	 */
	private Map<String, Integer> setImageSize(String url, boolean isLocal, boolean isGif) {
		// Local paths are measured by decoding the file header, and remote URLs by parsing the
		// dimensions encoded in the file name.
		if (isLocal) {
			return setLocalImageSize(url, isGif);
		} else {
			return setNetImageSize(url, isGif);
		}
	}

	/****
	 * 设置网络图片大小
	 *
	 * @param url
	 * @return 图片的宽、高
	 */
	private Map<String, Integer> setNetImageSize(String url, boolean isGif) {
		// 屏幕宽高
		int width = HHSoftScreenUtils.screenWidth(mContext) / 4;
		int height = HHSoftScreenUtils.screenHeight(mContext) / 6;
		// 图片大小
		int bitWidth = 0;
		int bitHeight = 0;
		// Example: "js_460x690.jpg" splits on "_" to "460x690.jpg", then on "." to ["460x690",
		// "jpg"], then on "x" to 460 and 690.
		String[] strings = url.split("_");
		if (strings.length > 0) {
			// 从文件名中解析宽高，格式如：js_460x690.jpg
			String[] array = strings[strings.length - 1].split("\\.");
			// The last segment must contain exactly one dot. A name like "a_460x690.jpg.webp" or
			// one without a dot keeps both values at 0, which leads to the default box.
			if (array.length == 2) {
				String[] widthArr = array[0].split("x");
				if (widthArr.length == 2) {
					// 避免出现空字符串，导致崩溃
					try {
						bitWidth = TextUtils.isEmpty(widthArr[0]) ? 0 : Integer.valueOf(widthArr[0]);
						bitHeight = TextUtils.isEmpty(widthArr[1]) ? 0 : Integer.valueOf(widthArr[1]);
					} catch (NumberFormatException e) {
						bitWidth = 0;
						bitHeight = 0;
					}
				}
			}
		}
		return setImageParam(bitWidth, bitHeight, isGif);
	}

	/****
	 * 设置本地图片大小
	 *
	 */
	private Map<String, Integer> setLocalImageSize(String url, boolean isGif) {
		File file = new File(url);
		if (file.exists()) {
			// 先解析图片,获取宽高
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels, which
			// keeps measuring large files cheap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, options);
			return setImageParam(options.outWidth, options.outHeight, isGif);
		}
		// When the file is absent no layout params are changed, so the view keeps whatever size
		// its layout gave it.
		return null;
	}

	private Map<String, Integer> setImageParam(int imageWidth, int imageHeight, boolean isGif) {
		//map中存储的是图片的宽高
		Map<String, Integer> map = new HashMap<String, Integer>();
		// 屏幕宽高
		int screenWidth = HHSoftScreenUtils.screenWidth(mContext);
		int screenHeight = HHSoftScreenUtils.screenHeight(mContext);
		// 设置图片宽高
		int width = 0;
		int height = 0;
		// 获取控件
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imagePictureImageView.getLayoutParams();
		// 如果没有宽高数据，使用默认大小
		if (imageWidth == 0 || imageHeight == 0) {
			width = (screenWidth - HHSoftDensityUtils.dip2px(mContext, 60)) / 2;
			height = (screenHeight - HHSoftDensityUtils.dip2px(mContext, 48)) / 4;
		} else {
			// For wide images the width is fixed at 450 on that screen. An 800x300 picture (ratio
			// 2.67) is capped to a 225 height, while 460x300 (ratio 1.53) gets 450/1.53 = 294.
			if (imageWidth >= imageHeight) {// 横向的图片
				width = (screenWidth - HHSoftDensityUtils.dip2px(mContext, 60)) / 2;
				float scale = (float) imageWidth / (float) imageHeight;
				if (scale > 2) {// 长图,高度为宽度的一半
					height = (int) (width / 2f);
				} else {// 中图,按原比例
					height = (int) (width / scale);
				}
			} else {// 纵向的图片
				float scale = (float) imageHeight / (float) imageWidth;
				// Only images taller than twice the screen with a ratio above 2 get this fixed
				// box. On a 1080x1920 screen it is 1080/5 = 216 wide and 1920/10*3 = 576 high,
				// because the integer division happens first.
				if (imageHeight > screenHeight * 2 && scale > 2.0f) {
					width = screenWidth / 5;
					height = screenHeight / 10 * 3;
				} else {
					// For other tall images the height is fixed at 444 on that screen. A 460x690
					// picture (ratio 1.5) becomes 296 wide, while a ratio of 3 is capped to 222.
					height = (screenHeight - HHSoftDensityUtils.dip2px(mContext, 48)) / 4;
					if (scale > 2) {// 长图，宽度为高度的一半
						width = (int) (height / 2f);
					} else {// 中图,按原比例
						width = (int) (height / scale);
					}
				}
			}
		}
		// 设置控件大小
		params.width = width;
		params.height = height;
		map.put("width", width);
		map.put("height", height);
		//如果为gif动图的话 需要进行单独设置
		if (isGif) {
			// Received GIFs get 10dp left and 5dp right margins, and sent GIFs get the mirror of
			// that. Both get a 3dp top margin.
			if (1 == hmMessage.getDirect().getValue()) {
				// 设置外边距
				params.setMargins(HHSoftDensityUtils.dip2px(mContext, 10), HHSoftDensityUtils.dip2px(mContext, 3), HHSoftDensityUtils.dip2px(mContext, 5), 0);
			} else {

				// 设置外边距
				params.setMargins(HHSoftDensityUtils.dip2px(mContext, 5), HHSoftDensityUtils.dip2px(mContext, 3), HHSoftDensityUtils.dip2px(mContext, 10), 0);
			}
			imageGifImageView.setLayoutParams(params);
			imageGifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			//设置图片
			imagePictureImageView.setLayoutParams(params);
			imagePictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		}
		return map;
	}


}
