package me.zalvolin.app.presentation.di.component;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Vibrator;

import java.net.CookieManager;
import java.util.Locale;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import me.zalvolin.app.data.repository.AppRepository;
import me.zalvolin.app.data.repository.cloud.CloudApi;
import me.zalvolin.app.data.repository.cloud.CloudRepository;
import me.zalvolin.app.data.repository.local.LocalAuthDataSource;
import me.zalvolin.app.data.repository.local.PreferencesHelper;
import me.zalvolin.app.domain.interactor.GetAbout;
import me.zalvolin.app.domain.interactor.GetAbout_Factory;
import me.zalvolin.app.domain.interactor.GetFootScan3DModel;
import me.zalvolin.app.domain.interactor.GetMeasurement;
import me.zalvolin.app.domain.interactor.GetOnboardId;
import me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation;
import me.zalvolin.app.domain.interactor.GetPreviewProducts;
import me.zalvolin.app.domain.interactor.GetScanStatus;
import me.zalvolin.app.domain.interactor.GetShopURLs;
import me.zalvolin.app.domain.interactor.GetUserCredentials;
import me.zalvolin.app.domain.interactor.Login;
import me.zalvolin.app.domain.interactor.LoginFacebook;
import me.zalvolin.app.domain.interactor.Logout;
import me.zalvolin.app.domain.interactor.MergeOnboardUser;
import me.zalvolin.app.domain.interactor.OnboardUser;
import me.zalvolin.app.domain.interactor.ResetPassword;
import me.zalvolin.app.domain.interactor.ResetScan;
import me.zalvolin.app.domain.interactor.StartScan;
import me.zalvolin.app.domain.interactor.UpgradeToUser;
import me.zalvolin.app.domain.interactor.UpgradeToUser_Factory;
import me.zalvolin.app.domain.interactor.UploadFootScan;
import me.zalvolin.app.domain.interactor.UploadFootScan_Factory;
import me.zalvolin.app.domain.interactor.WhoAmi;
import me.zalvolin.app.domain.interactor.base.GetOneTimeLogin;
import me.zalvolin.app.presentation.account.ApiDemoPresenter;
import me.zalvolin.app.presentation.account.DashboardPresenter;
import me.zalvolin.app.presentation.account.DashboardPresenterFactory;
import me.zalvolin.app.presentation.account.LoginPresenter;
import me.zalvolin.app.presentation.account.LoginPresenterFactory;
import me.zalvolin.app.presentation.account.MainPresenter;
import me.zalvolin.app.presentation.account.ApiDemoPresenterFactory;
import me.zalvolin.app.presentation.account.MainPresenterFactory;
import me.zalvolin.app.presentation.account.MenuPresenter;
import me.zalvolin.app.presentation.account.MenuPresenterFactory;
import me.zalvolin.app.presentation.account.StartPresenterFactory;
import me.zalvolin.app.presentation.account.RegisterEmailPresenter;
import me.zalvolin.app.presentation.account.RegisterPresenter;
import me.zalvolin.app.presentation.account.RegisterPresenterFactory;
import me.zalvolin.app.presentation.account.RegisterPresenterMembersInjector;
import me.zalvolin.app.presentation.account.ResetPasswordPresenter;
import me.zalvolin.app.presentation.account.ResetPasswordPresenterFactory;
import me.zalvolin.app.presentation.account.ScanPresenter;
import me.zalvolin.app.presentation.account.StartPresenter;
import me.zalvolin.app.presentation.account.StartScanPresenter;
import me.zalvolin.app.presentation.account.StartScanPresenter_Factory;
import me.zalvolin.app.presentation.account.RegisterEmailPresenterFactory;
import me.zalvolin.app.presentation.account.ValidateScanPresenter;
import me.zalvolin.app.presentation.account.ValidateScanPresenterFactory;
import me.zalvolin.app.presentation.injection.modules.ActivityModule;
import me.zalvolin.app.presentation.injection.modules.CoreModule;
import me.zalvolin.app.presentation.injection.modules.LocalStoreModule;
import me.zalvolin.app.presentation.injection.modules.NetworkModule;
import me.zalvolin.app.presentation.injection.modules.ProvideActivityFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideCloudRepositoryFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideCloudServiceFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideCookieManagerFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideFacebookFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideLocalRepositoryFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideLocalStoreFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideLocaleFactory;
import me.zalvolin.app.presentation.injection.modules.ProvidePictureSaverFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideProcessingChainFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideRepositoryFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideResourcesFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideThreadPoolsFactory;
import me.zalvolin.app.presentation.injection.modules.ProvideVibratorFactory;
import me.zalvolin.app.presentation.injection.modules.RepositoryModule;
import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.activity.MainActivity_MembersInjector;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragment;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.LoginFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.MenuFragment;
import me.zalvolin.app.presentation.view.fragment.MenuFragment_MembersInjector;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment_MembersInjector;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment_MembersInjector;
import me.zalvolin.app.presentation.view.fragment.RegisterFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment_MembersInjector;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragmentMembersInjector;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragmentMembersInjector;
import me.zalvolin.app.scan.ScanPresenterFactory;
import me.zalvolin.app.scan.pipeline.chain.PictureSaver;
import me.zalvolin.app.scan.pipeline.chain.ProcessingChain;
import me.zalvolin.app.concurrent.ThreadPools;

import com.facebook.CallbackManager;

/**
 * Builds the whole MainComponent graph by hand. Every provider and members injector is assigned
 * once, in initialize() from the constructor. Each inject method can therefore count on its
 * injector being non-null once build() has returned.
 */
public final class MainComponentImpl implements MainComponent {
  private Provider<GetPreviewProductRecommendation> previewRecommendationProvider;

  private Provider<GetOneTimeLogin> oneTimeLoginProvider;

  private Provider<GetShopURLs> shopUrlsProvider;

  private Provider<DashboardPresenter> dashboardPresenterProvider;

  private MembersInjector<DashboardFragment> dashboardFragmentInjector;

  private Provider<Logout> logoutProvider;

  private Provider<MenuPresenter> menuPresenterProvider;

  private MembersInjector<MenuFragment> menuFragmentInjector;

  private Provider<ThreadPools> threadPoolsProvider;

  private Provider<PictureSaver> pictureSaverProvider;

  private Provider<ProcessingChain> processingChainProvider;

  private Provider<me.zalvolin.app.scan.ScanPresenter> scannerProvider;

  private Provider<UploadFootScan> uploadFootScanProvider;

  private Provider<Vibrator> vibratorProvider;

  private Provider<ScanPresenter> scanPresenterProvider;

  private MembersInjector<ScanFragment> scanFragmentInjector;

  private Provider<StartPresenter> onboardingPresenterProvider;

  private MembersInjector<OnboardingFragment> onboardingFragmentInjector;

  private Provider<UpgradeToUser> upgradeToUserProvider;

  private Provider<ResetPassword> resetPasswordProvider;

  private Provider<StartScan> startScanProvider;

  private Provider<GetScanStatus> getScanStatusProvider;

  private Provider<ResetScan> resetScanProvider;

  private Provider<ApiDemoPresenter> apiDemoPresenterProvider;

  private MembersInjector<ApiDemoFragment> apiDemoFragmentInjector;

  private Provider<StartScanPresenter> startPresenterProvider;

  private MembersInjector<OnboardingStartFragment> onboardingStartFragmentInjector;

  private Provider<ValidateScanPresenter> validateScanPresenterProvider;

  private MembersInjector<ValidateScanFragment> validateScanFragmentInjector;

  private MembersInjector<RegisterPresenter> registerPresenterInjector;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private MembersInjector<RegisterFragment> registerFragmentInjector;

  private Provider<RegisterEmailPresenter> registerEmailPresenterProvider;

  private MembersInjector<RegisterEmailFragment> registerEmailFragmentInjector;

  private Provider<ResetPasswordPresenter> resetPresenterProvider;

  private MembersInjector<ResetPasswordFragment> resetFragmentInjector;

  private Provider<Activity> activityProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<CookieManager> cookieManagerProvider;

  private Provider<Locale> localeProvider;

  private Provider<CloudApi> cloudApiProvider;

  private Provider<CloudRepository> cloudRepositoryProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<LocalAuthDataSource> localAuthDataSourceProvider;

  private Provider<AppRepository> userRepositoryProvider;

  private Provider<GetAbout> getAboutProvider;

  private Provider<WhoAmi> whoAmiProvider;

  private Provider<GetUserCredentials> getUserCredentialsProvider;

  private Provider<GetOnboardId> getOnboardIdProvider;

  private Provider<OnboardUser> onboardUserProvider;

  private Provider<Login> loginProvider;

  private Provider<LoginFacebook> loginFacebookProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<CallbackManager> callbackManagerProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  private Provider<MergeOnboardUser> mergeOnboardUserProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginFragment> loginFragmentInjector;

  private Provider<GetMeasurement> getMeasurementProvider;

  private Provider<GetFootScan3DModel> getFootScan3DModelProvider;

  private Provider<GetPreviewProducts> getPreviewProductsProvider;

  /**
   * Private, so build() is the only way in. By then build() has filled every module field, and
   * initialize() reads those fields directly.
   */
  private MainComponentImpl(Builder builder) {
    // This check only runs when assertions are enabled. build() always passes its own non-null
    // builder anyway.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder, so every component built from it gets its own set of
   * providers.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create(...) call receives the current value of the provider fields it
   * names, so a provider must be assigned above every line that passes it on. Moving a consumer
   * above its dependency would hand null to that factory. The chain starts with the activity, then
   * resources, cookies and locale. Next come the cloud API, the cloud and local sources, and the
   * combined repository that every interactor below depends on.
   */
  private void initialize(final Builder builder) {

    // Root of the graph. Nearly every later binding takes activityProvider, so this assignment
    // must stay first.
    this.activityProvider =
        DoubleCheck.provider(ProvideActivityFactory.create(builder.activityModule));

    this.resourcesProvider =
        DoubleCheck.provider(
            ProvideResourcesFactory.create(builder.activityModule, activityProvider));

    this.cookieManagerProvider =
        DoubleCheck.provider(
            ProvideCookieManagerFactory.create(
                builder.networkModule, activityProvider));

    this.localeProvider =
        DoubleCheck.provider(ProvideLocaleFactory.create(builder.activityModule, activityProvider));

    // Needs resources, cookies, activity and locale, so those four assignments must stay above
    // this one.
    this.cloudApiProvider =
        DoubleCheck.provider(
            ProvideCloudServiceFactory.create(
                builder.networkModule,
                resourcesProvider,
                cookieManagerProvider,
                activityProvider,
                localeProvider));

    this.cloudRepositoryProvider =
        DoubleCheck.provider(
            ProvideCloudRepositoryFactory.create(
                builder.repositoryModule, cloudApiProvider));

    this.preferencesHelperProvider =
        DoubleCheck.provider(
            ProvideLocalStoreFactory.create(
                builder.localStoreModule, activityProvider));

    this.localAuthDataSourceProvider =
        DoubleCheck.provider(
            ProvideLocalRepositoryFactory.create(
                builder.repositoryModule, preferencesHelperProvider));

    // One AppRepository provider combines the cloud and local sources. Every interactor factory
    // below takes it, so it must be set before the first of them.
    this.userRepositoryProvider =
        DoubleCheck.provider(
            ProvideRepositoryFactory.create(
                builder.repositoryModule, cloudRepositoryProvider, localAuthDataSourceProvider));

    // Interactors get MembersInjectors.noOp(), so member injection gives them nothing. All their
    // dependencies arrive as factory arguments.
    this.getAboutProvider =
        GetAbout_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.whoAmiProvider =
        me.zalvolin.app.domain.interactor.WhoAmi_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.getUserCredentialsProvider =
        me.zalvolin.app.domain.interactor.GetUserCredentials_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.getOnboardIdProvider =
        me.zalvolin.app.domain.interactor.GetOnboardId_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.onboardUserProvider =
        me.zalvolin.app.domain.interactor.OnboardUser_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.loginProvider = me.zalvolin.app.domain.interactor.Login_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.loginFacebookProvider =
        me.zalvolin.app.domain.interactor.LoginFacebook_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    // Takes seven interactor providers, and all of them must already be assigned. That is why
    // their factories sit directly above.
    this.mainPresenterProvider =
        MainPresenterFactory.create(
            getAboutProvider,
            whoAmiProvider,
            getUserCredentialsProvider,
            getOnboardIdProvider,
            onboardUserProvider,
            loginProvider,
            loginFacebookProvider);

    // This one callback manager provider is shared by MainActivity, LoginFragment and the register
    // presenter's members injector.
    this.callbackManagerProvider =
        DoubleCheck.provider(ProvideFacebookFactory.create(builder.activityModule));

    this.mainActivityInjector =
        MainActivity_MembersInjector.create(mainPresenterProvider, callbackManagerProvider);

    this.mergeOnboardUserProvider =
        me.zalvolin.app.domain.interactor.MergeOnboardUser_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.loginPresenterProvider =
        LoginPresenterFactory.create(
            loginProvider,
            loginFacebookProvider,
            getOnboardIdProvider,
            mergeOnboardUserProvider,
            activityProvider);

    this.loginFragmentInjector =
        LoginFragmentMembersInjector.create(loginPresenterProvider, callbackManagerProvider);

    this.getMeasurementProvider =
        me.zalvolin.app.domain.interactor.GetMeasurement_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.getFootScan3DModelProvider =
        me.zalvolin.app.domain.interactor.GetFootScan3DModel_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.getPreviewProductsProvider =
        me.zalvolin.app.domain.interactor.GetPreviewProducts_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    // Preview recommendations, one-time login and shop URLs are created here because the dashboard
    // presenter below takes them. The menu presenter later reuses oneTimeLoginProvider.
    this.previewRecommendationProvider =
        me.zalvolin.app.domain.interactor.GetPreviewProductRecommendation_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.oneTimeLoginProvider =
        me.zalvolin.app.domain.interactor.base.GetOneTimeLogin_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.shopUrlsProvider =
        me.zalvolin.app.domain.interactor.GetShopURLs_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.dashboardPresenterProvider =
        DashboardPresenterFactory.create(
            getMeasurementProvider,
            getFootScan3DModelProvider,
            getPreviewProductsProvider,
            previewRecommendationProvider,
            oneTimeLoginProvider,
            shopUrlsProvider,
            activityProvider);

    this.dashboardFragmentInjector =
        DashboardFragmentMembersInjector.create(dashboardPresenterProvider);

    // Logout is first needed by the menu presenter. The API demo and reset-password presenters
    // further down reuse the same provider.
    this.logoutProvider = me.zalvolin.app.domain.interactor.Logout_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.menuPresenterProvider =
        MenuPresenterFactory.create(logoutProvider, activityProvider, oneTimeLoginProvider);

    this.menuFragmentInjector =
        MenuFragment_MembersInjector.create(menuPresenterProvider);

    // The picture saver below needs both the activity and the thread pools, so thread pools must
    // be assigned first.
    this.threadPoolsProvider =
        DoubleCheck.provider(ProvideThreadPoolsFactory.create(builder.coreModule));

    this.pictureSaverProvider =
        DoubleCheck.provider(
            ProvidePictureSaverFactory.create(
                builder.coreModule, activityProvider, threadPoolsProvider));

    this.processingChainProvider =
        DoubleCheck.provider(ProvideProcessingChainFactory.create(builder.coreModule));

    // The scanner takes the activity, picture saver and processing chain, so all three must be set
    // above this line.
    this.scannerProvider =
        ScanPresenterFactory.create(activityProvider, pictureSaverProvider, processingChainProvider);

    this.uploadFootScanProvider =
        UploadFootScan_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.vibratorProvider =
        DoubleCheck.provider(ProvideVibratorFactory.create(builder.activityModule, activityProvider));

    this.scanPresenterProvider =
        me.zalvolin.app.presentation.account.ScanPresenter_Factory.create(
            scannerProvider, activityProvider, uploadFootScanProvider, vibratorProvider);

    this.scanFragmentInjector =
        ScanFragmentMembersInjector.create(scanPresenterProvider);

    this.onboardingPresenterProvider =
        StartPresenterFactory.create(onboardUserProvider, activityProvider);

    this.onboardingFragmentInjector =
        OnboardingFragment_MembersInjector.create(onboardingPresenterProvider);

    // Unlike the other interactors, UpgradeToUser also takes the locale provider. Because
    // localeProvider is set near the top, this line only needs to stay below it and the
    // repository.
    this.upgradeToUserProvider =
        UpgradeToUser_Factory.create(MembersInjectors.noOp(), userRepositoryProvider, localeProvider);

    this.resetPasswordProvider =
        me.zalvolin.app.domain.interactor.ResetPassword_Factory.create(
            MembersInjectors.noOp(), userRepositoryProvider);

    this.startScanProvider =
        me.zalvolin.app.domain.interactor.StartScan_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.getScanStatusProvider =
        me.zalvolin.app.domain.interactor.GetScanStatus_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    this.resetScanProvider =
        me.zalvolin.app.domain.interactor.ResetScan_Factory.create(MembersInjectors.noOp(), userRepositoryProvider);

    // Uses fourteen providers assigned throughout this method. It must stay after the last of them
    // to be set, resetScanProvider.
    this.apiDemoPresenterProvider =
        ApiDemoPresenterFactory.create(
            onboardUserProvider,
            loginProvider,
            upgradeToUserProvider,
            resetPasswordProvider,
            startScanProvider,
            uploadFootScanProvider,
            getScanStatusProvider,
            getMeasurementProvider,
            getPreviewProductsProvider,
            previewRecommendationProvider,
            resetScanProvider,
            logoutProvider,
            cookieManagerProvider,
            activityProvider);

    this.apiDemoFragmentInjector =
        ApiDemoFragmentMembersInjector.create(apiDemoPresenterProvider);

    this.startPresenterProvider =
        StartScanPresenter_Factory.create(startScanProvider, activityProvider);

    this.onboardingStartFragmentInjector =
        OnboardingStartFragmentMembersInjector.create(startPresenterProvider);

    this.validateScanPresenterProvider =
        ValidateScanPresenterFactory.create(
            getScanStatusProvider, getMeasurementProvider, resetScanProvider, whoAmiProvider);

    this.validateScanFragmentInjector =
        ValidateScanFragmentMembersInjector.create(
            validateScanPresenterProvider);

    // RegisterPresenter is the only presenter here built with a real members injector rather than
    // noOp(). That injector takes the callback manager, so callbackManagerProvider must already be
    // assigned.
    this.registerPresenterInjector =
        RegisterPresenterMembersInjector.create(callbackManagerProvider);

    this.registerPresenterProvider =
        RegisterPresenterFactory.create(
            registerPresenterInjector,
            loginFacebookProvider,
            mergeOnboardUserProvider,
            getOnboardIdProvider,
            getFootScan3DModelProvider,
            activityProvider);

    this.registerFragmentInjector =
        RegisterFragmentMembersInjector.create(registerPresenterProvider);

    this.registerEmailPresenterProvider =
        RegisterEmailPresenterFactory.create(upgradeToUserProvider, activityProvider);

    this.registerEmailFragmentInjector =
        RegisterEmailFragment_MembersInjector.create(registerEmailPresenterProvider);

    this.resetPresenterProvider =
        ResetPasswordPresenterFactory.create(resetPasswordProvider, logoutProvider, activityProvider);

    this.resetFragmentInjector =
        ResetPasswordFragment_MembersInjector.create(resetPresenterProvider);
  }

  /**
   * Each inject method hands its target to the matching injector built in initialize(). A new
   * inject method on MainComponent therefore also needs its own field and an assignment there.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ApiDemoFragment fragment) {
    apiDemoFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ValidateScanFragment validateScanFragment) {
    validateScanFragmentInjector.injectMembers(validateScanFragment);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    dashboardFragmentInjector.injectMembers(dashboardFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(MenuFragment menuFragment) {
    menuFragmentInjector.injectMembers(menuFragment);
  }

  @Override
  public void inject(OnboardingFragment onboardingFragment) {
    onboardingFragmentInjector.injectMembers(onboardingFragment);
  }

  @Override
  public void inject(RegisterEmailFragment registerEmailFragment) {
    registerEmailFragmentInjector.injectMembers(registerEmailFragment);
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    registerFragmentInjector.injectMembers(registerFragment);
  }

  @Override
  public void inject(ResetPasswordFragment resetPasswordFragment) {
    resetFragmentInjector.injectMembers(resetPasswordFragment);
  }

  @Override
  public void inject(ScanFragment scanFragment) {
    scanFragmentInjector.injectMembers(scanFragment);
  }

  @Override
  public void inject(OnboardingStartFragment onboardingStartFragment) {
    onboardingStartFragmentInjector.injectMembers(onboardingStartFragment);
  }

  /**
   * Only the activity module can be supplied from outside. The other module fields have no setter,
   * so build() always creates them with their no-argument constructors.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private NetworkModule networkModule;

    private RepositoryModule repositoryModule;

    private LocalStoreModule localStoreModule;

    private CoreModule coreModule;

    private Builder() {}

    /**
     * Sets the ActivityModule. A null argument is rejected here by Preconditions.checkNotNull with
     * a NullPointerException, before build() is ever reached.
     */
    public Builder appModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule() was never called, because the activity module
     * has no default. Calling build() twice on one Builder reuses the same module instances, since
     * the defaults are only created while a field is still null.
     */
    public MainComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (localStoreModule == null) {
        this.localStoreModule = new LocalStoreModule();
      }
      if (coreModule == null) {
        this.coreModule = new CoreModule();
      }
      return new MainComponentImpl(this);
    }
  }
}
