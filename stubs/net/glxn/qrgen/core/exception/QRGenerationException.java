// Stand-in for QRGen's net.glxn.qrgen.core.exception.QRGenerationException: unchecked wrapper of encoding failures.
package net.glxn.qrgen.core.exception;

public class QRGenerationException extends RuntimeException {

    public QRGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
