/*
 * Holds the chat lock for one friend: the friend's id, the password in its stored encrypted form
 * and when the lock was set. The lock time is kept as a long number rather than text.
 */
package com.zenvirix.smack.model;

public class ChatLockInfo {
    /*
     * "keyID"     = "67"                  好友id
     * "lockPwd"   = "8920d1c099100care"   加密之后的密码
     * "lockTime"  = "1515372759615"       锁的时间
     */
    private String keyID;
    private String lockPwd;
    private long lockTime;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getLockPwd() {
        return lockPwd;
    }

    public void setLockPwd(String lockPwd) {
        this.lockPwd = lockPwd;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }
}
