/* Stand-in for the EU consent SDK (not served): it keeps the status set on it (UNKNOWN at first) and answers an update with it; the location counts as EEA-or-unknown. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
