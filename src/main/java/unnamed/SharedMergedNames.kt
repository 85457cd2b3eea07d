package unnamed

// Names of merged R8 classes whose files wait in src/pending (or have no file), under which several
// brought-in files call library members. The joins stand beside each caller's area as extensions of
// these objects; a Java caller's static ones stand here.

object ReaderScreen

object SetupHelper

object SocketAndContactUtils

object DpUnits

object ScrollModifiers

object CloseUtils

object FontFamilyHolder

object SharedHelpers
