package com.appodeal.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's native ad: the texts and the ad provider's view it is made with.
 */
public class NativeAd {

    private final String mTitle;
    private final String mCallToAction;
    private final View mProviderView;

    public NativeAd(String title, String callToAction, View providerView) {
        mTitle = title;
        mCallToAction = callToAction;
        mProviderView = providerView;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    /**
     * The provider's own view (its logo or choices icon), or null when it has none.
     */
    public View getProviderView(Context context) {
        return mProviderView;
    }
}
