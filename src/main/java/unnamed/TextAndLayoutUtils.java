/*
 * Static helpers for anchor-name lookup, index shifting, float arithmetic, string building,
 * Compose node setup, debug logging and argument checks. Several helpers run a check or touch a
 * value, then return a fresh exception object for the caller to throw.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class TextAndLayoutUtils {
   /**
    * Codes 1 to 9 map to names; any other code reaches throw null, which raises
    * NullPointerException.
    */
   public static String anchorTypeName(int type) {
      switch (type) {
         case 1:
            return "NONE";
         case 2:
            return "LEFT";
         case 3:
            return "TOP";
         case 4:
            return "RIGHT";
         case 5:
            return "BOTTOM";
         case 6:
            return "BASELINE";
         case 7:
            return "CENTER";
         case 8:
            return "CENTER_X";
         case 9:
            return "CENTER_Y";
         default:
            throw null;
      }
   }

   /**
    * Converts a 1-based code to a 0-based index, so 3 gives 2; zero raises NullPointerException
    * through throw null.
    */
   public static int toIndex(int value) {
      if (value != 0) {
         return value - 1;
      } else {
         throw null;
      }
   }

   /**
    * Shifts value relative to origin, scales it, then offsets it: value 5, origin 2, scale 3,
    * offset 1 gives (5 - 2) * 3 + 1 = 10.
    */
   public static float scaledOffset(float value, float origin, float scale, float offset) {
      return (value - origin) * scale + offset;
   }

   /**
    * Float.hashCode(value) is added before the multiply, so the multiplier scales both the running
    * hash and the new value's hash.
    */
   public static int combineHash(int hash, int multiplier, float value) {
      return (Float.hashCode(value) + hash) * multiplier;
   }

   /**
    * Runs ArgumentChecks.check on value first, then returns a new KotlinNothingValueException for
    * the caller to throw.
    */
   public static kotlin.KotlinNothingValueException checkedResult(String value) {
      ArgumentChecks.check(value);
      return new kotlin.KotlinNothingValueException();
   }

   /**
    * A null element makes getClass throw NullPointerException and a bad index throws
    * IndexOutOfBoundsException; otherwise a new ClassCastException is returned.
    */
   public static ClassCastException castFailureAt(int index, ArrayList list) {
      list.get(index).getClass();
      return new ClassCastException();
   }

   /**
    * A null value throws NullPointerException from getClass; otherwise a new ClassCastException is
    * returned.
    */
   public static ClassCastException castFailureFor(Object value) {
      value.getClass();
      return new ClassCastException();
   }

   /**
    * offset counts back from the end, so 1 gives the last element; 0 or more than the size throws
    * IndexOutOfBoundsException.
    */
   public static Object fromEnd(int offset, ArrayList list) {
      return list.get(list.size() - offset);
   }

   /**
    * Closes the current replace group, opens one with key and returns its remembered value, which
    * may be the composer's empty sentinel.
    */
   public static Object endAndReadGroup(Composer composer, int key) {
      composer.endReplaceGroup();
      composer.startReplaceGroup(key);
      return composer.rememberedValue();
   }

   /**
    * The file is appended through its toString, so the result is prefix, then the file's string
    * form, then suffix.
    */
   public static String wrapFile(File file, String prefix, String suffix) {
      return new StringBuilder(prefix).append(file).append(suffix).toString();
   }

   public static String concat(String first, String second) {
      return first + second;
   }

   public static String concatThree(String first, String second, String third) {
      return first + second + third;
   }

   public static String concatFive(String first, String second, String third, String fourth, String fifth) {
      return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
   }

   /**
    * These append helpers change the passed builder and return its whole contents, not only the
    * part just appended.
    */
   public static String appendFloatChar(StringBuilder builder, float value, char suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendIntChar(StringBuilder builder, int value, char suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendIntString(StringBuilder builder, int value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendLongChar(StringBuilder builder, long value, char suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendTwoStrings(StringBuilder builder, String first, String second) {
      builder.append(first);
      builder.append(second);
      return builder.toString();
   }

   /**
    * Returns the builder itself so callers can keep appending to it.
    */
   public static StringBuilder builderOfThree(String first, String second, String third) {
      return new StringBuilder(first).append(second).append(third);
   }

   public static void checkFive(int first, int second, int third, int fourth, int fifth) {
      NumberChecks.check(first);
      NumberChecks.check(second);
      NumberChecks.check(third);
      NumberChecks.check(fourth);
      NumberChecks.check(fifth);
   }

   /**
    * Writes the key through setter on composer, then runs updater on updateComposer.
    */
   public static void setKeyAndUpdate(int key, Composer composer, Object setter, Composer updateComposer, Object updater) {
      NodeApplier.setKey(composer, key, setter);
      NodeApplier.update(updateComposer, updater);
   }

   public static void setKeyAndUpdateState(int key, Composer composer, Object setter, Composer updateComposer, Object updater) {
      NodeApplier.setKey(composer, key, setter);
      NodeApplier.update(updateComposer, updater);
   }

   /**
    * Logs at debug level under tag; the message is prefix followed by value.
    */
   public static void logWithInt(int value, String prefix, String tag) {
      android.util.Log.d(tag, new StringBuilder(prefix).append(value).toString());
   }

   /**
    * Both values are autoboxed to Integer; if the two keys are equal, only secondValue remains.
    */
   public static void putTwo(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
      map.put(firstKey, firstValue);
      map.put(secondKey, secondValue);
   }

   /**
    * The parent is made ready before the component advances to time.
    */
   public static void refreshAndAdvance(TimedComponent component, long time) {
      component.parent().ensureReady();
      component.advance(time);
   }

   public static void logConcat(String prefix, String text, String tag) {
      android.util.Log.d(tag, new StringBuilder(prefix).append(text).toString());
   }

   public static String concatWithBuilder(String first, String second) {
      return new StringBuilder(first).append(second).toString();
   }

   public static String concatThreeWithBuilder(String first, String second, String third) {
      return new StringBuilder(first).append(second).append(third).toString();
   }

   public static StringBuilder concatToBuilder(String first, String second, String third) {
      return new StringBuilder(first).append(second).append(third);
   }
}
