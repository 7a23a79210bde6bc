package com.zenvirix.huachat.module.moment.model;

import java.io.Serializable;

/**
 * <p>朋友圈内容</p>
 */
public abstract class MomentsContentObject implements Serializable {
}
