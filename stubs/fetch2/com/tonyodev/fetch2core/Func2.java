/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * Like Func; the result may be null.
 */
package com.tonyodev.fetch2core;

public interface Func2<T> {
    void call(T result);
}
