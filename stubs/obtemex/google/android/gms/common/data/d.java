// Stand-in for the Play-services data buffer: hands out one item per row of its DataHolder.
package obtemex.google.android.gms.common.data;

public abstract class d {
    protected final DataHolder BB;

    protected d(DataHolder holder) {
        this.BB = holder;
    }

    public int getCount() {
        return BB.getCount();
    }

    /** The item at a row; its values start at the row's first column. */
    public Object get(int position) {
        return c(position, 0);
    }

    protected abstract Object c(int rowPosition, int columnIndex);

    protected abstract String getPrimaryDataMarkerColumn();
}
