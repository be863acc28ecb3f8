package com.tf.common.control;

import com.tf.cvcalc.view.ui.ArrowButton;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import com.tf.common.event.ValueChangeEvent;
import com.tf.common.event.ValueChangeListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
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

    private boolean integerOnly;

    /** The digits shown after the point, or -1 for up to two where the value has them. */
    private int fractionDigits = -1;

    private final List<ValueChangeListener> valueListeners = new ArrayList<ValueChangeListener>();

    /** True while {@link #setValue(double)} sets the text, which the user did not change. */
    private boolean settingValue;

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
        editor.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fireValueChanged();
            }

            public void changedUpdate(DocumentEvent e) {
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
            if (Character.isDigit(c) || c == '-' || (!integerOnly && c == '.') || unit.indexOf(c) >= 0) {
                kept.append(c);
            }
        }
        return kept.toString();
    }

    private void stepBy(double delta) {
        double value = getValue();
        value = (Double.isNaN(value) ? minimum : value) + delta;
        if (rangeChecked) {
            value = Math.max(minimum, Math.min(maximum, value));
        }
        setValue(value);
        fireValueChanged();
    }

    /** @return the number typed, without its unit; Double.NaN when the text is no number, as when it is empty */
    public double getValue() {
        String text = editor.getText().replace(unit.isEmpty() ? "\0" : unit, "").trim();
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public void setValue(double value) {
        String text;
        if (integerOnly) {
            text = String.valueOf(Math.round(value));
        } else if (fractionDigits >= 0) {
            text = new DecimalFormat(fractionDigits == 0 ? "0" : "0." + "0".repeat(fractionDigits),
                    DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        } else {
            text = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        }
        settingValue = true;
        try {
            editor.setText(unitVisible ? text + unit : text);
        } finally {
            settingValue = false;
        }
    }

    /** @return the text of the field, as typed */
    public String getText() {
        return editor.getText();
    }

    /** @param digits how many digits {@link #setValue(double)} shows after the point */
    public void setFractionDigits(int digits) {
        fractionDigits = digits;
    }

    /**
     * Tells the listener of each change of the value by the user, typed or stepped with the
     * buttons; the event's source is this control.
     */
    public void addValueChangeListener(ValueChangeListener listener) {
        valueListeners.add(listener);
    }

    private void fireValueChanged() {
        if (settingValue) {
            return;
        }
        ValueChangeEvent event = new ValueChangeEvent(this);
        for (ValueChangeListener listener : valueListeners.toArray(new ValueChangeListener[0])) {
            listener.valueChanged(event);
        }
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

    /** @param integerOnly true to take whole numbers only, false to take a decimal point too */
    public void setIntegerOnly(boolean integerOnly) {
        this.integerOnly = integerOnly;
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
    public void selectText() {
        editor.selectAll();
    }
}
