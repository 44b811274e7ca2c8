/*
 * Subclasses publish values through notifyObservers. Each observer is held once and is called in
 * the order it was added.
 */
package com.garverix.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds observers and tells them of each new value.
 */
public class QzObservable<T> {

    public interface IObserver<T> {
        void onChanged(T data);
    }

    private final CopyOnWriteArrayList<IObserver<T>> observers = new CopyOnWriteArrayList<>();

    public void addObserver(IObserver<T> observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(IObserver<T> observer) {
        observers.remove(observer);
    }

    protected void notifyObservers(T data) {
        // Iterates a snapshot, so an observer added or removed during notification takes effect
        // from the next call.
        for (IObserver<T> observer : observers) {
            observer.onChanged(data);
        }
    }
}
