package com.appodeal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Appodeal ad SDK, which is not served here: it loads no ads by itself and hands
 * out only the native ads that a test's own call gives it.
 */
public class Appodeal {

    private static final List<NativeAd> sNativeAds = new ArrayList<>();

    /**
     * For tests alone: the native ads the stand-in holds from now on, none when called without any.
     */
    public static void setNativeAds(NativeAd... nativeAds) {
        sNativeAds.clear();
        Collections.addAll(sNativeAds, nativeAds);
    }

    /**
     * At most count of the native ads it holds.
     */
    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>(sNativeAds.subList(0, Math.min(count, sNativeAds.size())));
    }
}
