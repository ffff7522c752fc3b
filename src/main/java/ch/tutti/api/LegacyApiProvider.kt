/*
 * Gives access to a TuttiApiNew; legacyApiModule binds LegacyApiSource to it.
 */
package ch.tutti.api

interface LegacyApiProvider {
    val api: TuttiApiNew
}
