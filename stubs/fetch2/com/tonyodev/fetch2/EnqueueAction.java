/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * REPLACE_EXISTING downloads again; DO_NOT_ENQUEUE_IF_EXISTING keeps a known request as it is.
 */
package com.tonyodev.fetch2;

public enum EnqueueAction { REPLACE_EXISTING, DO_NOT_ENQUEUE_IF_EXISTING }
