package B4;

// How a view takes focus: TOUCH lets it take focus in touch mode too.
public enum FocusPolicy {
    /**
     * KEYS: focusable, but only outside touch mode, as FocusPolicies.apply sets it.
     */
    KEYS, TOUCH
}
