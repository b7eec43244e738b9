// Stand-in for Forge's IEventBus: listeners by event type, called in priority order when an event is posted.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    boolean post(Event event);

    static IEventBus create() {
        record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {
        }
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @SuppressWarnings("unchecked")
            @Override
            public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled,
                    Class<T> eventType, Consumer<T> consumer) {
                listeners.add(new Listener(priority, eventType, (Consumer<Event>) (Consumer<?>) consumer));
                listeners.sort(Comparator.comparing(Listener::priority));
            }

            @Override
            public boolean post(Event event) {
                List<Listener> snapshot;
                synchronized (this) {
                    snapshot = List.copyOf(listeners);
                }
                snapshot.stream().filter(listener -> listener.type().isInstance(event))
                        .forEach(listener -> listener.consumer().accept(event));
                // Always false, and receiveCancelled is ignored, since nothing is cancelled here;
                // Forge's bus returns whether the event was cancelled.
                return false;
            }
        };
    }
}
