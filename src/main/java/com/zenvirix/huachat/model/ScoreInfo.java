/*
 * Pairs one scored aspect, identified by id and name, with its score. All three are strings, so a
 * score such as "4.5" must be parsed before it is summed or averaged.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * One scored aspect of a comment (e.g. service, price) and its score.
 */
public class ScoreInfo implements Serializable {

    private String scoreId;
    private String scoreName;
    private String score;

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
