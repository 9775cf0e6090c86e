package app.support;

import android.view.View;

final class FocusPolicies {
    // Makes the view focusable the way the policy says, so a following requestFocus can take.
    static void apply(View view, B4.FocusPolicy policy) {
        view.setFocusable(true);
        // KEYS turns off touch-mode focus, so touching the view won't focus it.
        view.setFocusableInTouchMode(policy == B4.FocusPolicy.TOUCH);
    }
}
