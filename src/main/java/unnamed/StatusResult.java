/*
 * Holds four values fixed at construction: version code, status code, pending intent and status
 * message, each a public final field.
 */
package unnamed;

import android.app.PendingIntent;

/**
 * The four fields StatusCreator reads from a status parcel.
 */
public final class StatusResult {
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent pendingIntent;
    public final String statusMessage;

    public StatusResult(int versionCode, int statusCode, PendingIntent pendingIntent, String statusMessage) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.statusMessage = statusMessage;
    }
}
