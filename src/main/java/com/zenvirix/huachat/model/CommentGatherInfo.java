/*
 * Bundles three independent lists for a comment page into one serializable object. Each list is
 * set and read as a whole, and stays null until its setter is called.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the comment screens load at once: the comment list, the tags to pick and the score\naspects to rate.
 */
public class CommentGatherInfo implements Serializable {

    /**
     * Setters store the given list reference and getters return that same reference, so changes
     * made through a returned list show up here too.
     */
    private List<CommentInfo> commentInfos;
    private List<LableInfo> lableInfos;
    private List<ScoreInfo> scoreInfos;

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

    public List<ScoreInfo> getScoreInfos() {
        return scoreInfos;
    }

    public void setScoreInfos(List<ScoreInfo> scoreInfos) {
        this.scoreInfos = scoreInfos;
    }
}
