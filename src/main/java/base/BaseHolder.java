/*
 * Abstract base type combining Bindable and StorageCallback, declaring nothing itself.
 */
package base;

import binding.Bindable;

import storage.StorageCallback;

public abstract class BaseHolder implements Bindable, StorageCallback {
}
