package R4;

import t2.Handler2;

// Handles an ActionTypeOne through the payload it carried.
public final class ActionHandlerOne implements Handler2 {
    public final Object a;

    public ActionHandlerOne(Object a) {
        this.a = a;
    }
}
