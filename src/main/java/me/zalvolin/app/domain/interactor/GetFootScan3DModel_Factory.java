/*
 * Creates GetFootScan3DModel objects for injection by combining a repository provider with a
 * members injector. create() is a static shortcut to the constructor, and get() does the actual
 * construction on every call.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetFootScan3DModel_Factory
    implements Factory<GetFootScan3DModel> {
  private final MembersInjector<GetFootScan3DModel> getFootScan3DModelMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetFootScan3DModel_Factory(
      MembersInjector<GetFootScan3DModel> getFootScan3DModelMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getFootScan3DModelMembersInjector = getFootScan3DModelMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetFootScan3DModel get() {
    // The repository is resolved from the provider at this point, not when the factory is built,
    // and the members injector runs on the new object before it is handed out.
    return MembersInjectors.injectMembers(getFootScan3DModelMembersInjector, new GetFootScan3DModel(repositoryProvider.get()));
  }

  public static Factory<GetFootScan3DModel> create(
      MembersInjector<GetFootScan3DModel> getFootScan3DModelMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    return new GetFootScan3DModel_Factory(getFootScan3DModelMembersInjector, repositoryProvider);
  }
}
