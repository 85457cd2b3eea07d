/*
 * Static helpers that read SMS data through the app-wide ContentResolver: counting rows, fetching
 * a thread's newest address and time, listing messages as SmsMessage objects with contact names,
 * and mapping MIME types to file extensions. Timestamps use a shared ISO formatter in the default
 * time zone, and a formatting failure leaves an empty string. Contact lookups are memoised in a
 * static map, misses included. Each cursor is closed through CloseableKt.closeFinally on both
 * normal and failing paths.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.garnolio.kimiclaw.api.sms.model.SmsMessage;

import java.io.Closeable;
import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class SmsState {

   public static final File ATTACHMENTS_DIR;
   public static final SimpleDateFormat DATE_FORMAT;
   public static final SimpleDateFormat ISO_FORMAT;
   /**
    * Keys are raw address strings, so differently formatted forms of one number get separate
    * entries; values may be null for numbers with no contact.
    */
   public static final HashMap contactNameCache;


   static {
      // Locale.US keeps digits ASCII whatever the device locale; XXX renders the offset as +02:00,
      // or Z for UTC.
      Locale locale = Locale.US;
      SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", locale);
      isoFormat.setTimeZone(TimeZone.getDefault());
      ISO_FORMAT = isoFormat;
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
      dateFormat.setTimeZone(TimeZone.getDefault());
      DATE_FORMAT = dateFormat;
      contactNameCache = new HashMap();
      ATTACHMENTS_DIR = new File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/tmp/sms_attachments");
   }

   public static final int countMessages(final Uri uri, final String selection, final String[] selectionArgs) {
      // A null cursor and an empty result both yield 0.
      Cursor cursor = getResolver().query(uri, new String[]{"count(*) AS count"}, selection, selectionArgs, null);
      if (cursor != null) {
         Closeable closeable = (Closeable)cursor;
         Cursor openCursor = (Cursor)closeable;
         try {
            // moveToFirst returning false gives null, which the return maps to 0.
            Integer value = openCursor.moveToFirst() ? openCursor.getInt(0) : null;
            CloseableKt.closeFinally(closeable, null);
            return value == null ? 0 : (int)value;
         } catch (Throwable error) {
            // Rethrows after closing; closeFinally attaches any close failure to the original
            // error as suppressed.
            try {
               throw error;
            } catch (Throwable throwable) {
               CloseableKt.closeFinally(closeable, error);
               throw throwable;
            }
         }
      }

      return 0;
   }

   public static final String extensionFor(String mimeType) {
      String ext;
      // Checks run in this order and are case-sensitive. Examples: image/jpeg gives jpg,
      // video/3gpp gives 3gp, text/plain gives txt, and IMAGE/PNG falls through to bin.
      if (!StringsKt.contains(mimeType, "jpeg", false) && !StringsKt.contains(mimeType, "jpg", false)) {
         if (StringsKt.contains(mimeType, "png", false)) {
            ext = "png";
         } else if (StringsKt.contains(mimeType, "gif", false)) {
            ext = "gif";
         } else if (StringsKt.contains(mimeType, "mp4", false)) {
            ext = "mp4";
         } else if (!StringsKt.contains(mimeType, "3gpp", false) && !StringsKt.contains(mimeType, "3gp", false)) {
            ext = StringsKt.contains(mimeType, "text", false) ? "txt" : "bin";
         } else {
            ext = "3gp";
         }
      } else {
         ext = "jpg";
      }

      return ext;
   }

   public static final Pair<String, String> getLatestThreadInfo(long threadId) throws IOException {
      ContentResolver resolver = getResolver();
      Pair<String, String> mapping;
      Cursor cursor = resolver.query(
         Telephony.Sms.CONTENT_URI,
         new String[]{"address", "date"},
         "thread_id = ?",
         new String[]{String.valueOf(threadId)},
         "date DESC LIMIT 1"
      );
      if (cursor != null) {
         Closeable closeable = (Closeable)cursor;
         Cursor openCursor = (Cursor)closeable;
         String address = "";
         String ts = "";

         try {
            if (openCursor.moveToFirst()) {
               String string = openCursor.getString(0);
               // A null address stays as the empty string.
               if (string != null) {
                  address = string;
               }

               long timestamp = openCursor.getLong(1);

               // date holds epoch milliseconds; if formatting throws, ts stays empty.
               try {
                  ts = ISO_FORMAT.format(new Date(timestamp));
               } catch (Exception ignored) {
               }

               mapping = new Pair<String, String>(address, ts);
               CloseableKt.closeFinally(closeable, null);
               return mapping;
            }
         } catch (Throwable error) {
            try {
               throw error;
            } catch (Throwable throwable) {
               CloseableKt.closeFinally(closeable, error);
               throw throwable;
            }
         }

         // An empty cursor is closed here, and the method falls through to the empty pair, the
         // same result as a null cursor.
         CloseableKt.closeFinally(closeable, null);
      }

      mapping = new Pair<String, String>("", "");
      return mapping;
   }

   /**
    * Selection, arguments and sort order go to the provider unchanged; the list is empty when the
    * query returns no cursor.
    */
   public static final ArrayList queryMessages(String selection, String[] selectionArgs, String sortOrder) {
      ArrayList mapping;
      ContentResolver resolver = getResolver();
      mapping = new ArrayList();
      Cursor cursor = resolver.query(
         Telephony.Sms.CONTENT_URI,
         new String[]{"_id", "thread_id", "address", "body", "date", "type", "read"},
         selection,
         selectionArgs,
         sortOrder
      );
      if (cursor != null) {
         Closeable closeable = (Closeable)cursor;
         Cursor openCursor = (Cursor)closeable;

         try {
            // Indices are resolved once before the loop; getColumnIndex returns -1 for a missing
            // column.
            int columnIndex = openCursor.getColumnIndex("_id");
            int threadIdColumn = openCursor.getColumnIndex("thread_id");
            int addressColumn = openCursor.getColumnIndex("address");
            int bodyColumn = openCursor.getColumnIndex("body");
            int dateColumn = openCursor.getColumnIndex("date");
            int typeColumn = openCursor.getColumnIndex("type");
            int readColumn = openCursor.getColumnIndex("read");

            while (openCursor.moveToNext()) {
               String address = openCursor.getString(addressColumn);
               if (address == null) {
                  address = "";
               }

               long id = openCursor.getLong(columnIndex);
               long threadId = openCursor.getLong(threadIdColumn);
               // Goes through the cache, so each distinct address hits the contacts provider at
               // most once.
               String contactName = lookupContactName(address);
               String bodyText = openCursor.getString(bodyColumn);
               if (bodyText == null) {
                  bodyText = "";
               }

               long date = openCursor.getLong(dateColumn);
               String ts = "";

               try {
                  ts = ISO_FORMAT.format(new Date(date));
               } catch (Exception ignored) {
               }

               // Maps the Telephony message-type codes 1 to 6 to names; any other value becomes
               // unknown.
               String type = switch (openCursor.getInt(typeColumn)) {
                  case 1 -> "inbox";
                  case 2 -> "sent";
                  case 3 -> "draft";
                  case 4 -> "outbox";
                  case 5 -> "failed";
                  case 6 -> "queued";
                  default -> "unknown";
               };
               // read is true only when the column holds exactly 1.
               mapping.add(
                  new SmsMessage(id, threadId, address, contactName, bodyText, ts, type, openCursor.getInt(readColumn) == 1, false)
               );
            }

            CloseableKt.closeFinally(closeable, null);
         } catch (Throwable error) {
            try {
               throw error;
            } catch (Throwable throwable) {
               CloseableKt.closeFinally(closeable, error);
               throw throwable;
            }
         }
      }

      return mapping;
   }

   public static ContentResolver getResolver() {
      // AppContextHolder.context must be set before any helper here runs.
      return AppContextHolder.context.getContentResolver();
   }

   public static String lookupContactName(String phoneNumber) {
      // Blank input, whether empty or only whitespace, returns null without touching the cache.
      if (!StringsKt.isBlank(phoneNumber)) {
         HashMap map = contactNameCache;
         // containsKey tells a cached miss, stored as null, from a number never looked up.
         if (map.containsKey(phoneNumber)) {
            return (String)map.get(phoneNumber);
         }

         String name;
         try {
            name = null;
            // Uri.encode escapes characters such as + and spaces so the number forms one path
            // segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = getResolver().query(uri, new String[]{"display_name"}, null, null, null);
            if (cursor != null) {
               Closeable closeable = (Closeable)cursor;
               Cursor openCursor = (Cursor)closeable;

               try {
                  if (openCursor.moveToFirst()) {
                     name = openCursor.getString(0);
                  }

                  CloseableKt.closeFinally(closeable, null);
               } catch (Throwable error) {
                  try {
                     throw error;
                  } catch (Throwable throwable) {
                     CloseableKt.closeFinally(closeable, error);
                     throw throwable;
                  }
               }
            }
         } catch (Exception ignored) {
            // Any Exception during the lookup, such as a missing contacts permission, is cached as
            // a miss.
            name = null;
         }

         // Null results are cached too, so failed lookups are not retried.
         map.put(phoneNumber, name);
         return name;
      } else {
         return null;
      }
   }
}
