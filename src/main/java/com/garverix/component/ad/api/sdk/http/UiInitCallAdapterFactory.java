/*
 * Wraps the RxJava call adapter that Retrofit finds after this factory, so that every returned
 * stream is subscribed and observed on schedulers taken from an RxThread annotation, or on io and
 * the Android main thread when there is none. For Observable and Flowable results, the request is
 * chained behind an init call until a static flag is set. That init call sends the ad manager's
 * device ID, package name and advert JSON, and the flag is set once an init result reports OK.
 * Single, Maybe and Completable results are only rescheduled.
 */
package com.garverix.component.ad.api.sdk.http;

import com.garverix.component.ad.api.sdk.core.app.QZAdManagerFactory;
import com.garverix.component.ad.api.sdk.core.app.QZAdManagerImpl;
import com.garverix.component.http.RxThread;
import com.garverix.component.model.ServerResult;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class UiInitCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Shared by every adapter this factory creates. It is set only inside the init flatMap and is
     * never cleared here, so init keeps running before Observable and Flowable calls until one
     * init result is OK.
     */
    private static boolean isInit;

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(type);
        // Returning null for any other return type lets Retrofit try the next registered factory.
        if (rawType != Flowable.class && rawType != Single.class && rawType != Maybe.class && rawType != Completable.class && rawType != Observable.class) {
            return null;
        }
        // The adapter after this factory builds the raw RxJava stream, so an RxJava adapter
        // factory must be registered after this one.
        CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, type, annotations);
        if (delegate == null) {
            return null;
        }
        // Only the first RxThread annotation found is used.
        for (Annotation annotation : annotations) {
            if (annotation instanceof RxThread) {
                RxThread ann = (RxThread) annotation;
                int subscribeOn = ann.subscribeOn();
                int observeOn = ann.observeOn();
                return new RxThreadCallAdapter<>((CallAdapter<Object, Object>) delegate, convert(subscribeOn), convert(observeOn));
            }
        }
        return new RxThreadCallAdapter<>((CallAdapter<Object, Object>) delegate, Schedulers.io(), AndroidSchedulers.mainThread());
    }

    // Maps the int codes of RxThread to schedulers
    private static Scheduler convert(int value) {
        switch (value) {
            case 0: return Schedulers.newThread();
            case 2: return AndroidSchedulers.mainThread();
            case 3: return Schedulers.trampoline();
            case 4: return Schedulers.computation();
            case 5: return Schedulers.single();
            default: return Schedulers.io();
        }
    }


    private static class RxThreadCallAdapter<R> implements CallAdapter<R, Object> {

        private CallAdapter<R, Object> delegate;

        private Scheduler subscribeOn;
        private Scheduler observeOn;

        RxThreadCallAdapter(CallAdapter<R, Object> delegate, Scheduler subscribeOn, Scheduler observeOn) {
            this.delegate = delegate;
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(final Call<R> call) {
            // The delegate's stream is created here, but nothing is subscribed yet. A null result
            // is passed through unchanged.
            final Object adapt = delegate.adapt(call);
            if (adapt == null) {
                return null;
            }
            if (adapt instanceof Observable) {
                // The flag is read when the call is adapted, not when it is subscribed. A stream
                // adapted before init succeeded therefore still runs init whenever it is
                // subscribed.
                if (isInit) {
                    return ((Observable<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
                }
                // The real request is subscribed only after init emits. If init fails with an
                // error, flatMap passes that error downstream and the real request is never made.
                return ApiHttpHelper.INSTANCE.createApi(false).init(((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getDeviceID(), ((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getPackagename(), ((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getAdvertJson()).flatMap(new Function<ServerResult<String>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(ServerResult<String> stringServerResult) throws Exception {
                        // A non-OK init result leaves the flag unset, so later calls retry init.
                        // The current request is still sent.
                        if (stringServerResult.isOKResult()) {
                            isInit = true;
                        }
                        return ((Observable<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
                    }
                });
            }
            if (adapt instanceof Flowable) {
                if (isInit) {
                    return ((Flowable<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
                }
                // This branch mirrors the Observable branch above, using the Flowable form of
                // init.
                return ApiHttpHelper.INSTANCE.createApi(false).initFlowable(((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getDeviceID(), ((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getPackagename(), ((QZAdManagerImpl) QZAdManagerFactory.INSTANCE.get()).getAdvertJson()).flatMap(new Function<ServerResult<String>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(ServerResult<String> stringServerResult) throws Exception {
                        if (stringServerResult.isOKResult()) {
                            isInit = true;
                        }
                        return ((Flowable<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
                    }
                });
            }
            // Single, Maybe and Completable results skip the init gate entirely.
            if (adapt instanceof Single) {
                return ((Single<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            }
            if (adapt instanceof Maybe) {
                return ((Maybe<?>) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            }
            if (adapt instanceof Completable) {
                return ((Completable) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            }
            return adapt;
        }
    }

}
