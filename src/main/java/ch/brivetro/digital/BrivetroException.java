/*
 * Unchecked exception for SDK errors, built from a message, a Locale.US format string with
 * arguments, a cause, or both.
 */
package ch.brivetro.digital;

import java.util.Locale;

public class BrivetroException extends RuntimeException {

    public BrivetroException() {
    }

    public BrivetroException(String message) {
        super(message);
    }

    public BrivetroException(String format, Object... args) {
        this(String.format(Locale.US, format, args));
    }

    public BrivetroException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public BrivetroException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Returns just the message, without the class name, so an instance built with no arguments
     * prints as null.
     */
    @Override
    public String toString() {
        return this.getMessage();
    }

}
