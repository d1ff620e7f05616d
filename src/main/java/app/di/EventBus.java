/*
 * Event bus that keeps, for each event class, a concurrent map from handler to the executor it
 * runs on; subscribe registers a handler only under SubscribedEvent, using the bus's own executor.
 */
package app.di;

import core.SubscribedEvent;

import events.EventHandler;
import events.Publisher;
import events.Subscriber;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class EventBus implements Subscriber, Publisher {
   public final HashMap subscribers = new HashMap();
   public ArrayDeque queue = new ArrayDeque();
   public final Executor executor;

   @Override
   public final void subscribe(EventHandler subscriber) {
      Executor executor = this.executor;
      synchronized(this) {
         // A bus built with a null executor fails here with NullPointerException before the map is
         // touched.
         Objects.requireNonNull(executor);
         // The per-class map is created lazily on the first subscription; subscribing the same
         // handler again only overwrites its executor entry.
         if (!this.subscribers.containsKey(SubscribedEvent.class)) {
            this.subscribers.put(SubscribedEvent.class, new ConcurrentHashMap());
         }

         ((ConcurrentHashMap)this.subscribers.get(SubscribedEvent.class)).put(subscriber, executor);
      }

   }

   public EventBus(Executor executor) {
      this.executor = executor;
   }
}
