/*
 * Supplies GetPreviewProducts instances for injection by pairing a repository provider with a
 * members injector. create() only wraps these two, while get() does the construction.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetPreviewProducts_Factory
    implements Factory<GetPreviewProducts> {
  private final MembersInjector<GetPreviewProducts> getPreviewProductsMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetPreviewProducts_Factory(
      MembersInjector<GetPreviewProducts> getPreviewProductsMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getPreviewProductsMembersInjector = getPreviewProductsMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPreviewProducts get() {
    // Constructs a new GetPreviewProducts from a freshly provided repository each time, then lets
    // the members injector act on it and returns that same instance.
    return MembersInjectors.injectMembers(getPreviewProductsMembersInjector, new GetPreviewProducts(repositoryProvider.get()));
  }

  public static Factory<GetPreviewProducts> create(
      MembersInjector<GetPreviewProducts> getPreviewProductsMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    return new GetPreviewProducts_Factory(getPreviewProductsMembersInjector, repositoryProvider);
  }
}
