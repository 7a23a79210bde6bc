/*
 * Turns a JSON array of labels into new models; the instance it is called on is left as it was.
 */
package com.zenvirix.huachat.module.domain.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领域初始化消息里的标签
 */
public class DomainLableInfoModel implements Serializable {
	private String lableName = "";

	/**
	 * 解析标签列表 ("label_list"); a null array gives an empty list.
	 *
	 * @param jsonArray
	 * @return
	 */
	public List<DomainLableInfoModel> obtainLableList(JSONArray jsonArray) {
		List<DomainLableInfoModel> list = new ArrayList<DomainLableInfoModel>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be an object: optJSONObject gives null otherwise, and
				// optString on null throws.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				DomainLableInfoModel model = new DomainLableInfoModel();
				// A missing label_name reads as "" and still yields a model.
				model.lableName = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("label_name"));
				list.add(model);
			}
		}
		return list;
	}

	public String getLableName() {
		return lableName;
	}
}
