package unnamed

/** The result callback of MainActivity's launchers, by kind. */
typealias LauncherResultCallback = MainActivityCallback
