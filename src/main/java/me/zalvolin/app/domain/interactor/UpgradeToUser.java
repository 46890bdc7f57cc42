/*
 * Forwards an account upgrade to the repository. Before the call, it stamps the request with the
 * language of a Locale injected at construction.
 */
package me.zalvolin.app.domain.interactor;

import java.util.Locale;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.UpgradeToUserRequest;

import rx.Observable;

public class UpgradeToUser extends RequestUseCase<Boolean, UpgradeToUserRequest> {

    /**
     * The same Locale object is read on every execute call; using a different locale needs a new
     * instance.
     */
    private Locale locale;

    @Inject
    protected UpgradeToUser(AppRepository repository, Locale locale) {
        super(repository);
        this.locale = locale;
    }

    @Override
    public Observable<Boolean> execute(UpgradeToUserRequest upgradeToUserRequest) {
        // This mutates the caller's request in place, and getLanguage keeps only the language
        // part, giving "en" for en_US. A null request or locale throws here, before any stream
        // exists.
        upgradeToUserRequest.setLocale(locale.getLanguage());
        return repository.upgradeToUser(upgradeToUserRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
