package provider.impl;

import javax.inject.Provider;

/**
 * Caches the first value returned by a delegate {@link Provider}, using double-checked locking.
 */
public final class DoubleCheckProvider<T> implements Provider<T> {

    /**
     * Sentinel distinct from every real value, so a cached null still counts as initialized.
     */
    public static final Object UNINITIALIZED = new Object();

    // The delegate is non-null until the instance has been retrieved, then it is released.
    public volatile Provider<T> delegate;

    /**
     * Volatile so a thread reading outside the lock sees a fully published instance.
     */
    public volatile Object cachedInstance = UNINITIALIZED;

    public DoubleCheckProvider(final Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Wraps the given provider in a {@link DoubleCheckProvider}, unless it already is one.
     */
    public static <P extends Provider<T>, T> Provider<T> wrap(final P provider) {
        // Already caching, so wrapping again would only add a second lock and lookup.
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        return new DoubleCheckProvider<>(provider);
    }

    /**
     * Returns {@code right}, after checking that an already cached {@code left} is the same object.
     *
     * @throws IllegalStateException If {@code left} is cached and differs from {@code right}
     */
    public static Object assertSameInstance(final Object left, final Object right) {
        // Only a cached value can conflict; the sentinel means nothing was stored yet.
        final boolean instanceCached = left != UNINITIALIZED;

        // Reference comparison: an equal but distinct object from a re-entrant delegate call still
        // fails.
        if (instanceCached && left != right) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively " + "returning different results: "
                            + left + " & " + right + ". "
                            + "This is likely due to a circular dependency.");
        }

        return right;
    }

    /**
     * Thread safe {@link Provider#get()} which first looks up value in {@link #cachedInstance}, and
     * then falls back to {@link #delegate} if there was no such value.
     */
    @Override
    public T get() {
        // A 2-field variant of Double Checked Locking.
        final Object localInstance = cachedInstance;
        // Fast path: once cached, reads take no lock.
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, since another thread may have filled the cache while
                // this one waited.
                Object result = cachedInstance;
                if (result == UNINITIALIZED) {
                    final T newInstance = delegate.get();
                    // The delegate may have re-entered get() on this thread and cached a value
                    // already; the two results must be the same object.
                    assertSameInstance(cachedInstance, newInstance);
                    result = newInstance;
                    cachedInstance = newInstance;
                    // the delegate is no longer needed once the instance is cached
                    delegate = null;
                }
                // Returns the local copy so the volatile field is not read again.
                return (T) result;
            }
        } else {
            return (T) localInstance;
        }
    }

}
