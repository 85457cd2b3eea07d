/*
 * Maps a fixed index to one AutoStartViewModel action behind a single Function0. Indices 1–3 and
 * 7–9 do the same work but tag AnalyticsTracker2 with "dashboard" or "onboarding" before
 * delegating. Indices 0 and 6 both refresh permissions, and 4 and 5 both start the auto-start
 * check.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
    // index is fixed at construction, so each instance always performs the same action.
    switch (index) {
      case 0:
        {
          owner.refreshPermissions();
          return Unit.INSTANCE;
        }

      case 1:
        {
          AnalyticsTracker2.trackPermissionClick("network", "dashboard");
          owner.checkOverlayPermission();
          return Unit.INSTANCE;
        }

      case 2:
        {
          AnalyticsTracker2.trackPermissionClick("notification", "dashboard");
          owner.checkNotificationPermission();
          return Unit.INSTANCE;
        }

      case 3:
        {
          AnalyticsTracker2.trackPermissionClick("storage_space", "dashboard");
          AutoStartViewModel thiz = owner;
          // The job is launched in the ViewModel's scope and not awaited, so invoke returns at
          // once and the job is cancelled along with that scope.
          BuildersKt.launch(
              ViewModelKt.getViewModelScope(thiz), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DashboardJob(thiz));
          return Unit.INSTANCE;
        }

      case 4:
        {
          owner.startAutoStartCheck();
          return Unit.INSTANCE;
        }

      case 5:
        {
          owner.startAutoStartCheck();
          return Unit.INSTANCE;
        }

      case 6:
        {
          owner.refreshPermissions();
          return Unit.INSTANCE;
        }

      case 7:
        {
          AnalyticsTracker2.trackPermissionClick("network", "onboarding");
          owner.checkOverlayPermission();
          return Unit.INSTANCE;
        }

      case 8:
        {
          AnalyticsTracker2.trackPermissionClick("notification", "onboarding");
          owner.checkNotificationPermission();
          return Unit.INSTANCE;
        }

      case 9:
        {
          AnalyticsTracker2.trackPermissionClick("storage_space", "onboarding");
          AutoStartViewModel thiz = owner;
          BuildersKt.launch(
              ViewModelKt.getViewModelScope(thiz), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DashboardJob(thiz));
          return Unit.INSTANCE;
        }

      case 10:
        {
          AnalyticsTracker2.trackPermissionClick("miui_autostart", "onboarding");
          AutoStartViewModel thiz = owner;
          // The value is cast to Boolean, and the state is set to true only while confirmation is
          // still false; once confirmed, the state is left alone.
          if (!((Boolean) thiz.getMiuiAutoStartConfirmed().getValue()).booleanValue()) {
            thiz.getMiuiAutoStartState()
                .setValue(Boolean.valueOf(true));
          }
          return Unit.INSTANCE;
        }

      case 11:
        {
          AnalyticsTracker2.trackPermissionClick("autostart", "onboarding");
          owner.confirmAutoStart();
          return Unit.INSTANCE;
        }

      case 12:
        {
          AutoStartViewModel thiz = owner;
          // Clears the flag that case 10 sets, and logs no analytics event.
          thiz.getMiuiAutoStartState().setValue(Boolean.valueOf(false));
          return Unit.INSTANCE;
        }

      // Covers index 13 and above, as well as any negative index.
      default:
        {
          // Unlike the other cases, this returns the preferences object rather than Unit. Mode 0
          // is MODE_PRIVATE.
          return owner.getAppContext().getSharedPreferences("kimiclaw_welcome_prefs", 0);
        }
    }
  }
}
