/*
 * Checks field lookup on a hand-built table: vtable slot 4 yields its stored offset 4, and slot 6
 * lies past the six-byte vtable and yields 0. A table initialised with no buffer yields 0 for
 * every slot.
 */
package app.table;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class TableTest {
    @Test
    public void absentFieldReadsZero() {
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.putShort(0, (short) 6);      // vtable: its own length in bytes,
        bb.putShort(2, (short) 8);      // the table's length,
        bb.putShort(4, (short) 4);      // and field 0, 4 bytes into the table
        bb.putInt(8, 8);                // the table at 8 points 8 bytes back to its vtable
        Table table = new Table() { };
        table.init(8, bb);
        assertEquals(4, table.offset(4));
        assertEquals(0, table.offset(6));
        table.init(8, null);
        assertEquals(0, table.offset(4));
    }
}
