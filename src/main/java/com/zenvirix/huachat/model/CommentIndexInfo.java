/*
 * Carries the comments of one page alongside the tag list as a serializable pair. The getters
 * return exactly the references their setters stored, and a list that was never set is null.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments together with the tags that filter them.
 */
public class CommentIndexInfo implements Serializable {

    private List<CommentInfo> commentInfos;
    private List<LableInfo> lableInfos;

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public List<LableInfo> getLableInfos() {
        return lableInfos;
    }

    public void setLableInfos(List<LableInfo> lableInfos) {
        this.lableInfos = lableInfos;
    }
}
