package e5;

import app.equalizer.EqualizerException;

/**
 * Exception type for this JSON package, built on EqualizerException so callers can catch both
 * kinds the same way.
 */
public final class r_2 extends EqualizerException {

	/**
	 * Constructs a new exception with the specified detail message.
	 *
	 * @param message
	 *            the detail message.
	 */
	public r_2(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 *
	 * @param message
	 *            error message describing problem details.
	 * @param cause
	 *            cause of this error.
	 */
	public r_2(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified cause.
	 *
	 * @param cause
	 *            cause of this error.
	 */
	public r_2(Throwable cause) {
		super(cause);
	}
}
