/*
 * Immutable result of one validation: a pass flag, a message, an error and the checked value. The
 * value is package-private, and toString shows it as NO_VALUE when it is null.
 */
package com.lordetia;

public class ValidationResult {
    public final boolean passed;
    public final String message;
    public final String error;
    final String value;

    public ValidationResult(boolean passed, String message, String error, String value) {
        this.passed = passed;
        this.message = message;
        this.error = error;
        this.value = value;
    }

    @Override public String toString() {
        return "{ " + "passed: " + passed + ",\t" + "value: " + (value == null ? "NO_VALUE" : value) + ", " + "message: " + message + "error: " + error + "}";
    }
}
