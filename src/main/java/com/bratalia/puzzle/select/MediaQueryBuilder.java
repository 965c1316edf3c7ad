/*
 * Builds the pieces of a MediaStore query over the external files collection: a selection string,
 * its placeholder values, and a Bundle holding selection, arguments and sort order. config.offset
 * picks the mode: 0 for images plus videos, 1 for images only, 2 for videos only. buildSelection
 * and buildSelectionArgs must be used together so that each ? gets its value in order. config must
 * be assigned before either of them is called.
 */
package com.bratalia.puzzle.select;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import java.util.Locale;

import app.media.picker.PickerConfig;

public final class MediaQueryBuilder {

    public static final Uri contentUri = MediaStore.Files.getContentUri("external");
    public static MediaQueryBuilder instance;

    public static final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID, //id
            MediaStore.Files.FileColumns.DATA, // 绝对路径
            MediaStore.Files.FileColumns.MIME_TYPE, //mime_type
            MediaStore.Files.FileColumns.WIDTH, //width
            MediaStore.Files.FileColumns.HEIGHT, //height
            MediaStore.Files.FileColumns.DURATION, //duration
            MediaStore.Files.FileColumns.SIZE, //_size
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, // 文件夹名
            MediaStore.Files.FileColumns.DISPLAY_NAME, // 显示名称：xxx.jpg
            MediaStore.Files.FileColumns.BUCKET_ID // 文件夹id
    };

    public Context context;
    public PickerConfig config;

    public MediaQueryBuilder(Context context) {
        this.context = context;
    }

    public static Bundle buildSortArgs(String sql, String[] selectionArgs) {
        Bundle args = new Bundle();
        // Before Android O the Bundle comes back empty, since these query-argument keys exist only
        // from that level on. Sorting by _ID DESC lists the most recently inserted rows first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 查询条件
            args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, sql);
            // 查询条件参数
            args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            // 按照_id字段降序排列
            args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns._ID + " DESC");
        }
        return args;
    }

    public final String buildSelection() {
        // Both bounds resolve to zero, so equalSign is empty and the condition reads 0 < duration
        // and duration <= 9223372036854775807, which keeps only rows with a positive duration.
        long minSize = Math.max(0L, 0L);
        String equalSign = minSize == 0 ? "" : "=";
        String durationCondition = String.format(
                Locale.CHINA,
                "%d <%s duration and duration <= %d",
                Math.max(0L, 0L),
                equalSign,
                Long.MAX_VALUE
        );

        switch (config.offset) {
            case 0:
                // SQL binds AND tighter than OR, so this reads (image AND MIME filter) OR (video
                // AND duration), then requires a non-empty file. The two ? take the image and
                // video type codes from buildSelectionArgs in that order.
                return "(" + FileColumns.MEDIA_TYPE + "=?" + buildMimeType() + " OR "
                        + FileColumns.MEDIA_TYPE + "=?" + " AND " + durationCondition + ")"
                        + " AND " + FileColumns.SIZE + ">0";
            case 1:
                return "(" + FileColumns.MEDIA_TYPE + "=?" + buildMimeType() + ")"
                        + " AND " + FileColumns.SIZE + ">0";
            case 2:
                return "(" + FileColumns.MEDIA_TYPE + "=?" + " AND " + durationCondition + ")"
                        + " AND " + FileColumns.SIZE + ">0";
        }
        // Any other offset yields null here, and buildSelectionArgs also yields null for it.
        return null;
    }

    public static String[] buildArgs(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    public final String[] buildSelectionArgs() {
        switch (config.offset) {
            // Order must match the placeholders in buildSelection: the image type first, then the
            // video type.
            case 0:
                return new String[]{
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                };
            case 1:
                return buildArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            case 2:
                return buildArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }
        return null;
    }

    // 标志未设置时排除gif
    private String buildMimeType() {
        return !config.includeGif ? " AND " + FileColumns.MIME_TYPE + "!='image/gif' AND " + FileColumns.MIME_TYPE + "!='image/*'" : "";
    }


    /**
     * Appends the row id as a path segment to the external files URI; for example, id 42 gives
     * that URI followed by /42.
     */
    public static String buildUriForId(long id) {
        return contentUri.buildUpon().appendPath(String.valueOf(id)).build().toString();
    }
}
