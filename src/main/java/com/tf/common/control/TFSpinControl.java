package com.tf.common.control;

import com.tf.cvcalc.view.ui.ArrowButton;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A number field with up and down buttons that step its value within a range. The field is
 * its third child; its text may carry a unit, such as "%".
 */
public class TFSpinControl extends JComponent {

    /** The text field. */
    public final JTextField editor = new JTextField(5);

    private final ArrowButton up = new ArrowButton(SwingConstants.NORTH);

    private final ArrowButton down = new ArrowButton(SwingConstants.SOUTH);

    private double minimum;

    private double maximum = 100;

    private double step = 1;

    private String unit = "";

    private boolean unitVisible;

    private boolean rangeChecked;

    private boolean decimalAllowed = true;

    public TFSpinControl() {
        add(up);
        add(down);
        add(editor);
        up.addActionListener(e -> stepBy(step));
        down.addActionListener(e -> stepBy(-step));
        ((AbstractDocument) editor.getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                super.insertString(fb, offset, accepted(text), attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                super.replace(fb, offset, length, accepted(text), attrs);
            }
        });
        setLayout(new LayoutManager() {
            public void addLayoutComponent(String name, java.awt.Component comp) {
            }

            public void removeLayoutComponent(java.awt.Component comp) {
            }

            public Dimension preferredLayoutSize(Container parent) {
                Dimension size = editor.getPreferredSize();
                return new Dimension(size.width + 16, size.height);
            }

            public Dimension minimumLayoutSize(Container parent) {
                return preferredLayoutSize(parent);
            }

            public void layoutContainer(Container parent) {
                Insets in = getInsets();
                int w = getWidth() - in.left - in.right;
                int h = getHeight() - in.top - in.bottom;
                editor.setBounds(in.left, in.top, w - 16, h);
                up.setBounds(in.left + w - 16, in.top, 16, h / 2);
                down.setBounds(in.left + w - 16, in.top + h / 2, 16, h - h / 2);
            }
        });
    }

    /** Drops the characters that a number with the unit cannot hold. */
    private String accepted(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c) || c == '-' || (decimalAllowed && c == '.') || unit.indexOf(c) >= 0) {
                kept.append(c);
            }
        }
        return kept.toString();
    }

    private void stepBy(double delta) {
        double value = getValue() + delta;
        if (rangeChecked) {
            value = Math.max(minimum, Math.min(maximum, value));
        }
        setValue(value);
    }

    /** @return the number typed, without its unit; the minimum when there is none */
    public double getValue() {
        String text = editor.getText().replace(unit.isEmpty() ? "\0" : unit, "").trim();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return minimum;
        }
    }

    public void setValue(double value) {
        String text = decimalAllowed ? new DecimalFormat("0.##").format(value) : String.valueOf(Math.round(value));
        editor.setText(unitVisible ? text + unit : text);
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitVisible(boolean unitVisible) {
        this.unitVisible = unitVisible;
    }

    /** @param rangeChecked true to keep the steps of the buttons within the range */
    public void setRangeChecked(boolean rangeChecked) {
        this.rangeChecked = rangeChecked;
    }

    public void setDecimalAllowed(boolean decimalAllowed) {
        this.decimalAllowed = decimalAllowed;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editor.setEnabled(enabled);
        up.setEnabled(enabled);
        down.setEnabled(enabled);
    }

    public void requestFocus() {
        editor.requestFocus();
    }

    /** Selects the whole text. */
    public void selectAll() {
        editor.selectAll();
    }
}
