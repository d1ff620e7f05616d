/*
 * Implements MessageInfo with each method executing throw null, which raises NullPointerException,
 * so no call ever returns.
 */
package concurrent.internal;

public final class UnsupportedMessageInfo implements MessageInfo {
    @Override
    public final MessageSchema getMessageSchema() {
        throw null;
    }

    @Override
    public final boolean isProto3() {
        throw null;
    }

    @Override
    public final int getFieldCount() {
        throw null;
    }
}
