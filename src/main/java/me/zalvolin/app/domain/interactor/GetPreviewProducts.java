/*
 * Use case that loads the list of preview products from the repository and ignores the empty
 * request. The repository call is subscribed on the IO scheduler, and the list is delivered on the
 * Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import java.util.List;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.PreviewProduct;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetPreviewProducts extends RequestUseCase<List<PreviewProduct>, EmptyRequest> {

    @Inject
    protected GetPreviewProducts(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<List<PreviewProduct>> execute(EmptyRequest request) {
        return repository.getPreviewProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
