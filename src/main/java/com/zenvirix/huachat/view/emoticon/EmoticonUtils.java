/*
 * Turns bracketed emoticon codes in text into image spans. Five page arrays of drawables feed a
 * flat list of the 100 emoticons without their delete buttons; the first replaceEmotion call loads
 * the code names from five string arrays into the shared static map, and every variant then runs
 * dealExpression, which attaches a span per known code and recurses past it. It also converts dp
 * and sp to pixels for the emoticon views.
 */
package com.zenvirix.huachat.view.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.huachat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {

	/**
	 * Code-to-drawable map, null until the first replaceEmotion call fills it; later calls reuse
	 * it whatever context they pass.
	 */
	public static HashMap<String, Integer> map;

	public static final int[] emotions1 = { R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003,
			R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009,
			R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015,
			R.drawable.f016, R.drawable.f017, R.drawable.f018, R.drawable.f019, R.drawable.del_btn_nor };
	public static final int[] emotions2 = { R.drawable.f020, R.drawable.f021, R.drawable.f022, R.drawable.f023,
			R.drawable.f024, R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028, R.drawable.f029,
			R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034, R.drawable.f035,
			R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.del_btn_nor };
	public static final int[] emotions3 = { R.drawable.f040, R.drawable.f041, R.drawable.f042, R.drawable.f043,
			R.drawable.f044, R.drawable.f045, R.drawable.f046, R.drawable.f047, R.drawable.f048, R.drawable.f049,
			R.drawable.f050, R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054, R.drawable.f055,
			R.drawable.f056, R.drawable.f057, R.drawable.f058, R.drawable.f059, R.drawable.del_btn_nor };
	public static final int[] emotions4 = { R.drawable.f060, R.drawable.f061, R.drawable.f062, R.drawable.f063,
			R.drawable.f064, R.drawable.f065, R.drawable.f066, R.drawable.f067, R.drawable.f068, R.drawable.f069,
			R.drawable.f070, R.drawable.f071, R.drawable.f072, R.drawable.f073, R.drawable.f074, R.drawable.f075,
			R.drawable.f076, R.drawable.f077, R.drawable.f078, R.drawable.f079, R.drawable.del_btn_nor };
	public static final int[] emotions5 = { R.drawable.f080, R.drawable.f081, R.drawable.f082, R.drawable.f083,
			R.drawable.f084, R.drawable.f085, R.drawable.f086, R.drawable.f087, R.drawable.f088, R.drawable.f089,
			R.drawable.f090, R.drawable.f091, R.drawable.f092, R.drawable.f093, R.drawable.f094, R.drawable.f095,
			R.drawable.f096, R.drawable.f097, R.drawable.f098, R.drawable.f099, R.drawable.del_btn_nor };
	/**
	 * Page order here sets both the pager's page order and the flat index order.
	 */
	public static int[][] emotions = { emotions1, emotions2, emotions3, emotions4, emotions5 };
	/**
	 * Must stay after emotions: static fields initialize top to bottom, and getAllEmotions reads
	 * emotions, which would still be null if declared below.
	 */
	public static List<Integer> allEmotions = getAllEmotions();

	/**
	 * Parallel to emotions: names array i labels page i in the same order as its drawables.
	 */
	public static final int[] emotionNames = { R.array.emotions1, R.array.emotions2, R.array.emotions3,
			R.array.emotions4, R.array.emotions5, };

	private static List<Integer> getAllEmotions() {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < emotions.length; i++) {
			int[] images = emotions[i];
			// 每页最后一个是删除按钮，不计入表情
			for (int j = 0; j < images.length - 1; j++) {
				list.add(images[j]);
			}
		}
		return list;
	}

	/**
	 * 替换表情
	 * 
	 * @param context
	 * @param spannableText
	 * @param patten
	 * @param start
	 * @throws Exception
	 */
	public static void dealExpression(Context context, SpannableStringBuilder spannableText, Pattern patten, int start,
                                      boolean value) throws Exception {
		// The matcher always scans from the start of the text; start only filters out earlier
		// matches, so each recursive call skips codes that earlier calls handled.
		Matcher matcher = patten.matcher(spannableText);
		while (matcher.find()) {
			String key = matcher.group();
			// 返回第一个字符的索引的文本匹配整个正则表达式,ture 则继续递归
			if (matcher.start() < start) {
				continue;
			}
			// Codes that fit the pattern but are not in the map stay as plain text and the scan
			// moves to the next match.
			Integer imageId = map.get(key);
			if (imageId == null) {
				continue;
			}
			// 通过上面匹配得到的字符串来生成图片资源id
			if (value) {
				Drawable drawable = context.getResources().getDrawable(imageId);
				// The true branch draws a square 16sp wide, e.g. 48 px at scaledDensity 3.0,
				// centered by EmoticonImageSpan; the false branch uses a plain ImageSpan at the
				// drawable's own size.
				int tailLen = sp2px(context, 16);
				drawable.setBounds(0, 0, tailLen, tailLen);
				EmoticonImageSpan emotionSpan = new EmoticonImageSpan(drawable);
				int end = matcher.start() + key.length();
				// 将该图片替换字符串中规定的位置中
				spannableText.setSpan(emotionSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// Recursion covers the rest of the text; e.g. in "x[ab]y[cd]" with both codes
				// known, the first span covers 1 to 5, and the call with start 5 skips "[ab]" at 1
				// and spans "[cd]" from 6 to 10. Depth grows by one per replaced code.
				if (end < spannableText.length()) {
					// 如果整个字符串还未验证完，则继续。。
					dealExpression(context, spannableText, patten, end, value);
				}
			} else {
				ImageSpan imageSpan = new ImageSpan(context, imageId);
				int end = matcher.start() + key.length();
				// 将该图片替换字符串中规定的位置中
				spannableText.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannableText.length()) {
					// 如果整个字符串还未验证完，则继续。。
					dealExpression(context, spannableText, patten, end, value);
				}
			}
			// After the first new span the loop stops, since the recursive call has already
			// handled the remainder.
			break;
		}
	}

	/*
	 * 替换动漫文字
	 */
	public static void replaceEmotion(TextView textView, String text) {
		if (map == null) {
			map = new HashMap<String, Integer>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] names = textView.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < names.length; j++) {
					// Name j of array i maps to flat index i*20+j; e.g. i=2, j=5 gives 45,
					// drawable f045. An array holding more than 20 names would borrow the next
					// page's images, or throw on the last page.
					map.put(names[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
		// One to three characters from the CJK unified ideograph range or letters, in either case
		// because of the flag, between square brackets.
		Pattern pattern = Pattern.compile("\\[[一-龥A-Z]{1,3}\\]", Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(textView.getContext(), spannableText, pattern, 0, false);
		} catch (Exception e) {
			// Failures are only logged; the text is still set with whatever spans were attached
			// before the error.
			Log.e("chen", "替换表情===" + e.getMessage());
		}
		textView.setText(spannableText);
	}

	/**
	 * Returns the spannable instead of setting it on a view, so the caller decides where it goes.
	 */
	public static SpannableStringBuilder replaceEmotion(Context context, String text, boolean value) {
		if (map == null) {
			map = new HashMap<String, Integer>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] names = context.getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < names.length; j++) {
					map.put(names[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
		Pattern pattern = Pattern.compile("\\[[一-龥A-Z]{1,3}\\]", Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(context, spannableText, pattern, 0, value);
		} catch (Exception e) {
			Log.e("chen", "替换表情===" + e.getMessage());
		}
		return spannableText;
	}

	/*
	 * 替换动漫文字
	 */
	public static void replaceEmotion(TextView textView, String text, boolean value) {
		if (map == null) {
			map = new HashMap<String, Integer>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] names = textView.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < names.length; j++) {
					map.put(names[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
		Pattern pattern = Pattern.compile("\\[[一-龥A-Z]{1,3}\\]", Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(textView.getContext(), spannableText, pattern, 0, value);
		} catch (Exception e) {
			Log.e("chen", "替换表情===" + e.getMessage());
		}
		textView.setText(spannableText);
	}

	/*
	 * 替换动漫文字
	 */
	public static void replaceEmotion(TextView textView, SpannableStringBuilder spannableText, boolean value) {
		if (map == null) {
			map = new HashMap<String, Integer>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] names = textView.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < names.length; j++) {
					map.put(names[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		Pattern pattern = Pattern.compile("\\[[一-龥A-Z]{1,3}\\]", Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(textView.getContext(), spannableText, pattern, 0, value);
		} catch (Exception e) {
			Log.e("chen", "替换表情===" + e.getMessage());
		}
		textView.setText(spannableText);
	}

	/**
	 * dip to px
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dip2px(Context context, float dip) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to nearest for positive input; e.g. 35dp at density
		// 2.75 is 96.25, giving 96.
		return (int) (dip * dm.density + 0.5f);
	}

	/**
	 * sp to px
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int sp2px(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding with scaledDensity, which also follows the user's font size setting.
		return (int) (pxValue * scale + 0.5f);
	}

}
