/*
 * Holds one address-book contact as three strings: the phone-side id, the display name and the
 * number. Each is returned exactly as set and is null until set.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * One contact read from the phone's address book.
 */
public class MobileContactInfo implements Serializable {

    private String phoneID;
    private String displayName;
    /**
     * phoneNumber is raw text, and no formatting or normalisation happens here.
     */
    private String phoneNumber;

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
