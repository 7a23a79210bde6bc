package com.zenvirix.huachat.constant;

/**
 * 聊天基本信息
 */
public class BaseChatParam {

    /**
     * 面对面付款状态
     * 未付款
     */
    public static final int DEAL_STATE_NO = 0;
    /**
     * 面对面付款状态
     * 已付款
     */
    public static final int DEAL_STATE_YES = 1;
    /**
     * 面对面付款状态
     * 取消
     */
    public static final int DEAL_STATE_NONE = 2;

    /**
     * Prefix of every broadcast action in this class, e.g. ACTION_COLLECT_OPER becomes
     * "com.albetia.business.im_action_collect_oper"; changing it changes every action.
     */
    private static final String PREACTION = "com.albetia.business.im_";

    /**
     * 收藏操作广播 action
     */
    public static final class BusinessAction {
        /**
         * 收藏操作
         */
        public static final String ACTION_COLLECT_OPER = PREACTION + "action_collect_oper";
    }

    /**
     * 相册操作广播 action
     */
    public static final class UserAction {
        /**
         * 更新相册操作
         */
        public static final String ACTION_UPDATA_ALBUM = PREACTION + "action_updata_album";
    }

    /**
     * 相册操作广播 action
     */
    public static final class GroupAction {
        /**
         * 更新相册操作
         */
        public static final String ACTION_UPDATA_ALBUM = PREACTION + "action_updata_album";
    }

}
