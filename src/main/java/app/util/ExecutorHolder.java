/*
 * Pairs an Executor with its own ObserverList. The constructor stores the given ExecutorService as
 * the executor, and each instance creates a new ObserverList.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.collection.ObserverList;

public final class ExecutorHolder {
   public final Executor executor;
   public final ObserverList observers = new ObserverList<>();

   public ExecutorHolder(ExecutorService executorService) {
      this.executor = executorService;
   }
}
