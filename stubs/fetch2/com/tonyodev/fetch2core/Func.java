/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 */
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
