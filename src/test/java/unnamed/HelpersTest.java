/*
 * Tests three helpers. A RemoteProxy transact reaches a RemoteStub only when both use the same
 * descriptor. StatusCreator builds a StatusResult from parcel fields, where each header int
 * carries the field's size in its high 16 bits and its id in the low 16, and 0xFFFF in the high
 * half means the size follows as the next int. AdBannerView sizes and centres its child or,
 * failing that, takes the size of its ad.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RemoteProxy and RemoteStub, StatusCreator, AdBannerView. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void proxyCallReachesTheStubOnlyWithItsDescriptor() throws RemoteException {
        List<String> calls = new ArrayList<>();
        RemoteStub stub = new RemoteStub("test.Service") {
            @Override
            protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
                calls.add(code + " " + data.readString());
                reply.writeNoException();
                return true;
            }
        };
        send(new RemoteProxy(stub, "test.Service"), "hello");
        assertEquals(Arrays.asList("5 hello"), calls);
        // A proxy with a different descriptor is refused with SecurityException.
        assertThrows(SecurityException.class, () -> send(new RemoteProxy(stub, "other.Service"), "hi"));
    }

    @Test
    public void statusReadsFieldsInAnyOrderAndMustEndAtTheObjectsEnd() {
        Parcel parcel = Parcel.obtain();
        // The object header; end() later patches in the object's full length.
        int object = begin(parcel, ParcelReader.OBJECT_HEADER);
        int field = begin(parcel, 4);
        parcel.writeString("signed out");
        end(parcel, field);
        // A short header for id 99 with 8 bytes, holding a long that matches no StatusResult field
        // and must be skipped.
        parcel.writeInt((8 << 16) | 99);
        parcel.writeLong(-1);
        // Id 2, 4 bytes: 17, read as statusCode.
        parcel.writeInt((4 << 16) | 2);
        parcel.writeInt(17);
        // Id 1 comes last, after 4, 99 and 2, yet is still read as versionCode 3.
        parcel.writeInt((4 << 16) | 1);
        parcel.writeInt(3);
        end(parcel, object);
        // Rewinds so reading starts at the object header.
        parcel.setDataPosition(0);
        StatusResult status = (StatusResult) new StatusCreator().createFromParcel(parcel);
        // No field sets pendingIntent, so it stays null.
        assertEquals("3 17 null signed out", status.versionCode + " " + status.statusCode + " "
                + status.pendingIntent + " " + status.statusMessage);

        // An object 4 bytes long holding an 8-byte field.
        Parcel overrun = Parcel.obtain();
        // The field inside is its header int plus its value int, 8 bytes, past the declared 4, so
        // reading must throw.
        overrun.writeInt((4 << 16) | ParcelReader.OBJECT_HEADER);
        overrun.writeInt((4 << 16) | 1);
        overrun.writeInt(3);
        overrun.setDataPosition(0);
        assertThrows(IllegalStateException.class, () -> new StatusCreator().createFromParcel(overrun));
    }

    /**
     * xhdpi gives density 2, which doubles the AdSize dp values.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerCentresItsChildOrTakesItsAdSize() {
        AdBannerView banner = new AdBannerView(RuntimeEnvironment.getApplication());
        // With no child and no ad size the banner measures 0 x 0.
        assertEquals("0x0", measure(banner, MeasureSpec.UNSPECIFIED));
        View child = new View(RuntimeEnvironment.getApplication());
        banner.addView(child, new ViewGroup.LayoutParams(320, 50));
        // The child's 320 x 50 fits within the AT_MOST 400 limit, so the banner takes the child's
        // size.
        assertEquals("320x50", measure(banner, MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST)));
        banner.layout(0, 0, 400, 100);
        // Centred in 400 x 100: (400 - 320) / 2 = 40 and (100 - 50) / 2 = 25.
        assertEquals("40,25", child.getLeft() + "," + child.getTop());

        // A GONE child no longer counts, so the ad size decides: 320 x 50 dp at density 2 is 640 x
        // 100.
        child.setVisibility(View.GONE);
        banner.setAdSize(new AdSize(320, 50));
        assertEquals("640x100", measure(banner, MeasureSpec.UNSPECIFIED));
        // AT_MOST 500 cuts the width to 500 while the height stays 100.
        assertEquals("500x100", measure(banner, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST)));
    }

    private static void send(RemoteProxy proxy, String text) throws RemoteException {
        // The parcel comes from the proxy itself, and the text is written after whatever it
        // already holds.
        Parcel data = proxy.obtainParcel();
        data.writeString(text);
        proxy.transact(5, data);
    }

    private static String measure(AdBannerView banner, int widthSpec) {
        // The height spec is unspecified, so the height comes only from the child or the ad size.
        banner.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return banner.getMeasuredWidth() + "x" + banner.getMeasuredHeight();
    }

    /** Writes a field header whose size follows as an int; returns where the content starts. */
    private static int begin(Parcel parcel, int id) {
        // 0xFFFF in the high half marks a size that follows; the 0 written next is a placeholder
        // that end() overwrites.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder. It receives the content length, for example that of the
        // "signed out" string, and then the position returns to the end so writing can carry on.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
