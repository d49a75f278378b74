/*
 * Holds a fragment and its JoinPoint so that, when the permission advice proceeds, run calls
 * MailFragment.pickTerminalBody with them.
 */
package com.dralanix.esubao.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MailPickTerminalClosure extends AroundClosure {
  public MailPickTerminalClosure(Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = this.state;
    MailFragment.pickTerminalBody((MailFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
