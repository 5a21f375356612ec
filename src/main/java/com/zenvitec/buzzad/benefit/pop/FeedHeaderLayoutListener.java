/*
 * Waits for the first layout pass of the activity's toolbar container and records its height on
 * the activity. It then watches the view model's tab-visibility flag. On each change it hands the
 * feed fragment a listener built by the activity: an app-bar offset follower when tabs are
 * visible, otherwise a half-height show/hide scroll listener.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;

class FeedHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PopContentActivity popActivity;

    FeedHeaderLayoutListener(PopContentActivity popActivity) {
        this.popActivity = popActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Ensure we remove the listener so it doesn't get called repeatedly
        popActivity.toolbarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Read only after layout, because before layout the height is 0 and the scroll listener's
        // half-height threshold would also be 0.
        popActivity.toolbarHeight = popActivity.toolbarContainer.getHeight();

        Observer<Boolean> isTabVisibleObserver = isTabVisible -> {
            updateHeaderAnimation(isTabVisible);
        };
        popActivity.feedViewModel.isTabVisible().observe(popActivity, isTabVisibleObserver);
    }

    private void updateHeaderAnimation(Boolean enableAdaptiveHeader) {
        FeedFragment feedFragment = (FeedFragment) popActivity.getSupportFragmentManager().findFragmentById(R.id.feedFragment);
        if (feedFragment != null) {
            if (enableAdaptiveHeader) {
                feedFragment.setFeedHeaderAnimationSettings(popActivity.createAppBarOffsetListener(), popActivity.toolbarHeight);
            } else {
                feedFragment.setFeedHeaderAnimationSettings(popActivity.createFeedScrollListener(), popActivity.toolbarHeight);
            }
        }
    }
}
