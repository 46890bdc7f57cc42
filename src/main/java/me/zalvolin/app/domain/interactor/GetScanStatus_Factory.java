/*
 * Supplies GetScanStatus instances for injection. Each get() resolves a repository, builds a new
 * GetScanStatus, applies the members injector to it, and returns it.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetScanStatus_Factory
    implements Factory<GetScanStatus> {
  private final MembersInjector<GetScanStatus> getScanStatusMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetScanStatus_Factory(MembersInjector<GetScanStatus> getScanStatusMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getScanStatusMembersInjector = getScanStatusMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetScanStatus get() {
    // Nothing is cached here, so every call creates its own polling use case. A null repository
    // from the provider makes the constructor throw.
    return MembersInjectors.injectMembers(getScanStatusMembersInjector, new GetScanStatus(repositoryProvider.get()));
  }

  public static Factory<GetScanStatus> create(
      MembersInjector<GetScanStatus> getScanStatusMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    return new GetScanStatus_Factory(getScanStatusMembersInjector, repositoryProvider);
  }
}
