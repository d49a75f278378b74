/*
 * Mutable holder for a terminal's code, name and address, all strings that start null; each getter
 * returns exactly what the matching setter last stored, or null if that setter was never called.
 */
package com.dralanix.network.model;

public class ResGetKjjTerminal {
  private String terminalCode;
  private String terminalName;
  private String terminalAddr;

  public ResGetKjjTerminal() {
  }

  public String getTerminalAddr() {
    return terminalAddr;
  }

  public String getTerminalCode() {
    return terminalCode;
  }

  public String getTerminalName() {
    return terminalName;
  }

  public void setTerminalAddr(String terminalAddr) {
    this.terminalAddr = terminalAddr;
  }

  public void setTerminalCode(String terminalCode) {
    this.terminalCode = terminalCode;
  }

  public void setTerminalName(String terminalName) {
    this.terminalName = terminalName;
  }
}
