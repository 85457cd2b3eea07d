package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

/**
 * Reads and writes the font size and current session preferences. Instances made by the
 * int-only constructors use the same fields to generate ids instead.
 */
public final class FontSizeStore {
  public final int minFontSize;
  public final int maxFontSize;

  public int fontSize;

  public final Object preferences;

  public Object currentSession;

  public FontSizeStore(int minFontSize, int maxFontSize) {
    this(Integer.MIN_VALUE, minFontSize, maxFontSize);
  }

  /**
   * Ids get the prefix {@code sessionId + "/"}, or none if {@code sessionId} is
   * {@link Integer#MIN_VALUE}.
   */
  public FontSizeStore(int sessionId, int minFontSize,
      int maxFontSize) {
    // Integer.MIN_VALUE means no session prefix, so ids are bare numbers.
    int n = Integer.MIN_VALUE;
    if (sessionId == n) {
      preferences = "";
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append(sessionId);
      sb.append("/");
      preferences = sb.toString();
    }
    this.minFontSize = minFontSize;
    this.maxFontSize = maxFontSize;
    // Integer.MIN_VALUE marks that no id has been generated yet. Both generateNewId and
    // checkIdGenerated test for it.
    fontSize = Integer.MIN_VALUE;
    currentSession = "";
  }

  /**
   * Returns an instance for the app's package context, or null if that context is not available.
   */
  public static FontSizeStore fromContext(Context context) {
    // Returns null when the package context cannot be created.
    context = ContextUtils.createPackageContext(context, "com.garnolio.kimiclaw");
    FontSizeStore missing = null;
    if (context == null) {
      return missing;
    }
    FontSizeStore store = new FontSizeStore(context);
    return store;
  }

  public FontSizeStore(Context context) {
    // Both handles read the same file. Mode 0 is MODE_PRIVATE and mode 4 is MODE_MULTI_PROCESS.
    SharedPreferences sharedPref = context.getSharedPreferences("com.garnolio.kimiclaw_preferences", 0);
    SharedPreferences sharedPref2 = context.getSharedPreferences("com.garnolio.kimiclaw_preferences", 4);
    preferences = sharedPref;
    currentSession = sharedPref2;
    // Unit 1 is dip, so f1 is pixels per dp. For example, at density 2.75, 12dp is 33px, giving a
    // default of 32 and a minimum of 11.
    float f1 = TypedValue.applyDimension(1, 1f, context.getResources().getDisplayMetrics());
    int i2 = Math.round(f1 * 12f);
    // Default size is 12dp rounded down to an even pixel count, bounded by 4dp and 256px.
    int[] sizes = {i2 % 2 == 1 ? i2 - 1 : i2, (int) (4f * f1), 256};
    fontSize = sizes[0];
    minFontSize = sizes[1];
    maxFontSize = sizes[2];
  }

  public void generateNewId() {
    // The first id is minFontSize, each further one adds maxFontSize.
    int current = fontSize;
    fontSize = current == Integer.MIN_VALUE ? minFontSize : current + maxFontSize;
    // Only valid on int-constructor instances, where preferences holds the prefix string. For
    // example, prefix "7/" with fontSize 5 gives "7/5".
    currentSession = (String) preferences + fontSize;
  }

  public int getFontSize() {
    int j = fontSize;
    // Only valid on Context-constructor instances, where preferences holds SharedPreferences.
    SharedPreferences prefs = (SharedPreferences) preferences;
    if (prefs == null) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Error getting int value for the \"");
      stringBuilder.append("fontsize");
      stringBuilder.append("\" key from null shared preferences. Returning default value \"");
      stringBuilder.append(j);
      stringBuilder.append("\".");
      String str = "SharedPreferenceUtils";
      android.util.Log.w(str, stringBuilder.toString());
    } else {
      try {
        // The size is stored as a string. A non-string value or an unparsable number keeps the
        // computed default.
        String str2 = prefs.getString("fontsize", Integer.toString(j));
        if (str2 != null) {
          j = Integer.parseInt(str2);
        }
      } catch (ClassCastException cce) {
      } catch (NumberFormatException nfe) {
      }
    }
    int i = minFontSize;
    int i3 = maxFontSize;
    char[] arr2 = Colors.CHARS;
    // Clamped to the range from min to max. If min exceeds max, max wins.
    return Math.min(Math.max(j, i), i3);
  }

  public void checkIdGenerated() {
    if (fontSize == Integer.MIN_VALUE) {
      throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
    }
  }

  public void setCurrentSession(String sessionKey) {
    SharedPreferences prefs = (SharedPreferences) preferences;
    if (prefs == null) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Ignoring setting String value \"");
      stringBuilder.append(sessionKey);
      stringBuilder.append("\" for the \"");
      stringBuilder.append("current_session");
      stringBuilder.append("\" key into null shared preferences.");
      String str = "SharedPreferenceUtils";
      android.util.Log.w(str, stringBuilder.toString());
      return;
    }
    // apply() writes to disk asynchronously.
    prefs.edit().putString("current_session", sessionKey).apply();
  }
}
