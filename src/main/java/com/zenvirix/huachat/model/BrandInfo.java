/*
 * A brand entry that serves both as a filter condition and as an indexed list item. The filter ID
 * and the index ID are both brandId, both names come from brandName, and the index key is
 * initialLetter. isChecked holds selection locally and starts false.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.Indexables;

public class BrandInfo implements FilterCondition, Indexables {

    private String initialLetter;
    private String brandLogo;
    private String brandId;
    private String brandName;
    private boolean isChecked = false;

    @Override
    public String getID() {
        return brandId;
    }

    @Override
    public String getIndex() {
        return initialLetter;
    }

    @Override
    public String getIndexName() {
        return brandName;
    }

    /**
     * Orders by initialLetter using String.compareTo, which compares by char code and is
     * case-sensitive: "A" sorts before "a". A null initialLetter on this object, or a null index
     * on the other, throws NullPointerException.
     */
    @Override
    public int compareTo(Indexables another) {
        return initialLetter.compareTo(another.getIndex());
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String filterID() {
        return brandId;
    }

    @Override
    public String filterName() {
        return brandName;
    }

    /**
     * Returns null for every brand, so code using FilterCondition must accept a null city code.
     */
    @Override
    public String getCityCode() {
        return null;
    }
}
