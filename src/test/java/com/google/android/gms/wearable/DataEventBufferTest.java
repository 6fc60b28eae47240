/*
 * Checks that DataEventBuffer takes its status from the DataHolder and yields one DataEvent per
 * row.
 */
package com.google.android.gms.wearable;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.data.DataHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataEventBufferTest {

    @Test
    public void bufferReportsTheHolderStatusAndOneItemPerRow() {
        // The rows carry types 1 and 2, which the buffer must return in row order. The 4 must come
        // back as the status code.
        DataHolder holder = new DataHolder(new Object[][] {{1, "/a"}, {2, "/b"}}, 4);

        DataEventBuffer buffer = new DataEventBuffer(holder);

        assertEquals(4, buffer.getStatus().getStatusCode());
        assertEquals(2, buffer.getCount());
        assertEquals(1, ((DataEvent) buffer.get(0)).getType());
        assertEquals(2, ((DataEvent) buffer.get(1)).getType());
    }
}
