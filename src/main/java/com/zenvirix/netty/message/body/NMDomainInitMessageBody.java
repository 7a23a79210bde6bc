/*
 * Message body for INIT_DATA messages. It parses one JSON object into an article, a list of
 * service questions and a list of labels, building each with a fresh model helper. The raw text is
 * kept until jsonParse succeeds and is then cleared. isEmpty reports whether none of the three
 * parsed parts carries data.
 */
package com.zenvirix.netty.message.body;

import android.text.TextUtils;

import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainLableInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainServiceMessageInfoModel;
import com.zenvirix.netty.message.NMMessage;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体
 */
public class NMDomainInitMessageBody extends NMMessageBody implements Serializable {

	private String jsonContent;
	private DomainArticleInfoModel articleInfo;
	private List<DomainServiceMessageInfoModel> questionList;
	private List<DomainLableInfoModel> lableList;

	public NMDomainInitMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	@Override
	public NMMessage.MessageType getMsgType() {
		return NMMessage.MessageType.INIT_DATA;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		if (!TextUtils.isEmpty(jsonContent)) {
			try {
				// Text that is not a JSON object throws JSONException here. The exception is
				// printed, no field is set, and jsonContent keeps the raw text.
				JSONObject jsonObject = new JSONObject(jsonContent);
				DomainArticleInfoModel articleInfoModel =new DomainArticleInfoModel();
				// optJSONObject and optJSONArray return null when a key is missing or holds
				// another type, so each helper may receive null.
				articleInfo = articleInfoModel.obtainArticleInfo(jsonObject.optJSONObject("article"));
				DomainServiceMessageInfoModel messageInfoModel =new DomainServiceMessageInfoModel();
				questionList = messageInfoModel.obtainMessageInfoModel(jsonObject.optJSONArray("custom_service_list"));
				DomainLableInfoModel lableInfoModel =new DomainLableInfoModel();
				lableList = lableInfoModel.obtainLableList(jsonObject.optJSONArray("label_list"));
				// Cleared only after all three parts are built, so a parse that throws leaves the
				// text available through getJsonContent.
				jsonContent = "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toMsgBody() {
		return "";
	}

	@Override
	public String toLocalBody() {
		return toMsgBody();
	}

	public DomainArticleInfoModel getArticleInfo() {
		return articleInfo;
	}

	public void setArticleInfo(DomainArticleInfoModel articleInfo) {
		this.articleInfo = articleInfo;
	}

	public List<DomainServiceMessageInfoModel> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<DomainServiceMessageInfoModel> questionList) {
		this.questionList = questionList;
	}

	public List<DomainLableInfoModel> getLableList() {
		return lableList;
	}

	public void setLableList(List<DomainLableInfoModel> lableList) {
		this.lableList = lableList;
	}

	/**
	 * Calls articleInfo.getArticleId() directly, so articleInfo must be non-null here, set by
	 * jsonParse or setArticleInfo. Null lists count as empty. Example: an article with an id and
	 * no lists gives false; a blank id with a null question list and an empty label list gives
	 * true.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(articleInfo.getArticleId()) && (questionList == null || questionList.size() == 0)
				&& (lableList == null || lableList.size() == 0)) {
			return true;
		}
		return false;
	}
}
