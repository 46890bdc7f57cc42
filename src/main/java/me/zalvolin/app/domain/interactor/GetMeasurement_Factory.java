/*
 * Produces GetMeasurement instances for injection. Each get() resolves an AppRepository from the
 * provider, constructs a new GetMeasurement, and applies the members injector before returning
 * that same object.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetMeasurement_Factory
    implements Factory<GetMeasurement> {
  private final MembersInjector<GetMeasurement> getMeasurementMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetMeasurement_Factory(MembersInjector<GetMeasurement> getMeasurementMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getMeasurementMembersInjector = getMeasurementMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMeasurement get() {
    // Every call builds a separate instance, since nothing here caches the result.
    return MembersInjectors.injectMembers(getMeasurementMembersInjector, new GetMeasurement(repositoryProvider.get()));
  }

  public static Factory<GetMeasurement> create(
      MembersInjector<GetMeasurement> getMeasurementMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    // Static entry point that just wraps the two dependencies in a new factory.
    return new GetMeasurement_Factory(getMeasurementMembersInjector, repositoryProvider);
  }
}
