/*
 * Builds image URLs and size-specific image action strings. getImagePath joins the environment's
 * content URL, a bucket and an image name. getImageAction picks an entry from an ImageType's
 * actions() array and combines it with that type's prefix and, depending on the type and the
 * screen-size class, an "x2" suffix. ImageType holds the prefix, the candidate actions and whether
 * doubling is allowed for each kind of image.
 */
package ch.tutti.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ch.tutti.data.environment.EnvironmentFactory;

import java.util.ArrayList;
import java.util.List;

public class TuttiApiImagesUtil {

    @Nullable
    public static String getImagePath(String imgName, String imgBucket) {
        // A null or empty name gives null instead of a URL ending in a slash.
        if (TextUtils.isEmpty(imgName)) {
            return null;
        }

        // With content URL "u", bucket "b" and name "n", the result is "u/b/n".
        return EnvironmentFactory.getEnvironment().getContentUrl() + "/" + imgBucket + "/" + imgName;
    }

    public static String getImageAction(Context context, ImageType imageType) {
        // The mask keeps only the screen-size bits, which the int overload compares against
        // SCREENLAYOUT_SIZE_LARGE.
        return getImageAction((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK), imageType);
    }

    public static String getImageAction(int screenState, ImageType imageType) {
        String action;
        switch (imageType) {
            case SQUARE_THUMB:
                // Screen size is ignored here: "sthumbs_" + "70" + "x2" gives "sthumbs_70x2".
                action = imageType.baseAction() + imageType.actions()[0] + ImageType.with2x(imageType);
                break;

            case GALLERY:
                String gallery_small = imageType.actions()[0];
                String gallery_large = imageType.actions()[1];

                // Large and extra-large screens get "big" and smaller ones "images"; GALLERY has
                // no prefix and no doubling.
                if (screenState >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    action = gallery_large;
                } else {
                    action = gallery_small;
                }
                break;

            // In this enum only THUMBNAIL reaches this branch, giving "mthumbs_400" on smaller
            // screens and "mthumbs_400x2" on large or bigger ones. Any type that reaches it needs
            // at least three actions.
            default:
                action = imageType.baseAction() + imageType.actions()[2];
                if (screenState >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    action += ImageType.with2x(imageType);
                }
                break;
        }
        return action;
    }

    public static ArrayList<String> applyImagePathToImgNames(List<String> imgNames, String imgBucket) {
        // A null list gives null; empty names become null entries, so the output keeps the input's
        // size and order.
        if (imgNames == null) {
            return null;
        }

        ArrayList<String> imageURLs = new ArrayList<>(imgNames.size());
        for (String imgName : imgNames) {
            imageURLs.add(getImagePath(imgName, imgBucket));
        }

        return imageURLs;
    }

    public enum ImageType {
        SQUARE_THUMB {
            @Override
            public String baseAction() {
                return "sthumbs_";
            }

            @Override
            public String[] actions() {
                return new String[]{"70"};
            }

            @Override
            public boolean acceptsDoubling() {
                return true;
            }
        },
        THUMBNAIL {
            @Override
            public String baseAction() {
                return "mthumbs_";
            }

            @Override
            public String[] actions() {
                return new String[]{"220", "300", "400"};
            }

            @Override
            public boolean acceptsDoubling() {
                return true;
            }
        },
        GALLERY {
            @Override
            public String baseAction() {
                return "";
            }

            @Override
            public String[] actions() {
                return new String[]{"images", "big"};
            }

            @Override
            public boolean acceptsDoubling() {
                return false;
            }
        };

        public static String with2x(ImageType type) {
            // This is the only source of the "x2" suffix; getImageAction decides when to apply it.
            return type.acceptsDoubling() ? "x2" : "";
        }

        public abstract String baseAction();

        /**
         * Each implementation returns a new array on every call; the meaning of each index is
         * fixed by how getImageAction reads it.
         */
        public abstract String[] actions();

        public abstract boolean acceptsDoubling();
    }
}
