/*
 * Use case that polls the repository for a preview product recommendation until one reports
 * completion. Each time the repository observable completes, it is subscribed again after the
 * delay, and unfinished results are dropped. The first result whose progress equals its progress
 * scale is emitted and ends the stream, so 40 of 100 is skipped while 100 of 100 is delivered. An
 * error passes straight through and stops polling.
 */
package me.zalvolin.app.domain.interactor;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.PreviewProductRecommendation;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.PreviewProductRecommendationRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GetPreviewProductRecommendation extends RequestUseCase<PreviewProductRecommendation, PreviewProductRecommendationRequest> {

    @Inject
    public GetPreviewProductRecommendation(AppRepository repository) {
        super(repository);
        // Rejects a null repository with an exception.
        Intrinsics.checkParameterIsNotNull(repository, "repository");
    }

    @Override
    public Observable<PreviewProductRecommendation> execute(PreviewProductRecommendationRequest request) {
        // Rejects a null request before any repository call is made.
        Intrinsics.checkParameterIsNotNull(request, "request");
        // Repeats the request every 500 ms and emits only a result whose progress has reached its scale.
        Observable<PreviewProductRecommendation> observable = repository.getPreviewProductRecommendation(request)
            .repeatWhen(notifications -> notifications.delay(500L, TimeUnit.MILLISECONDS))
            .takeUntil(recommendation -> recommendation.getProgress() == recommendation.getProgressScale())
            .filter(recommendation -> recommendation.getProgress() == recommendation.getProgressScale())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        // The string serves only as the failure message if the built observable were null.
        Intrinsics.checkExpressionValueIsNotNull(observable, "repository.previewProduc\u2026dSchedulers.mainThread())");
        return observable;
    }
}
