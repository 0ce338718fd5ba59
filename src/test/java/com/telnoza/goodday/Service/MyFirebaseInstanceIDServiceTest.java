package com.telnoza.goodday.Service;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telnoza.goodday.CategoryActivity;
import com.telnoza.goodday.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void aRefreshedTokenIsStoredAndTheHomeScreenRegistersIt() throws Exception {
        Backend backend = Host.backend();
        // The value the refresh must store and the home screen must register.
        String token = FirebaseInstanceId.getInstance().d();
        // The store keeps the first caller's context for the process, and Robolectric makes a new
        // application for each test: read it back through the store.
        FcmTokenStore store = FcmTokenStore.getInstance(RuntimeEnvironment.getApplication());
        // Cleared first, so the assert cannot pass on a token an earlier test left behind.
        store.saveToken(null);
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals(token, store.getToken());
        // The home screen sends the stored token to the backend off the main thread, so the test
        // waits for it.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        Host.waitFor(() -> backend.tokens().contains(token));
    }
}
