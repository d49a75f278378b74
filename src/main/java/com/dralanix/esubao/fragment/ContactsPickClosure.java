/*
 * Runs the contacts picker for the permission aspect: state holds the fragment and join point, and
 * run passes both to startContactsPicker.
 */
package com.dralanix.esubao.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactsPickClosure extends AroundClosure {
    public ContactsPickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddRecerAddressBookFragment.startContactsPicker((AddRecerAddressBookFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
