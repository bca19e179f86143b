/*
 * Gate whose own check passes only when DeviceInfo.getState for the held context returns 1.
 */
package app.crash;

import android.content.Context;

public final class ContextGate extends ChainedGate {

    public Context context;

    public ContextGate(Context context) {
        this.context = context;
    }

    @Override
    public final boolean evaluate() {
        return DeviceInfo.getState(context) == 1;
    }
}
