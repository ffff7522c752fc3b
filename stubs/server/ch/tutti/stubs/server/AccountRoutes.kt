// Stand-in backend: status, accounts (register, log in/out, reset), profiles, paywall, subscriptions. Test code only.
package ch.tutti.stubs.server

import com.google.gson.JsonObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object AccountRoutes : RouteSet {

    val plans = listOf(
        mapOf("id" to "tutti_plus", "price" to mapOf("monthly" to 1900, "yearly" to 19000),
            "features" to mapOf("badge" to "plus", "freeBumpsPerMonth" to 2, "includesLogo" to false, "includesUrl" to false,
                "includesListingUrl" to false, "maxImages" to 10, "maxImmoAds" to 0, "noAdvertisements" to true),
            "paymentMethods" to listOf("card"), "googlePlayProductID" to mapOf("monthly" to "tutti_plus_monthly", "yearly" to "tutti_plus_yearly")),
        mapOf("id" to "tutti_pro", "price" to mapOf("monthly" to 4900, "yearly" to 49000),
            "features" to mapOf("badge" to "pro", "freeBumpsPerMonth" to 10, "includesLogo" to true, "includesUrl" to true,
                "includesListingUrl" to true, "maxImages" to 20, "maxImmoAds" to 5, "noAdvertisements" to true),
            "paymentMethods" to listOf("card", "invoice"), "googlePlayProductID" to mapOf("monthly" to "tutti_pro_monthly", "yearly" to "tutti_pro_yearly")),
    )

    override fun install(server: StandInServer) = with(server) {
        get("status.json") { mapOf("status" to it.store.status, "message" to it.store.statusMessage) }
        // A non-2xx answer means "not logged in".
        get("my_favorites/version_token.json") { c -> mapOf("version_token" to c.requireUser().favourites.hashCode().toString()) }

        post("account.json") { c ->
            c.store.register(c.param("email") ?: "", c.param("password") ?: "", c.param("password_confirm"))
            mapOf("message" to "Your account has been created")
        }
        post("account/auth.json") { c ->
            val (user, token) = c.store.login(c.param("email") ?: "", c.param("password") ?: "")
            mapOf("message" to "", "public_account_id" to user.publicAccountId, "token" to token)
        }
        post("account/forgot.json") { c ->
            c.store.requestPasswordReset(c.required("email"))
            mapOf("message" to "We have sent you an e-mail to reset your password")
        }
        post("account/validatePassword") { c ->
            mapOf("rules" to c.store.passwordProblems(c.param("password") ?: "").map { (m, ok) -> mapOf("message" to m, "fulfilled" to ok) })
        }
        post("account/logout.json") { c -> c.store.logout(c.header("X-Tutti-Auth"), c.param("device_token")); null }
        post("account/associateDeviceToken") { c ->
            val token = c.jsonObject.get("token")?.asString ?: throw Errors.fields(listOf("token" to "missing"))
            c.user?.deviceTokens?.add(token)
            null
        }

        get("account/profile.json") { c -> Render.profile(c.store, c.requireUser()) }
        post("account/profile.json") { c ->
            val u = c.requireUser()
            val f = c.form
            val problems = mutableListOf<Pair<String, String>>()
            f["name"]?.let { if (it.isBlank()) problems += "name" to "Please enter a name" }
            f["zipcode"]?.let { if (it.isNotEmpty() && !Regex("\\d{4}").matches(it)) problems += "zipcode" to "Please enter a valid postcode" }
            f["phone"]?.let { if (it.isNotEmpty() && !Regex("[+0-9 ]{6,}").matches(it)) problems += "phone" to "Please enter a valid phone number" }
            f["url"]?.let { if (it.isNotEmpty() && u.subscription == null) problems += "url" to "A website needs a subscription" }
            if (problems.isNotEmpty()) throw Errors.fields(problems)
            f["name"]?.let { u.name = it }; f["phone"]?.let { u.phone = it }; f["address"]?.let { u.address = it }
            f["zipcode"]?.let { u.zipcode = it }; f["region"]?.let { u.region = it }; f["url"]?.let { u.url = it }
            f["phone_hidden"]?.let { u.phoneHidden = it == "1" || it == "true" }
            f["address_hidden"]?.let { u.addressHidden = it == "1" || it == "true" }
            mapOf("message" to "Your profile has been saved")
        }
        post("account/logo_upload.json") { c ->
            val u = c.requireUser()
            if (u.subscription == null) throw Errors.forbidden("A logo needs a subscription")
            val part = c.multipart().values.firstOrNull { it.filename != null } ?: throw Errors.fields(listOf("logo" to "missing"))
            u.logo = "logo-${u.publicAccountId}-${part.data.size}.jpg"
            mapOf("logo" to u.logo)
        }
        get("account/public_profile.json") { c ->
            Render.publicProfile(c.store, c.store.userByPublicId(c.required("id")) ?: throw Errors.notFound("account"))
        }
        get("account/myPaywall") { c ->
            val u = c.requireUser()
            val active = c.store.listings.values.filter { it.sellerId == u.id && it.state == "active" }
            fun count(vararg roots: String) = active.count { l -> roots.any { r -> l.categoryId in c.store.categoryTree(r) } }
            val unlimited = u.subscription != null
            mapOf("categories" to mapOf(
                "general" to mapOf("max" to c.store.freeActiveListingLimit, "current" to active.size, "isUnlimited" to unlimited),
                "realEstate" to mapOf("max" to 0, "current" to 0, "isUnlimited" to false),
                "vehicle" to mapOf("max" to 5, "current" to count("4000"), "isUnlimited" to unlimited),
            ))
        }

        get("subscriptions/plans/") { mapOf("items" to plans) }
        // 404 = no subscription; one exists only after a verified Google Play purchase.
        get("subscriptions/mySubscription") { c -> c.requireUser().subscription ?: throw Errors.notFound("subscription") }
        get("subscriptions/myAvailableBumps") { c ->
            val u = c.requireUser()
            mapOf("availableBumps" to u.availableBumps, "totalCount" to (u.subscription?.let { planFor(it)?.let { p -> (p["features"] as Map<*, *>)["freeBumpsPerMonth"] } } ?: 0))
        }
        post("subscriptions/googleplay") { c ->
            val u = c.requireUser()
            val body = c.jsonObject
            val productId = body.get("androidSubscriptionId")?.asString ?: ""
            val token = body.get("purchaseToken")?.asString ?: ""
            val plan = plans.firstOrNull { p -> (p["googlePlayProductID"] as Map<*, *>).values.contains(productId) } ?: throw Errors.notFound("plan $productId")
            if (token !in c.store.paidPurchases) throw Errors.notFound("purchase")
            val yearly = productId.endsWith("yearly")
            val start = ZonedDateTime.now(ZoneId.of("Europe/Zurich"))
            val period = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx") // as the app reads it: 2025-01-31T12:00:00+01:00
            u.subscription = StandInServer.gson.toJsonTree(mapOf(
                "id" to c.store.newId().toInt(), "active" to true, "cycle" to if (yearly) "yearly" else "monthly",
                "periodStart" to start.format(period), "periodEnd" to start.plusDays(if (yearly) 365L else 30L).format(period),
                "plan" to plan, "paymentMethod" to "card", "platform" to "android",
            )).asJsonObject
            u.availableBumps = ((plan["features"] as Map<*, *>)["freeBumpsPerMonth"] as Int)
            mapOf("message" to "Your subscription is active")
        }

        // An empty url: no survey runs.
        get("survey/display") { mapOf("token" to (it.param("token") ?: ""), "url" to (it.store.surveyUrl ?: "")) }
    }

    private fun planFor(subscription: JsonObject): Map<String, Any>? =
        plans.firstOrNull { it["id"] == subscription.getAsJsonObject("plan")?.get("id")?.asString }
}
