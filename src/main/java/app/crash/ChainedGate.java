/*
 * Base gate with an optional parent. isAllowed recurses to the root before evaluating, so evaluate
 * calls run from the root downward and stop at the first refusal. dispatchInt, dispatchFlag and
 * minValue hand off to the parent.
 */
package app.crash;

public abstract class ChainedGate {
    public ChainedGate parent;
    public ChainedGate() {}

    public ChainedGate(ChainedGate parent) {
        this.parent = parent;
    }

    public abstract boolean evaluate();

    public void dispatchInt(int arg) {
        ChainedGate parent = this.parent;
        if (parent != null) {
            parent.dispatchInt(arg);
        }
    }

    public void dispatchFlag(boolean arg) {
        ChainedGate parent = this.parent;
        if (parent != null) {
            parent.dispatchFlag(arg);
        }
    }

    public int minValue() {
        ChainedGate parent = this.parent;
        // Taking the min with Integer.MAX_VALUE changes nothing, so this is the parent's value, or
        // Integer.MAX_VALUE at the root.
        return Math.min(Integer.MAX_VALUE, parent != null ? parent.minValue() : Integer.MAX_VALUE);
    }

    // Allowed only when every gate up the parent chain allows it as well.
    public final boolean isAllowed() {
        ChainedGate parent = this.parent;
        if (parent != null ? parent.isAllowed() : true) {
            return evaluate();
        }
        return false;
    }

}
