/*
 * Plain holder of one reply; its public fields start unset, so code is 0 and msg, result and
 * object are null until filled.
 */
package com.zenvirix.hhsoftlibrarykit.model;

/**
 * One reply of the app's API: its code (100 is success), message and raw result text, and the
 * object a data manager parses from the result.
 *
 * @param <T> type of the parsed object
 */
public class HHSoftBaseResponse<T> {
    public int code;
    public String msg;
    public String result;
    public T object;
}
