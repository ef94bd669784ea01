/*
 * Checks the phone helper's contact lookup, dial and SMS intents, and call ending against a
 * contacts provider and a telecom shadow defined here. The provider answers the contacts table
 * with two people and answers any other query with one person's numbers. The lookup results show
 * three cases: an exact match, no match at all, and a plain incoming number matched to a saved
 * formatted one. The provider must be registered under the contacts authority before the first
 * lookup, or the helper's queries reach no provider.
 */
package com.lorvaria.cleaner.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import kotlin.Pair;
import unnamed.ContactInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneHelperTest.CallEndingTelecom.class)
public class PhoneHelperTest {
    /** Robolectric's telecom ends no call: this one counts the calls that it is asked to end. */
    @Implements(TelecomManager.class)
    public static class CallEndingTelecom extends ShadowTelecomManager {
        /**
         * Static, so the test can read the count without reaching the shadow instance that
         * Robolectric attaches to the telecom manager.
         */
        static int callsEnded;

        @Implementation
        @Override
        public boolean endCall() {
            // Each call to the helper's endCall lands here, so one helper call raises the count by
            // exactly one.
            callsEnded++;
            return true;
        }
    }

    /** The phone's contacts: two people, the second with two numbers, one saved with its country prefix. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns come from the caller's projection, and every added row must hold as many
            // values as the projection has columns or MatrixCursor throws. The helper must
            // therefore ask for two columns on the contacts table and one column on the number
            // queries.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The contacts table lists the people. Any other URI is taken as a number query for
            // one person, chosen by the selection.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor.addRow(new Object[]{1L, "张三"});
                cursor.addRow(new Object[]{2L, "李四"});
            } else if (selection.endsWith("=1")) {
                // A selection ending in "=1" asks for the first person's numbers. Any other id,
                // including one the table doesn't list, falls to the second person.
                cursor.addRow(new Object[]{"13800000001"});
            } else {
                // The second person has a number saved with the country prefix and dashes, so a
                // lookup of the plain digits only matches if the helper compares normalised forms.
                cursor.addRow(new Object[]{"+86 138-0000-0002"});
                cursor.addRow(new Object[]{"10086"});
            }
            // Queries never fail here: each one returns a cursor with at least one row.
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void itFindsContactsDialsTextsAndEndsACall() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering under ContactsContract.AUTHORITY routes the helper's contact queries to the
        // provider above.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // A hit returns true with the number as it is saved and the owner's name.
        assertEquals(new Pair<>(true, new ContactInfo("10086", "李四")), PhoneHelper.INSTANCE.lookupContact("10086"));
        // A miss returns false with two empty strings rather than null.
        assertEquals(new Pair<>(false, new ContactInfo("", "")), PhoneHelper.INSTANCE.lookupContact("10010"));
        // an incoming call gives the plain number
        assertEquals(new Pair<>(true, new ContactInfo("+86 138-0000-0002", "李四")), PhoneHelper.INSTANCE.lookupContact("13800000002"));

        // Dialing only opens the dialer with the number filled in, so the started intent can be
        // read back from the application's shadow.
        PhoneHelper.INSTANCE.dialNumber(app, "10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        PhoneHelper.INSTANCE.sendSms(app, "10086");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());

        PhoneHelper.INSTANCE.endCall();
        // The count was zero before this call, so this shows the helper ends exactly one call per
        // request.
        assertEquals(1, CallEndingTelecom.callsEnded);
    }
}
