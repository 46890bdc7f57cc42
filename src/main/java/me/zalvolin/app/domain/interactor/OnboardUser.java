package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.Onboard;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.OnboardRequest;

import rx.Observable;

/**
 * Use case that starts onboarding with the given request and emits the Onboard entity from the
 * repository.
 */
public class OnboardUser extends RequestUseCase<Onboard, OnboardRequest> {

    @Inject
    protected OnboardUser(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<Onboard> execute(OnboardRequest onboardRequest) {
        // Unlike most use cases here, the result is an entity rather than a Boolean; the scheduler
        // chain is the same.
        return repository.startOnboard(onboardRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
