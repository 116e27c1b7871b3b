// Stand-in for Google Mobile Ads' load error, which no registry serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
