/*
 * Binds HotelInfo items to hotel cards: image, video mark, names, score, intro, price, star
 * rating, up to three facility labels and, when known, the distance from a place named by keyName.
 * Rows and their ViewHolder are reused for other hotels, so each field is set again on every bind.
 * Most values arrive as strings and are compared with fixed literals or converted through
 * TurnsUtils.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.module.hotel.model.HotelInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelInfoAdapter extends HHSoftBaseAdapter<HotelInfo> {

	/**
	 * Name of the place that distances are measured from. It appears in every row's distance text
	 * after 距.
	 */
	private String keyName;

	public HotelInfoAdapter(Context context, List<HotelInfo> list, String keyName) {
		super(context, list);
		this.keyName = keyName;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_info, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_hotel_list_img);
			holder.videoImageView = getViewByID(convertView, R.id.iv_hotel_list_video);
			holder.nameTextView = getViewByID(convertView, R.id.tv_hotel_name);
			holder.scoreTextView = getViewByID(convertView, R.id.tv_hotel_score);
			holder.englishNameTextView = getViewByID(convertView, R.id.tv_hotel_english_name);
			holder.addressTextView = getViewByID(convertView, R.id.tv_hotel_address);
			holder.introductionTextView = getViewByID(convertView, R.id.tv_hotel_introduction);
			holder.currencyTextView = getViewByID(convertView, R.id.tv_hotel_price_currency);
			holder.priceTextView = getViewByID(convertView, R.id.tv_hotel_price);
			holder.priceStartTextView = getViewByID(convertView, R.id.tv_hotel_price_start);
			holder.ratingBar = getViewByID(convertView, R.id.rat_hi_star);
			holder.lableLayout = getViewByID(convertView, R.id.ll_totel_lable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotelInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_2_3, info.getHotelImg(),
				holder.imageView);
		// A haveVideo of "0" hides the video mark and "1" shows it.
		if ("0".equals(info.getHaveVideo())) {
			holder.videoImageView.setVisibility(View.GONE);
		} else if ("1".equals(info.getHaveVideo())) {
			holder.videoImageView.setVisibility(View.VISIBLE);
		}
		holder.nameTextView.setText(info.getHotelNameChn());
		// A score of "0" hides the score with INVISIBLE, so it keeps its space. Any other value is
		// shown followed by the score suffix string.
		if ("0".equals(info.getCommentScore())) {
			holder.scoreTextView.setVisibility(View.INVISIBLE);
		} else {
			holder.scoreTextView.setVisibility(View.VISIBLE);
			holder.scoreTextView.setText(info.getCommentScore() + getContext().getString(R.string.hotel_list_score));
		}
		holder.englishNameTextView.setText(info.getHotelNameEng());
		holder.introductionTextView.setText(info.getHotelIntro());
		// A price of exactly "0.00" means no price: the currency is blanked, the start-price view
		// hidden and a no-price message shown at 14sp. Otherwise the real price is shown at 16sp.
		// Both branches set size and visibility because a recycled row carries the other case's
		// settings.
		if (info.getPrice().equals("0.00")) {
			holder.currencyTextView.setText("");
			holder.priceStartTextView.setVisibility(View.GONE);
			holder.priceTextView.setText(getContext().getString(R.string.hotel_list_no_price));
			holder.priceTextView.setTextSize(14);
		} else {
			holder.currencyTextView.setText(info.getCurrency());
			holder.priceStartTextView.setVisibility(View.VISIBLE);
			holder.priceTextView.setText(info.getPrice());
			holder.priceTextView.setTextSize(16);
		}
		// The distance string becomes a double, with 0.00 as the fallback argument. Zero or a
		// negative value hides the address line.
		double doubdistance = TurnsUtils.getDouble(info.getDistance(), 0.00);
		if (doubdistance > 0.00) {
			holder.addressTextView.setVisibility(View.VISIBLE);
			// Above 1000 the value is shown in km: 2500 becomes the string "2.5", which is passed
			// through TurnsUtils.getDecimal before "km" is added. Up to 1000 the raw double is
			// used, so 850 prints as "850.0m", because Java's string form of a double keeps a
			// decimal part.
			if (doubdistance > 1000.00) {
				String doubdis = TurnsUtils.getDecimal(doubdistance / 1000.00 + "", 0.00) + "";
				holder.addressTextView.setText("距" + keyName + doubdis + "km");
			} else {
				String doubdis = doubdistance + "";
				holder.addressTextView.setText("距" + keyName + doubdis + "m");
			}
		} else {
			holder.addressTextView.setVisibility(View.GONE);
		}

		// The number of stars and the rating both take the same integer from the star string.
		holder.ratingBar.setNumStars(TurnsUtils.getInt(info.getStar(), 0));
		holder.ratingBar.setRating(TurnsUtils.getInt(info.getStar(), 0));
		List<LableInfo> labelInfos = info.getHotelFacLabelInfos();
		// Labels from the hotel that last used this row are cleared first.
		holder.lableLayout.removeAllViews();
		if (labelInfos != null && labelInfos.size() > 0) {
			holder.lableLayout.setVisibility(View.VISIBLE);
			// The labels are copied into a new list and then cut to the first three with subList,
			// so the hotel's own list is not changed.
			List<LableInfo> lables = new ArrayList<LableInfo>();
			lables.addAll(labelInfos);
			if (lables.size() > 3) {
				lables = lables.subList(0, 3);
			}
			for (int i = 0; i < lables.size(); i++) {
				LableInfo labelInfo = lables.get(i);
				TextView lable = new TextView(getContext());
				lable.setTextSize(10);
				lable.setText(labelInfo.getLableName());

				lable.setSingleLine();
				// Indexes 0, 1 and 2 each get a fixed pair of text and background colours, and
				// with at most three labels every label gets one.
				switch (i) {
				case 0:
					lable.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
					lable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_light));
					break;
				case 1:
					lable.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
					lable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow_light));
					break;
				case 2:
					lable.setTextColor(ContextCompat.getColor(getContext(), R.color.cpb_green_dark));
					lable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_light));
					break;
				default:
					break;
				}

				// Each label gets 3dp side padding and a 10dp left margin, converted to pixels for
				// the device density.
				lable.setPadding(HHSoftDensityUtils.dip2px(getContext(), 3), 0,
						HHSoftDensityUtils.dip2px(getContext(), 3), 0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(HHSoftDensityUtils.dip2px(getContext(), 10), 0, 0, 0);
				lable.setLayoutParams(params);
				holder.lableLayout.addView(lable);
			}

		} else {
			holder.lableLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, priceTextView, introductionTextView, scoreTextView, currencyTextView, priceStartTextView,
				englishNameTextView, addressTextView;
		ImageView imageView, videoImageView;
		BaseRatingBar ratingBar;
		LinearLayout lableLayout;
	}

}
