/*
 * Turns a JSON array of fixed questions into new models; the instance it is called on is left as
 * it was.
 */
package com.zenvirix.huachat.module.domain.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领域初始化消息里的固定问题: a title and the reply shown when it is tapped.
 */
public class DomainServiceMessageInfoModel implements Serializable {
	/**
	 * Both start as "", so an unfilled model reads empty, not null.
	 */
	private String title = "";
	private String replyContent = "";

	/**
	 * 解析固定问题列表 ("custom_service_list"); a null array gives an empty list.
	 *
	 * @param jsonArray
	 * @return
	 */
	public List<DomainServiceMessageInfoModel> obtainMessageInfoModel(JSONArray jsonArray) {
		List<DomainServiceMessageInfoModel> list = new ArrayList<DomainServiceMessageInfoModel>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be an object: optJSONObject gives null otherwise, and
				// optString on null throws.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				DomainServiceMessageInfoModel model = new DomainServiceMessageInfoModel();
				model.title = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("title"));
				// A missing key reads as "", so an entry may have a title with no reply.
				model.replyContent = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("reply_content"));
				list.add(model);
			}
		}
		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getReplyContent() {
		return replyContent;
	}
}
