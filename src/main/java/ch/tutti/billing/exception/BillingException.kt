package ch.tutti.billing.exception

/**
 * The private constructor limits subclasses to the nested types below, so the set of codes stays
 * fixed.
 */
abstract class BillingException private constructor(open val code: Int) : Exception("Billing error, code $code") {

    class FeatureNotSupportedException :                BillingException(-2)
    class ServiceDisconnectedException :                BillingException(-1)
    class UserCanceledException :                       BillingException(1)
    class ServiceUnavailableException :                 BillingException(2)
    class BillingUnavailableException :                 BillingException(3)
    class ItemUnavailableException :                    BillingException(4)
    class DeveloperErrorException :                     BillingException(5)
    class FatalException :                              BillingException(6)
    class AlreadyOwnedException :                       BillingException(7)
    class NotOwnedException :                           BillingException(8)
    /**
     * Holds any response code not matched below, so fromCode never fails on a new code.
     */
    class UnknownException(code: Int) :                 BillingException(code)

    companion object {
        /**
         * Maps a BillingClient response code to its exception. OK (0) is not expected here, and
         * since it has no branch it would become UnknownException(0).
         */
        fun fromCode(code: Int): BillingException {
            return when (code) {
                -2   -> FeatureNotSupportedException() // Feature not supported.
                -1   -> ServiceDisconnectedException() // Play Store service is not connected now - potentially transient state
                1    -> UserCanceledException() // User pressed back or canceled a dialog
                2    -> ServiceUnavailableException() // Network connection is down
                3    -> BillingUnavailableException() // Billing API version is not supported for the type requested
                4    -> ItemUnavailableException() // Requested product is not available for purchase
                5    -> DeveloperErrorException() // Invalid arguments provided to the API.
                6    -> FatalException() // Fatal error during the API action
                7    -> AlreadyOwnedException() // Failure to purchase since item is already owned
                8    -> NotOwnedException() // Failure to consume since item is not owned
                else -> UnknownException(code)
            }
        }
    }
}
