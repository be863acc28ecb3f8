package com.tf.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Tells the format of a file from its content.
 */
public class FileFormatUtil {

    private static final String SPREADSHEET_NAMESPACE = "urn:schemas-microsoft-com:office:spreadsheet";

    /**
     * @return true for a ZIP file that holds a "[Content_Types].xml" entry, as an .xlsx does;
     *         false for an empty or short stream
     */
    public static boolean isOpenXmlPackage(InputStream in) throws IOException {
        if (!in.markSupported()) {
            in = new BufferedInputStream(in);
        }
        in.mark(4);
        byte[] header = in.readNBytes(4);
        in.reset();
        if (header.length < 4 || header[0] != 'P' || header[1] != 'K' || header[2] != 3 || header[3] != 4) {
            return false;
        }
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals("[Content_Types].xml")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param encoding the name of the encoding of the bytes, or "" to read them as UTF-8 or
     *        ISO-8859-1
     * @return true when the text starts with an XML declaration and names the XML Spreadsheet
     *         namespace in its first 4 KiB
     */
    public static boolean isXmlSpreadsheet(byte[] bytes, String encoding) {
        // ISO-8859-1 reads the ASCII looked for in UTF-8 text too.
        Charset charset = encoding.isEmpty() ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding);
        String text = new String(bytes, 0, Math.min(bytes.length, 4096), charset);
        int start = 0;
        // Leading whitespace and a byte order mark, decoded or read as ISO-8859-1.
        while (start < text.length() && (Character.isWhitespace(text.charAt(start))
                || "\ufeff\u00ef\u00bb\u00bf".indexOf(text.charAt(start)) >= 0)) {
            start++;
        }
        return text.startsWith("<?xml", start) && text.contains(SPREADSHEET_NAMESPACE);
    }
}
