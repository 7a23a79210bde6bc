/*
 * Lets the xUtils database layer store a DownloadState in an INTEGER column: writes save the
 * state's value(), and reads pass the stored int back through DownloadState.valueOf to rebuild the
 * state.
 */
package com.zenvirix.huachat.module.group.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * 下载状态与数据库整数列之间的转换
 */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override public DownloadState getFieldValue(Cursor cursor, int index) {
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override public Object fieldValue2DbValue(DownloadState fieldValue) {
        return fieldValue.value();
    }

    @Override public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
