package ch.tutti.graphql_tutti;

public final class R {

	private R() {
	}
}
