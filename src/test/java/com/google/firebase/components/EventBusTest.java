/*
 * Checks EventBus delivery rules with executors that run each task at once and log their own name.
 * Events published before drainPendingEvents are held, then handed over in publish order when it
 * is called. After that, publish reaches each subscriber of the event's type right away, on the
 * executor given at subscribe time or else on the bus's default one. The shared lists ran and
 * heard record which executors ran and which payloads arrived.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
    /**
     * Names of the executors that ran a delivery, one entry per task run.
     */
    private final List<String> ran = new ArrayList<>();
    private final List<Object> heard = new ArrayList<>();
    private final EventHandler<Object> handler = event -> heard.add(event.getPayload());

    /** Runs the task at once, noting which executor ran it. */
    private Executor executor(String name) {
        return task -> {
            ran.add(name);
            task.run();
        };
    }

    @Test
    public void publishReachesTheTypesSubscribersOnTheirOwnExecutors() {
        EventBus bus = new EventBus(executor("default"));
        // Drains first so the publish below is delivered at once instead of being held.
        bus.drainPendingEvents();
        bus.subscribe(String.class, executor("own"), handler);
        bus.subscribe(String.class, event -> heard.add("second " + event.getPayload()));
        bus.subscribe(Integer.class, handler);
        bus.publish(new Event<>(String.class, "hello"));
        // Sorted because the two String subscribers may be served in either order.
        Collections.sort(ran);
        assertEquals(Arrays.asList("default", "own"), ran);
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("hello", "second hello")));
        // Exactly two arrivals: the Integer subscriber never hears a String event.
        assertEquals(2, heard.size());
    }

    @Test
    public void eventsPublishedBeforeDrainPendingEventsArriveAfterItInOrder() {
        EventBus bus = new EventBus(executor("default"));
        bus.subscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(String.class, "second"));
        assertEquals(Collections.emptyList(), heard);
        bus.drainPendingEvents();
        assertEquals(Arrays.asList("first", "second"), heard);
    }

    @Test
    public void unsubscribeStopsDelivery() {
        EventBus bus = new EventBus(executor("default"));
        bus.drainPendingEvents();
        bus.subscribe(String.class, handler);
        bus.unsubscribe(String.class, handler);
        bus.publish(new Event<>(String.class, "late"));
        assertEquals(Collections.emptyList(), heard);
    }
}
