// Stand-in for the ad-mediation SDK's rules servers (AATKit's ConfigApiManager hosts, reached as
// {tutti.sdk.url}/{host}/cgi-bin/kitty.cgi): each app's mediation rules and placement caps from seed.json's "mediation". Test code only.
package ch.tutti.stubs.server

object MediationRoutes : RouteSet {
    override fun install(server: StandInServer) {
        server.get("/sdk/{host}/cgi-bin/kitty.cgi") { c -> server.store.mediation.get(c.required("app")) ?: throw Errors.notFound("mediation rules") }
    }
}
