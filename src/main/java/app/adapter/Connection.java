package app.adapter;

import android.content.Context;
import android.content.ServiceConnection;

/** A service binding that a client holds while it uses the service. */
public class Connection {
    public final Context context;
    public final ServiceConnection binding;

    public Connection(Context context, ServiceConnection binding) {
        this.context = context;
        this.binding = binding;
    }

    /** Unbinds, so that a client whose work failed does not keep the service alive. */
    public static void release(Connection connection) {
        // unbindService throws IllegalArgumentException if the binding is no longer registered, so
        // release at most once.
        connection.context.unbindService(connection.binding);
    }
}
