/*
 * Builds GetOnboardId objects for injection. get() takes a repository from its provider, creates a
 * new GetOnboardId, and runs the members injector on it before returning it.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetOnboardId_Factory
    implements Factory<GetOnboardId> {
  private final MembersInjector<GetOnboardId> getOnboardIdMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetOnboardId_Factory(MembersInjector<GetOnboardId> getOnboardIdMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getOnboardIdMembersInjector = getOnboardIdMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetOnboardId get() {
    // Each call yields a new object and requests the repository again, so this factory never
    // reuses a GetOnboardId.
    return MembersInjectors.injectMembers(getOnboardIdMembersInjector, new GetOnboardId(repositoryProvider.get()));
  }

  public static Factory<GetOnboardId> create(MembersInjector<GetOnboardId> getOnboardIdMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    return new GetOnboardId_Factory(getOnboardIdMembersInjector, repositoryProvider);
  }
}
