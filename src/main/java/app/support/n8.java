package app.support;

import F3.l_2;

/** Switch cases for l_2: translate 1, digital ink 2, custom 3, any other 0. */
public final class n8 {
    public static final int[] $SwitchMap$F3$l_2 = new int[l_2.values().length];

    static {
        $SwitchMap$F3$l_2[l_2.TRANSLATE.ordinal()] = 1;
        $SwitchMap$F3$l_2[l_2.DIGITAL_INK.ordinal()] = 2;
        $SwitchMap$F3$l_2[l_2.CUSTOM.ordinal()] = 3;
    }
}
