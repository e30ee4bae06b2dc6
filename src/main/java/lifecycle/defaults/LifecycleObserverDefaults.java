/*
 * Static no-op counterparts of each DefaultLifecycleObserver callback, taking the observer and the
 * lifecycle owner as explicit arguments. Every method body is empty, so calling any of them for a
 * lifecycle event has no effect.
 */
package lifecycle.defaults;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDefaults {
static public void $default$onCreate(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }

    static public void $default$onStart(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }

    static public void $default$onResume(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }

    static public void $default$onPause(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }

    static public void $default$onStop(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }

    static public void $default$onDestroy(DefaultLifecycleObserver dlo, LifecycleOwner owner) {

    }
}
