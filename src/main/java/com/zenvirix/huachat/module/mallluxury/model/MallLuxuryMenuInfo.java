package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 奢侈品首页菜单
 */
public class MallLuxuryMenuInfo implements Serializable {
    /**
     * 菜单id
     */
    private String menuID;
    /**
     * 菜单名称
     */
    private String menuName;
    /**
     * 英文名称
     */
    private String menuNameEng;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuNameEng() {
        return menuNameEng;
    }

    public void setMenuNameEng(String menuNameEng) {
        this.menuNameEng = menuNameEng;
    }
}
