/*
 * Creates a new SplitInfoProvider on each get() call, taking its Context from the delegate task,
 * whose result must be a Context or the cast throws.
 */
package app.splits;

import android.content.Context;

import common.BackgroundTask;

public final class SplitInfoProviderFactory implements BackgroundTask {
  private final BackgroundTask delegate;

  public SplitInfoProviderFactory(BackgroundTask delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    Context context = (Context) delegate.get();
    return new SplitInfoProvider(context);
  }
}
