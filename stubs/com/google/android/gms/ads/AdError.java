// Stand-in for Google Mobile Ads' error type, which no registry serves.
package com.google.android.gms.ads;

public class AdError {
}
