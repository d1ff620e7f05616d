/*
 * Runnable that carries out one of three deferred actions, chosen by an integer kind fixed at
 * construction; target and argument are read differently for each kind.
 */
package app.di;

import com.opentok.android.PublisherKit;

import events.EventHandler;
import listeners.ErrorReportingListener;
import listeners.Notifier;

import java.util.Map;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   @Override
   public final void run() {
      // kind 0 notifies an event handler, kind 1 runs a task and reports its failure, any other kind forwards to PublisherKit
      switch(this.kind) {
      case 0:
         ((EventHandler) ((Map.Entry)this.target).getKey()).handle();
         break;
      case 1:
         Runnable task = (Runnable)this.target;
         Notifier.Listener listener = (Notifier.Listener)this.argument;

         try {
            task.run();
         } catch (Exception e) {
            ((ErrorReportingListener)listener).reportError(e);
            throw e;
         }
         break;
      default:
         PublisherKit.n((PublisherKit)this.target, (String)this.argument);
      }

   }

   /**
    * The parameter order is target, argument, kind, which differs from the field order.
    */
   public DispatchRunnable(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }
}
