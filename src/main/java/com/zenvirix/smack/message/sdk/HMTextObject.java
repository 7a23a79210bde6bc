/*
 * Plain-text share payload: it carries only content, is never local and reports media type 1.
 */
package com.zenvirix.smack.message.sdk;

import com.zenvirix.smack.message.body.HMSDKShareMessageBody;

import java.io.Serializable;

public class HMTextObject implements HMSDKShareMessageBody.IMediaObject, Serializable {
    public String content;

    public HMTextObject() {

    }

    public HMTextObject(String content) {
        this.content = content;
    }


    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public int mediaType() {
        return 1;
    }

}
