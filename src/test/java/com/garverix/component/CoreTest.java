package com.garverix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garverix.component.storage.impl.QkStorage;
import com.garverix.component.store.user.User;
import com.garverix.provider.ProviderHelper;
import com.garverix.provider.TextProvider;
import com.ixnolia.qjs.AppStart;
import com.ixnolia.qjs.AppTestRunner;
import com.ixnolia.qjs.R;
import com.ixnolia.qjs.share.ShareTextProvider;
import com.ixnolia.qjs.store.user.UserStore;
import com.ixnolia.qjs.url.provider.UrlTextProvider;

import java.util.List;

import me.quarevan.android.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What every job rests on: the registry's order and instances, the providers' lookup, a stored bean's round trip. */
@RunWith(AppTestRunner.class)
public class CoreTest {

    @Test
    public void registryKeepsItsOrderAndHandsOnItsInstances() throws Exception {
        AppStart.home();
        List<TextProvider> first = ServiceLoader.load(TextProvider.class).list();
        List<TextProvider> again = ServiceLoader.load(TextProvider.class).list();
        assertEquals(UrlTextProvider.class, first.get(0).getClass());
        assertEquals(ShareTextProvider.class, first.get(first.size() - 1).getClass());
        // A registered class is created on each load; a registered instance is handed on as it is.
        assertNotSame(first.get(0), again.get(0));
        assertSame(first.get(1), again.get(1));
    }

    @Test
    public void providersPassOverEmptyValuesAndTheStoredUserComesBack() throws Exception {
        AppStart.home();
        assertEquals(AppStart.app().getString(R.string.base_url), ProviderHelper.first("base_url"));
        // Signed out, the user provider holds the token key but its empty value is passed over.
        assertNull(ProviderHelper.first("http_common_token"));
        User user = UserStore.getUser();
        user.token = "t1";
        user.userId = "u1";
        UserStore.getStore().set(user);
        assertEquals("t1", ProviderHelper.first("http_common_token"));
        // The store keeps the user under its name: a new storage of that name reads it back.
        User stored = new QkStorage(AppStart.app(), "app_user", false, null).getParcelable("app_user", User.class, null);
        assertEquals("u1", stored.userId);
        assertEquals("t1", stored.token);
    }
}
