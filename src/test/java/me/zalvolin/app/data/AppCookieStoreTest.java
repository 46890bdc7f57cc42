package me.zalvolin.app.data;

import static me.zalvolin.app.data.DataLayer.activity;
import static me.zalvolin.app.data.DataLayer.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import me.zalvolin.app.data.repository.cloud.cookie.AppCookieStore;
import me.zalvolin.app.domain.entities.User;
import me.zalvolin.app.domain.request.OnboardRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the session cookie outlives the start that received it, through AppCookieStore. */
@RunWith(RobolectricTestRunner.class)
public class AppCookieStoreTest {

    @Test
    public void sessionIsReadBackByTheNextStartsStoreAndLogoutClearsItThere() throws Exception {
        Activity activity = activity();
        repository(activity).startOnboard(new OnboardRequest()).toBlocking().single();

        // A later start builds a new store; without the stored cookie whoAmI is refused (403).
        User guest = repository(activity).getUser().toBlocking().single();
        assertNull(guest.email);
        assertEquals(1, new AppCookieStore(activity).getCookies().size());

        repository(activity).logout().toBlocking().single();
        assertTrue(new AppCookieStore(activity).getCookies().isEmpty());
    }
}
