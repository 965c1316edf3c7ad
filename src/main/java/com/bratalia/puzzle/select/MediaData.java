/*
 * Carries one media item's metadata and selection state between Android components by implementing
 * Parcelable. Instances are built empty, through the eleven-argument constructor, or rebuilt from
 * a Parcel via CREATOR. writeToParcel and the Parcel constructor must visit the same nineteen
 * fields in the same order with the same types. A Parcel holds no field names, so any mismatch
 * shifts every later read.
 */
package com.bratalia.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MediaData implements Parcelable {

    /**
     * id
     */
    public long id;

    /**
     * 绝对路径
     */
    public String path;

    /**
     * 显示名称：xxx.jpg
     */
    public String displayName;

    /**
     * 文件夹id
     */
    public String bucketId;

    /**
     * 文件夹名
     */
    public String bucketName;

    /**
     * 缩略图
     */
    public String thumbnailPath;

    /**
     * 大小 byte
     */
    public long size;

    /**
     * 是否选择
     */
    public boolean selected;

    /**
     * mime/*
     */
    public String mimeType;

    /**
     * 宽
     */
    public int width;

    /**
     * 高
     */
    public int height;

    /**
     * 持续时间
     */
    public long duration;

    /**
     * 是否是gif图片
     */
    public boolean isGif;

    /**
     * 缩略图 Uri转String
     */
    public String thumbUri;

    /**
     * Uri转String
     */
    public String uriString;

    /**
     * 选择顺序
     */
    public int position = -1;

    /**
     * 修改时间
     */
    public long dateModified = -1;

    /**
     * 是否选中
     */
    public boolean checked;

    /**
     * true 不可以选择，反之可选
     */
    public boolean disabled;

    public final String getMimeType() {
        // Null and empty both count as missing, so a record with no MIME type reads as image/jpeg.
        // The raw field itself is left unchanged, and the raw field is what writeToParcel sends.
        return TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MediaData() {
    }

    /**
     * Sets only the listed fields. bucketId, bucketName and thumbnailPath stay null, the boolean
     * flags stay false, and position keeps its default of -1.
     */
    public MediaData(long id, String path, String displayName,
                     String thumbUri,
                     String uriString,
                     long size, String mimeType,
                     int width, int height,
                     long duration, long dateModified) {
        this.id = id;
        this.path = path;
        this.displayName = displayName;
        this.thumbUri = thumbUri;
        this.uriString = uriString;
        this.size = size;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.dateModified = dateModified;
    }

    /**
     * Reads in exactly the order writeToParcel writes. dateModified comes after checked, not after
     * duration, so a new field must be added at the same spot in both methods.
     */
    public MediaData(Parcel in) {
        id = in.readLong();
        path = in.readString();
        displayName = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        thumbnailPath = in.readString();
        size = in.readLong();
        // Booleans travel as a single byte, and any non-zero byte reads as true, matching the 1 or
        // 0 that writeToParcel writes.
        selected = in.readByte() != 0;
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        isGif = in.readByte() != 0;
        thumbUri = in.readString();
        uriString = in.readString();
        position = in.readInt();
        checked = in.readByte() != 0;
        dateModified = in.readLong();
        disabled = in.readByte() != 0;
    }

    /**
     * The framework uses this to rebuild a MediaData from a Parcel and to allocate typed arrays
     * when a list of them is unparcelled.
     */
    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    @Override
    public final int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeString(thumbnailPath);
        dest.writeLong(size);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeString(thumbUri);
        dest.writeString(uriString);
        dest.writeInt(position);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(dateModified);
        dest.writeByte((byte) (disabled ? 1 : 0));
    }
}
