/*
 * Subclasses the AndroidX FileProvider unchanged, which gives the app its own provider class.
 */
package com.zenvirix.huachat.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
