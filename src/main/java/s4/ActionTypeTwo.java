/*
 * An ActionConverter subtype that keeps one final payload reference.
 */
package s4;

import app.support.ActionConverter;

public final class ActionTypeTwo extends ActionConverter {
    public final Object payload;

    public ActionTypeTwo(Object payload) {
        this.payload = payload;
    }
}
