/*
 * Bundles the per-chat switches with plain accessors; a new instance has every boolean switch off
 * and readBurnState at 0.
 */
package com.zenvirix.smack.model;

/**
 * isTop          置顶
 * isNoDisturb    免打扰
 * isLock         聊天锁
 * readBurnState  阅后即焚=0关闭
 * isScreenshot   截屏
 */

public class ChatSetInfoModel {
    /**
     * Fields have package access, so classes in this package may read or write them directly
     * without the accessors.
     */
    boolean isTop = false;
    boolean isNoDisturb = false;
    boolean isLock = false;
    int readBurnState = 0;
    boolean isScreenshot = false;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isNoDisturb() {
        return isNoDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        isNoDisturb = noDisturb;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public int getReadBurnState() {
        return readBurnState;
    }

    public void setReadBurnState(int readBurnState) {
        this.readBurnState = readBurnState;
    }

    public boolean isScreenshot() {
        return isScreenshot;
    }

    public void setScreenshot(boolean screenshot) {
        isScreenshot = screenshot;
    }
}
