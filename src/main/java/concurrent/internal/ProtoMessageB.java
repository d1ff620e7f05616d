/*
 * Lite message with four int fields, whose dynamicMethod also stores a one-byte initialization
 * result in memoized. Its builder is ProtoWrapper(1), which ProtoWrapper binds to this class's
 * default instance. Loading the class registers that default instance.
 */
package concurrent.internal;

import attrs.TabAttrs;
import cardview.CardViewImpl;

public final class ProtoMessageB extends MessageLite<ProtoMessageB, ProtoWrapper> implements MessageInfoProvider {
    private int flags;
    private int count;
    private int size;
    private int limit;
    /**
     * Starts at 2, a value the setting branch below never writes, and afterwards holds 0 or 1.
     */
    private byte memoized = 2;
    private static final ProtoMessageB DEFAULT_INSTANCE = new ProtoMessageB();

    static {
        MessageLite.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj) {
        // Selector 1 reads memoized. Selector 2, and any value outside 1 to 6, stores 1 when obj
        // is non-null and 0 when it is null. Selector 3 gives message info, 4 a new instance, 5 a
        // builder and 6 the default.
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoized);
            case 1:
            default:
                byte b = 1;
                if (obj == null) {
                    b = (byte) 0;
                }
                this.memoized = b;
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", CardViewImpl.SECONDARY_INSTANCE, "", "", TabAttrs.TAB_ATTRS});
            case 3:
                return new ProtoMessageB();
            case 4:
                return new ProtoWrapper(1);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static ProtoMessageB getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
