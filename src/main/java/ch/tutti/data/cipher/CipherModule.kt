package ch.tutti.data.cipher

import org.koin.dsl.module

/**
 * factory gives a fresh cipher per injection, each bound to the token passed in.
 */
val cipherModule = module {
    // The token string is passed in via parametersOf(...)
    factory<EncryptionCipher<String, String>> { params ->
        StringEncryptionCipher(params.get())
    }
}
