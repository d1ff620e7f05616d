// Stand-in for the Vonage WebRTC build inside the OpenTok Android SDK (com.vonage.webrtc), which is
// not served here: only the members the app calls. No EGL context or frames exist here.
package com.vonage.webrtc;

/** Renders video frames into an EGL surface; here it only tracks whether it was released. */
public class EglRenderer {
    protected final String name;
    private volatile boolean released;

    public EglRenderer(String name) {
        this.name = name;
    }

    /**
     * This only sets the flag. WebRTC's EglRenderer releases its EGL resources on its render
     * thread and waits for that to finish.
     */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Stands for the SDK's render-thread release task (obfuscated name in the shipped SDK):
     * releases the renderer.
     */
    public static void d(EglRenderer renderer) {
        renderer.release();
    }
}
