/*
 * Stand-in for the Google Mobile Ads SDK's AdView, which is not served: a plain grey banner of fixed
 * height that loads nothing, and keeps the last request for tests to read (the SDK has no such
 * getter).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdRequest loadedAdRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loadedAdRequest = adRequest;
    }

    public AdRequest getLoadedAdRequest() {
        return loadedAdRequest;
    }

    // A banner is 50dp high; a plain View would take all the height left.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }
}
