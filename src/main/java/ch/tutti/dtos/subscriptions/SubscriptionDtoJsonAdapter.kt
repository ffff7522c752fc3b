package ch.tutti.dtos.subscriptions

import ch.tutti.common_domain.entities.subscription.BillingManager
import ch.tutti.common_domain.entities.subscription.Cycle
import ch.tutti.common_domain.entities.subscription.PaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The adapter Moshi's code generator makes for [SubscriptionDto] (found by name through
 * `@JsonClass(generateAdapter = true)`); absent paymentMethod and platform keep their defaults.
 */
class SubscriptionDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "active", "cycle", "periodStart", "periodEnd", "plan", "paymentMethod", "platform")

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet<Annotation>(), "id")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet<Annotation>(), "active")
    private val cycleAdapter = moshi.adapter<Cycle>(Cycle::class.java, emptySet<Annotation>(), "cycle")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "periodStart")
    private val planDtoAdapter = moshi.adapter<PlanDto>(PlanDto::class.java, emptySet<Annotation>(), "plan")
    private val paymentMethodAdapter = moshi.adapter<PaymentMethod>(PaymentMethod::class.java, emptySet<Annotation>(), "paymentMethod")
    private val billingManagerAdapter = moshi.adapter<BillingManager>(BillingManager::class.java, emptySet<Annotation>(), "billingManager")

    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionDto)"

    override fun fromJson(reader: JsonReader): SubscriptionDto {
        var id: Int? = null
        var active: Boolean? = null
        var cycle: Cycle? = null
        var periodStart: String? = null
        var periodEnd: String? = null
        var plan: PlanDto? = null
        var paymentMethod: PaymentMethod? = null
        var billingManager: BillingManager? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                2 -> cycle = cycleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cycle", "cycle", reader)
                3 -> periodStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("periodStart", "periodStart", reader)
                4 -> periodEnd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("periodEnd", "periodEnd", reader)
                5 -> plan = planDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan", "plan", reader)
                6 -> paymentMethod = paymentMethodAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
                7 -> billingManager = billingManagerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("billingManager", "platform", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubscriptionDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            active = active ?: throw Util.missingProperty("active", "active", reader),
            cycle = cycle ?: throw Util.missingProperty("cycle", "cycle", reader),
            periodStart = periodStart ?: throw Util.missingProperty("periodStart", "periodStart", reader),
            periodEnd = periodEnd ?: throw Util.missingProperty("periodEnd", "periodEnd", reader),
            plan = plan ?: throw Util.missingProperty("plan", "plan", reader),
            paymentMethod = paymentMethod ?: PaymentMethod.UNKNOWN,
            billingManager = billingManager ?: BillingManager.UNKNOWN,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("cycle")
        cycleAdapter.toJson(writer, value_.cycle)
        writer.name("periodStart")
        stringAdapter.toJson(writer, value_.periodStart)
        writer.name("periodEnd")
        stringAdapter.toJson(writer, value_.periodEnd)
        writer.name("plan")
        planDtoAdapter.toJson(writer, value_.plan)
        writer.name("paymentMethod")
        paymentMethodAdapter.toJson(writer, value_.paymentMethod)
        writer.name("platform")
        billingManagerAdapter.toJson(writer, value_.billingManager)
        writer.endObject()
    }
}
