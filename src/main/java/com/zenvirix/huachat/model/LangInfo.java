/*
 * Represents one publishing language with its validation pattern and a selected flag. The
 * FilterCondition methods expose langName and langId so the language can sit in a filter list.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.proxy.FilterCondition;
import java.io.Serializable;

/**
 * A language goods can be published in. regEx checks the text typed in that language;\nselector marks the picked one. As a filter option its id is langId and its name langName.
 */
public class LangInfo implements Serializable, FilterCondition {

    private String langId;
    private String langName;
    /**
     * reg_ex is a raw pattern string that this class never compiles or applies, so callers compile
     * it and must handle null before it is set.
     */
    private String reg_ex;
    private boolean isSelector = false;

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getReg_ex() {
        return reg_ex;
    }

    public void setReg_ex(String reg_ex) {
        this.reg_ex = reg_ex;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    @Override
    public String filterName() {
        return langName;
    }

    @Override
    public String filterID() {
        return langId;
    }
}
