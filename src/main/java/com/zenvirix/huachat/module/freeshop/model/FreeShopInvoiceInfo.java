/*
 * Holds the three values as strings, each null until set and read back unchanged; no date or price
 * parsing happens here.
 */
package com.zenvirix.huachat.module.freeshop.model;

/**
 * One invoice of a cash-back record: its total price, its date and the time span its goods are listed by.
 */
public class FreeShopInvoiceInfo {
    private String totalPrice;
    private String invoiceTime;
    /**
     * Kept apart from invoiceTime and never derived from it here; set each on its own.
     */
    private String invoiceTimeSpan;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public String getInvoiceTimeSpan() {
        return invoiceTimeSpan;
    }

    public void setInvoiceTimeSpan(String invoiceTimeSpan) {
        this.invoiceTimeSpan = invoiceTimeSpan;
    }
}
