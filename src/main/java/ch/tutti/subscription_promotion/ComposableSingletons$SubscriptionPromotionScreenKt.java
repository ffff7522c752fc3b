/*
 * Holds three shared composable lambdas, each wrapping a stateless singleton function object. The
 * first draws the shimmer loading screen inside an animated-visibility scope. The other two render
 * the promotion screen for previews, one with filled sample content and one with null content. The
 * static fields are created once when the class loads and are exposed through getters on INSTANCE,
 * so callers reuse the same lambda objects across compositions. Each wrapper's generic invoke
 * casts its arguments, delegates to the typed invoke and returns Unit.
 */
package ch.tutti.subscription_promotion;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import ch.tutti.subscription_promotion.ui.model.SubscriptionPromotionInfoUiModel;
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

// Singleton composable lambdas used by the subscription promotion screen and its previews
public final class ComposableSingletons$SubscriptionPromotionScreenKt {
   @NotNull
   public static final ComposableSingletons$SubscriptionPromotionScreenKt INSTANCE = new ComposableSingletons$SubscriptionPromotionScreenKt();
   /**
    * Wraps the shimmer function object under a fixed integer key; each of the three fields uses a
    * distinct key.
    */
   @NotNull
   public static Function3<AnimatedVisibilityScope, Composer, Integer, Unit> lambda_1 = (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1068774152,
         false, ShimmerContentLambda.INSTANCE);
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(237138971,
         false, ContentPreviewLambda.INSTANCE);
   @NotNull
   public static Function2<Composer, Integer, Unit> lambda_3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(982706836,
         false, EmptyPreviewLambda.INSTANCE);

   /**
    * Returns the shared static field, so repeated calls yield the same lambda object as long as
    * that public field is not reassigned.
    */
   @NotNull
   public final Function3<AnimatedVisibilityScope, Composer, Integer, Unit> getLambda_1$subscriptions_tuttiLiveRelease() {
      return lambda_1;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_2$subscriptions_tuttiLiveRelease() {
      return lambda_2;
   }

   @NotNull
   public final Function2<Composer, Integer, Unit> getLambda_3$subscriptions_tuttiLiveRelease() {
      return lambda_3;
   }
}

/**
 * Stateless function object; its single INSTANCE serves every call.
 */
final class ShimmerContentLambda implements Function3 {
   public static final ShimmerContentLambda INSTANCE = new ShimmerContentLambda();

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // The changed flags arrive boxed as a Number and are unboxed to int. An argument of any
      // other type would throw a ClassCastException.
      invoke((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   @Composable
   @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
   public final void invoke(AnimatedVisibilityScope animatedVisibilityScope, Composer composer, int changed) {
      // Ignores both the animated-visibility scope and the caller's changed flags, passing 0 as
      // ShimmerScreen's flags instead.
      SubscriptionPromotionScreenKt.ShimmerScreen(composer, 0);
   }
}

/**
 * Preview function object that renders the screen with sample text and two bullets.
 */
final class ContentPreviewLambda implements Function2 {
   public static final ContentPreviewLambda INSTANCE = new ContentPreviewLambda();

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   @Composable
   @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
   public final void invoke(Composer composer, int changed) {
      // skip recomposition when nothing changed
      if ((changed & 0xb) == 2 && composer.getSkipping()) {
         // Leaves the output composed earlier in place, so the preview is not rebuilt.
         composer.skipToGroupEnd();
      } else {
         // Builds a fixed state with a title, a body, a benefits heading, and two bullets that
         // each pair a drawable resource with text. It also sets a call-to-action label with its
         // destination. Both callbacks are no-ops, so interacting with the preview does nothing.
         SubscriptionPromotionScreenKt.SubscriptionPromotionScreen(new SubscriptionPromotionState(new SubscriptionPromotionInfoUiModel("Buy a subscription",
               "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
               "Your benefits",
               CollectionsKt.listOf(new SubscriptionPromotionInfoUiModel.Bullet[]{new SubscriptionPromotionInfoUiModel.Bullet(ch.tutti.subscriptions.R.drawable.ic_product_pro_banner,
               "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."),
               new SubscriptionPromotionInfoUiModel.Bullet(ch.tutti.subscriptions.R.drawable.ic_camera_grey,
               "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.")}),
               new SubscriptionPromotionInfoUiModel.Cta("Subscribe", "https://marketplace.example"))), () -> Unit.INSTANCE,
               it -> Unit.INSTANCE, composer, 440);
      }
   }
}

/**
 * Preview function object for a state that holds no info model.
 */
final class EmptyPreviewLambda implements Function2 {
   public static final EmptyPreviewLambda INSTANCE = new EmptyPreviewLambda();

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   @Composable
   @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
   public final void invoke(Composer composer, int changed) {
      // skip recomposition when nothing changed
      if ((changed & 0xb) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Builds the state with null content, so the preview shows whatever the screen renders
         // without an info model. The callbacks are no-ops, and the flags value matches the filled
         // preview.
         SubscriptionPromotionScreenKt.SubscriptionPromotionScreen(new SubscriptionPromotionState(null),
               () -> Unit.INSTANCE, it -> Unit.INSTANCE, composer, 440);
      }
   }
}
