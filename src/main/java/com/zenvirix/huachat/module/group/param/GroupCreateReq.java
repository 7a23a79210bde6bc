/*
 * Holds the fields of a group-creation request and splits them into two new string maps on each
 * call. initParamMap gives the nine plain text parameters, and initParamFileMap gives the local
 * paths of images to be sent as files. The text fields start with defaults, so a request with no
 * setters called still has a non-null value for every text key. Image entries are added only when
 * a path or list is present. Callers fill the fields through the setters before asking for either
 * map.
 */
package com.zenvirix.huachat.module.group.param;

import android.text.TextUtils;

import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreateReq implements Serializable {
    private String group_host_id = "";//群主id
    private String msg_group_class_id = "";//群分类id
    private String group_name = "";//群名称
    private String address = "示例广场";//所在地址
    private String group_desc = "示例交流群";//群描述
    private String is_special = "0";//是否是特殊群（0或1）
    private String is_publish = "1";//是否发布（0或1）
    /**
     * la and lo default to "0" and are sent as text, so a request with no location set sends "0"
     * for both.
     */
    private String la = "0";//经纬度
    private String lo = "0";//经纬度
    private String group_head = "";//群组头像-file
    private String group_certificate = "";//群组证书-file
    /**
     * Only the thumbImg path of each GalleryInfo is read, in initParamFileMap; a null list is
     * allowed and adds no path entries.
     */
    private List<GalleryInfo> imageList;//其他证书多选图-file

    /**
     * Every text field goes in under its own field name, empty strings included; a field set to
     * null gives a null value for that key, which HashMap accepts.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("group_host_id", group_host_id);
        map.put("msg_group_class_id", msg_group_class_id);
        map.put("group_name", group_name);
        map.put("address", address);
        map.put("group_desc", group_desc);
        map.put("is_special", is_special);
        map.put("is_publish", is_publish);
        map.put("la", la);
        map.put("lo", lo);
        return map;
    }

    /**
     * The keys here differ from the field names: group_head goes under "msggroup" and
     * group_certificate under "msgcertificate". Empty or null paths are skipped by
     * TextUtils.isEmpty, so the map can come back empty.
     */
    public Map<String, String> initParamFileMap() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(group_head)) {
            map.put("msggroup",group_head);
        }
        if (!TextUtils.isEmpty(group_certificate)) {
            map.put("msgcertificate",group_certificate);
        }

        if (imageList != null && imageList.size() > 0) {
            // Gallery entries are keyed by list index, so a list of three images gives "path0",
            // "path1" and "path2" next to any head and certificate entries.
            for (int i = 0; i < imageList.size(); i++) {
                map.put("path" + i, imageList.get(i).getThumbImg());
            }
        }
        return map;
    }


    public String getGroup_host_id() {
        return group_host_id;
    }

    public void setGroup_host_id(String group_host_id) {
        this.group_host_id = group_host_id;
    }

    public String getMsg_group_class_id() {
        return msg_group_class_id;
    }

    public void setMsg_group_class_id(String msg_group_class_id) {
        this.msg_group_class_id = msg_group_class_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getGroup_head() {
        return group_head;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public String getGroup_certificate() {
        return group_certificate;
    }

    public void setGroup_certificate(String group_certificate) {
        this.group_certificate = group_certificate;
    }

    public List<GalleryInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<GalleryInfo> imageList) {
        this.imageList = imageList;
    }
}
