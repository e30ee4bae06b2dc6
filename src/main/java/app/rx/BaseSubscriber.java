package app.rx;

import common.util.ErrorLogger;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber for API calls: errors are logged and completion does nothing, unless a subclass
 * overrides them.
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        // Only logs the error; the user sees nothing unless a subclass overrides this.
        ErrorLogger.logError(e);
    }

    @Override
    public void onComplete() {
    }
}
