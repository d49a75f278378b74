/*
 * Holds the fragment and join point in its state array; when run, it calls
 * EditMailFragment.pickTerminalBody with them and returns null.
 */
package com.dralanix.esubao.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PickTerminalClosure extends AroundClosure {
    public PickTerminalClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditMailFragment.pickTerminalBody((EditMailFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
