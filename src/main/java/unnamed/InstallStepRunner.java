/*
 * Runs one step of an install flow as a no-argument callback bound to an InstallLogViewModel.
 * Actions 0 and 1 launch an InstallCoroutine in the view model's scope and then call startInstall.
 * Any other action closes out the install. It ends the install trace and progress, publishes the
 * completed state and ensures the config store is initialized. It then reports which credentials
 * exist, syncs the auth config, and runs the after_install script if an installed service is
 * present. Start and end trace markers wrap each follow-up step, and each end marker records
 * whether that step succeeded.
 */
package unnamed;

import android.os.SystemClock;

import com.garnolio.kimiclaw.KimiClawService;
import com.garnolio.kimiclaw.model.AuthApiKey;
import com.garnolio.kimiclaw.model.AuthBot;
import com.garnolio.kimiclaw.model.ClawAuthData;

import androidx.lifecycle.ViewModelKt;

import java.util.Map;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class InstallStepRunner implements Function0 {
    // Selects which step this callback runs: 0 and 1 start the install, anything else finishes it.
    public final int action;
    public final InstallLogViewModel flowScope;

    public InstallStepRunner(InstallLogViewModel installLogViewModel, int action) {
        this.action = action;
        this.flowScope = installLogViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = UnitValue.INSTANCE;
        InstallLogViewModel installLogViewModel;
        switch (this.action) {
            // Cases 0 and 1 do identical work, so either value starts the install.
            case 0:
                installLogViewModel = this.flowScope;
                CoroutineBuilders.launch(ViewModelKt.getViewModelScope(installLogViewModel), null, new InstallCoroutine(installLogViewModel, null), 3);
                installLogViewModel.startInstall();
                return unit;
            case 1:
                installLogViewModel = this.flowScope;
                CoroutineBuilders.launch(ViewModelKt.getViewModelScope(installLogViewModel), null, new InstallCoroutine(installLogViewModel, null), 3);
                installLogViewModel.startInstall();
                return unit;
            default:
                installLogViewModel = this.flowScope;
                InstallTracer.markEnd("install_openclaw_end", "install_openclaw_start", null, true);
                InstallProgress.update(null, true);
                MutableStateFlow authState = installLogViewModel.getInstallState();
                // The completed state is published before config init, auth sync and the script
                // run, so observers see completion first.
                authState.setValue(CompletedInstallState.INSTANCE);
                InstallTracer.markStart("install_config_init_start");
                boolean hasBotToken = false;
                Object obj2;
                try {
                    // An Exception from the check or from initialization is caught here and
                    // dropped, so the step still counts as a success. Only a Throwable that is not
                    // an Exception reaches the outer catch and marks the step failed.
                    try {
                        if (!ClawConfigStore.INSTANCE.isInitialized()) {
                            ClawConfigStore.INSTANCE.initialize(false);
                        }
                    } catch (Exception initError) {
                        initError.getMessage();
                    }
                    obj2 = unit;
                } catch (Throwable e) {
                    obj2 = ResultKt.createFailure(e);
                }
                InstallTracer.markEnd("install_config_init_end", "install_config_init_start", null, !(obj2 instanceof Result.Failure));
                ClawAuthData clawAuthData = (ClawAuthData) AccountManager.INSTANCE.getAuthStateHolder().getValue();
                AuthApiKey apiKey;
                String apiKey2;
                boolean hasApiKey;
                // hasApiKey is true only for a non-empty key string. A null auth state, a missing
                // key object, a null string or "" all give false.
                if (clawAuthData != null && (apiKey = clawAuthData.getApiKey()) != null && (apiKey2 = apiKey.getApiKey()) != null
                        && apiKey2.length() > 0) {
                    hasApiKey = true;
                } else {
                    hasApiKey = false;
                }
                // The bot token follows the same rule: for example, a bot whose token is "" leaves
                // hasBotToken false.
                if (clawAuthData != null) {
                    AuthBot bot = clawAuthData.getBot();
                    if (bot != null) {
                        String botToken = bot.getBotToken();
                        if (botToken != null && botToken.length() > 0) {
                            hasBotToken = true;
                        }
                    }
                }
                // The start time is stored under the same name that the auth sync end marker below
                // refers to, and the event carries both credential flags.
                AnalyticsTracker2.pendingStartTimes.put("install_auth_sync_start", SystemClock.elapsedRealtime());
                Map newEventParams = MapsKt.createMapBuilder();
                newEventParams.put("has_api_key", hasApiKey);
                newEventParams.put("has_bot_token", hasBotToken);
                AnalyticsTracker.trackTechEvent("install_auth_sync_start", MapsKt.build(newEventParams));
                Object obj;
                // A throw from syncAuthConfig is turned into a Result failure, so the end marker
                // reports it and the script step still runs.
                try {
                    InstallLogViewModel.syncAuthConfig();
                    obj = unit;
                } catch (Throwable e2) {
                    obj = ResultKt.createFailure(e2);
                }
                InstallTracer.markEnd("install_auth_sync_end", "install_auth_sync_start", null, !(obj instanceof Result.Failure));
                // The script runs only when the install result holds a service; without one the
                // callback ends after the auth step.
                KimiClawService kimiClawService = (KimiClawService) installLogViewModel.getInstallResult().getValue();
                if (kimiClawService != null) {
                    // IS_CHINA_NETWORK is the negation of the oversea override: with the override
                    // enabled it is "false", and with it disabled it is "true".
                    String valueOf = String.valueOf(!OverseaSettings.INSTANCE.isOverseaOverrideEnabled());
                    Map mapOf = MapsKt.mapOf(new Pair("IS_CHINA_NETWORK", valueOf));
                    InstallTracer.markStart("install_after_install_start");
                    // Unlike the earlier steps, this call is not wrapped in a try, so a throw from
                    // runScript leaves invoke.
                    kimiClawService.runScript("after_install", mapOf, (Function1) new PluginDispatcher(28), (Function1) new PluginDispatcher(28), (Function1) new PluginDispatcher(29));
                }
                return unit;
        }
    }
}
