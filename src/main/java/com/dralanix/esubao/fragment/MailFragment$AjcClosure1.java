package com.dralanix.esubao.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MailFragment$AjcClosure1 extends AroundClosure {
  public MailFragment$AjcClosure1(Object[] args) {
    super(args);
  }
  /**
   * The args parameter is ignored. The call uses the state captured at construction, and the
   * return is null because the target returns void.
   */
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    MailFragment.pickTerminal_aroundBody0((MailFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
