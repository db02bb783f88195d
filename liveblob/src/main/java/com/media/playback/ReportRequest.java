/*
 * A Runnable that holds preferences, a context and four report strings, and when run forwards them
 * all, in constructor order, to ServerReporter.postReport; the values are fixed at construction,
 * so each instance carries the data of one report.
 */
package com.media.playback;

import android.content.Context;
import android.content.SharedPreferences;

/** Hands on to ServerReporter.postReport, off the main thread. */
class ReportRequest implements Runnable {
    private final SharedPreferences prefs;
    private final Context context;
    private final String mediaNo, status, message, reportUrl;

    ReportRequest(SharedPreferences prefs, Context context, String mediaNo, String status, String message, String reportUrl) {
        this.prefs = prefs;
        this.context = context;
        this.mediaNo = mediaNo;
        this.status = status;
        this.message = message;
        this.reportUrl = reportUrl;
    }

    @Override
    public void run() {
        ServerReporter.postReport(prefs, context, mediaNo, status, message, reportUrl);
    }
}
