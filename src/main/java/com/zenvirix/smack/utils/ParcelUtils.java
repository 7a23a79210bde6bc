/*
 * Writes values to and reads them from an Android Parcel. It also converts Parcelable objects and
 * lists to and from byte arrays through marshall and unmarshall. Null numbers and dates are
 * written as 0, so reads give 0, or null for dates, in their place. Values must be read back in
 * the order and types they were written.
 */
package com.zenvirix.smack.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    /**
     * NON_SEPARATOR doubles as the parcel start offset. Comparing the two constants gives the
     * false condition that makes each do-while run once.
     */
    public static final int NON_SEPARATOR = 0;
    public static final int EXIST_SEPARATOR = 1;

    public static void writeToParcel(Parcel pc, String value) {
        pc.writeString(value);
    }

    public static void writeToParcel(Parcel pc, Long value) {
        // Null is written as 0, so readLongFromParcel cannot tell a null from a real 0; the int,
        // float and double writers do the same.
        pc.writeLong(value != null ? value : 0);
    }

    public static void writeToParcel(Parcel pc, Integer value) {
        pc.writeInt(value != null ? value.intValue() : 0);
    }

    public static void writeToParcel(Parcel pc, Float value) {
        pc.writeFloat(value != null ? value.floatValue() : 0f);
    }

    public static void writeToParcel(Parcel pc, Double value) {
        pc.writeDouble(value != null ? value.doubleValue() : 0d);
    }

    public static void writeToParcel(Parcel pc, Map map) {
        pc.writeMap(map);
    }

    public static void writeToParcel(Parcel pc, Date value) {
        // Stored as epoch milliseconds, with null as 0. readDateFromParcel maps 0 back to null, so
        // a Date exactly at the epoch also reads back as null.
        pc.writeLong(value != null ? value.getTime() : 0);
    }

    public static void writeToParcel(Parcel pc, Serializable s) {
        pc.writeSerializable(s);
    }

    public static Float readFloatFromParcel(Parcel p) {
        return p.readFloat();
    }

    public static Double readDoubleFromParcel(Parcel p) {
        return p.readDouble();
    }

    public static Date readDateFromParcel(Parcel p) {
        long timeInMils = p.readLong();
        return timeInMils != 0 ? new Date(timeInMils) : null;
    }

    public static Integer readIntFromParcel(Parcel p) {
        return p.readInt();
    }

    public static Long readLongFromParcel(Parcel p) {
        return p.readLong();
    }

    public static String readFromParcel(Parcel p) {
        return p.readString();
    }

    public static Map readMapFromParcel(Parcel p) {
		// Reads the layout written by writeMap, resolving element classes with HashMap's class
		// loader.
		return p.readHashMap(HashMap.class.getClassLoader());
    }

    public static <T extends Parcelable> T readFromParcel(Parcel p, Class<T> clazz) {
        ClassLoader loader = clazz.getClassLoader();
        // clazz only supplies the class loader used to find the CREATOR of the class name that
        // writeParcelable stored ahead of the object.
        return p.readParcelable(loader);
    }

    public static <T extends Parcelable> void writeToParcel(Parcel p, T t) {
        // Flag 0 writes without the PARCELABLE_WRITE_RETURN_VALUE hint; the class name goes first,
        // then the object's own fields.
        p.writeParcelable(t, 0);
    }

    public static <T extends List<?>> void writeToParcel(Parcel p, T t) {
        p.writeList(t);
    }

    public static <T> ArrayList<T> readListFromParcel(Parcel p, Class<T> clazz) {
        ClassLoader loader = clazz.getClassLoader();
        // Reads a list written by writeList. Elements are not checked against clazz, which only
        // supplies the class loader.
        return p.readArrayList(loader);
    }
    
    public static void writeListToParcel(Parcel p, List<?> list) {
    	p.writeList(list);
    }

    /**
     * 描述：将二进制字节流转换成Parcelable实例
     * 
     * @param bytes
     * @param clazz
     * @return
     */
    public static <T extends Parcelable> T bytesToParcelable(byte[] bytes, Class<T> clazz) {

        Parcelable parcelable = null;
        // Runs once; break exits early on null or empty input, leaving null as the result.
        do {
            // 字节流的判断
            if (bytes == null || bytes.length == 0)
                break;

            // 转换过程
            Parcel p = Parcel.obtain();

            p.unmarshall(bytes, 0, bytes.length);

            // unmarshall leaves the read position at the end of the data, so it must be rewound to
            // 0 before reading, or nothing would be read.
            p.setDataPosition(NON_SEPARATOR);
            parcelable = ParcelUtils.readFromParcel(p, clazz);
            // Recycled only after the read, since the object is parsed from this parcel.
            p.recycle();

        } while (NON_SEPARATOR == EXIST_SEPARATOR);

        return (T) parcelable;
    }

    /**
     * 描述：将Parcelable实例转换成二级制字节流
     * 
     * @param t
     * @return
     */
    public static byte[] parcelableToByte(Parcelable t) {

        if (t == null)
            return null;

        byte[] bytes = null;

        do {

            // 转换过程
            Parcel p = Parcel.obtain();

            // Writes the class name and then the object, the layout that bytesToParcelable reads
            // back.
            ParcelUtils.writeToParcel(p, t);

            // The bytes hold the in-process parcel format, which Android does not promise to keep
            // stable across platform versions.
            bytes = p.marshall();

        } while (NON_SEPARATOR == EXIST_SEPARATOR);

        return bytes;
    }

    /**
     * 描述：将二进制字节流转换成Parcelable实例链表
     * 
     * @param bytes
     * @param clazz
     * @return
     */
    public static <T extends Parcelable> List<T> bytesToParcelableList(byte[] bytes, Class<T> clazz) {

        ArrayList<T> list = null;
        do {

            // 字节流的判断
            if (bytes == null || bytes.length == 0)
                break;

            // 转换过程
            Parcel p = Parcel.obtain();

            // Same unmarshall, rewind, read and recycle sequence as bytesToParcelable, but reads a
            // list.
            p.unmarshall(bytes, 0, bytes.length);

            p.setDataPosition(NON_SEPARATOR);
            list = ParcelUtils.readListFromParcel(p, clazz);
            p.recycle();

        } while (NON_SEPARATOR == EXIST_SEPARATOR);

        return (List<T>) list;
    }

    /**
     * 描述：将Parcelable实例链表转换成二级制字节流
     * 
     * @param list
     * @return
     */
    public static byte[] parcelableListToByte(List<? extends Parcelable> list) {

        if(list == null)
        	return null;
        byte[] bytes = null;

        do {

            // 转换过程
            Parcel p = Parcel.obtain();

            // Each element is written with its class name, so bytesToParcelableList can rebuild
            // elements of different Parcelable types.
            ParcelUtils.writeListToParcel(p, list);

            bytes = p.marshall();

        } while (NON_SEPARATOR == EXIST_SEPARATOR);

        return bytes;
    }
    
}
