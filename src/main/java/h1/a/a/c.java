package h1.a.a;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: posts go to the default greenrobot EventBus.
 */
public final class c {

    private static final c bus = new c();

    public static c c() {
        return bus;
    }

    public void f(Object event) {
        EventBus.getDefault().post(event);
    }
}
