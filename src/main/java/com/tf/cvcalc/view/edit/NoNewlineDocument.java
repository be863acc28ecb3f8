/*
 * Plain text document that drops newline characters from any inserted string, so the text stays on
 * one line.
 */
package com.tf.cvcalc.view.edit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NoNewlineDocument extends PlainDocument {
    public NoNewlineDocument() {
        super();
    }
    
    /**
     * Every '\n' is removed, so "a\nb\n" is inserted as "ab". A '\r' is kept. Counting first sizes
     * the array exactly, and a null string throws.
     */
    public void insertString(int offset, String string, AttributeSet attrSet) throws BadLocationException {
        char[] chars = string.toCharArray();
        int count = 0;
        for (int i=0; i<chars.length; i++) {
            if (chars[i] == '\n') {
                count++;
            }
        }
        char[] dest = new char[chars.length-count];
        int pos = 0;
        for (int i=0; i<chars.length; i++) {
            if (chars[i] != '\n') {
                dest[pos++] = chars[i];
            }
        }
        
        super.insertString(offset, new String(dest), attrSet);
    }
}
