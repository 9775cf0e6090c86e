package s4;

import app.support.ActionConverter;

public final class ActionTypeOne extends ActionConverter {
    public final Object a;

    public ActionTypeOne(Object a) {
        this.a = a;
    }
}
