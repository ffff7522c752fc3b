package ch.tutti.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
  /**
   * Loads a bitmap from the given uri, scaling it down to fit the given bounds
   *
   * @param context   context
   * @param uri       the uri of the image
   * @param reqWidth  max width in pixel for the returned bitmap
   * @param reqHeight max height in pixel for the returned bitmap
   * @return Bitmap with the Bitmap. May also be null in error cases.
   * @throws IOException when supplied Uri is wrong
   */
  public static Bitmap getResizedBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    InputStream imageStream = context.getContentResolver().openInputStream(uri);
    // The first pass reads only the size; the stream is opened again because the first read
    // consumed it.
    BitmapFactory.decodeStream(imageStream, null, options);
    imageStream.close();

    // set sample size and disable JustDecodeBounds
    options.inSampleSize = sampleOptimistically(options.outWidth, options.outHeight, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;

    imageStream = context.getContentResolver().openInputStream(uri);
    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
    imageStream.close();
    return bitmap;
  }

  private static int sampleOptimistically(int width, int height, int reqWidth, int reqHeight) {
    // Integer division rounds down, so the result can still be up to about twice the bound. A
    // reqWidth or reqHeight of zero throws ArithmeticException.
    int inSampleSize = Math.max(width / reqWidth, height / reqHeight);
    // Images already smaller than the bounds give 0 and are kept at full size.
    return inSampleSize > 0 ? inSampleSize : 1;
  }

  /**
   * Verifies if given uri is a valid image or not depending on formats supported by Bitmap Factory decodeStream.
   *
   * @param context context
   * @param uri     package fileUri of the file to test
   * @return true if the bounds of the image at the uri can be decoded
   */
  public static boolean isImageFormatSupported(@NonNull Context context, @NonNull Uri uri) {
    InputStream inputStream;
    try {
      // A null stream passes through decodeStream, which then leaves the out sizes at zero, so
      // false is returned.
      inputStream = context.getContentResolver().openInputStream(uri);
    } catch (FileNotFoundException e) {
      return false;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(inputStream, null, options);
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Size fields stay at their default when decoding fails, so a positive width and height means
    // the header was readable.
    return options.outHeight > 0 && options.outWidth > 0;
  }

  /**
   * Applies a tint to a drawable
   *
   * @param drawable the drawable to tint
   * @param tint     color to tint with
   * @return tinted drawable
   */
  private static Drawable applyTint(Drawable drawable, @ColorInt int tint) {
    Drawable wrapped = DrawableCompat.wrap(drawable);
    // mutate keeps the tint from spreading to other users of the same drawable resource.
    Drawable mutable = wrapped.mutate();
    DrawableCompat.setTint(mutable, tint);
    mutable.setBounds(0, 0, mutable.getIntrinsicWidth(), mutable.getIntrinsicHeight());
    return mutable;
  }

  /**
   * Fetches and applies a tint to a resource
   *
   * @param context        a context
   * @param drawableResIds the resource of the drawable to tint
   * @param tintResId      the color resource of the tint
   * @return tinted drawable
   */
  public static Drawable applyTint(Context context, @DrawableRes int drawableResIds, @ColorRes int tintResId) {
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableResIds, null);
    // Throws a null pointer if the resource cannot be loaded.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return applyTint(drawable, ResourcesCompat.getColor(context.getResources(), tintResId, null));
  }

  /**
   * Extract exif rotation from a fileUri.
   * The path of the uri is used to read the file.
   *
   * @param fileUri fileUri for getting the exif
   * @return exif integer rotation value or normal if unable to read from file.
   */
  public static int readExifRotationInfoFrom(Uri fileUri) {
    try {
      // Only works for uris with a file path; content uris need the overload that takes a context.
      ExifInterface exif = new ExifInterface(fileUri.getPath());
      return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (Exception e) {
      LogUtil.log("Unable to read exif from: " + fileUri);
    }
    return ExifInterface.ORIENTATION_NORMAL;
  }

  /**
   * Extract exif rotation from a fileUri picked from the gallery
   *
   * @param fileUri fileUri for getting the exif
   * @return exif integer rotation value or normal if unable to read from file.
   */
  public static int readExifRotationInfoFrom(Context context, Uri fileUri) {
    InputStream inputStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(fileUri);
      ExifInterface exif = new ExifInterface(inputStream);
      return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      LogUtil.log("Unable to read exif from: " + fileUri, e);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          // NO-OP
        }
      }
    }
    return ExifInterface.ORIENTATION_NORMAL;
  }

  /**
   * Identifies if the given uri is from content provider
   *
   * @param fileUri a file uri
   * @return true if the uri is a content uri
   */
  public static boolean isFromContentProvider(Uri fileUri) {
    return ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme());
  }

  /**
   * Converts a rotation in degree into exif integer value
   *
   * @param degree   positive degree multiple of 90
   * @param mirrored true if it needs a mirror applied
   * @return exif integer value matching given arguments, or normal if wrong inputs were provided
   */
  public static int convertDegreesRotationToExifValue(int degree, boolean mirrored) {
    // Mirrored input maps each angle to its own value; otherwise 90 and 270 are swapped, since the
    // opposite turn undoes the rotation. Angles not in 90, 180 or 270, such as 360 or -90, return
    // normal.
    if (mirrored) {
      switch (degree) {
      case 90:
        return ExifInterface.ORIENTATION_ROTATE_90;
      case 180:
        return ExifInterface.ORIENTATION_ROTATE_180;
      case 270:
        return ExifInterface.ORIENTATION_ROTATE_270;
      default:
        return ExifInterface.ORIENTATION_NORMAL;
      }
    } else {
      switch (degree) {
      case 90:
        return ExifInterface.ORIENTATION_ROTATE_270;
      case 180:
        return ExifInterface.ORIENTATION_ROTATE_180;
      case 270:
        return ExifInterface.ORIENTATION_ROTATE_90;
      default:
        return ExifInterface.ORIENTATION_NORMAL;
      }
    }
  }

  /**
   * Converts an exif integer rotation value into rotation in degrees.
   *
   * @param exifRotationValue exif integer value from image file
   * @param mirrored          true if image is already mirrored, false otherwise
   * @return positive degree integer rotation value
   */
  public static int convertRotationExifValueToDegrees(int exifRotationValue, boolean mirrored) {
    // The inverse of the mapping above; mirrored swaps 90 and 270. Flip and transpose values all
    // return 0.
    if (mirrored) {
      switch (exifRotationValue) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 270;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 90;
      default:
        return 0;
      }
    } else {
      switch (exifRotationValue) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      default:
        return 0;
      }
    }
  }

}
