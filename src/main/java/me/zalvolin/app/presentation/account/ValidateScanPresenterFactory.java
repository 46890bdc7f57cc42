/*
 * Builds ValidateScanPresenter instances from four injected providers in the shape of a dagger
 * Factory. The constructor stores the providers. create is the static entry point. get delegates
 * to newInstance, which pulls one value from each provider and passes them to the presenter
 * constructor.
 */
package me.zalvolin.app.presentation.account;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetScanStatus;
import me.zalvolin.app.domain.interactor.ResetScan;
import me.zalvolin.app.domain.interactor.WhoAmi;

public final class ValidateScanPresenterFactory implements Factory {
    private final Provider<GetScanStatus> scanStatusProvider;
    private final Provider<GetMeasurement> measurementProvider;
    private final Provider<ResetScan> resetScanProvider;
    private final Provider<WhoAmi> whoAmiProvider;

    public ValidateScanPresenterFactory(Provider<GetScanStatus> scanStatusProvider, Provider<GetMeasurement> measurementProvider,
                                        Provider<ResetScan> resetScanProvider, Provider<WhoAmi> whoAmiProvider) {
        // These null checks run only when the JVM has assertions enabled. Otherwise a null
        // provider is stored and fails later, in newInstance.
        assert scanStatusProvider != null;
        this.scanStatusProvider = scanStatusProvider;
        assert measurementProvider != null;
        this.measurementProvider = measurementProvider;
        assert resetScanProvider != null;
        this.resetScanProvider = resetScanProvider;
        assert whoAmiProvider != null;
        this.whoAmiProvider = whoAmiProvider;
    }

    /**
     * The factory is returned typed as Factory<ValidateScanPresenter>, so callers get a typed get.
     */
    public static Factory<ValidateScanPresenter> create(Provider<GetScanStatus> scanStatusProvider,
                                                    Provider<GetMeasurement> measurementProvider, Provider<ResetScan> resetScanProvider,
                                                    Provider<WhoAmi> whoAmiProvider) {
        return new ValidateScanPresenterFactory(scanStatusProvider, measurementProvider, resetScanProvider, whoAmiProvider);
    }

    public ValidateScanPresenter newInstance() {
        // Every call asks each provider for a value once and builds a new presenter, passing the
        // values in constructor order.
        return new ValidateScanPresenter(scanStatusProvider.get(), measurementProvider.get(), resetScanProvider.get(), whoAmiProvider.get());
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
