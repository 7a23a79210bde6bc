/*
 * Holds one pay option offered by the server. payType is the code to branch on, payTitle is the
 * text to show and payUrl is the page used to pay; all three are strings with no checks.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * A way to pay that the server offers.
 */
public class UserPayWayInfo {
    // pay type
    private String payType;
    // pay title
    private String payTitle;
    // pay page
    private String payUrl;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
