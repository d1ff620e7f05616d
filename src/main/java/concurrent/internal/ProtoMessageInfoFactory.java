/*
 * Supplies MessageInfo for classes extending GeneratedMessageBase by asking the registered default
 * instance's dispatch for it; isSupported applies the same subclass test, so callers can check
 * before messageInfoFor throws IllegalArgumentException.
 */
package concurrent.internal;

public final class ProtoMessageInfoFactory implements MessageInfoFactory {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        if (!GeneratedMessageBase.class.isAssignableFrom(messageType)) {
            String name = messageType.getName();
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }
        try {
            // Code 3 selects the RawMessageInfo branch in the shown messages, since their dispatch
            // switches on code minus one; any failure, including a bad cast, is rethrown with the
            // class name and original cause.
            return (MessageInfo) GeneratedMessageBase.defaultInstanceOf(messageType.asSubclass(GeneratedMessageBase.class)).dispatch(3, (Object) null);
        } catch (Exception e) {
            String name2 = messageType.getName();
            throw new RuntimeException(name2.length() != 0 ? "Unable to get message info for ".concat(name2) : new String("Unable to get message info for "), e);
        }
    }

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return GeneratedMessageBase.class.isAssignableFrom(messageType);
    }
}
