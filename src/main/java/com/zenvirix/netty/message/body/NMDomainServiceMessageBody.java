/*
 * Message body for SERVICE messages, built either as a mark-only placeholder or from raw JSON
 * array text. jsonParse builds one ServiceInfoModel per array element and sets mark from the
 * count: 0 for none, 1 for one, 2 for several. content keeps the raw text for toMsgBody and
 * toLocalBody. openState and viewHeight start at -1 and change only through their setters.
 */
package com.zenvirix.netty.message.body;

import android.text.TextUtils;

import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.model.ServiceInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体
 */
public class NMDomainServiceMessageBody extends NMMessageBody implements Serializable {

	private String jsonContent;//原始消息体
	private String content = "";
	/**
	 * Set directly by the int constructor; otherwise 0, 1 or 2 after jsonParse, depending on the
	 * element count.
	 */
	private int mark;
	private int openState = -1;//是否展开
	private int viewHeight = -1;//视图高度
	private ServiceInfoModel serviceInfoModel;
	private List<ServiceInfoModel> serviceInfoModels;

	public NMDomainServiceMessageBody(int mark) {
		this.mark = mark;
	}

	/**
	 * content copies the raw text and, unlike jsonContent, is not cleared by jsonParse, so
	 * toMsgBody still returns the original JSON after parsing.
	 */
	public NMDomainServiceMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
		this.content = jsonContent;
	}

	@Override
	public NMMessage.MessageType getMsgType() {
		return NMMessage.MessageType.SERVICE;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		if (!TextUtils.isEmpty(jsonContent)) {
			try {
				JSONArray jsonObject = new JSONArray(jsonContent);
				if (jsonObject.length() > 0) {
					serviceInfoModels = new ArrayList<ServiceInfoModel>();
					for (int i = 0; i < jsonObject.length(); i++) {
						// A non-object element gives null. That null still goes to
						// obtainServiceInfo and the result is added, so the list has one entry per
						// array element.
						JSONObject object = jsonObject.optJSONObject(i);
						ServiceInfoModel serviceInfoModel = new ServiceInfoModel();
						serviceInfoModel = serviceInfoModel.obtainServiceInfo(object);
						serviceInfoModels.add(serviceInfoModel);
					}
				}
				jsonContent = "";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs even when parsing threw, so malformed text gives mark 0. When jsonContent
			// is empty the whole block is skipped, so a mark from the int constructor survives.
			// Example: three elements give mark 2 and leave serviceInfoModel as it was; one
			// element gives mark 1 and stores that element.
			if (serviceInfoModels == null || serviceInfoModels.size() == 0) {
				mark = 0;
			} else if (serviceInfoModels.size() == 1) {
				mark = 1;
				serviceInfoModel = serviceInfoModels.get(0);
			} else {
				mark = 2;
			}
		}
	}

	@Override
	public String toMsgBody() {
		return content;
	}

	@Override
	public String toLocalBody() {
		return toMsgBody();
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ServiceInfoModel getServiceInfoModel() {
		return serviceInfoModel;
	}

	public void setServiceInfoModel(ServiceInfoModel serviceInfoModel) {
		this.serviceInfoModel = serviceInfoModel;
	}

	public List<ServiceInfoModel> getServiceInfoModels() {
		return serviceInfoModels;
	}

	public void setServiceInfoModels(List<ServiceInfoModel> serviceInfoModels) {
		this.serviceInfoModels = serviceInfoModels;
	}

	public int getOpenState() {
		return openState;
	}

	public void setOpenState(int openState) {
		this.openState = openState;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}
}
