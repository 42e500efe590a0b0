/*
 * Static helpers that test a motion event's input source bits and play a list of animators
 * together in an AnimatorSet whose length matches the longest one.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import java.util.List;

public class AnimationUtils {
    public static boolean hasSource(MotionEvent event, int source) {
        // True only when every bit of source is set: event source 0x1 with source 0x3 gives false.
        return (event.getSource() & source) == source;
    }

    public static void playTogetherWithDuration(AnimatorSet animatorSet, List<Animator> animators) {
        int count = animators.size();
        long totalDuration = 0L;

        for(int index = 0; index < count; ++index) {
            Animator animator = animators.get(index);
            // Each animator spans its start delay plus its duration, so delay 100 with duration
            // 200 (300) outlasts delay 0 with duration 250.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }

        // An empty animator spanning the longest animation fixes the set's total duration
        Animator spacer = ValueAnimator.ofInt(0, 0);
        spacer.setDuration(totalDuration);
        // The spacer is added to the caller's own list, so that list must accept additions.
        animators.add(0, spacer);
        animatorSet.playTogether(animators);
    }
}
