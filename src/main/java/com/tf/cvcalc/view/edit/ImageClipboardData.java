/*
 * Base for clipboard data offered under the standard image flavor. Subclasses fill the image
 * field, usually from initialize, which the ClipboardData constructor calls when a context is
 * given.
 */
package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

/**
 * Flavor로 화상(ImageFlavor)을 지원하는 데이터를 구현한다.<br>
 */
public abstract class ImageClipboardData extends ClipboardData {

	/**
	 * Null until a subclass sets it; getData and getImage return it as is.
	 */
	protected BufferedImage image;
	
    public ImageClipboardData(TransferContext params) {
        super(params);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.ClipboardData#getFlavor()
     */
    public DataFlavor getFlavor() {
        return DataFlavor.imageFlavor;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.edit.ClipboardData#getData()
     */
    public Object getData() {
        return image;
    }
    
    public BufferedImage getImage() {
    	return image;
    }
}
