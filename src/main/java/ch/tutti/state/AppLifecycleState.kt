package ch.tutti.state

// global application lifecycle
enum class AppLifecycleState {
    FOREGROUND,
    /**
     * BACKGROUND is also the provider's starting value until the first update.
     */
    BACKGROUND,
}
