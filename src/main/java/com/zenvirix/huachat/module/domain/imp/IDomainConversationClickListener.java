package com.zenvirix.huachat.module.domain.imp;

import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.netty.model.ServiceInfoModel;

/**
 * 领域聊天里面的监听事件
 */

public interface IDomainConversationClickListener {
	// 点击标签
	void onLableClick(String string);

	// 更多列表
	void onMoreArticleClick();

	// 点击文章
	void onArticleClick(DomainArticleInfoModel model);

	// 点击某个问题
	void onQuestionClick(ServiceInfoModel model);

	// 切换真人服务
	void onChangePersonService(String domainId);
}
