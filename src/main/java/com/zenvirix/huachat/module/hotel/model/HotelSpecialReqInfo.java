/*
 * Holds one special-request choice with Chinese and English names and an intro text, plus a
 * selection flag that starts false and changes only through setChecked.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * 酒店特殊要求
 */

public class HotelSpecialReqInfo {

    private String reqNameChn;// "req_name_chn"
    private String reqIntrol;// "req_introl"
    private String reqNameEng;// "req_name_eng"

    /**
     * In-memory selection state only; this class does not implement Serializable, so the flag
     * cannot travel through Java serialization with it.
     */
    private boolean isChecked = false;

    public String getReqNameChn() {
        return reqNameChn;
    }

    public void setReqNameChn(String reqNameChn) {
        this.reqNameChn = reqNameChn;
    }

    public String getReqIntrol() {
        return reqIntrol;
    }

    public void setReqIntrol(String reqIntrol) {
        this.reqIntrol = reqIntrol;
    }

    public String getReqNameEng() {
        return reqNameEng;
    }

    public void setReqNameEng(String reqNameEng) {
        this.reqNameEng = reqNameEng;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
