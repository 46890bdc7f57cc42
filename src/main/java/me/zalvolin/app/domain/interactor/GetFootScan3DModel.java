/*
 * Use case that fetches the foot scan 3D model from the shared repository and ignores its empty
 * request. Repository work is subscribed on the IO scheduler, and results are observed on the
 * Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.FootScan3DModel;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.EmptyRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetFootScan3DModel extends RequestUseCase<FootScan3DModel, EmptyRequest> {

    @Inject
    protected GetFootScan3DModel(AppRepository repository) {

        super(repository);
    }

    @Override
    public Observable<FootScan3DModel> execute(EmptyRequest request) {
        return repository.getFootScan3DModel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
