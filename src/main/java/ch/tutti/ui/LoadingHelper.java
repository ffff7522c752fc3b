/*
 * Drives a screen's loading indicator and its error banners. The constructor looks up an optional
 * progress bar, swipe-refresh layout and overlay inside a root view. show() then toggles the
 * refresh spinner when that layout exists, or the progress bar otherwise, and can fade the overlay
 * out. startLoading and loadingComplete wrap show() and keep the mIsLoading flag in step. The
 * error handlers end loading, show a banner through CroutonUtil on the fragment if one was given
 * or else on the activity, and return whether the error was consumed here. Their retry listeners
 * restart loading and re-run the work.
 */
package ch.tutti.ui;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.tutti.api.TuttiApiErrorDispatcher;
import ch.tutti.api.models.errors.ErrorBodyDto;
import ch.tutti.api.models.errors.ErrorParameterDto;
import ch.tutti.ui.animation.FadeAnimation;
import ch.tutti.ui.loader.TuttiApiLoaderResponse;
import ch.tutti.ui.util.CroutonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadingHelper {
    private final Logger logger = LoggerFactory.getLogger(LoadingHelper.class);

    /**
     * Sentinel compared by reference in handleGeneralError: passing null as the retry runnable
     * makes a retry re-execute the dispatcher's own request.
     */
    private static final Runnable DIRECTLY_RETRY_REQUEST = null;
    /**
     * Sentinel compared by reference: passing this instance shows the connectivity banner with no
     * retry action.
     */
    public static final Runnable NO_RETRY = () -> {
    };
    private final Activity mActivity;
    private final Fragment mFragment;

    private final ProgressBar mProgress;
    private final SwipeRefreshLayout mRefreshLayout;
    private boolean mIsLoading;
    private final View mOverlay;

    public LoadingHelper(@NonNull final Fragment pFragment, final View pView) {
        this(pFragment, null, pView, null);
    }

    public LoadingHelper(@NonNull final Activity pActivity, final View pView) {
        this(null, pActivity, pView, null);
    }

    /**
     * Either pFragment or pActivity should be non-null, because banners go to the fragment when
     * present and otherwise to the activity. pView must be non-null, but any of the three child
     * views may be absent.
     */
    public LoadingHelper(final Fragment pFragment, final Activity pActivity, final View pView,
                         final SwipeRefreshLayout.OnRefreshListener pRefreshListener) {
        mFragment = pFragment;
        mActivity = pActivity;

        mProgress = (ProgressBar) pView.findViewById(R.id.progress);
        mRefreshLayout = (SwipeRefreshLayout) pView.findViewById(ch.tutti.R.id.refresh_layout);
        mOverlay = pView.findViewById(ch.tutti.R.id.overlay);

        // The refresh layout takes priority, so show() never makes the progress bar visible when
        // one exists; that is why the bar is tinted only in the else branch.
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(pRefreshListener);
            mRefreshLayout.setColorSchemeResources(
                    R.color.secondary_extra_light, R.color.greyscale_99,
                    R.color.secondary_extra_light, R.color.greyscale_99);
        } else if (mProgress != null) {
            final int lColor = ResourcesCompat.getColor(pView.getResources(), R.color.secondary_main, null);
            // A multiply of 0xFF000000 zeroes each RGB channel before lColor is added, so the
            // indeterminate drawable is redrawn in the secondary colour.
            mProgress.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000, lColor));
        }

        if (mProgress != null) {
            // Both indicators start hidden until startLoading is called.
            mProgress.setVisibility(View.GONE);
        }

        if (mOverlay != null) {
            mOverlay.setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        show(false, true, false);
        mIsLoading = true;
    }

    /**
     * Any fade still running from an earlier hide is cancelled first, so it cannot override the
     * visibility set here.
     */
    public void startLoading(final boolean pShowOverlay) {
        startLoading();

        if (mOverlay != null) {
            FadeAnimation.cancel(mOverlay);
            mOverlay.setVisibility(pShowOverlay ? View.VISIBLE : View.GONE);
        }
    }

    public void loadingComplete() {
        loadingComplete(true);
    }

    /**
     * With pHideOverlay true the overlay is faded out. show() itself only ever hides the overlay
     * and never shows it.
     */
    private void loadingComplete(final boolean pHideOverlay) {
        show(true, false, pHideOverlay);
        mIsLoading = false;
    }

    /**
     * pProgress alone decides the spinner or progress-bar state, and pAnimateOverlay only triggers
     * the fade-out.
     */
    private void show(final boolean pContent, final boolean pProgress, final boolean pAnimateOverlay) {
        if (mRefreshLayout != null) {
            if (pProgress) {
                mRefreshLayout.setRefreshing(true);
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        } else if (mProgress != null) {
            mProgress.setVisibility(pProgress ? View.VISIBLE : View.GONE);
        }
        if (pAnimateOverlay && mOverlay != null) {
            FadeAnimation.hide(mOverlay);
        }
    }

    /**
     * Stops the indicator and shows the retry banner. A null listener leaves the banner without a
     * working retry action.
     */
    public void showErrorConnectivity(@Nullable final View.OnClickListener pListener) {
        show(false, false, false);
        if (mFragment != null) {
            CroutonUtil.errorWithRetry(mFragment, ch.tutti.R.string.error_retry, pListener).show();
        } else {
            CroutonUtil.errorWithRetry(mActivity, ch.tutti.R.string.error_retry, pListener).show();
        }
    }

    public void showError(@StringRes final int pMessage) {
        show(false, false, false);
        if (mFragment != null) {
            CroutonUtil.error(mFragment).text(pMessage).show();
        } else {
            CroutonUtil.error(mActivity).text(pMessage).show();
        }
    }

    /**
     * A retry calls forceLoad on the same loader, so the request runs again with its original
     * arguments.
     */
    public <D> boolean handleError(final Loader<TuttiApiLoaderResponse<D>> pLoader,
                                   final TuttiApiLoaderResponse<D> pLoaderResult) {
        return handleError((Runnable) pLoader::forceLoad, pLoaderResult);
    }

    /**
     * Returns true only for a non-null result whose isError is set; a null or successful result
     * just ends loading and returns false. A retry click calls startLoading before running
     * pRunnable, so the indicator is back on before the work restarts.
     */
    private <D> boolean handleError(final Runnable pRunnable, final TuttiApiLoaderResponse<D> pLoaderResult) {
        if (pLoaderResult != null) {
            if (pLoaderResult.isError) {
                loadingComplete(true);

                showErrorConnectivity(pV -> {
                    startLoading();
                    pRunnable.run();
                });

                return true;
            }
        }

        loadingComplete();

        return false;
    }

    /**
     * Maps the dispatcher's status code to a banner. It returns false when the caller must handle
     * the error itself: either a server message arrived with pShowErrorDialog false, or parameter
     * errors include a known parameter. The overlay's visibility is read before loadingComplete
     * fades it, so a retry can restore it.
     */
    public boolean handleGeneralError(final TuttiApiErrorDispatcher pErrorDispatcher,
                                      final Runnable pRunnable, final boolean pShowErrorDialog,
                                      final Collection<String> pKnownParameters) {
        final boolean lOverlayVisible = mOverlay != null && mOverlay.getVisibility() == View.VISIBLE;
        loadingComplete();
        // Clears banners already showing on the host activity so only the new one remains.
        CroutonUtil.remove(mFragment != null ? mFragment.getActivity() : mActivity);

        switch (pErrorDispatcher.statusCode) {
            case -2:
                // Certificate pinning fail
                showError(ch.tutti.R.string.error_network_certificate_error);
                return true;

            case -1:
                // Connectivity issue
                if (pRunnable != NO_RETRY) {
                    showErrorConnectivity(v -> {
                        try {
                            // Identity check against the null sentinel: with null the dispatcher's
                            // request is executed again, otherwise the caller's runnable runs.
                            if (pRunnable == DIRECTLY_RETRY_REQUEST) {
                                pErrorDispatcher.request.execute();
                            } else {
                                pRunnable.run();
                            }
                            // Loading restarts after the retry call, with the overlay shown only
                            // if it was visible when the error arrived.
                            LoadingHelper.this.startLoading(lOverlayVisible);
                        } catch (Exception e) {
                        }
                    });
                } else {
                    showErrorConnectivity(null);
                }
                break;

            case 404:
            case 403:
            case 425: {
                showError(ch.tutti.R.string.error_please_contact_support);
                return true;
            }

            default: {
                final ErrorBodyDto lErrorBody = pErrorDispatcher.generalError; // Can be null
                if (lErrorBody == null) {
                    showError(ch.tutti.R.string.error_please_contact_support);
                    return true;
                }

                // A server message takes precedence over parameter errors.
                if (lErrorBody.getMessage() != null) {
                    if (pShowErrorDialog) {
                        if (mFragment != null) {
                            CroutonUtil.error(mFragment).text(lErrorBody.getMessage().getMessage()).show();
                        } else {
                            CroutonUtil.error(mActivity).text(lErrorBody.getMessage().getMessage()).show();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                if (lErrorBody.getParameters().isEmpty()) {
                    @SuppressWarnings("unused")
                    final String lUrl = pErrorDispatcher.request.getUrl();
                    showError(ch.tutti.R.string.error_please_contact_support);
                    return true;
                } else {
                    // We got parameter errors
                    if (pKnownParameters != null) {
                        // The loop stops at the first unknown parameter, so this list holds at
                        // most one entry.
                        final List<String> lUnknownParameters = new ArrayList<>(4);
                        for (final ErrorParameterDto lParameter : lErrorBody.getParameters()) {
                            if (!pKnownParameters.contains(lParameter.getParameter())) {
                                lUnknownParameters.add(lParameter.getParameter());
                                break; // Just get one
                            }
                        }

                        // With parameters [a, b] and only b unknown, 1 < 2 returns false and the
                        // caller handles it. With a single unknown parameter, 1 < 1 fails and the
                        // generic error is shown.
                        if (lUnknownParameters.size() < lErrorBody.getParameters().size()) {
                            return false;
                        } else {
                            showError(ch.tutti.R.string.error_please_contact_support);
                            logger.debug("Parameters unknown: " + lUnknownParameters);
                            return true;
                        }
                    } else {
                        // With no known-parameter set, any parameter error gets the generic
                        // banner.
                        showError(ch.tutti.R.string.error_please_contact_support);
                        if (mFragment != null) {
                            logger.debug("Parameter errors for: " + pErrorDispatcher.request.getUrl()
                                    + " are unneeded by " + mFragment.getClass().getSimpleName());
                        }
                        return true;
                    }
                }
            }
        }

        // Reached only from the connectivity case, which is always reported as handled.
        return true;
    }

    /**
     * True from startLoading until loadingComplete, including the loadingComplete run inside each
     * error handler.
     */
    public boolean isLoading() {
        return mIsLoading;
    }
}
