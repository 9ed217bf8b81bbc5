package app.table;

import common.Defaults;

import java.nio.ByteBuffer;

/**
 * Each subclass reads one table from bb at pos; vtableOffset and vtableLength are filled by init.
 */
public abstract class Table {
    public ByteBuffer bb;
    public int pos;
    public int vtableLength;
    public int vtableOffset;

    // Returns the vtable entry for the given field offset, or 0 when the field is absent.
    public final int offset(int fieldOffset) {
        return fieldOffset < this.vtableLength ? this.bb.getShort(this.vtableOffset + fieldOffset) : 0;
    }

    /**
     * A null buffer zeroes pos and the vtable fields, so offset() then returns 0 for every field.
     */
    public final void init(int position, ByteBuffer byteBuffer) {
        this.bb = byteBuffer;
        if (byteBuffer != null) {
            this.pos = position;
            // The table starts with a signed offset back to its vtable.
            int vtable = this.pos - this.bb.getInt(position);
            this.vtableOffset = vtable;
            this.vtableLength = this.bb.getShort(vtable);
            return;
        }
        this.pos = 0;
        this.vtableOffset = 0;
        this.vtableLength = 0;
    }

    public Table() {
        // The first Table constructed creates the shared Defaults; later ones reuse it.
        if (Defaults.instance == null) {
            Defaults.instance = new Defaults(11);
        }
    }
}
