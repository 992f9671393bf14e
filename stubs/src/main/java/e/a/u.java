// Stands in for RxJava 2's Scheduler under its obfuscated name e.a.u, handing work to a real one.
package e.a;

import io.reactivex.Scheduler;

/**
 * Only createWorker reaches the wrapped Scheduler. now, start and shutdown keep Scheduler's own
 * defaults instead of the wrapped one's.
 */
public class u extends Scheduler {

  private final Scheduler scheduler;

  public u(Scheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public Worker createWorker() {
    return scheduler.createWorker();
  }
}
