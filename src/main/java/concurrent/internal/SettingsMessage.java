/*
 * Lite message with three int fields, and its default instance is registered on class load.
 * dynamicMethod returns 1 for selector 1, message info for 3, a new instance for 4,
 * MessageBuilder(1) for 5 and the default for 6. Every other selector returns null.
 */
package concurrent.internal;

import attrs.ChipAttrs;

public final class SettingsMessage extends MessageLite<SettingsMessage, MessageBuilder> implements MessageInfoProvider {
    private int flags;
    private int count;
    private int mode;
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

    static {
        MessageLite.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new SettingsMessage();
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ChipAttrs.CHIP_ATTRS, ""});
            case 4:
                return new MessageBuilder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
