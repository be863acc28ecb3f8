package com.tf.cvcalc.view.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A stand-in for a chart renderer: charts are not drawn, only their frame and title. It paints a
 * white box with a grey frame and the chart's title, in the component's font, centred near its
 * top, or the word "Chart" for a chart without a title.
 */
public class ChartView extends JComponent {

    private static final String NO_TITLE = "Chart";

    private final String title;

    /** @param title the chart's title, or null when it has none */
    public ChartView(String title) {
        this.title = title;
        setOpaque(true);
        setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
    }

    /** @return the chart's title, or null when it has none */
    public String getTitle() {
        return title;
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        try {
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.GRAY);
            g.drawRect(0, 0, w - 1, h - 1);

            String text = title == null || title.trim().isEmpty() ? NO_TITLE : title;
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.BLACK);
            g.clipRect(1, 1, w - 2, h - 2);
            g.drawString(text, (w - fm.stringWidth(text)) / 2, fm.getHeight() / 2 + fm.getAscent());
        } finally {
            g.dispose();
        }
    }
}
