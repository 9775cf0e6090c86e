package R4;

import t2.Handler2;

// Handles an ActionTypeTwo through the payload it carried.
public final class ActionHandlerTwo implements Handler2 {
    public final Object a;

    public ActionHandlerTwo(Object a) {
        this.a = a;
    }
}
