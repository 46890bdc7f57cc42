/*
 * Builds a new ScanPresenter on each get, taking the activity, picture saver and processing chain
 * from their providers at that moment. Both create and the constructor only store the three
 * providers.
 */
package me.zalvolin.app.scan;

import android.app.Activity;

import javax.inject.Provider;

import me.zalvolin.app.scan.pipeline.chain.PictureSaver;
import me.zalvolin.app.scan.pipeline.chain.ProcessingChain;

public final class ScanPresenterFactory implements dagger.internal.Factory<ScanPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<PictureSaver> saverProvider;
  private final Provider<ProcessingChain> chainProvider;

  public ScanPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<PictureSaver> saverProvider,
      Provider<ProcessingChain> chainProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert saverProvider != null;
    this.saverProvider = saverProvider;
    assert chainProvider != null;
    this.chainProvider = chainProvider;
  }

  public ScanPresenter newPresenter() {
    return new ScanPresenter(activityProvider.get(), saverProvider.get(), chainProvider.get());
  }

  @Override
  public ScanPresenter get() {
    return newPresenter();
  }

  public static dagger.internal.Factory<ScanPresenter> create(
      Provider<Activity> activityProvider,
      Provider<PictureSaver> saverProvider,
      Provider<ProcessingChain> chainProvider) {
    return new ScanPresenterFactory(activityProvider, saverProvider, chainProvider);
  }
}
