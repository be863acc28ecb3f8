package com.tf.cvcalc.doc.filter;

import com.tf.io.XFile;

/**
 * The file an import filter reads, and the password that opened it.
 */
public class FilterSource {

    private final XFile file;

    private String password;

    public FilterSource(XFile file) {
        this.file = file;
    }

    public XFile getFile() {
        return file;
    }

    /** @return the password that opened the file, or null */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
