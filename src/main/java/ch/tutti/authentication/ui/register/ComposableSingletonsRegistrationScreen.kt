/*
 * Keeps one reusable composable lambda for each numbered singleton object in this package. Each
 * lambda is built once, when the object is first accessed, and is read through static fields.
 * lambda_1 receives an AnimatedVisibilityScope and draws the loading spinner. lambda_2 through
 * lambda_7 each render RegistrationScreen with a different fixed state. Callers that read a field
 * always get the same instance, so its identity stays stable across recompositions.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas: the loading indicator and the registration screen previews.
internal object ComposableSingletonsRegistrationScreen {
    /**
     * composableLambdaInstance wraps the block under the given key. The cast only restates the
     * function shape, including the trailing Composer and changed parameters that composable calls
     * carry.
     */
    @JvmField
    var lambda_1: Function3<AnimatedVisibilityScope, Composer, Int, Unit> = composableLambdaInstance(
        key = 1877521462,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen1,
    ) as Function3<AnimatedVisibilityScope, Composer, Int, Unit>

    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1545952896,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen2,
    ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -220110009,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen3,
    ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1166018284,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen4,
    ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 2120314184,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen5,
    ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -476338550,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen6,
    ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -428491909,
        tracked = false,
        block = ComposableSingletonsRegistrationScreen7,
    ) as Function2<Composer, Int, Unit>
}
