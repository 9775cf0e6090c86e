package R4;

import t2.ActionHandler;

// Handles an ActionTypeTwo through the payload it carried.
public final class ActionHandlerTwo implements ActionHandler {
    /**
     * Stored as passed in; nothing here checks it for null.
     */
    public final Object payload;

    public ActionHandlerTwo(Object payload) {
        this.payload = payload;
    }
}
