/*
 * Stand-in for the Fetch2 download library (served by no registry here): only what the app calls.
 * This stand-in downloads each file in one piece, so it reports no blocks.
 */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
