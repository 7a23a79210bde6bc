/*
 * Converts objects to and from byte arrays with Java serialization. writeInto needs a Serializable
 * object graph, and restore needs the classes to be loadable. Both return null instead of
 * throwing, and both close their two streams in finally.
 */
package com.zenvirix.huachat.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ByteUtils {
	/**
	 * 保存对象到byte数组，失败时返回null
	 */
	public static byte[] writeInto(Object obj) {
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(obj);
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			// Close failures are only printed, so they never replace the value already being
			// returned.
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * byte数组还原为对象，失败时返回null
	 */
	public static Object restore(byte[] buf) {
		ObjectInputStream objectInputStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(buf);
			objectInputStream = new ObjectInputStream(byteArrayInputStream);
			return objectInputStream.readObject();
		} catch (ClassNotFoundException | IOException e) {
			// A corrupt array, a non-serialization stream or a class missing at runtime all end
			// here. A null result therefore cannot be told apart from a stored null object.
			return null;
		} finally {
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayInputStream != null) {
				try {
					byteArrayInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
