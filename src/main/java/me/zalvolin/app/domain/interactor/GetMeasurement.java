/*
 * Use case that passes a MeasurementRequest unchanged to the repository and returns the resulting
 * Measurement stream. Subscription happens on the IO scheduler, and emissions are delivered on the
 * Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import javax.inject.Inject;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.Measurement;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.MeasurementRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetMeasurement extends RequestUseCase<Measurement, MeasurementRequest> {

    @Inject
    protected GetMeasurement(AppRepository repository) {
        super(repository);
    }

    @Override
    public Observable<Measurement> execute(MeasurementRequest measurementRequest) {
        // The request is passed as given; this method adds no checks of its own.
        return repository.getMeasurement(measurementRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
