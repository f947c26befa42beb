/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 */
package com.tonyodev.fetch2;

public enum Error { NONE, REQUEST_DOES_NOT_EXIST, FETCH_CLOSED, DOWNLOAD_FAILED }
