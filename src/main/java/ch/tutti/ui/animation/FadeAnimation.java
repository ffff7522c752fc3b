package ch.tutti.ui.animation;

import android.view.View;

/**
 * Fades a view out and hides it at the end; a cancel stops a running fade and restores full opacity.
 */
public final class FadeAnimation {

    public static final int DURATION = 300;

    private FadeAnimation() {
    }

    public static void hide(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate()
                .alpha(0f)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                });
    }

    public static void cancel(final View view) {
        view.animate().cancel();
        view.setAlpha(1f);
    }
}
