/*
 * Holds two goods counts, scheduled and finished, as strings. Callers must parse them before doing
 * arithmetic, and both are null until set.
 */
package com.zenvirix.huachat.module.ddm.model;

public class DdmShopGoodsCountInfo {
    private String scheduleGoodsCount;
    private String finishGoodsCount;

    public String getScheduleGoodsCount() {
        return scheduleGoodsCount;
    }

    public void setScheduleGoodsCount(String scheduleGoodsCount) {
        this.scheduleGoodsCount = scheduleGoodsCount;
    }

    public String getFinishGoodsCount() {
        return finishGoodsCount;
    }

    public void setFinishGoodsCount(String finishGoodsCount) {
        this.finishGoodsCount = finishGoodsCount;
    }
}
