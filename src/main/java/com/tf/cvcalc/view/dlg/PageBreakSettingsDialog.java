/*
 * Lets the user choose where a sheet's row page breaks sit and a column-to-right setting, through
 * two checkboxes, and offers a button that closes the dialog and runs the create action instead.
 * bindControls copies the sheet's current flags into the checkboxes and stores the book view that
 * onOk later edits. On OK, the sheet's rows are grouped into spans by style index. When the row
 * setting changes, each row break next to a span moves to the span's other side. Both sheet flags
 * are then set to match the checkboxes, and the view is laid out and repainted.
 */
package com.tf.cvcalc.view.dlg;

import com.tf.calc.view.CVBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.action.CalcActions;
import com.tf.cvcalc.doc.RowSpan;
import com.tf.cvcalc.doc.RowSpanList;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.ColumnBreak;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.SpanBuilder;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveFrameRegistry;
import com.tf.cvcalc.view.DocumentView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class PageBreakSettingsDialog extends BaseOkCancelDlg implements ActionListener {

    /**
     * Used only to repaint the frame's book view when the dialog closes.
     */
    private DocumentView frame;
    /**
     * Assigned in bindControls and read throughout onOk, so onOk depends on bindControls having
     * run first.
     */
    private CVBookView bookView;
    
    private JCheckBox rowBelowBox;
    private JCheckBox colToRightBox;
    private JCheckBox extraBox;
    private JButton createButton;
    
    public PageBreakSettingsDialog(DocumentView frame, boolean modal) {
        super(frame, modal);
        this.frame = frame;
    }

	/**
	 * Reads the Setting.ui layout and the CVDlgResource bundle through this class's own class
	 * loader.
	 */
	protected void loadResources() {
        loadDialogResource("com/tf/cvcalc/view/resources/Setting.ui", "com.tf.cvcalc.doc.resources.CVDlgResource", getClass().getClassLoader());
    }

    protected void bindControls() {
        createButton = (JButton) findComponent("IDC_CREATE");
        rowBelowBox = (JCheckBox) findComponent("IDC_ROW_BELOW");
        colToRightBox = (JCheckBox) findComponent("IDC_COL_TO_RIGHT");
        
        // The cast assumes the base dialog's view returns a CVBookView as its book view.
        bookView = (CVBookView) getView().getBookView();
        
		// The checkboxes start as copies of the sheet's flags, because onOk compares each box with
		// its flag to decide whether breaks must move.
		if (bookView.getSheet().isRowBelow()) {
		    rowBelowBox.setSelected(true);
		} else {
		    rowBelowBox.setSelected(false);
		}
		
		if (bookView.getSheet().isColToRight()) {
		    colToRightBox.setSelected(true);
		} else {
		    colToRightBox.setSelected(false);;
		}
    }

    protected void initData() {
        createButton.addActionListener(this);
    }
    
    /**
     * The base handler runs first so the normal OK and Cancel handling still applies. The create
     * button hides and disposes the dialog before the create action runs, and that action gets a
     * null event.
     */
    public void actionPerformed(ActionEvent event) {
    	super.actionPerformed(event);
    	
        if (event.getSource() == createButton) {
        	setVisible(false);
        	dispose();
            CalcActions.createAction.actionPerformed(null);
        }
    }
    
    protected void onOk() {
    	// Clears the active view's undo history before the sheet is changed. The step is skipped
    	// when no view is active.
    	CalcView calcView = (CalcView) ActiveFrameRegistry.getActiveView();
    	if (calcView != null) {
    		calcView.getActiveUndoManager().discardAllEdits();
    	}
        
        Sheet sheet = bookView.getSheet();
        
        if (rowBelowBox.isSelected()) {
            // Feeds the style index of each existing row to the builder in row order. Row numbers
            // with no Row object are skipped.
            SpanBuilder spanBuilder = new SpanBuilder(sheet, 8, true, false);
            for (int r = sheet.getFirstRow(); r <= sheet.getLastRow(); r++) {
                Row row = sheet.getRow(r);
                if (row != null) {
                    spanBuilder.add(r, row.getFormat().getStyleIndex());
                }
            }
            spanBuilder.build();
            RowSpanList spans = spanBuilder.getSpans();
            
            // Breaks move only when the flag goes from false to true. If the flag is already true
            // they stay put, so pressing OK twice does not shift them a second time.
            if (!sheet.isRowBelow()) {
            	// 구간 앞의 나누기를 구간 뒤로 옮긴다.
            	for (int i = 0; i < spans.size(); i++) {
                    RowSpan span = spans.get(i);
                    
                    // Worked case: a span 5..8 gives start 4 and end 7. A break on row 3 moves to
                    // row 8, and row 8 is created if it does not exist. The new break is set
                    // before the old one is cleared.
                    int start = span.getStart() - 1;
                    int end = span.getEnd() - 1;
                    
                    Row breakRow = sheet.getRow(start - 1);
                    
                    if (breakRow != null && breakRow.getFormat().isBreak()) {
                    	Row moveBreak = sheet.getRow(end + 1);
                        if (moveBreak == null) {
                        	moveBreak = sheet.createRow(end + 1);
                        }
                        
                        moveBreak.getFormat().setBreak(true);
            			breakRow.getFormat().setBreak(false);
                    }
                    
                }
            }
            // The flag is set even when no span had a break to move.
            sheet.setRowBelow(true);
            
        } else if (!rowBelowBox.isSelected()) {
            SpanBuilder spanBuilder = new SpanBuilder(sheet, 8, true, false);
            for (int r = sheet.getFirstRow(); r <= sheet.getLastRow(); r++) {
                Row row = sheet.getRow(r);
                if (row != null) {
                    spanBuilder.add(r, row.getFormat().getStyleIndex());
                }
            }
            spanBuilder.build();
            RowSpanList spans = spanBuilder.getSpans();
            
            // The reverse of the move above: with a span 5..8, a break found on row 8 moves to row
            // 3, and row 3 is created if missing.
            if (sheet.isRowBelow()) {
            	// 구간 뒤의 나누기를 구간 앞으로 옮긴다.
            	for (int i = 0; i < spans.size(); i++) {
                    RowSpan span = spans.get(i);
                    
                    int start = span.getStart() - 1;
                    int end = span.getEnd() - 1;
                    
                    Row breakRow = sheet.getRow(end + 1);
                    
                    if (breakRow != null && breakRow.getFormat().isBreak()) {
                    	Row moveBreak = sheet.getRow(start - 1);
                    	if (moveBreak == null) {
                            moveBreak = sheet.createRow(start - 1);
                        }
                        
                    	moveBreak.getFormat().setBreak(true);
                    	breakRow.getFormat().setBreak(false);
                    }
                }
            }
            sheet.setRowBelow(false);
        }
        
        // The column flag is written only when the checkbox differs from the sheet's current
        // value.
        if (colToRightBox.isSelected()) {
            if (!sheet.isColToRight()) {

                ColumnList columns = sheet.getColumns();
                
                int s = columns.getFirstColumn();
                int e = columns.getLastColumn();
                
                for (int i = s; i <= e; i++) {
                    ColumnBreak colBreak = columns.getColumn(i);
                    
                    if (colBreak != null && colBreak.isBreak()) {
                    	for (int j = i; j <= e; j++) {
                    		if (columns.getColumn(j) == null) {
                    		}
                    	}
                    }
                }
                
                sheet.setColToRight(true);
            }
        } else if (!colToRightBox.isSelected()) {
            if (sheet.isColToRight()) {
	            ColumnList columns = sheet.getColumns();
	            
	            int s = columns.getLastColumn();
	            int e = columns.getFirstColumn();
	            
	            for (int i = s; i >= e; i--) {
	                ColumnBreak colBreak = columns.getColumn(i);
	                
	                if (colBreak != null && colBreak.isBreak()) {
	                	for (int j = i; j >= e; j--) {
                    		if (columns.getColumn(j) == null) {
                    		}
	                    }
	                }
	            }
	            
	            sheet.setColToRight(false);
            }
        }
        
        // The sheet is laid out again before the dialog closes, and the repaint goes through the
        // frame's book view afterwards.
        bookView.doLayout();
        setVisible(false);
        dispose();
        frame.getBookView().repaint();
    }

    /**
     * Cancel leaves the sheet and its flags untouched and only repaints.
     */
    protected void onCancel() {
    	setVisible(false);
    	dispose();
    	frame.getBookView().repaint();
    }
}
