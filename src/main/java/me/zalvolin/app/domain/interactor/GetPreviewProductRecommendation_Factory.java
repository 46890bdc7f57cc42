/*
 * Creates GetPreviewProductRecommendation objects for dependency injection. The factory stores a
 * members injector and a repository provider. Each get() builds a new use case from a freshly
 * provided repository and then applies the injector to it.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class GetPreviewProductRecommendation_Factory
    implements Factory<GetPreviewProductRecommendation> {
  private final MembersInjector<GetPreviewProductRecommendation> getPreviewProductRecommendationMembersInjector;

  private final Provider<AppRepository> repositoryProvider;

  public GetPreviewProductRecommendation_Factory(
      MembersInjector<GetPreviewProductRecommendation> getPreviewProductRecommendationMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    this.getPreviewProductRecommendationMembersInjector = getPreviewProductRecommendationMembersInjector;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPreviewProductRecommendation get() {
    // If the provider returns a null repository, the use case constructor throws, so the injector
    // is never reached in that case.
    return MembersInjectors.injectMembers(getPreviewProductRecommendationMembersInjector, new GetPreviewProductRecommendation(repositoryProvider.get()));
  }

  public static Factory<GetPreviewProductRecommendation> create(
      MembersInjector<GetPreviewProductRecommendation> getPreviewProductRecommendationMembersInjector,
      Provider<AppRepository> repositoryProvider) {
    // Static helper that only wraps its arguments; nothing is resolved until get() runs.
    return new GetPreviewProductRecommendation_Factory(getPreviewProductRecommendationMembersInjector, repositoryProvider);
  }
}
