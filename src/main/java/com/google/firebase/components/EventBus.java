/*
 * Delivers typed events to handlers registered for each event class, running each handler on the
 * executor it was registered with. While pendingEvents is non-null, publish only queues events.
 * drainPendingEvents takes that queue under the lock, sets the field to null and re-publishes the
 * queued events in order. From then on publish dispatches at once. Subscriptions live in a map
 * from event class to a concurrent handler-to-executor map, guarded by this object's lock. The
 * two-argument subscribe uses the executor given to the constructor.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Subscriber, Publisher {
  /**
   * Keyed by the exact class returned from getType(), so a handler registered for a supertype is
   * not found for a subtype's event.
   */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribers =
      new HashMap<>();

  // Events published before drainPendingEvents() is called are queued here.
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  private final Executor executor;

  EventBus(Executor defaultExecutor) {
    this.executor = defaultExecutor;
  }

  @Override
  public void publish(Event<?> evt) {
    Preconditions.checkNotNull(evt);

    // Checking and adding under the same lock as drainPendingEvents means an event cannot be added
    // after the queue has been taken and then be lost.
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(evt);
        return;
      }
    }
    // Dispatch runs outside the lock over a live entry set of a ConcurrentHashMap, so changes made
    // during the loop do not throw and may or may not be seen.
    for (final Map.Entry<EventHandler<Object>, Executor> entry : getSubscribers(evt)) {
      entry
          .getValue()
          .execute(
              () -> {
                entry.getKey().handle((Event<Object>) evt);
              });
    }
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(
      Event<?> evt) {
    ConcurrentHashMap<EventHandler<Object>, Executor> subscribers =
        this.subscribers.get(evt.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    } else {
      return subscribers.entrySet();
    }
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    if (!subscribers.containsKey(type)) {
      subscribers.put(type, new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    EventHandler<Object> castedHandler = (EventHandler<Object>) handler;
    subscribers.get(type).put(castedHandler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, executor, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = subscribers.get(type);
    if (handlers == null) {
      return;
    }
    handlers.remove(handler);
    // Dropping emptied inner maps makes getSubscribers return the empty set for that type again.
    if (handlers.isEmpty()) {
      subscribers.remove(type);
    }
  }

  final void drainPendingEvents() {
    Queue<Event<?>> evts = null;
    synchronized (this) {
      if (pendingEvents != null) {
        evts = pendingEvents;
        pendingEvents = null;
      }
    }

    // publish runs after the lock is released, and pendingEvents is now null, so each queued event
    // is dispatched directly instead of being queued again.
    if (evts != null) {
      for (Event<?> event : evts) {
        publish(event);
      }
    }
  }
}
