/*
 * A message type holding several boolean fields and two int fields behind a bit field. It answers
 * numbered dispatch requests like the other message types, and its static block registers the
 * default instance with GeneratedMessageBase under this class before any dispatch can return it.
 */
package concurrent.internal;

import support.UncaughtExceptionHandlers;

public final class ProtobufMessage2 extends GeneratedMessageBase<ProtobufMessage2, MessageBuilder2> implements MessageLiteInterface {
    private static final ProtobufMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean enabled_;
    private boolean outputSwitcherEnabled_;
    private boolean transferToLocalEnabled_;
    private boolean watchPathsFeatureFlag_;
    private int watchPathsSwitcherMidDelayMs_;
    private int watchPathsSwitcherLongDelayMs_;
    private boolean watchAllChangesFixFlag_;

    @Override
    public final Object dispatch(int i, Object obj) {
        // Code minus one selects the branch: 1 returns byte 1, 3 a RawMessageInfo built over the
        // default instance, 4 a new message, 5 a MessageBuilder2, 6 the default instance; every
        // other code, including 2, returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", UncaughtExceptionHandlers.thirdInstance, "", UncaughtExceptionHandlers.thirdInstance, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtobufMessage2();
            case 4:
                return new MessageBuilder2(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtobufMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtobufMessage2 protobufMessage2 = new ProtobufMessage2();
        DEFAULT_INSTANCE = protobufMessage2;
        GeneratedMessageBase.registerDefaultInstance(ProtobufMessage2.class, protobufMessage2);
    }
}
