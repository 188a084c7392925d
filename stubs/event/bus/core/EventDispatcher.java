// Stand-in for event.bus.core.EventDispatcher, a renamed EventBus facade: every event goes to de.greenrobot.event.EventBus.getDefault().
package event.bus.core;

import de.greenrobot.event.EventBus;

public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
