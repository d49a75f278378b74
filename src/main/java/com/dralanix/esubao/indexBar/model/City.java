/*
 * One terminal row holding a name, a code and an address. getSection derives the group letter from
 * the first character of the name through HanziToPinyin.
 */
package com.dralanix.esubao.indexBar.model;

import com.dralanix.esubao.indexBar.util.HanziToPinyin;

/**
 * 终端选择列表的一项（社区终端）
 */
public class City {
    private String terminalName;
    private String terminalCode;
    private String terminalAddr;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getTerminalAddr() {
        return terminalAddr;
    }

    public void setTerminalAddr(String terminalAddr) {
        this.terminalAddr = terminalAddr;
    }

    /**
     * 分组字母：名称首字的拼音首字母（大写），不是字母时为 "#"
     */
    public String getSection() {
        // Needs a non-empty name, because substring(0, 1) reads its first character. A name
        // starting with a lowercase Latin 'a' gives "A", while one starting with '3' gives "#".
        String initial = HanziToPinyin.getInstance().get(terminalName.substring(0, 1)).get(0).target.toUpperCase();
        return initial.length() == 1 && initial.charAt(0) >= 'A' && initial.charAt(0) <= 'Z' ? initial : "#";
    }
}
