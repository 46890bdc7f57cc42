/*
 * Creates GetShopURLs objects for injection. The factory keeps a members injector and a repository
 * provider, and get() combines them into a new, injected GetShopURLs each time it is called.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetShopURLs_Factory
    implements Factory<GetShopURLs> {
  private final MembersInjector<GetShopURLs> getShopURLsMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetShopURLs_Factory(MembersInjector<GetShopURLs> getShopURLsMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getShopURLsMembersInjector = getShopURLsMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetShopURLs get() {
    return MembersInjectors.injectMembers(getShopURLsMembersInjector, new GetShopURLs(repositoryProvider.get()));
  }

  public static Factory<GetShopURLs> create(
      MembersInjector<GetShopURLs> getShopURLsMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    // Only stores the arguments; no repository is requested until get() is called.
    return new GetShopURLs_Factory(getShopURLsMembersInjector, repositoryProvider);
  }
}
