/*
 * Declares the injection points for the main activity and its fragments, and gives
 * Initializer.create as the one-call way to build a component tied to a given MainActivity. Each
 * inject overload fills the given object's injected members from the component's object graph.
 */
package me.zalvolin.app.presentation.di.component;

import javax.inject.Singleton;

import me.zalvolin.app.presentation.view.activity.MainActivity;
import me.zalvolin.app.presentation.view.fragment.ApiDemoFragment;
import me.zalvolin.app.presentation.view.fragment.DashboardFragment;
import me.zalvolin.app.presentation.view.fragment.LoginFragment;
import me.zalvolin.app.presentation.view.fragment.MenuFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingFragment;
import me.zalvolin.app.presentation.view.fragment.OnboardingStartFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterEmailFragment;
import me.zalvolin.app.presentation.view.fragment.RegisterFragment;
import me.zalvolin.app.presentation.view.fragment.ResetPasswordFragment;
import me.zalvolin.app.presentation.view.fragment.ScanFragment;
import me.zalvolin.app.presentation.view.fragment.ValidateScanFragment;
import me.zalvolin.app.presentation.injection.modules.ActivityModule;

/**
 * Marks the component's scope. In the implementation, each DoubleCheck-wrapped provider creates
 * its object at most once per component instance.
 */
@Singleton
public interface MainComponent {
  /**
   * Overloads are chosen by the argument's static type at compile time, so a fragment must be
   * passed as its own declared class to reach the matching injector.
   */
  void inject(MainActivity activity);
  void inject(OnboardingFragment onboardingFragment);

  void inject(ApiDemoFragment apiDemoFragment);
  void inject(OnboardingStartFragment onboardingStartFragment);

  void inject(ValidateScanFragment validateScanFragment);

  void inject(ScanFragment scanFragment);

  void inject(ResetPasswordFragment resetPasswordFragment);
  void inject(DashboardFragment dashboardFragment);
  void inject(RegisterFragment registerFragment);

  void inject(LoginFragment loginFragment);
  void inject(RegisterEmailFragment registerEmailFragment);
  void inject(MenuFragment menuFragment);

  final class Initializer {
    /**
     * Each call builds a separate component, so memoized objects such as the repository are shared
     * only among users of the same returned component, never across calls.
     */
    public static MainComponent create(MainActivity activity) {
      return MainComponentImpl.builder()
          .appModule(new ActivityModule(activity))
          .build();
    }
  }
}
