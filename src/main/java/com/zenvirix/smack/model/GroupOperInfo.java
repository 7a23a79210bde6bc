/*
 * Mutable bean for one queued operation row, filled through setters; operType defaults to 0 until
 * set, so an object whose type was never assigned reads as a create.
 */
package com.zenvirix.smack.model;

/**
 * A group operation that failed to reach the chat server and waits in t_group_oper to be sent
 * again: operType 0 create, 1 join, 2 exit, 3 remove members, 4 destroy; operId the group;
 * paramJsonString the operation's parameter (the removed members joined by "^").
 */
public class GroupOperInfo {
    private int operType;
    private String operId;
    /**
     * For a removal, e.g. members a and b are held as "a^b".
     */
    private String paramJsonString;

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public String getParamJsonString() {
        return paramJsonString;
    }

    public void setParamJsonString(String paramJsonString) {
        this.paramJsonString = paramJsonString;
    }
}
