/*
 * Tests PermissionActivity through Asker, a subclass that records each request code passed to
 * onPermissionGranted, asking for the two storage permissions under request code 7. When both are
 * already held, the code is granted at once with no system request. When only one is held, a
 * request goes out, and only a result granting every permission reports the code.
 */
package com.telnoza.goodday.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** The smallest subclass: notes each code it is told is granted. */
    public static class Asker extends PermissionActivity {
        /**
         * A list rather than a flag, so a second grant of the same code would show as a duplicate.
         */
        final List<Integer> granted = new ArrayList<>();

        @Override
        public void onPermissionGranted(int requestCode) {
            granted.add(requestCode);
        }
    }

    private static Asker ask() {
        Asker asker = Robolectric.buildActivity(Asker.class).setup().get();
        asker.requestPermissionsIfNeeded(STORAGE, 0, 7);
        return asker;
    }

    @Test
    public void grantedAtOnceWhenAllAreHeld() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Asker asker = ask();
        assertEquals(Collections.singletonList(7), asker.granted);
        // No request reaching the system shows the held permissions were checked first.
        assertNull(shadowOf(asker).getLastRequestedPermission());
    }

    @Test
    public void grantedOnlyAfterAResultThatGrantsAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE[0]);
        Asker asker = ask();
        assertEquals(7, shadowOf(asker).getLastRequestedPermission().requestCode);
        asker.onRequestPermissionsResult(7, STORAGE, new int[] {GRANTED, DENIED});
        // An empty results array, which Android sends when the request is cancelled, must not
        // count as granted either.
        asker.onRequestPermissionsResult(7, STORAGE, new int[0]);
        assertEquals(Collections.emptyList(), asker.granted);
        asker.onRequestPermissionsResult(7, STORAGE, new int[] {GRANTED, GRANTED});
        assertEquals(Collections.singletonList(7), asker.granted);
    }
}
