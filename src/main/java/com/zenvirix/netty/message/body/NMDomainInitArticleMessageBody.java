/*
 * Message body for ARTICLE messages. It holds raw JSON array text until jsonParse turns it into a
 * list of article models through DomainArticleInfoModel. Afterwards the list is read through
 * getArticleList.
 */
package com.zenvirix.netty.message.body;

import android.text.TextUtils;

import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.netty.message.NMMessage;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述:推荐列表消息体
 */
public class NMDomainInitArticleMessageBody extends NMMessageBody implements Serializable {

	/**
	 * Emptied after a successful parse, so getJsonContent then returns "" and a second jsonParse
	 * call does nothing.
	 */
	private String jsonContent;
	private List<DomainArticleInfoModel> articleList;

	public NMDomainInitArticleMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	@Override
	public NMMessage.MessageType getMsgType() {
		return NMMessage.MessageType.ARTICLE;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		if (!TextUtils.isEmpty(jsonContent)) {
			try {
				// Text that is not a JSON array throws JSONException. The exception is printed and
				// both fields stay as they were.
				JSONArray jsonObject = new JSONArray(jsonContent);
				// An empty array "[]" leaves articleList as it was, which is null unless it was
				// set earlier.
				if (jsonObject.length() > 0) {
					DomainArticleInfoModel articleInfoModel =new DomainArticleInfoModel();
					articleList = articleInfoModel.obtainDomainInitArticleList(jsonObject);
				}
				jsonContent = "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toMsgBody() {
		// Always an empty string, so toLocalBody also yields "" for this type.
		return "";
	}

	@Override
	public String toLocalBody() {
		return toMsgBody();
	}

	public List<DomainArticleInfoModel> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<DomainArticleInfoModel> articleList) {
		this.articleList = articleList;
	}
}
