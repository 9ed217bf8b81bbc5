/*
 * Writes and walks size-prefixed fields in an Android Parcel. Writing goes through startTable,
 * which gives each field an eight-byte header of size then id. The previous field's size is
 * back-filled from offsets when the next field starts, so the newest field keeps size 0. Reading
 * keeps position at the next header within the start to end window, and currentId at the id last
 * read. seek steps through headers, and slice opens a nested window that shares the parcel and
 * caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CacheMap;
import text.Strings;

public final class ParcelTable extends ParcelBase {
    public final int end;
    public int currentField = -1;
    public int currentId = -1;
    public final SparseIntArray offsets = new SparseIntArray();
    public final Parcel parcel;
    public int position;
    public final int start;
    public final String tag;

    public ParcelTable(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    // Closes the previous field by writing its size, then writes a header for the new one.
    @Override // ParcelBase
    public final void startTable(int id) {
        int previous = this.currentField;
        if (previous >= 0) {
            // The stored size runs from the previous header's start to the current position, so it
            // counts the eight header bytes too.
            int offset = this.offsets.get(previous);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(offset);
            this.parcel.writeInt(dataPosition - offset);
            this.parcel.setDataPosition(dataPosition);
        }
        this.currentField = id;
        this.offsets.put(id, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(id);
    }

    @Override // ParcelBase
    public final ParcelTable slice() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int limit = this.position;
        // While position still equals start, no field has been skipped yet, so the slice runs to
        // the window's end instead.
        if (limit == this.start) {
            limit = this.end;
        }
        return new ParcelTable(parcel, dataPosition, limit, Strings.concat(new StringBuilder(), this.tag, "  "), this.firstCache, this.secondCache, this.thirdCache);
    }

    // Skips field by field until the given id is found or passed.
    @Override // ParcelBase
    public final boolean seek(int id) {
        while (this.position < this.end) {
            int fieldId = this.currentId;
            if (fieldId == id) {
                return true;
            }
            // Ids compare as decimal strings, so 12 sorts before 3; once the current id sorts past
            // the target, the search stops.
            if (String.valueOf(fieldId).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            int pos = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(pos);
            int size = parcel.readInt();
            this.currentId = parcel.readInt();
            // Because each size includes its header, adding it lands exactly on the next field's
            // header.
            this.position += size;
        }
        return this.currentId == id;
    }

    public ParcelTable(Parcel parcel, int start, int end, String tag, CacheMap firstCache, CacheMap secondCache, CacheMap thirdCache) {
        super(firstCache, secondCache, thirdCache);
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.position = this.start;
        this.tag = tag;
    }
}
