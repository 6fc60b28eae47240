// Stand-in for the Play-services DataHolder: rows of named columns and the status of the query
// that filled them.
package obtemex.google.android.gms.common.data;

import java.util.Arrays;
import java.util.List;

public final class DataHolder {
    private final List<String> columns;
    private final Object[][] rows;
    private final int statusCode;

    public DataHolder(String[] columns, Object[][] rows, int statusCode) {
        this.columns = Arrays.asList(columns);
        this.rows = rows;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return rows.length;
    }

    public Object getValue(String column, int row) {
        int index = columns.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        return rows[row][index];
    }
}
