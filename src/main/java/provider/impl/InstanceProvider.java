/*
 * Provider that returns the instance given at construction on every get call.
 */
package provider.impl;

import app.startup.util.Preconditions;

public final class InstanceProvider<T> implements InjectableProvider<T> {

    public final T instance;

    public InstanceProvider(final T instance) {
        this.instance = instance;
    }

    /**
     * The factory passes the instance to Preconditions.checkNotNull first; the public constructor
     * does not.
     */
    public static <T> InjectableProvider<T> of(final T instance) {
        Preconditions.checkNotNull(instance, "instance cannot be null");
        return new InstanceProvider<>(instance);
    }

    @Override
    public T get() {
        return instance;
    }
}
