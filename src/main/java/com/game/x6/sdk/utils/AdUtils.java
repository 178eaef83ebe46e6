package com.game.x6.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places ad containers on an activity's screen.
 */
public class AdUtils {

    /**
     * Adds a full-width container to the activity's content view at the given position, a layout
     * gravity such as Gravity.TOP or Gravity.BOTTOM, and returns it.
     */
    public static ViewGroup generateBannerViewContainer(Activity activity, int position) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, position);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, params);
        return container;
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void destroySelf(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
