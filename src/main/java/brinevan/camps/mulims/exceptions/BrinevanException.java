/*
 * Project exception that only passes a message up to CDKException.
 */
package brinevan.camps.mulims.exceptions;

import org.openscience.cdk.exception.CDKException;

public class BrinevanException extends CDKException {
    public BrinevanException(String message) {
        super(message);
    }
}
