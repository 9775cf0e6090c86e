/*
 * An ActionConverter subtype carrying one immutable payload object.
 */
package s4;

import app.support.ActionConverter;

public final class ActionTypeOne extends ActionConverter {
    public final Object payload;

    public ActionTypeOne(Object payload) {
        this.payload = payload;
    }
}
