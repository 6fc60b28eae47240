// Stand-in for the Play-services DataHolder: rows of values and the status of the query that
// filled them.
package com.google.android.gms.common.data;

public final class DataHolder {
    private final Object[][] rows;
    private final int statusCode;

    public DataHolder(Object[][] rows, int statusCode) {
        this.rows = rows;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return rows.length;
    }

    public int getInt(int row, int column) {
        return ((Number) rows[row][column]).intValue();
    }
}
