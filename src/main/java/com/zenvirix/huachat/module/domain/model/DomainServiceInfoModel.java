/*
 * Represents the service accounts that belong to a domain, and parses a list of them from a server
 * response. An instance built with the JSON string carries the inherited response code and result
 * that obtainServiceList reads. Each parsed entry is a fresh instance whose fields are decoded
 * through the inherited decodeField. Fields have no defaults, so an unparsed instance returns null
 * from every getter.
 */
package com.zenvirix.huachat.module.domain.model;

import com.zenvirix.huachat.model.base.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领域里面的服务号信息
 */

public class DomainServiceInfoModel extends BaseJsonModel {
	/**
	 * 服务号id
	 */
	private String userId;
	/**
	 * 服务号登录名
	 */
	private String loginName;
	/**
	 * 服务号名称
	 */
	private String userName;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 是否关注
	 */
	private String isFollow;

	public DomainServiceInfoModel() {

	}

	/**
	 * Passes the raw response to the base class; obtainServiceList then reads the inherited code
	 * and result.
	 */
	public DomainServiceInfoModel(String json) {
		super(json);
	}

	/**
	 * Code 100 parses the result as an array and returns one model per element; code 101 returns
	 * an empty list. Any other code, an empty array or a JSONException returns null.
	 */
	public List<DomainServiceInfoModel> obtainServiceList() {
		if (100 == getCode()) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray.length() > 0) {
					List<DomainServiceInfoModel> list = new ArrayList<DomainServiceInfoModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						DomainServiceInfoModel model = new DomainServiceInfoModel();
						model.userId = decodeField(jsonObject.optString("user_id"));
						model.userName = decodeField(jsonObject.optString("user_name"));
						model.loginName = decodeField(jsonObject.optString("login_name"));
						model.sex = decodeField(jsonObject.optString("sex"));
						model.isFollow = decodeField(jsonObject.optString("is_follow"));
						list.add(model);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (101 == getCode()) {
			return new ArrayList<DomainServiceInfoModel>();
		}
		return null;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserId() {
		return userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getUserName() {
		return userName;
	}

	public String getSex() {
		return sex;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
}
