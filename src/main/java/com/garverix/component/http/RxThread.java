package com.garverix.component.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link RxThreadCallAdapterFactory} 的指定读取值
 * <p>
 * 线程调度
 *
 * @see #NEW
 * @see #IO
 * @see #COMPUTATION
 * @see #MAIN
 * @see #SINGLE
 * @see #TRAMPOLINE
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RxThread {
    /**
     * new thread
     * <p>
     * {@link io.reactivex.schedulers.Schedulers#newThread()}
     */
    int NEW = 0;

    /**
     * {@link io.reactivex.schedulers.Schedulers#io()}
     */
    int IO = 1;

    /**
     * main thread
     * <p>
     * {@link io.reactivex.android.schedulers.AndroidSchedulers#mainThread()}
     */
    int MAIN = 2;
    /**
     * {@link io.reactivex.schedulers.Schedulers#trampoline()}
     */
    int TRAMPOLINE = 3;
    /**
     * {@link io.reactivex.schedulers.Schedulers#computation()}
     */
    int COMPUTATION = 4;
    /**
     * {@link io.reactivex.schedulers.Schedulers#single()}
     */
    int SINGLE = 5;

    /**
     * Values outside the constants above fall back to IO in RxThreadCallAdapterFactory.
     */
    int subscribeOn() default IO;

    /**
     * The default is subscribe on IO and observe on the Android main thread; it applies only to
     * methods returning an Rx type.
     */
    int observeOn() default MAIN;


}
