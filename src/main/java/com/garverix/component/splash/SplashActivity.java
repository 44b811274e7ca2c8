/*
 * onCreate chooses between the privacy gate and the delegates. onActivityResult resumes or quits
 * after the gate, and goHomeWhenReleased ends the splash once the holding set is empty. countDown
 * posts its removal to the main thread, so the delegates list and holding set are touched on that
 * thread. The finished flag lets the hand-off to home run at most once.
 */
package com.garverix.component.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.garverix.component.pp.PrivacyAndPermissionHelper;
import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.store.config.Config;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ExecutorUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.quarevan.android.spi.ServiceLoader;

/**
 * The launcher. It opens the privacy and permission gate when it must show, then runs the
 * registered SplashDelegates, waits for each one that holds the splash, and starts the intent
 * that the delegates' getHomeIntent chain gives.
 */
public class SplashActivity extends AbsBaseActivity implements SplashContext {

    /**
     * Lets onActivityResult tell the gate's result from any other.
     */
    private static final int REQUEST_PRIVACY = 1;

    /**
     * Empty, so no permission has to be granted before the splash goes on.
     */
    private static final String[] REQUIRED_PERMISSIONS = {};

    private static final String[] OTHER_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ViewGroup contentGroup;

    private List<SplashDelegate> delegates;

    /**
     * Delegates whose onCreate returned true and that have not counted down. A second countDown,
     * or one from a delegate that never held, removes nothing.
     */
    private final Set<SplashDelegate> holding = new HashSet<>();

    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        contentGroup = findViewById(R.id.splash_content);

        // With no config, the version and both contract URLs are passed as null.
        Config config = ProviderHelper.firstByValueType(Config.class, Config.KEY_PROVIDER);
        String version = config == null ? null : config.protocolVersion;
        if (PrivacyAndPermissionHelper.shouldShow(this, version, REQUIRED_PERMISSIONS, OTHER_PERMISSIONS)) {
            startActivityForResult(PrivacyAndPermissionHelper.getAuthIntent(this, version,
                    config == null ? null : config.h5UrlPrivacyContract,
                    config == null ? null : config.h5UrlServiceContract,
                    REQUIRED_PERMISSIONS, OTHER_PERMISSIONS), REQUEST_PRIVACY);
        } else {
            runDelegates();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PRIVACY) {
            return;
        }
        // Any other result, a back press giving RESULT_CANCELED among them, closes the splash
        // without running delegates.
        if (resultCode == RESULT_OK) {
            runDelegates();
        } else {
            finish();
        }
    }

    private void runDelegates() {
        delegates = ServiceLoader.load(SplashDelegate.class).list();
        for (SplashDelegate delegate : delegates) {
            if (delegate.onCreate(this)) {
                holding.add(delegate);
            }
        }
        // When no delegate holds, this goes home at once.
        goHomeWhenReleased();
    }

    @Override
    public void countDown(final SplashDelegate delegate) {
        // Always posted, so a count-down never runs before the onCreate loop has ended.
        ExecutorUtils.main().execute(() -> {
            holding.remove(delegate);
            goHomeWhenReleased();
        });
    }

    private void goHomeWhenReleased() {
        // Stops a late countDown after the splash has gone home or is closing.
        if (!holding.isEmpty() || finished || isFinishing()) {
            return;
        }
        finished = true;
        Intent intent = null;
        // The first delegate gets null. If A returns a home intent and B, next, returns null,
        // nothing is started.
        for (SplashDelegate delegate : delegates) {
            intent = delegate.getHomeIntent(this, intent);
        }
        // With no intent the splash only closes.
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ViewGroup getContentGroup() {
        return contentGroup;
    }
}
