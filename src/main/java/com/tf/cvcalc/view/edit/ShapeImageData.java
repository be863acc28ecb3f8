/*
 * Builds the image form of a shape selection. Given a TransferContext, initialize draws the shape
 * or shape list at zoom 100 through Alerts.createImage. Given an AWT Image, the image is copied
 * into an RGB BufferedImage on a white background without calling initialize.
 */
package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.Alerts;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ShapeConverter;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * 하나의 쉐이프객체 클립보드데이터를 구현 (도형, 이미지등) 클립보드를 특별히 지원해야 할 때 이 형식을 사용 ShapeTransferable에 사용됨.
 */
public class ShapeImageData extends ImageClipboardData implements ImageObserver {
    public ShapeImageData(TransferContext params) {
        super(params);
    }
    
    /**
     * Passing null to the base constructor skips initialize, so the image is set here instead.
     */
    public ShapeImageData(Image image) {
        super(null);
        
        this.image = toBufferedImage(image);
    }
    
    private BufferedImage toBufferedImage(Image image) {
    	// The image must already be loaded. Otherwise getWidth and getHeight return -1, and the
    	// BufferedImage constructor throws.
    	int width = image.getWidth(this);
    	int height = image.getHeight(this);
    	BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    	
    	Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();
    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    	// TYPE_INT_RGB has no alpha, so the white fill decides what transparent pixels become.
    	g2d.setColor(Color.WHITE);
    	g2d.fillRect(0, 0, width, height);
    	g2d.drawImage(image, 0, 0, width, height, this);
    	g2d.dispose();
    	
    	return bufferedImage;
    }

    protected void initialize() {
    	BookView bookView = (BookView) params.getProperty(TransferContext.KEY_BOOK_VIEW);
    	
    	Sheet sheet = (Sheet) params.getProperty(TransferContext.KEY_SHEET);
        Object shape = params.getProperty(TransferContext.KEY_SHAPE);

        ShapeConverter converter = new ShapeConverter();
        converter.setSheet(sheet);
        converter.setZoom(100);
        
        // DrawingShape가 사용된 Container의 Locator를 넣어주고 그 위치에 맞게 그려지도록 한다.
        if (shape instanceof IShapeList) {
        	image = Alerts.createImage(converter, (IShapeList) shape, bookView.getShapeLocator());
        } else {
        	image = Alerts.createImage(converter, (DrawingShape) shape, converter);
        }
    }

    /**
     * Always reports that more updates are wanted.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        return true;
    }
}
