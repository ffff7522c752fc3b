/*
 * Records an ad awaiting approval and round-trips it through one pipe-separated line for storage.
 * toSaveString writes adId, listId, URL-encoded subject, posting time and the approved flag in
 * that order, and fromSaveString parses the same five positions back. Parsing failures are logged
 * to Crashlytics and yield null instead of throwing.
 */
package ch.tutti.model;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PendingApproval {

   private long mAdId;
   private long mListId;
   private long mTimePostedMillis;
   private String mSubject;
   private boolean mApproved;

   private final static String CHARSET = "UTF-8";
   /**
    * The pipe is a regex metacharacter, so fromSaveString escapes it before splitting.
    */
   public final static String SEPARATOR = "|";

   public PendingApproval(final long adId) {
      // A new entry starts with listId 0, no subject, the current time and not approved.
      this(adId, 0, null, System.currentTimeMillis(), false);
   }

   private PendingApproval(final long adId, final long listId, final String subject,
                          final long timePosted, final boolean approved) {
      mAdId = adId;
      mListId = listId;
      mSubject = subject;
      mTimePostedMillis = timePosted;
      mApproved = approved;
   }

   public long getTimePostedMillis() {
      return mTimePostedMillis;
   }

   public long getAdId() {
      return mAdId;
   }

   public boolean isApproved() {
      return mApproved;
   }

   public void setApproved(final boolean approved) {
      mApproved = approved;
   }

   public long getListId() {
      return mListId;
   }

   public void setListId(final long listId) {
      mListId = listId;
   }

   public String getSubject() {
      return mSubject;
   }

   public void setSubject(final String subject) {
      mSubject = subject;
   }

   public String toSaveString() {
      try {
         // The subject is URL-encoded so a pipe inside it becomes %7C and cannot split fields. A
         // null subject leaves an empty field, e.g. "5|0||1000|false", which reloads as an empty
         // subject rather than null.
         return mAdId + SEPARATOR + mListId + SEPARATOR + ((mSubject == null)?
               ""
               : URLEncoder.encode(mSubject, CHARSET)) + SEPARATOR + mTimePostedMillis + SEPARATOR + mApproved;
      } catch (final UnsupportedEncodingException e) {
         FirebaseCrashlytics.getInstance().recordException(e);
         return null;
      }
   }

   public static PendingApproval fromSaveString(final String saveString) {
      // For "5|0||1000|false" this yields five parts, the third being empty.
      final String[] parts = saveString.split("\\" + SEPARATOR);

      // Too few parts or non-numeric ids throw and land in the catch; parseBoolean never throws
      // and treats anything other than "true" as false.
      try {
         return new PendingApproval(Long.parseLong(parts[0]), Long.parseLong(parts[1]),
               URLDecoder.decode(parts[2], CHARSET),
               Long.parseLong(parts[3]), Boolean.parseBoolean(parts[4]));
      } catch (final Exception e) {
         final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
         crashlytics.log("Could not parse PendingApproval" + saveString);
         crashlytics.recordException(e);
         return null;
      }
   }
}
