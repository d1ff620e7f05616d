/*
 * Runnable that passes its stored index to the owner's listener C through b; C must be set when it
 * runs.
 */
package app.cast;

public final class DeviceCallbackTask implements Runnable {

    public final i0_2 owner;
    public final int index;

    public DeviceCallbackTask(i0_2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        this.owner.C.b(index);
    }
}
