/*
 * Base activity built on the MVVM base class. It applies the stored app language to the base
 * context, asks for portrait orientation, and installs a custom action-bar layout each time
 * content is set. The Up button goes to the attached fragments before the activity finishes. It
 * also ties one Firebase app-indexing action to the start and stop lifecycle, passes every touch
 * to CroutonUtil, and removes banners on stop.
 */
package ch.tutti.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import ch.tutti.R;
import ch.tutti.base.ActivityViewModel;
import ch.tutti.base.BaseMvvmActivity;
import ch.tutti.common_domain.repositories.LanguageManager;
import ch.tutti.ui.extensions.ContextExtensionsKt;
import ch.tutti.ui.util.CroutonUtil;
import ch.tutti.util.TabletUtils;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;

import org.koin.java.KoinJavaComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base Tutti manageable activity
 */

@Deprecated
public abstract class BaseActivity<ViewModelType extends ActivityViewModel<?>> extends BaseMvvmActivity<ViewModelType> {

    /**
     * Resolved in a field initializer, so it is already available when the system calls
     * attachBaseContext after construction.
     */
    private final LanguageManager languageManager = KoinJavaComponent.get(LanguageManager.class);

    private static final Logger logger = LoggerFactory.getLogger("BaseActivity");

    /**
     * Set only while super.onRestoreInstanceState runs, so code called back during restoration can
     * tell it apart from user-driven changes.
     */
    protected boolean mIsRestoringInstanceState = false;
    /**
     * Guards against sending start twice, or sending end for an action that was never started.
     */
    private boolean mAppIndexingActionStarted;
    protected Action mAppIndexingAction;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the locale from LanguageManager, so resources resolve in
        // the chosen language.
        super.attachBaseContext(ContextExtensionsKt.updateLocale(newBase, languageManager.getLocale()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception from the orientation request is caught, so onCreate carries on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (final Exception e) {
        }
    }

    /**
     * Sets custom action bar
     */
    protected void customizeActionBar() {
        // Null when the theme has no action bar, and then nothing is customised.
        final ActionBar lActionBar = getSupportActionBar();

        if (lActionBar != null) {
            lActionBar.setDisplayShowCustomEnabled(true);
            lActionBar.setDisplayShowTitleEnabled(false);
            lActionBar.setCustomView(getActionBarLayoutRes());
        }
    }

    /**
     * Subclasses override this to use another custom layout.
     */
    protected int getActionBarLayoutRes() {
        return R.layout.custom_actionbar;
    }

    public void setActionBarTitle(final String pTitle) {
        final ActionBar lActionBar = getSupportActionBar();

        // Without a custom view the standard title is set, and a null title leaves it unchanged.
        // With a custom view, null shows the logo and hides the title, while text does the
        // opposite.
        if (lActionBar != null) {
            final View lActionBarView = getSupportActionBar().getCustomView();
            if (lActionBarView == null) {
                if (pTitle != null) {
                    lActionBar.setTitle(pTitle);
                }
            } else {
                if (pTitle == null) {
                    lActionBarView.findViewById(R.id.ab_title).setVisibility(View.GONE);
                    lActionBarView.findViewById(R.id.ab_logo).setVisibility(View.VISIBLE);
                } else {
                    lActionBarView.findViewById(R.id.ab_title).setVisibility(View.VISIBLE);
                    ((TextView) lActionBarView.findViewById(R.id.ab_title)).setText(pTitle);
                    lActionBarView.findViewById(R.id.ab_logo).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setActionBarTitle(@StringRes final int pTitle) {
        setActionBarTitle(getString(pTitle));
    }

    public void setActionBarUpIcon(@DrawableRes final int pIcon) {
        final ActionBar lActionBar = getSupportActionBar();
        if (lActionBar != null) {
            lActionBar.setHomeAsUpIndicator(pIcon);
        }
    }

    /**
     * Overriders must call super so the custom action bar is applied after every layout change.
     */
    @CallSuper
    @Override
    public void setContentView(final int pLayoutResID) {
        super.setContentView(pLayoutResID);

        customizeActionBar();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        startAppIndexingAction();
    }

    @CallSuper
    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle state) {
        mIsRestoringInstanceState = true;
        super.onRestoreInstanceState(state);
        mIsRestoringInstanceState = false;
    }

    @CallSuper
    @Override
    protected void onStop() {
        // Banners and the indexing action are cleared before the activity stops.
        CroutonUtil.remove(this);
        endAppIndexingAction();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        // Up is offered to each attached fragment in turn, and the first one returning true
        // consumes it. If none does, the activity finishes.
        if (pItem.getItemId() == android.R.id.home) {
            for (final Fragment lFragment : getSupportFragmentManager().getFragments()) {
                if (lFragment.onOptionsItemSelected(pItem)) {
                    return true;
                }
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(pItem);
    }

    public void hideKeyboard() {
        final View lFocusedView = getCurrentFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (lFocusedView != null && imm != null) {
            imm.hideSoftInputFromWindow(lFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * @return Whether the activity is oriented in landscape
     */
    public boolean isLandscape() {
        final Configuration lConfiguration = getResources().getConfiguration();
        return lConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * @return Whether the device is a tablet
     */
    public boolean isTablet() {
        return TabletUtils.isTablet(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // CroutonUtil sees each touch before normal dispatch, and the event is still passed on.
        CroutonUtil.reactToMotionEvent(ev, this);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any running action is ended first. With pStart false the new action is only stored, and the
     * next onStart starts it.
     */
    public void setAppIndexingAction(final Action pAction, final boolean pStart) {
        endAppIndexingAction();
        mAppIndexingAction = pAction;
        if (pAction != null && pStart) {
            startAppIndexingAction();
        }
    }

    protected final void startAppIndexingAction() {
        // Idempotent: once started, later calls do nothing until endAppIndexingAction runs.
        if (!mAppIndexingActionStarted && mAppIndexingAction != null) {
            FirebaseUserActions.getInstance(this).start(mAppIndexingAction);
            mAppIndexingActionStarted = true;
        }
    }

    protected final void endAppIndexingAction() {
        if (mAppIndexingActionStarted) {
            FirebaseUserActions.getInstance(this).end(mAppIndexingAction);
            mAppIndexingActionStarted = false;
        }
        // The action is cleared even when it was never started, so onStart will not start it again
        // until setAppIndexingAction supplies one.
        mAppIndexingAction = null;
    }
}
