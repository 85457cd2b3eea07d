package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

// TEMPORARY, for the navgraph branch only: the real WelcomeViewModel is written on another branch.
// The navigation graph names the type and uses none of its members; drop this file at that merge.
class WelcomeViewModel(application: Application) : AndroidViewModel(application)
