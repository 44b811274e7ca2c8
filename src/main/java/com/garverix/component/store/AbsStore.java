/*
 * Caches the bean after its first read. set writes and caches a new one, and clear removes it and
 * caches a fresh default; both notify observers after leaving the lock. Each storage access
 * happens under the store's monitor.
 */
package com.garverix.component.store;

import android.os.Parcelable;

import com.garverix.component.context.ContextProvider;
import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.garverix.utils.QzObservable;

/**
 * Keeps one bean in storage under the store's name, and tells observers of each change.
 */
public abstract class AbsStore<T extends Parcelable> extends QzObservable<T> {

    private final String name;

    private IStorage storage;

    private T bean;

    protected AbsStore(String name) {
        this.name = name;
    }

    /**
     * Built on first use with the store's name; each caller holds the store's lock, so only one
     * instance is made.
     */
    private IStorage storage() {
        if (storage == null) {
            storage = new QkStorage(ContextProvider.getContext(), name, false, null);
        }
        return storage;
    }

    /**
     * The stored bean, or a default one when nothing is stored; never null.
     */
    public synchronized T get() {
        // Storage is read only while nothing is cached; later calls return the cached bean.
        if (bean == null) {
            bean = storage().getParcelable(name, getBeanClass(), null);
            if (bean == null) {
                bean = createDefaultBean();
            }
        }
        return bean;
    }

    public void set(T bean) {
        synchronized (this) {
            this.bean = bean;
            storage().putParcelable(name, bean);
        }
        // Observers run without the store's monitor, so a slow one does not block other threads'
        // get or set.
        notifyObservers(bean);
    }

    public void clear() {
        T empty;
        synchronized (this) {
            storage().removeKey(name);
            bean = empty = createDefaultBean();
        }
        notifyObservers(empty);
    }

    protected abstract T createDefaultBean();

    public abstract Class<T> getBeanClass();
}
