package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.huachat.model.ScoreInfo;

/**
 * One score item (its id, name and score); the same as the app's ScoreInfo.
 */
public class GuideScoreInfoModel extends ScoreInfo {
}
