/*
 * Adapts an AdComponentView to the AdComponentViewParentApi interface by forwarding each of its
 * eight methods, with arguments unchanged, to a matching static helper on AdComponentView that
 * takes the held view as its first argument.
 */
package com.facebook.ads.internal.api;

import android.view.View;
import android.view.ViewGroup;

// Routes each parent API call to the superclass implementation in AdComponentView.
class AdComponentViewParentApiImpl implements AdComponentViewParentApi {

  /**
   * Target view for every forwarded call; it is fixed at construction and never replaced.
   */
  final AdComponentView adComponentView;

  AdComponentViewParentApiImpl(AdComponentView adComponentView) {
    this.adComponentView = adComponentView;
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    AdComponentView.access$001(this.adComponentView, layoutParams);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure specs pass through untouched, so any size adjustment must happen in the caller.
    AdComponentView.access$101(this.adComponentView, widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
    AdComponentView.access$201(this.adComponentView, measuredWidth, measuredHeight);
  }

  @Override
  public void onAttachedToWindow() {
    AdComponentView.access$301(this.adComponentView);
  }

  @Override
  public void onDetachedFromWindow() {
    AdComponentView.access$401(this.adComponentView);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    AdComponentView.access$501(this.adComponentView, hasWindowFocus);
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    AdComponentView.access$601(this.adComponentView, changedView, visibility);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Index and params go through unchanged, so the helper decides where the child lands.
    AdComponentView.access$701(this.adComponentView, child, index, params);
  }
}
