/*
 * Supplies GetAbout instances to the injection graph. Each get() takes a repository from the
 * provider, builds a new GetAbout with it, and passes it through the members injector before
 * returning it.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetAbout_Factory
    implements Factory<GetAbout> {
  private final MembersInjector<GetAbout> getAboutMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetAbout_Factory(MembersInjector<GetAbout> getAboutMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getAboutMembersInjector = getAboutMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAbout get() {
    // No instance is kept, so each call returns a fresh GetAbout and asks the provider for a
    // repository again.
    return MembersInjectors.injectMembers(getAboutMembersInjector, new GetAbout(repositoryProvider.get()));
  }

  public static Factory<GetAbout> create(MembersInjector<GetAbout> getAboutMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    return new GetAbout_Factory(getAboutMembersInjector, repositoryProvider);
  }
}
