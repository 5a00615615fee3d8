/* Stand-in for the ad SDK: its event bus, and a bid tracker without the service's pacing. */
package com.brarofen.ads.sdk;

import com.b.b.l;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsCore {
    public static final EventBus eventBus = new EventBus();
    public static final BidTracker bidTracker = new BidTracker();

    public static class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

        public void register(Object subscriber) {
            subscribers.add(subscriber);
        }

        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        /** Hands the event to each registered object's @l methods whose one parameter takes it. */
        public void post(Object event) {
            for (Object subscriber : subscribers) {
                for (Method method : subscriber.getClass().getMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    if (method.isAnnotationPresent(l.class) && types.length == 1 && types[0].isInstance(event)) {
                        try {
                            method.setAccessible(true);
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            throw new IllegalStateException(e.getCause());
                        }
                    }
                }
            }
        }
    }

    /** The service's pacing is not rebuilt: every bid may be shown. */
    public static class BidTracker {
        public boolean canShow(String bidId) {
            return true;
        }

        public void markShown(String bidId) {
        }
    }
}
