/*
 * An entry with an index key, name, city code and id, ordered by compareTo.
 */
package com.zenvirix.huachat.proxy;

public interface Indexables extends Comparable<Indexables>{
    String getIndex();
    String getIndexName();
    String getCityCode();
    String getID();
}
