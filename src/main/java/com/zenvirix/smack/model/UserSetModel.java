/*
 * Plain settings row, built empty and filled through setters, or built in one go with the
 * three-argument constructor. state defaults to 0 when unset, which is not the on value 1.
 */
package com.zenvirix.smack.model;

/**
 * One row of the user's own settings (t_user_set): state is the switch (1 on), value1 and value2
 * the setting's values, e.g. the no-disturb start and end time or the notice tone's name.
 */
public class UserSetModel {
    private int state;
    private String value1;
    private String value2;

    public UserSetModel() {
    }

    /**
     * Arguments go in order: state, then value1, then value2, e.g. (1, start, end) for a
     * switched-on no-disturb span.
     */
    public UserSetModel(int state, String value1, String value2) {
        this.state = state;
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
