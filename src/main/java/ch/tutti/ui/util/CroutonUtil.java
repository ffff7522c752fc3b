/*
 * Builds a banner from a layout, tags it, and adds it to the activity's content frame, either on
 * top of the other children or behind them. Callers get a Builder from confirmation, info, error
 * or errorWithRetry, set text and options, then call show, which first removes any tagged banner
 * so the new one replaces it. The banner goes away on a tap when dismissOnClick is set, on a tap
 * of the right icon, on a down touch outside it passed to reactToMotionEvent, or through remove.
 * The tag string is what ties show, remove, getCroutonView and isCroutonDisplayed together.
 */
package ch.tutti.ui.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ch.tutti.ui.R;
import ch.tutti.util.TabletUtils;

/**
 * Displays a notification on top of the activity's content view. It can either be an information, a success
 * or error notification.
 * It can for example be used to inform the user that some action has been executed successfully or failed
 * for some reason.
 */
public class CroutonUtil {

    /**
     * Marks the banner's root view; every finder here matches on this exact string.
     */
    public static final String CROUTON_VIEW_TAG = "crouton";

    // Each entry holds the background drawable and the arrow drawable
    private static final int[] RESOURCES_INFO = {R.drawable.ic_crouton_info_background, R.drawable.ic_crouton_info_arrow};
    /**
     * Index 0 is the background of the main element and index 1 the image of the crouton_selector
     * view.
     */
    private static final int[] RESOURCES_SUCCESS = {R.drawable.ic_crouton_success_background, R.drawable.ic_crouton_success_arrow};
    private static final int[] RESOURCES_ERROR = {R.drawable.ic_crouton_error_background, R.drawable.ic_crouton_error_arrow};

    private CroutonUtil() {
    }

    public static class Builder {

        /**
         * Null when built from a fragment with no activity; then text(int) yields null and show
         * does nothing.
         */
        private final Activity mActivity;
        private String mText;
        private View.OnClickListener mIconClickListener;
        private View.OnClickListener mClickListener;
        private int[] mResources;
        private int mRightIconResId;
        /**
         * True by default, so a tap on the banner removes it unless turned off.
         */
        private boolean mDismissOnClick = true;
        /**
         * When true, the banner goes in at index 0 of the content frame, behind the existing
         * children, instead of on top.
         */
        private boolean mAddInBackground = false;

        private Builder(Activity activity) {
            mActivity = activity;

        }

        public CroutonUtil.Builder text(String text) {
            mText = text;
            return this;
        }

        /**
         * Resolves the string at once; with no activity the text becomes null.
         */
        public CroutonUtil.Builder text(int resId) {
            mText = mActivity != null ? mActivity.getString(resId) : null;
            return this;
        }

        public CroutonUtil.Builder drawableResources(int[] resources) {
            mResources = resources;
            return this;
        }

        public CroutonUtil.Builder rightIconResId(int rightIconResId) {
            mRightIconResId = rightIconResId;
            return this;
        }

        public CroutonUtil.Builder dismissOnClick(boolean dismissOnClick) {
            mDismissOnClick = dismissOnClick;
            return this;
        }

        public CroutonUtil.Builder addInBackground(boolean addInBackground) {
            mAddInBackground = addInBackground;
            return this;
        }

        public CroutonUtil.Builder clickListener(View.OnClickListener clickListener) {
            mClickListener = clickListener;
            return this;
        }

        public CroutonUtil.Builder iconClickListener(View.OnClickListener iconClickListener) {
            mIconClickListener = iconClickListener;
            return this;
        }

        /**
         * Drops any earlier banner first, so a new one replaces it instead of stacking.
         */
        public void show() {
            if (mActivity != null) {
                remove(mActivity);
            }
            CroutonUtil.show(this);
        }
    }

    /**
     * confirmation takes only an Activity and info only a Fragment; error and errorWithRetry take
     * either.
     */
    public static CroutonUtil.Builder confirmation(Activity activity) {
        return new CroutonUtil.Builder(activity)
                .drawableResources(RESOURCES_SUCCESS);
    }

    public static CroutonUtil.Builder info(Fragment fragment) {
        return new CroutonUtil.Builder(fragment.getActivity())
                .drawableResources(RESOURCES_INFO);
    }

    public static CroutonUtil.Builder error(Fragment fragment) {
        return new CroutonUtil.Builder(fragment.getActivity())
                .drawableResources(RESOURCES_ERROR)
                .dismissOnClick(true);
    }


    public static CroutonUtil.Builder error(Activity activity) {
        return new CroutonUtil.Builder(activity)
                .drawableResources(RESOURCES_ERROR)
                .dismissOnClick(true);
    }

    /**
     * Text comes from resId; a null listener gives a plain error banner with no retry icon.
     */
    public static CroutonUtil.Builder errorWithRetry(Fragment fragment, int resId, View.OnClickListener onClickListener) {
        CroutonUtil.Builder builder = CroutonUtil.error(fragment)
                .text(resId);

        if (onClickListener != null) {
            builder.rightIconResId(R.drawable.ic_crouton_retry)
                    .iconClickListener(onClickListener);
        }

        return builder;
    }

    public static CroutonUtil.Builder errorWithRetry(Activity activity, int resId, View.OnClickListener onClickListener) {
        CroutonUtil.Builder builder = CroutonUtil.error(activity)
                .text(resId);

        if (onClickListener != null) {
            builder.rightIconResId(R.drawable.ic_crouton_retry)
                    .iconClickListener(onClickListener);
        }

        return builder;
    }

    private static void show(final CroutonUtil.Builder builder) {

        // With no activity there is no content frame to attach to, so nothing is shown.
        if (builder.mActivity == null) {
            return;
        }

        final ViewGroup view = (ViewGroup) LayoutInflater.from(builder.mActivity)
                .inflate(ch.tutti.R.layout.view_crouton, null);
        view.setTag(CROUTON_VIEW_TAG);

        View croutonReal = view.findViewById(ch.tutti.R.id.crouton_main_element);
        // Without drawable resources, the main element and the selector image keep the look the
        // layout gives them.
        if (builder.mResources != null) {
            croutonReal.setBackgroundResource(builder.mResources[0]);
            ImageView image = (ImageView) view.findViewById(ch.tutti.R.id.crouton_selector);
            image.setImageResource(builder.mResources[1]);
        }

        if (TabletUtils.isTablet(builder.mActivity)) {
            // When using the tablet mode, we want the Crouton to use only as much space as necessary
            ViewGroup.LayoutParams layoutParams = croutonReal.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Set listener
        croutonReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mClickListener != null) {
                    builder.mClickListener.onClick(v);
                }
                if (builder.mDismissOnClick) {
                    remove(view);
                }
            }
        });

        // Set the text
        TextView text = (TextView) croutonReal.findViewById(ch.tutti.R.id.crouton_text);
        text.setText(builder.mText);

        // Set optional right icon
        final ImageView image = (ImageView) croutonReal.findViewById(ch.tutti.R.id.crouton_image);
        // 0 means no icon, and the icon view keeps the layout's setting. A tap on the icon removes
        // the banner after the icon listener, whatever dismissOnClick says.
        if (builder.mRightIconResId != 0) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(builder.mRightIconResId);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.mIconClickListener != null) {
                        builder.mIconClickListener.onClick(v);
                    }
                    remove(view);
                }
            });
        }

        ViewGroup parentView = (ViewGroup) builder.mActivity.findViewById(android.R.id.content);
        // With three children already present, index 3 adds the banner last, drawn above them.
        int index = builder.mAddInBackground ? 0 : parentView.getChildCount();
        // The top margin of the content's main container is added to the top padding, so the
        // banner starts below the space that margin keeps free.
        int margin = computeMarginForCroutonSoThatIsVisible(parentView);
        view.setPadding(0, view.getPaddingTop() + margin, 0, 0);
        // Full width of the content frame, and height from the content; on tablets the main
        // element inside may still wrap.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parentView.addView(view, index);

        view.getResources().getDisplayMetrics();
    }

    /**
     * Meant for the activity's touch dispatch: on ACTION_DOWN outside the banner it removes the
     * banner, and other touches change nothing. The event's x and y are compared with the banner's
     * position in the window, so the event is expected in window coordinates.
     */
    public static void reactToMotionEvent(MotionEvent motionEvent, Activity activity) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View croutonView = getCroutonView(activity);
            if (croutonView != null) {
                int croutonWindowX, croutonWindowY;
                int[] loc = new int[2];
                croutonView.getLocationInWindow(loc);
                croutonWindowX = loc[0];
                croutonWindowY = loc[1];

                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();

                // Both edges count as hits: a banner at (0, 80) sized 720 by 100 accepts y from 80
                // to 180.
                boolean clickHitCroutonView =
                        (x >= croutonWindowX && x <= croutonWindowX + croutonView.getWidth())
                                && (y >= croutonWindowY && y <= croutonWindowY + croutonView.getHeight());

                if (!clickHitCroutonView) {
                    remove(activity);
                }

            }
        }
    }


    /**
     * Returns the top margin of the view with id fragment if there is one, else that of the
     * content frame's first child, else 0; the cast throws if those params are not margin params.
     */
    private static int computeMarginForCroutonSoThatIsVisible(ViewGroup parentView) {
        View fragmentContainer = parentView.findViewById(ch.tutti.R.id.fragment);
        if (fragmentContainer != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
            return params.topMargin;
        } else {
            // Maybe this is a fragment container?
            ViewGroup container = (ViewGroup) parentView.getChildAt(0);
            if (container != null) {
                return ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
            } else {
                return 0;
            }
        }
    }


    /**
     * Removes the first view in the content tree that has the banner tag; does nothing when none
     * is found.
     */
    public static void remove(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View croutonView = content.findViewWithTag(CROUTON_VIEW_TAG);
        if (croutonView != null) {
            remove(croutonView);
        }
    }

    /**
     * A view with no parent is ignored, so calling this again on a banner already removed does
     * nothing.
     */
    public static void remove(View croutonView) {
        ViewParent parent = croutonView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(croutonView);
        }
    }

    /**
     * Looks only at direct children of the content frame, where show adds the banner, while
     * remove(Activity) searches the whole subtree.
     */
    public static View getCroutonView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View view;
        for (int i = 0; i < parent.getChildCount(); i++) {
            view = parent.getChildAt(i);
            Object tag = view.getTag();
            if (CROUTON_VIEW_TAG.equals(tag)) {
                return view;
            }
        }
        return null;
    }

    public static boolean isCroutonDisplayed(Activity activity) {
        return getCroutonView(activity) != null;
    }

}
