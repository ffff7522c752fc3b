/*
 * Names two launch targets for aggregated content: webview or browser.
 */
package ch.tutti.pdp.ui

enum class AggregatedContentLaunchAction {
    OPEN_IN_WEBVIEW,
    OPEN_IN_BROWSER,
}
