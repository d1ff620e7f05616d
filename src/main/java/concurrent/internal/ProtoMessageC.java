/*
 * Lite message with four int fields, a boolean and a version int, and its default instance is
 * registered on class load. dynamicMethod returns 1 for selector 1, message info for 3, a new
 * instance for 4, a builder for 5 and the default for 6. Every other selector returns null.
 */
package concurrent.internal;

import attrs.ActivityLauncher;
import attrs.ToolbarAttrs;
import attrs.ViewAttrs;

public final class ProtoMessageC extends MessageLite<ProtoMessageC, ProtoWrapper> implements MessageInfoProvider {
    private int flags;
    private int count;
    private int size;
    private int limit;
    private boolean enabled;
    private int version;
    private static final ProtoMessageC DEFAULT_INSTANCE = new ProtoMessageC();

    static {
        MessageLite.registerDefaultInstance(ProtoMessageC.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new ProtoMessageC();
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ToolbarAttrs.TOOLBAR_ATTRS, "", ActivityLauncher.LAUNCH_ATTRS, "", ViewAttrs.OPTION_ATTRS, "", ""});
            case 4:
                // ProtoWrapper maps any argument other than 1 or 2 to ProtoMessageC's default
                // instance, so 0 binds the builder to this class.
                return new ProtoWrapper(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtoMessageC getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
