/*
 * Carries one chosen media item between screens as a Parcelable, which is how it travels in the
 * result intent under PictureConfig.EXTRA_RESULT_SELECTION. The original path, type and size are
 * fixed at construction. The compress and edit fields start as null, false or 0 and are filled
 * through setters as the item is processed. Readers such as PictureMimeType.isLongImg pick the
 * original or the edit size by the edit flag, so the flag and the edit dimensions have to be set
 * together.
 */
package com.zenvirix.hhsoftlibrarykit.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video from the device's media, as the selector hands it back: its file path and
 * mime type, its size, the compressed copy when one was made, and the edit file when it was edited.
 */
public class LocalMedia implements Parcelable {

    private String path;
    private String compressPath;
    private boolean compressed;
    private String pictureType;
    private int width;
    private int height;
    private boolean edit;
    private String editPath;
    private int editWidth;
    private int editHeight;

    public LocalMedia(String path, String pictureType, int width, int height) {
        this.path = path;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or moving
     * a field in one method without the other shifts every later read.
     */
    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        // Booleans travel as a single byte, 1 or 0, matching how writeToParcel writes them.
        compressed = in.readByte() != 0;
        pictureType = in.readString();
        width = in.readInt();
        height = in.readInt();
        edit = in.readByte() != 0;
        editPath = in.readString();
        editWidth = in.readInt();
        editHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(pictureType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeString(editPath);
        dest.writeInt(editWidth);
        dest.writeInt(editHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field under exactly this name; the framework uses it to rebuild
     * single items and arrays when the result list is unparcelled.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Setting a compress path leaves the compressed flag alone, so callers set both.
     */
    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * The mime type, e.g. "image/jpeg" or "video/mp4".
     */
    public String getPictureType() {
        return pictureType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public int getEditWidth() {
        return editWidth;
    }

    public void setEditWidth(int editWidth) {
        this.editWidth = editWidth;
    }

    public int getEditHeight() {
        return editHeight;
    }

    public void setEditHeight(int editHeight) {
        this.editHeight = editHeight;
    }
}
