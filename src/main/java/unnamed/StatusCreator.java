/*
 * Rebuilds a StatusResult from a parcel whose fields each begin with a header. The loop reads
 * headers up to the end position and maps field 1 to the version code, 2 to the status code, 3 to
 * a PendingIntent and 4 to the message; any other id is skipped.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        PendingIntent pendingIntent = null;
        String statusMessage = null;
        int versionCode = 0;
        int statusCode = 0;
        // Fields may come in any order, and absent ones keep 0 or null. For example, a parcel
        // holding only field 2 gives version 0 and a null intent and message.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                versionCode = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                statusCode = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                pendingIntent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else if (fieldId != 4) {
                ParcelReader.skipField(parcel, header);
            } else {
                statusMessage = ParcelReader.createString(parcel, header);
            }
        }
        // Runs after the loop, checking the read position against the end computed at the start.
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(versionCode, statusCode, pendingIntent, statusMessage);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcel uses this to size arrays of results before filling them, so the element type must
        // match what createFromParcel returns.
        return new StatusResult[size];
    }
}
