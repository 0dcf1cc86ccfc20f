/*
 * Drives the scanning overlay's line: it slides from the top of the fragment view down its full
 * height and back, each leg lasting SCANNER_ANIMATION_DURATION ms with accelerate-decelerate
 * easing, and restarts while shouldAnimate is true. Start, stop, pause and resume post their work
 * to the main looper, but only if the fragment is visible when called. Start rebuilds the
 * AnimatorSet from the current view height, so it needs a laid-out view; pause and resume act on
 * the set start last built.
 */
package com.prirero.android.modules.qrscanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prirero.android.R;
import com.prirero.android.helpers.ThemeHelper;

/**
 * Fragment with an overlay to simulate the scanning qr process.
 */

public class ScannerAnimationOverlayFragment extends Fragment{

    //region CONSTANTS
    public static final int SCANNER_ANIMATION_DURATION = 800;
    //endregion

    //region VARIABLES
    private AnimatorSet animatorSet;
    /**
     * Root of the inflated overlay; its height sets how far the line travels.
     */
    private View contentView;
    private View scannerLine;

    /**
     * Read by the set's end listener to decide whether to loop.
     */
    private boolean shouldAnimate;

    //endregion

    //region VIEW LIFECYCLE
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaced on each start; pause, resume and stop act on the current set.
        animatorSet = new AnimatorSet();
    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_scanner_animation, container, false);
        scannerLine = contentView.findViewById(R.id.scannerLine);
        return contentView;
    }

    //endregion

    //region INSTANCE METHODS
    public void pauseScanningAnimation() {
        if (isVisible()) {
            // Visibility is checked at call time, not when the posted task runs.
            new Handler(Looper.getMainLooper()).post(() -> animatorSet.pause());
        }
    }

    public void resumeScanningAnimation(boolean shouldDoQrScannedEffect) {
        if (isVisible()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Flashes the line in the warning color, then 500 ms later tints it to a fixed
                // color.
                if(shouldDoQrScannedEffect) {
                    scannerLine.getBackground().setTint(getResources().getColor(R.color.warning_color));
                    scannerLine.postDelayed(() -> scannerLine.getBackground().setTint(ThemeHelper.getInstance().parseColor("#DDFFFFFF")),500);
                }
                animatorSet.resume();
            });
        }
    }

    public void startScanningAnimation() {
        if (isVisible()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                scannerLine.setVisibility(View.VISIBLE);
                // Puts the line back at the top so the first downward leg does not jump.
                scannerLine.setY(0);
                shouldAnimate = true;
                prepareAnimation();
                animatorSet.start();
            });
        }
    }

    public void stopScanningAnimation() {
        if (isVisible()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                shouldAnimate= false;
                // shouldAnimate is cleared first because end() fires the end listener, which would
                // otherwise start the set again.
                animatorSet.end();
                // Parks the line just above the top edge before hiding it.
                scannerLine.setY(-10);
                scannerLine.setVisibility(View.INVISIBLE);
            });
        }
    }
    //endregion

    //region HELPER METHODS
    private void prepareAnimation(){
        // The previous set ends without restarting, so no animators or end listeners of an
        // earlier start are kept.
        animatorSet.removeAllListeners();
        animatorSet.end();
        animatorSet = new AnimatorSet();
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

        //Move Down Animation
        ValueAnimator moveDownAnimation = ValueAnimator.ofInt(0, contentView.getHeight());

        moveDownAnimation.addUpdateListener(valueAnimator -> scannerLine.setY((int) valueAnimator.getAnimatedValue()));

        moveDownAnimation.setInterpolator(accelerateDecelerateInterpolator);
        moveDownAnimation.setDuration(SCANNER_ANIMATION_DURATION);


        //Move Up Animation
        ValueAnimator moveUpAnimation = ValueAnimator.ofInt(contentView.getHeight(),0);

        moveUpAnimation.addUpdateListener(valueAnimator -> scannerLine.setY((int) valueAnimator.getAnimatedValue()));

        moveUpAnimation.setInterpolator(accelerateDecelerateInterpolator);
        moveUpAnimation.setDuration(SCANNER_ANIMATION_DURATION);

        animatorSet.playSequentially(moveDownAnimation,moveUpAnimation);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // animation is this set, so start() replays both legs; looping lasts until stop
                // clears shouldAnimate or a new start removes this listener.
                if(shouldAnimate) {
                    animation.start();
                }
            }
        });

    }
    //endregion
}
