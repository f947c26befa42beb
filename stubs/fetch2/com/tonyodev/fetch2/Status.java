/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 */
package com.tonyodev.fetch2;

public enum Status { ADDED, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, DELETED }
