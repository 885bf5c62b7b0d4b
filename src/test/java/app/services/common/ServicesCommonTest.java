/*
 * Tests the package's parcel creators, error dialog fragment, update handler and resource helper
 * under Robolectric. Parcels are built with SafeParcelWriter inside an object header, with an
 * unknown field 99 first, so each creator must decode by field id in any order and skip what it
 * does not know. A truncation switch shortens the header's length, so a creator has to reject an
 * object whose end falls inside a field. The dialog fragment is driven through a fragment manager
 * and the handler through the main looper.
 */
package app.services.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesCommonTest {
    /**
     * This Robolectric application is the context for pending intents, notifications and the
     * package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes the fields through the given writer inside an object header, plus an unknown field 99. */
    private interface Fields {
        void write(Parcel parcel);
    }

    private static Parcel parcel(Fields fields, boolean truncateEnd) {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader leaves a length slot and returns the offset just after it;
        // finishObjectHeader later fills that slot.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 99 comes before every real field, so a creator must skip it by its header before
        // it reaches the ids it knows.
        SafeParcelWriter.writeLong(parcel, 99, 7L);
        fields.write(parcel);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        if (truncateEnd) {
            // The object then ends inside its last field.
            parcel.setDataPosition(start - 4);
            // This declares four bytes fewer than were written: with start 8 and size 40 the
            // object claims 28 of its 32 bytes, so the last field runs past the end.
            parcel.writeInt(parcel.dataSize() - start - 4);
        }
        // Rewind so the creator reads from the object header.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void accessConfigRoundTripsThroughItsParcelWithMappedCodes() {
        Parcel parcel = Parcel.obtain();
        // The status and level are not read back as given: 3 comes back as status 4 and 2 as level
        // 3.
        new AccessConfig(true, "رسالة", 3, 2).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AccessConfig read = AccessConfig.CREATOR.createFromParcel(parcel);
        assertTrue(read.isEnabled());
        assertEquals("رسالة", read.getMessage());
        assertEquals(4, read.getStatusCode());
        assertEquals(3, read.getLevel());

        // Values outside the mapped ranges, 9 and -1, give 1 from both getters.
        AccessConfig outOfRange = new AccessConfig(false, null, 9, -1);
        assertEquals(1, outOfRange.getStatusCode());
        assertEquals(1, outOfRange.getLevel());
        // The mappers also work on their own: 5 maps to 6 in one and 3 maps to 1 in the other.
        assertEquals(6, CodeMapperSix.toCode(5));
        assertEquals(1, CodeMapperThree.toCode(3));
    }

    @Test
    public void creatorsDecodeTheirFieldsSkippingUnknownOnes() {
        IBinder binder = new Binder();
        // Fields are written out of order, 4 before 1 and 2, and field 3 is left out, so firstFlag
        // must read false.
        ClientInfo client = new ClientInfoCreator().createFromParcel(parcel(p -> {
            SafeParcelWriter.writeBoolean(p, 4, true);
            SafeParcelWriter.writeString(p, 1, "client", false);
            SafeParcelWriter.writeIBinder(p, 2, binder, false);
        }, false));
        assertEquals("client", client.text);
        assertSame(binder, client.binder);
        assertFalse(client.firstFlag);
        assertTrue(client.secondFlag);

        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
        ConnectionResult result = new ConnectionResultCreator().createFromParcel(parcel(p -> {
            SafeParcelWriter.writeInt(p, 1, 1);
            SafeParcelWriter.writeInt(p, 2, 4);
            SafeParcelWriter.writeParcelable(p, 3, intent, 0, false);
            SafeParcelWriter.writeString(p, 4, "sign in", false);
        }, false));
        assertEquals(1, result.versionCode);
        assertEquals(4, result.statusCode);
        // This compares by equality rather than identity, because the value comes back out of the
        // parcel.
        assertEquals(intent, result.resolution);
        assertEquals("sign in", result.message);

        // This creator yields the library's Feature type, with the name from field 1 and the
        // version from field 2.
        Feature feature = new FeatureInfoCreator().createFromParcel(parcel(p -> {
            SafeParcelWriter.writeString(p, 1, "feature", false);
            SafeParcelWriter.writeInt(p, 2, 3);
        }, false));
        assertEquals("feature", feature.getName());
        assertEquals(3, feature.getVersion());

        // Field 2 is left out, so firstFlag stays false while fields 3 and 5 read true.
        SessionInfo session = new SessionInfoCreator().createFromParcel(parcel(p -> {
            SafeParcelWriter.writeBoolean(p, 5, true);
            SafeParcelWriter.writeBoolean(p, 3, true);
            SafeParcelWriter.writeString(p, 1, "session", false);
            SafeParcelWriter.writeIBinder(p, 4, binder, false);
        }, false));
        assertEquals("session", session.text);
        assertFalse(session.firstFlag);
        assertTrue(session.secondFlag);
        assertSame(binder, session.binder);
        assertTrue(session.thirdFlag);
    }

    @Test
    public void creatorsRefuseAParcelWhoseEndDoesNotMatch() {
        // One of each creator, AccessConfig's own included, reads the same truncated parcel.
        Parcelable.Creator<?>[] creators = {new ClientInfoCreator(), new ConnectionResultCreator(),
                new FeatureInfoCreator(), new SessionInfoCreator(), AccessConfig.CREATOR};
        for (Parcelable.Creator<?> creator : creators) {
            try {
                // Besides field 99 only field 1 is written, so that string is the field the
                // shortened length cuts into.
                creator.createFromParcel(parcel(p -> SafeParcelWriter.writeString(p, 1, "text", false), true));
                // Reaching this line means the creator returned without noticing the overrun; only
                // ParseException passes.
                fail(creator + " read past its end");
            } catch (SafeParcelReader.ParseException expected) {
            }
        }
    }

    @Test
    public void errorDialogFragmentShowsItsDialogAndHandsOnACancel() {
        // setup() takes the activity through create, start and resume so that fragments can be
        // shown on it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Dialog dialog = new Dialog(activity);
        boolean[] cancelled = {false};
        // The fragment wraps a dialog that already exists and a cancel listener; showing the
        // fragment must display that same dialog.
        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(dialog, d -> cancelled[0] = true);
        fragment.show(activity.getSupportFragmentManager(), "error");
        // This runs the show transaction at once, so the dialog is up before the assertion.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.isShowing());
        // Calling onCancel directly checks that the fragment passes the cancel on to the listener.
        fragment.onCancel(dialog);
        assertTrue(cancelled[0]);

        // Built without newInstance there is no dialog or listener; the fragment then makes an
        // AlertDialog of its own, and a cancel must not throw.
        ErrorDialogFragment plain = new ErrorDialogFragment();
        plain.show(activity.getSupportFragmentManager(), "plain");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(plain.getDialog() instanceof android.app.AlertDialog);
        plain.onCancel(plain.getDialog());
    }

    @Test
    public void updateHandlerNotifiesOfAResolvableStatusAndLogsOtherMessages() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServicesUpdateHandler handler = new ServicesUpdateHandler(GoogleApiAvailability.getInstance(), app);
        // Message 2 leaves no notification once the looper has run it.
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        // A host with the Play Store but without Play services.
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.android.vending";
        // With the store package installed, message 1 then posts exactly one notification.
        shadowOf(app.getPackageManager()).installPackage(store);
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void resourceHelperGivesTheContextsResourcesAndTheClientVersion() {
        // The helper must return the context's own Resources object, and its client version must
        // equal the library's constant.
        assertSame(app.getResources(), ResourceHelper.resourcesFor(app));
        assertEquals(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE, ResourceHelper.clientVersion);
    }
}
