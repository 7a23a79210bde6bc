/*
 * Carries a reference to a folder of quick phrases as its id, name and file count, all kept as
 * strings. It also implements Serializable. It writes a three-key JSON object for both sending and
 * local storage. A body built from a JSON string gets its fields only when jsonParse runs.
 */
package com.zenvirix.smack.message.body;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：快捷文件类
 */
public class HMShortcutWordsMessageBody extends HMMessageBody implements Serializable {
    //文件夹ID
    private String folder_id;
    //文件夹名字
    private String folder_name;
    //文件数量
    private String folder_filescount;
    //json格式
    private String jsonContent;

    /**
     * The arguments are taken in the order id, name, count; jsonContent stays null.
     */
    public HMShortcutWordsMessageBody(String folder_id, String folder_name, String
            folder_filescount) {
        this.folder_id = folder_id;
        this.folder_name = folder_name;
        this.folder_filescount = folder_filescount;
    }

    public HMShortcutWordsMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getFolderID() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getFolder_filescount() {
        return folder_filescount;
    }

    public void setFolder_filescount(String folder_filescount) {
        this.folder_filescount = folder_filescount;
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            // The raw string is not cleared after parsing, so getJsonContent still returns it.
            JSONObject jsonObject = new JSONObject(jsonContent);
            folder_id = jsonObject.optString("folder_id");
            folder_name = jsonObject.optString("folder_name");
            // The count stays a string; nothing here checks that it is numeric.
            folder_filescount = jsonObject.optString("folder_filescount");
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed parse leaves all three fields as "".
            folder_id = "";
            folder_name = "";
            folder_filescount = "";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("folder_id", folder_id);
            jsonObject.put("folder_name", folder_name);
            jsonObject.put("folder_filescount", folder_filescount);
        } catch (JSONException e) {
            // Unlike the shop and transfer bodies, a failure still returns whatever was put before
            // the error.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String toLocalBody() {
        return toMsgBody();
    }

    @Override
    public int getMsgType() {
        // Fixed code 7 for this body.
        return 7;
    }

}
