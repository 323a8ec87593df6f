/*
 * Has two uses on the same two fields. In the scrolling use, packedValue holds an offset made of
 * two floats and orientation picks the main axis; scrollBy adds up movement and reports the excess
 * once a threshold is passed. In the database use, apply treats packedValue as a time in
 * milliseconds and orientation as a TransportContext. It writes that time to the matching
 * transport_contexts row, updating the row or inserting it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TransportContextStore implements DatabaseFunction {
    /**
     * Packed as two float bit patterns: the horizontal component in the high 32 bits, the vertical
     * one in the low 32 bits.
     */
    public long packedValue;
    public Object orientation;

    public TransportContextStore() {
        this(0, (Orientation) null);
    }

    public TransportContextStore(Orientation orientation) {
        this(0, orientation);
    }

    public TransportContextStore(long packedValue, Orientation orientation) {
        this.orientation = orientation;
        this.packedValue = packedValue;
    }

    // Reads the float packed for the current orientation's main axis.
    public float axisComponent(long value) {
        // Horizontal reads the high half; vertical, and any other value, reads the low half; the
        // int bits are then read back as a float.
        int i;
        if ((Orientation) orientation == Orientation.Horizontal)
            i = (int) (value >> 32);
        else
            i = (int) (value & 4294967295L);
        return Float.intBitsToFloat(i);
    }

    // Accumulates the movement; once it reaches the threshold, returns the excess beyond it,
    // otherwise the unspecified packed value.
    public long scrollBy(float threshold, long position, long start) {
        // The difference from start is added to the running total, so movement builds up over
        // repeated calls until it passes the threshold.
        long delta = Offset.minus(position, start);
        packedValue = Offset.plus(packedValue, delta);
        // With no orientation the whole distance counts; otherwise only the size of the main-axis
        // component does.
        float distance = ((Orientation) orientation == null) ? Offset.distance(packedValue) : Math.abs(axisComponent(packedValue));
        if (distance >= threshold) {
            int bits;
            if ((Orientation) orientation == null)
                return Offset.minus(packedValue, Offset.times(threshold, Offset.divide(Offset.distance(packedValue), packedValue)));
            // Moves the main-axis value threshold units toward zero while keeping its sign.
            // Example: horizontal total -15 with threshold 10 gives -15 - 10*(-1) = -5.
            float axisValue = axisComponent(packedValue) - (threshold * Math.signum(axisComponent(packedValue)));
            long current = packedValue;
            if ((Orientation) orientation == Orientation.Horizontal)
                bits = (int) (current & 4294967295L);
            else
                bits = (int) (current >> 32);
            // The cross-axis component is passed through unchanged.
            float crossValue = Float.intBitsToFloat(bits);
            if ((Orientation) orientation == Orientation.Horizontal)
                return (long) Float.floatToRawIntBits(axisValue) << 32 | Float.floatToRawIntBits(crossValue) & 4294967295L;
            return (long) Float.floatToRawIntBits(crossValue) << 32 | Float.floatToRawIntBits(axisValue) & 4294967295L;
        }
        return 9205357640488583168L;
    }

    // Stores the next request time for the transport context, inserting the row if none was updated.
    @Override
    public Object apply(Object input) {
        // packedValue serves here as the next request time in milliseconds.
        long nextRequestMs = packedValue;
        TransportContext transportContext = (TransportContext) orientation;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) input;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        String[] strings = new String[2];
        strings[0] = transportContext.backendName;
        // Priority is changed to its int form and passed as text to match the priority column.
        strings[1] = String.valueOf(PriorityMapping.toValue(transportContext.priority));
        // When the update touches no row, there is none for this backend and priority yet, so the
        // key columns are added and a new row is inserted with the same time.
        if ((long) sqLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", strings) < 1L) {
            contentValues.put("backend_name", transportContext.backendName);
            contentValues.put("priority", Integer.valueOf(PriorityMapping.toValue(transportContext.priority)));
            sqLiteDatabase.insert("transport_contexts", null, contentValues);
        }
        // Gives no result; the effect is the row write.
        return null;
    }
}
