/*
 * Lite message type with two int fields. Loading the class registers its shared default instance,
 * and dynamicMethod answers the message runtime's requests by selector.
 */
package concurrent.internal;

import cardview.CardViewImpl;

public final class FlagsMessage extends MessageLite<FlagsMessage, MessageBuilder> implements MessageInfoProvider {
    private int flags;
    private int count;
    private static final FlagsMessage DEFAULT_INSTANCE = new FlagsMessage();

    static {
        MessageLite.registerDefaultInstance(FlagsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        // The selector is 1-based: 1 returns 1, 3 the message info, 4 a new instance, 5 a builder
        // and 6 the default instance. Selectors 2, 7 and any others return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new FlagsMessage();
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", CardViewImpl.DEFAULT_INSTANCE});
            case 4:
                return new MessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static FlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
