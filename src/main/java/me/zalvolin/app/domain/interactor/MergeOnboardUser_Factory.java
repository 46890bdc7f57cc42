/*
 * Supplies MergeOnboardUser objects. get() constructs a new use case from the provider's
 * AppRepository, then hands it to the members injector, which may set further members before the
 * object is returned. create builds the factory from the same two dependencies the constructor
 * takes.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class MergeOnboardUser_Factory
        implements Factory<MergeOnboardUser> {
    /**
     * Runs on each instance only after the constructor returns.
     */
    private final MembersInjector<MergeOnboardUser> mergeOnboardUserMembersInjector;
    private final Provider<AppRepository> repositoryProvider;

    public MergeOnboardUser_Factory(MembersInjector<MergeOnboardUser> mergeOnboardUserMembersInjector, Provider<AppRepository> repositoryProvider) {
        this.mergeOnboardUserMembersInjector = mergeOnboardUserMembersInjector;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public MergeOnboardUser get() {
        // A new object is built on every call, so callers never share a MergeOnboardUser through
        // this factory.
        return MembersInjectors.injectMembers(mergeOnboardUserMembersInjector, new MergeOnboardUser(repositoryProvider.get()));
    }

    public static Factory<MergeOnboardUser> create(MembersInjector<MergeOnboardUser> mergeOnboardUserMembersInjector, Provider<AppRepository> repositoryProvider) {
        return new MergeOnboardUser_Factory(mergeOnboardUserMembersInjector, repositoryProvider);
    }
}
