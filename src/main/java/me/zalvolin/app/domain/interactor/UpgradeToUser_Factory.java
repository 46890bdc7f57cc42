/*
 * Builds UpgradeToUser use cases. Each get() call takes an AppRepository and a Locale from their
 * providers, constructs a new UpgradeToUser with both, then runs the members injector on it before
 * returning it. create only forwards its three arguments to the constructor.
 */
package me.zalvolin.app.domain.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.Locale;

import javax.inject.Provider;

import me.zalvolin.app.data.repository.AppRepository;

public final class UpgradeToUser_Factory
        implements Factory<UpgradeToUser> {
    private final MembersInjector<UpgradeToUser> upgradeToUserMembersInjector;
    private final Provider<AppRepository> repositoryProvider;
    /**
     * Queried once per get() call, so each new use case keeps whichever Locale the provider
     * returned at that moment.
     */
    private final Provider<Locale> localeProvider;

    public UpgradeToUser_Factory(MembersInjector<UpgradeToUser> upgradeToUserMembersInjector, Provider<AppRepository> repositoryProvider, Provider<Locale> localeProvider) {
        this.upgradeToUserMembersInjector = upgradeToUserMembersInjector;
        this.repositoryProvider = repositoryProvider;
        this.localeProvider = localeProvider;
    }

    @Override
    public UpgradeToUser get() {
        // Java evaluates the arguments left to right, so the repository provider is called before
        // the locale provider, and member injection comes last.
        return MembersInjectors.injectMembers(upgradeToUserMembersInjector, new UpgradeToUser(repositoryProvider.get(), localeProvider.get()));
    }

    public static Factory<UpgradeToUser> create(MembersInjector<UpgradeToUser> upgradeToUserMembersInjector, Provider<AppRepository> repositoryProvider, Provider<Locale> localeProvider) {
        return new UpgradeToUser_Factory(upgradeToUserMembersInjector, repositoryProvider, localeProvider);
    }
}
