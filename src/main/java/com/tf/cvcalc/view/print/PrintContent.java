package com.tf.cvcalc.view.print;

import com.tf.cvcalc.doc.CellBounds;

import java.awt.Graphics;

/**
 * Content that is given a cell range first and painted after.
 */
interface PrintContent {
	
	/**
	 * range를 사용할 클래스는 이 인터페이스를 상속받는다.
	 * @param range
	 */
	void setRange(CellBounds range);
	
	
	void paint(Graphics g);
}
