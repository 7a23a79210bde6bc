/*
 * Gives bodies that need an upload one place for the device path and the upload result code; each
 * subclass decides in isLocal, from its own fields, whether an upload is still owed.
 */
package com.zenvirix.smack.message.body;

/**
 * Base of the bodies that carry a file to upload before sending (image, voice, video, location,
 * SDK share). localPath is the file on this device; isLocal() tells whether the upload is still to
 * be done; code keeps the upload's response code.
 */
public abstract class HMFileMessageBody extends HMMessageBody {

	protected String localPath;

	protected int code;

	public abstract boolean isLocal();

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
