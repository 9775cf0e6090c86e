package interstitial;

import com.google.android.gms.internal.ads.cm;

/** Told of an interstitial ad load. */
public abstract class LoadCallback extends cm {
}
