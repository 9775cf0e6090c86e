/*
 * Picks a handler by the runtime subclass of this action and passes the action's payload into it;
 * a subclass outside the two checked types gets UnsupportedActionException.
 */
package app.support;

public abstract class ActionConverter {

    public t2.ActionHandler toHandler() {
        if (this instanceof s4.ActionTypeOne) {
            s4.ActionTypeOne action = (s4.ActionTypeOne) this;
            // The handler receives the action's payload as it is.
            return new R4.ActionHandlerOne(action.payload);
        } else if (this instanceof s4.ActionTypeTwo) {
            s4.ActionTypeTwo action = (s4.ActionTypeTwo) this;
            return new R4.ActionHandlerTwo(action.payload);
        } else {
            // Reached by every subclass other than the two types checked above.
            throw new A5.UnsupportedActionException();
        }
    }
}
