/*
 * Sets the threads of Rx-returning Retrofit calls. get accepts only the five Rx return types, asks
 * the factories registered after it for the real adapter, and wraps that adapter so each created
 * stream gets subscribeOn and observeOn. The schedulers come from an RxThread annotation on the
 * method, mapped through convert, or default to io for subscribing and the Android main thread for
 * observing.
 */
package com.garverix.component.http;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * io-main 的线程控制
 * <p>
 * 仅处理返回 {@link Flowable}, {@link Single}, {@link Maybe}, {@link Completable}, {@link Observable}
 * 的方法, 线程可用 {@link RxThread} 指定, 默认为 io-main
 */
public final class RxThreadCallAdapterFactory extends CallAdapter.Factory {

    public RxThreadCallAdapterFactory() {
    }

    public RxThreadCallAdapterFactory(Scheduler scheduler) {
        // scheduler 未使用
    }

    /**
     * Any int outside the six constants falls to the default label, which shares its branch with
     * IO, so for example 9 yields Schedulers.io().
     */
    private static Scheduler convert(int type) {
        switch (type) {
            case RxThread.NEW:
                return Schedulers.newThread();
            default:
            case RxThread.IO:
                return Schedulers.io();
            case RxThread.MAIN:
                return AndroidSchedulers.mainThread();
            case RxThread.TRAMPOLINE:
                return Schedulers.trampoline();
            case RxThread.COMPUTATION:
                return Schedulers.computation();
            case RxThread.SINGLE:
                return Schedulers.single();
        }
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        if (rawType != Flowable.class &&
                rawType != Single.class &&
                rawType != Maybe.class &&
                rawType != Completable.class &&
                rawType != Observable.class) {
            return null;
        }
        // nextCallAdapter skips this factory, so the lookup cannot return here; the adapter it
        // finds performs the actual call and builds the Rx type.
        CallAdapter<?, ?> adapter = retrofit.nextCallAdapter(this, returnType, annotations);
        if (adapter == null) {
            // null means not supported
            return null;
        }
        // Only the first RxThread annotation counts, and one left at its defaults gives the same
        // io/main pair as having none.
        for (Annotation annotation : annotations) {
            if (annotation instanceof RxThread) {
                int subscribeOn = ((RxThread) annotation).subscribeOn();
                int observeOn = ((RxThread) annotation).observeOn();
                // The cast drops the delegate's generic types so one wrapper class serves every
                // response type.
                return new RxThreadCallAdapter<>((CallAdapter<Object, Object>) adapter,
                        convert(subscribeOn), convert(observeOn));
            }
        }
        return new RxThreadCallAdapter<>((CallAdapter<Object, Object>) adapter,
                Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * 为 delegate 返回的 Rx 类型指定 subscribeOn 和 observeOn 的线程
     */
    private static class RxThreadCallAdapter<R> implements CallAdapter<R, Object> {
        /**
         * Fixed when the adapter is created for a method, so every call of that method uses the
         * same pair.
         */
        private Scheduler subscribeOn, observeOn;
        private CallAdapter<R, Object> delegate;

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
        public Object adapt(Call<R> call) {
            // The instanceof chain only picks the matching subscribeOn/observeOn overload for the
            // delegate's Rx type; any other result is returned untouched.
            Object adapt = delegate.adapt(call);
            if (adapt == null) {
                return null;
            }
            if (adapt instanceof Observable<?>) {
                // subscribeOn decides where the HTTP call runs, observeOn where downstream
                // operators and the subscriber receive results.
                return ((Observable) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            } else if (adapt instanceof Flowable<?>) {
                return ((Flowable) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            } else if (adapt instanceof Single) {
                return ((Single) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            } else if (adapt instanceof Maybe) {
                return ((Maybe) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            } else if (adapt instanceof Completable) {
                return ((Completable) adapt).subscribeOn(subscribeOn).observeOn(observeOn);
            }

            return adapt;
        }
    }
}
