package obtemex.google.android.gms.wearable;

import obtemex.google.android.gms.common.api.Result;
import obtemex.google.android.gms.common.api.Status;
import obtemex.google.android.gms.common.data.DataHolder;
import obtemex.google.android.gms.internal.kc;

/**
 * Buffer over a DataHolder that also acts as a Result, with status taken from the holder's status
 * code.
 */
public class b extends obtemex.google.android.gms.common.data.d implements Result {
    private final Status wJ;

    public b(DataHolder dataHolder) {
        super(dataHolder);
        this.wJ = new Status(dataHolder.getStatusCode());
    }

    @Override
    protected Object c(int rowPosition, int columnIndex) {
        return g(rowPosition, columnIndex);
    }

    /**
     * Each row is wrapped in a kc view over the same holder, so items are not copied.
     */
    protected a_2 g(int rowPosition, int columnIndex) {
        return new kc(this.BB, rowPosition, columnIndex);
    }

    @Override
    protected String getPrimaryDataMarkerColumn() {
        // Rows are grouped by the path column.
        return "path";
    }

    @Override
    public Status getStatus() {
        return this.wJ;
    }
}
