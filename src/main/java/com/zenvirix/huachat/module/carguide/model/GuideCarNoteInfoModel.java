/*
 * Holds the text of one notice in a single string field, read and written through a plain getter
 * and setter with no checks or formatting.
 */
package com.zenvirix.huachat.module.carguide.model;

/**
 * 司导车须知实体类
 */
public class GuideCarNoteInfoModel {

    private String attentionContent;

    /**
     * 获取注意事项内容
     *
     * @return String
     */
    public String getAttentionContent() {
        return attentionContent;
    }

    /**
     * 设置注意事项内容
     *
     * @param attentionContent content
     */
    public void setAttentionContent(String attentionContent) {
        this.attentionContent = attentionContent;
    }
}
