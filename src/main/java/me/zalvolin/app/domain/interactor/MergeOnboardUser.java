package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.MergeRequest;

import rx.e_2;

/**
 * Use case that passes a merge request to the repository's account merge and emits its Boolean
 * result.
 */
public class MergeOnboardUser extends RequestUseCase<Boolean, MergeRequest> {

    @Inject
    protected MergeOnboardUser(AppRepository repository) {
        super(repository);
    }

    @Override
    public e_2<Boolean> execute(MergeRequest mergeRequest) {
        // The repository call is wrapped in the same .b/.a chain as the others.
        return repository.mergeAccounts(mergeRequest)
                .b(rx.f.a_2.c())
                .a(rx.a.b.a_2.a());
    }
}
