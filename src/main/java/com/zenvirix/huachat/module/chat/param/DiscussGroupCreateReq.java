/*
 * Collects the inputs for creating a discussion group and splits them into two request maps: one
 * of text fields, and one holding the file path under its own key. Both maps are built fresh on
 * each call from the current field values, so setters must be called first.
 */
package com.zenvirix.huachat.module.chat.param;

import java.util.HashMap;
import java.util.Map;

public class DiscussGroupCreateReq {

    private String groupHostId;
    private String groupName;
    private String groupMembers;
    private String filePath;


    /**
     * Maps the three text fields to the request keys; unset fields go in as null values, which
     * HashMap accepts. filePath is left out because it travels in initParamFileMap.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("group_host_id", groupHostId);
        map.put("discuss_name", groupName);
        map.put("group_member", groupMembers);
        return map;
    }

    /**
     * Holds only the file path, keyed as msggroup.
     */
    public Map<String, String> initParamFileMap() {
        Map<String, String> map = new HashMap<>();
        map.put("msggroup", filePath);
        return map;
    }



    public String getGroupHostId() {
        return groupHostId;
    }

    public void setGroupHostId(String groupHostId) {
        this.groupHostId = groupHostId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


}
