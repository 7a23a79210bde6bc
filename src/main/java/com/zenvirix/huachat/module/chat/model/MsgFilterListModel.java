/*
 * Holds one message filter entry as four string fields, each with a plain getter and setter and no
 * checking or conversion.
 */
package com.zenvirix.huachat.module.chat.model;

/**
 * 类描述：
 * 过滤消息
 */
public class MsgFilterListModel {

    private String filter_id;
    private String filter_key_word;
    /**
     * Stored as plain text only; nothing in this class compiles or tests the pattern, so an
     * invalid expression is kept unchanged.
     */
    private String reg_ex;
    private String filter_type;

    public String getFilter_id() {
        return filter_id;
    }

    public void setFilter_id(String filter_id) {
        this.filter_id = filter_id;
    }

    public String getFilter_key_word() {
        return filter_key_word;
    }

    public void setFilter_key_word(String filter_key_word) {
        this.filter_key_word = filter_key_word;
    }

    public String getReg_ex() {
        return reg_ex;
    }

    public void setReg_ex(String reg_ex) {
        this.reg_ex = reg_ex;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }
}
