package unnamed;

import kotlin.jvm.functions.Function0;

/** Actions of the dashboard and onboarding screens, chosen by index. */
public final class OnboardingCallback implements Function0 {
  public final int index;
  public final AutoStartViewModel owner;

  public OnboardingCallback(AutoStartViewModel owner, int index) {
    this.index = index;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    // Indices 1 to 3 and 7 to 9 run the same actions and differ only in the tracked screen label.
    // Indices 0 and 6 are identical, and so are 4 and 5.
    switch (index) {
      case 0:
        {
          owner.refreshPermissions();
          return fV0.a;
        }

      case 1:
        {
          AnalyticsTracker2.trackPermissionClick("network", "dashboard");
          owner.checkOverlayPermission();
          return fV0.a;
        }

      case 2:
        {
          AnalyticsTracker2.trackPermissionClick("notification", "dashboard");
          owner.checkNotificationPermission();
          return fV0.a;
        }

      case 3:
        {
          AnalyticsTracker2.trackPermissionClick("storage_space", "dashboard");
          AutoStartViewModel thiz = owner;
          // Launches DashboardJob on the owner's job scope instead of running it inline.
          ComposeUtils.launch(
              ComposeHelpers.getJobScope(thiz), null, new DashboardJob(thiz, null), 3);
          return fV0.a;
        }

      case 4:
        {
          owner.startAutoStartCheck();
          return fV0.a;
        }

      case 5:
        {
          owner.startAutoStartCheck();
          return fV0.a;
        }

      case 6:
        {
          owner.refreshPermissions();
          return fV0.a;
        }

      case 7:
        {
          AnalyticsTracker2.trackPermissionClick("network", "onboarding");
          owner.checkOverlayPermission();
          return fV0.a;
        }

      case 8:
        {
          AnalyticsTracker2.trackPermissionClick("notification", "onboarding");
          owner.checkNotificationPermission();
          return fV0.a;
        }

      case 9:
        {
          AnalyticsTracker2.trackPermissionClick("storage_space", "onboarding");
          AutoStartViewModel thiz = owner;
          ComposeUtils.launch(
              ComposeHelpers.getJobScope(thiz), null, new DashboardJob(thiz, null), 3);
          return fV0.a;
        }

      case 10:
        {
          AnalyticsTracker2.trackPermissionClick("miui_autostart", "onboarding");
          AutoStartViewModel thiz = owner;
          // Sets miuiAutoStartState to true only while miuiAutoStartConfirmed is false. Case 12
          // sets it to false unconditionally.
          if (!((Boolean) thiz.miuiAutoStartConfirmed.getValue()).booleanValue()) {
            thiz.miuiAutoStartState
                .k(null, Boolean.valueOf(true));
          }
          return fV0.a;
        }

      case 11:
        {
          AnalyticsTracker2.trackPermissionClick("autostart", "onboarding");
          owner.confirmAutoStart();
          return fV0.a;
        }

      case 12:
        {
          AutoStartViewModel thiz = owner;
          thiz.miuiAutoStartState.k(null, Boolean.valueOf(false));
          return fV0.a;
        }

      default:
        {
          // Unlike the other cases, this returns the preferences object rather than fV0.a. Mode 0
          // is MODE_PRIVATE.
          return owner.getAppContext().getSharedPreferences("kimiclaw_welcome_prefs", 0);
        }
    }
  }
}
