// Stand-in for FastBle (com.clj.fastble.exception): a failure that a retry does not mend (no such characteristic).
package com.clj.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(102, description);
    }
}
