package obtemex.google.android.gms.wearable;

import static org.junit.Assert.assertEquals;

import obtemex.google.android.gms.common.data.DataHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataEventBufferTest {

    @Test
    public void bufferReportsTheHolderStatusAndOneItemPerRow() {
        DataHolder holder = new DataHolder(new Object[][] {{1, "/a"}, {2, "/b"}}, 4);

        b buffer = new b(holder);

        assertEquals(4, buffer.getStatus().getStatusCode());
        assertEquals(2, buffer.getCount());
        assertEquals(1, ((a_2) buffer.get(0)).getType());
        assertEquals(2, ((a_2) buffer.get(1)).getType());
    }
}
