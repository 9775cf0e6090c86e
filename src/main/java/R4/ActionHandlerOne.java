package R4;

import t2.ActionHandler;

// Handles an ActionTypeOne through the payload it carried.
public final class ActionHandlerOne implements ActionHandler {
    /**
     * The payload is kept exactly as given; null is not rejected.
     */
    public final Object payload;

    public ActionHandlerOne(Object payload) {
        this.payload = payload;
    }
}
