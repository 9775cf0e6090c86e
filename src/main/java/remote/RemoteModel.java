package remote;

/** A model that is downloaded before use. */
public abstract class RemoteModel {
}
