/*
 * Maps each character to a token. A GB2312 level-one hanzi becomes the capital letter of its
 * pinyin initial, and any other character is kept as it is. The letter is found by comparing the
 * character's two-byte GB2312 code against the code of each entry in FIRST_CHARS.
 */
package com.dralanix.esubao.indexBar.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排列，每个首字母从下面 FIRST_CHARS 里对应的字开始，
 * 按编码落在哪一段即可得出首字母。
 */
public class HanziToPinyin {

    /** 各首字母在 GB2312 一级汉字中的第一个字，与 LETTERS 一一对应；一级汉字止于“座” */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");
    /**
     * Holds no fields, so all callers share one instance.
     */
    private static final HanziToPinyin sInstance = new HanziToPinyin();

    public static class Token {
        /** 汉字为拼音首字母（大写），其他字符为字符本身 */
        public String target;
    }

    public static HanziToPinyin getInstance() {
        return sInstance;
    }

    /**
     * 每个字符一个 Token，空串返回空列表
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.target = initialOf(input.charAt(i));
            tokens.add(token);
        }
        return tokens;
    }

    private static String initialOf(char c) {
        int code = gbCode(c);
        // Characters outside level one, and anything that is not two bytes in GB2312, fall through
        // and are returned unchanged.
        if (code >= gbCode(FIRST_CHARS.charAt(0)) && code <= gbCode('座')) {
            // Scanning down from Z, the first start code not above the character's code gives the
            // letter. A code between the start codes of FIRST_CHARS[1] and FIRST_CHARS[2] yields
            // LETTERS[1], 'B'.
            for (int i = FIRST_CHARS.length() - 1; i >= 0; i--) {
                if (code >= gbCode(FIRST_CHARS.charAt(i))) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }

    /** 双字节 GB2312 编码，非 GB2312 汉字返回 -1 */
    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // The two bytes form one int with the high byte first. ASCII encodes to one byte and so
        // gives -1.
        return bytes.length == 2 ? ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff) : -1;
    }
}
