package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's native ad layout: it keeps the views that show the ad and the ad
 * registered on it.
 */
public class NativeAdView extends FrameLayout {

    private View mTitleView;
    private View mCallToActionView;
    private NativeMediaView mNativeMediaView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    public void setCallToActionView(View callToActionView) {
        mCallToActionView = callToActionView;
    }

    public void setNativeMediaView(NativeMediaView nativeMediaView) {
        mNativeMediaView = nativeMediaView;
    }

    public void registerView(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
