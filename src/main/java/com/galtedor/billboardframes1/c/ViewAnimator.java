/*
 * Shows a view with a slide-in from the bottom, or hides it with a slide-out. It does nothing when
 * the view is already in the requested state, so repeated calls don't replay the animation.
 */
package com.galtedor.billboardframes1.c;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galtedor.billboardframes1.R;

/**
 * Slides the editors' tool panels in from the bottom and back out.
 */
public class ViewAnimator {

    public static void toggleSlide(Context context, View view, boolean show) {
        if (show && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        } else if (!show && view.getVisibility() == View.VISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom));
            view.setVisibility(View.GONE);
        }
    }
}
