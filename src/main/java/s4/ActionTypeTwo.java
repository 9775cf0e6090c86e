package s4;

import app.support.ActionConverter;

public final class ActionTypeTwo extends ActionConverter {
    public final Object a;

    public ActionTypeTwo(Object a) {
        this.a = a;
    }
}
