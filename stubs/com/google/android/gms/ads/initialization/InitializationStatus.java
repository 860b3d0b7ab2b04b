// Stand-in for the Google Mobile Ads SDK's initialization status, which no registry here serves.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
