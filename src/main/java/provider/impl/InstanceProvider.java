package provider.impl;

import app.startup.util.Preconditions;

/**
 * Provider that hands back the same fixed instance on every get().
 */
public final class InstanceProvider implements InjectableProvider {

    public final Object instance;

    public InstanceProvider(final Object instance) {
        this.instance = instance;
    }

    /**
     * Rejects null up front, while the constructor accepts it unchecked.
     */
    public static <T> InjectableProvider<T> of(final T instance) {
        Preconditions.checkNotNull(instance, "instance cannot be null");
        return new InstanceProvider(instance);
    }

    @Override
    public Object get() {
        return instance;
    }
}
