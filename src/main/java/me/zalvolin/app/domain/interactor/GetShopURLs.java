/*
 * Use case that passes a ShopURLsRequest to the repository and returns the resulting list of shop
 * URLs. Repository work is subscribed on the IO scheduler, and the list is delivered on the
 * Android main thread.
 */
package me.zalvolin.app.domain.interactor;

import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.domain.entities.ShopURL;
import me.zalvolin.app.domain.interactor.base.RequestUseCase;
import me.zalvolin.app.domain.request.ShopURLsRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class GetShopURLs extends RequestUseCase<List<ShopURL>, ShopURLsRequest> {

    @Inject
    public GetShopURLs(AppRepository repository) {
        super(repository);
        // A null repository causes an exception after the superclass has stored it.
        Intrinsics.checkParameterIsNotNull(repository, "repository");
    }

    @Override
    public Observable<List<ShopURL>> execute(ShopURLsRequest request) {
        Observable<List<ShopURL>> observable = repository.getShopUrls(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        // The message text is used only if the built observable were null; otherwise the stream
        // assembled above is returned as is.
        Intrinsics.checkExpressionValueIsNotNull(observable, "repository.getShopURLs(r\u2026dSchedulers.mainThread())");
        return observable;
    }
}
