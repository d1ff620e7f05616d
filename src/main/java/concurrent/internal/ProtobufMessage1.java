/*
 * A message type with flags, value and timestamp fields whose dispatch answers numbered requests;
 * the static block creates the default instance and registers it with GeneratedMessageBase under
 * this class before dispatch can return it.
 */
package concurrent.internal;

public final class ProtobufMessage1 extends GeneratedMessageBase<ProtobufMessage1, MessageBuilder1> implements MessageLiteInterface {
    private static final ProtobufMessage1 DEFAULT_INSTANCE;
    private int bitField0_;
    private int flags_ = 0;
    private Object value_;
    private long timestamp_;

    @Override
    public final Object dispatch(int i, Object obj) {
        // Switches on code minus one: 1 gives byte 1, 3 the RawMessageInfo, 4 a fresh instance, 5
        // a new MessageBuilder1, 6 the default instance, and 2 or any other code null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtobufMessage1();
            case 4:
                return new MessageBuilder1(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtobufMessage1 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtobufMessage1 protobufMessage1 = new ProtobufMessage1();
        DEFAULT_INSTANCE = protobufMessage1;
        GeneratedMessageBase.registerDefaultInstance(ProtobufMessage1.class, protobufMessage1);
    }
}
