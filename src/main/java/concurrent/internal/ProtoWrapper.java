/*
 * Builder base chosen by its argument: 1 uses ProtoMessageB's default instance, 2 uses
 * ProtoMessageA's, and anything else uses ProtoMessageC's.
 */
package concurrent.internal;

public final class ProtoWrapper extends ProtoBase {
    public ProtoWrapper(int i) {
        super(i != 1 ? (i != 2 ? ProtoMessageC.getDefaultInstance() : ProtoMessageA.getDefaultInstance()) : ProtoMessageB.getDefaultInstance());
    }
}
