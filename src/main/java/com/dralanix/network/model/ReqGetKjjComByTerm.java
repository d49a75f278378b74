/*
 * Request body carrying one terminal code for a lookup by terminal; the code is null until set.
 */
package com.dralanix.network.model;

public class ReqGetKjjComByTerm {
  /**
   * terminalCode : xxxxxxx
   */

  private String terminalCode;

  public String getTerminalCode() {
    return terminalCode;
  }

  public void setTerminalCode(String terminalCode) {
    this.terminalCode = terminalCode;
  }
}
