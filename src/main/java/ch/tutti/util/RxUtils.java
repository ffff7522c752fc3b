package ch.tutti.util;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public final class RxUtils {

    private RxUtils() {
    }

    /**
     * The subject's values without nulls; a value is cleared from the subject (set to null) once it
     * has been delivered, so a later subscriber doesn't receive it again.
     */
    public static <T> Observable<T> discardOnceDelivered(final BehaviorSubject<T> subject) {
        return subject
                .filter(value -> value != null)
                .doOnNext(value -> subject.onNext(null));
    }
}
