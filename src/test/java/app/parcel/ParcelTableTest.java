/*
 * Writes nested fields into one Parcel through ParcelTable and reads them back by id, showing that
 * starting a field closes the one before, nested ones included, and that seek moves only forward
 * in the decimal-string order of ids.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTableTest {
    @Test
    public void seeksFieldsByIdInDecimalStringOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelTable writer = new ParcelTable(parcel);
        writer.startTable(1);
        // slice writes into the same parcel, giving a table nested in field 1.
        ParcelTable nested = writer.slice();
        nested.startTable(3);
        parcel.writeInt(33);
        nested.startTable(4);           // closes field 3
        writer.startTable(10);          // closes field 1, nested fields included
        parcel.writeInt(100);
        writer.startTable(9);           // "10" sorts before "9"
        parcel.writeInt(90);
        writer.startTable(2);
        parcel.writeInt(20);
        // Rewinds so a fresh table reads what was written.
        parcel.setDataPosition(0);

        ParcelTable reader = new ParcelTable(parcel);
        assertTrue(reader.seek(1));
        // The nested table is entered inside field 1 just found.
        assertTrue(reader.slice().seek(3));
        assertEquals(33, parcel.readInt());
        assertTrue(reader.seek(10));
        assertEquals(100, parcel.readInt());
        assertTrue(reader.seek(9));
        assertEquals(90, parcel.readInt());
        assertFalse(reader.seek(2));    // "9" sorts after "2": field 2 counts as passed
        parcel.recycle();
    }
}
