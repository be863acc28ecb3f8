package com.tf.cvcalc.view.print;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.doc.Workbook;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Lays out and paints header and footer text for the print preview.
 */
public class TextLayout {

  /** Horizontal text aligned left (default). */
  public static final int HORIZ_LEFT     = -1;
  /** Horizontally centered text. */
  public static final int HORIZ_CENTER   = 0;
  /** Horizontal text aligned right. */
  public static final int HORIZ_RIGHT    = 1;
  /** Vertical text aligned at top (default). */
  public static final int VERT_TOP       = -1;
  /** Vertical text aligned at bottom. */
  public static final int VERT_BOTTOM    = 1;
  private TextRun[] runs = null;
  private int horizontalAlign = -1;
  private int verticalAlign = -1;
  private Workbook document = null;
  private Sheet sheet = null;
  private transient FormatTable formatCache = null;
  private Vector lines = new Vector();
  private int totalHeight = 0;
  private int pageNumber;
  private int pageCount;
  private PrintPreviewPanel2 preview = null;
  private int maxLineWidth = 0;
  private int availableHeight = 0;

  /**
   * Create a TextLayout.
   *
   * @param sheet    The sheet that owns this TextLayout.
   * @param preview  The preview panel that is displaying this TextLayout.
   */
  public TextLayout(Sheet sheet, PrintPreviewPanel2 preview) {
    this.document = sheet.getWorkbook();
    this.sheet = sheet;
    this.formatCache = this.document.getFormatTable();
    this.preview = preview;
  }

  /**
   * Set the value shown in place of page number fields.
   */
  public final void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  /**
   * Get the value shown in place of page number fields.
   *
   * @return    the configured value.
   */
  public final int getPageNumber() {
    return this.pageNumber;
  }

  /**
   * Set the value shown in place of page count fields.
   */
  public final void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  /**
   * Get the value shown in place of page count fields.
   *
   * @return    the configured value.
   */
  public final int getPageCount() {
    return this.pageCount;
  }

  /**
   * Set horizontal aligment (left/center/right).
   *
   * @param align    The alignment to use.
   */
  public final void setHorizontalAlign(int align) {
    this.horizontalAlign = align;
  }

  /**
   * Get the horizontal text alignment
   *
   * @return    The horizontal alignment.
   */
  public final int getHorizontalAlign() {
    return this.horizontalAlign;
  }

  /**
   * Set vertical aligment (top/bottom).
   *
   * @param align    The alignment to use.
   */
  public final void setVerticalAlign(int align) {
    this.verticalAlign = align;
  }

  /**
   * Get the vertical text alignment.
   *
   * @return    The vertical alignment.
   */
  public final int getVerticalAlign() {
    return this.verticalAlign;
  }

  /**
   * Set the runs to use for layout.
   *
   * @param runs    The runs of text to layout.
   */
  public final void setRuns(TextRun[] runs) {
    // A null array leaves an empty runs array, not null. A trailing newline becomes its own run.
    List l = splitNewlines(runs);
    int len = l.size();
    this.runs = new TextRun[len];

    for (int i = 0; i < len; i++) {
      this.runs[i] = (TextRun)l.get(i);
    }
  }

  /**
   * Breaks the runs into lines that fit the preview width.
   *
   * @see    #setRuns(TextRun[])
   */
  final void layoutLines() {
    // Lines are rebuilt from scratch on every call.
    this.lines.removeAllElements();

    double dTextIndentConst = PageSettings.TEXT_MARGIN;

    // The text margin is applied on both sides. Example: panel width 600 with a total indent of 40
    // leaves 560 per line.
    int textIndent = UnitConverter.toPixels(2.0D * dTextIndentConst * this.preview.getZoom(), false);
    this.maxLineWidth = this.preview.getWidth() - textIndent;
    this.availableHeight = this.preview.getHeight() - this.preview.getHeaderMargin() - this.preview.getFooterMargin();
    LineLayout line = new LineLayout(this);
    boolean dirty = false;
    if (this.runs == null) {
      return;
    }

    int i = 0;
    while (true) {
      if (i >= this.runs.length) {
        if (dirty) {
          this.lines.addElement(line);
        }

        // The summed height is what paintLines uses for bottom alignment.
        this.totalHeight = 0;

        for (int j = 0; j < this.lines.size(); j++) {
          this.totalHeight += ((LineLayout)this.lines.elementAt(j)).getHeight();
        }

        return;
      }
      Object text = runs[i].getValue();
      if (text.equals("\n")) { // A newline run ends the current line
        lines.addElement(line);
        line = new LineLayout(this);
      } else {
        // The run may wrap; the line it ends on stays open for the runs that follow.
        line = layoutRun(line, i);
        dirty = true;
      }
      i++;
    }
  }

  /**
   * Only one trailing "\n" is split off, into a clone that keeps the run's format. For example
   * "Total\n" becomes "Total" and "\n", and "a\n\n" becomes "a\n" and "\n".
   */
  private static List splitNewlines(TextRun[] runs) {
    ArrayList list = new ArrayList();
    if (runs == null) {
      return list;
    } else {
      for (int i = 0; i < runs.length; ++i) {
        TextRun run = runs[i];
        String text = run.getValue().toString();
        if (text.endsWith("\n")) {
          String body = text.substring(0, text.length() - 1);
          TextRun bodyRun = (TextRun)run.clone();
          bodyRun.setValue(body);
          TextRun newRun = (TextRun)run.clone();
          newRun.setValue("\n");
          list.add(bodyRun);
          list.add(newRun);
        } else {
          list.add(run);
        }
      }

      return list;
    }
  }

  /**
   * A run that fits after the current width becomes one segment. Otherwise it is broken character
   * by character.
   *
   * @return the line the run ends on, not yet in the lines
   */
  private LineLayout layoutRun(LineLayout l, int i) {
    boolean fits = l.fitRun(this.runs[i], this.maxLineWidth);
    if (fits) {
      l.addSegment(l.getText(), l.getFlags(), l.getTextWidth(), l.getFormat(), l.getFont(), l.getMetrics());
      return l;
    }
    return this.wrapRun(l);
  }

  /**
   * Breaks a run that does not fit the current line over several lines.
   * @param l the line the run was measured on
   * @return the line the last piece went on, not yet in the lines, so that the next run follows it
   */
  private final LineLayout wrapRun(LineLayout l) {
      // The first piece continues on a line that is already "baseline" wide, so segment widths are
      // width - baseline. Example: line 300 wide, limit 400, 10 px characters: ten characters fit
      // and the eleventh starts a new line.
      FontMetrics metrics = l.getMetrics();
      int baseline = l.getWidth();
      int startPos = 0;
      int i = 0;
      int width = baseline;
      FontFormat format = l.getFormat();
      Font font = l.getFont();
      int charWidth = 0;
      byte flags = l.getFlags();
      String text = l.getText();

      for (i = 0; i < text.length(); ++i) {
          char ch = text.charAt(i);
          charWidth = metrics.charWidth(ch);
          if (width + charWidth > this.maxLineWidth) {
              String str = text.substring(startPos, i);
              // An empty piece still ends the current line, which keeps its earlier segments.
              if (str.length() != 0) {
                  l.addSegment(str, flags, width - baseline, format, font,
                          metrics);
              }

              this.lines.addElement(l);
              startPos = i;
              l = new LineLayout(this);
              // A new line starts empty
              baseline = 0;
              width = charWidth;
          } else {
              width += charWidth;
          }
      }

      // Nothing is left over when the run is empty.
      if (i != startPos) {
          l.addSegment(text.substring(startPos, i), flags, width - baseline,
                  format, font, metrics);
      }
      return l;
  }

  /**
   * Lines are stacked from a start point set by vertical alignment. Example for bottom alignment:
   * height 800, inset 40 and total height 60 start at 700.
   */
  void paintLines(Graphics g) {
    int x = 0;
    int baseline;
    g.setColor(Color.BLACK);
    int top = this.preview.getHeaderMargin();
    int h = this.preview.getFooterMargin();
    switch (this.getVerticalAlign()) {
    case 0:
      // The shift binds looser than the subtraction, so this halves the free space.
      baseline = this.preview.getHeight() - this.totalHeight >> 1;
      break;
    case 1:
      baseline = this.preview.getHeight() - h - this.totalHeight;
      break;
    default:
      baseline = top;
      break;
    }

    int numLines = this.lines.size();

    // Nothing to paint
    if (numLines == 0) {
      return;
    }

    double dConst = PageSettings.TEXT_MARGIN;

    // Here there is one margin, against two in layoutLines, because only one side is offset.
    int textIndent = UnitConverter.toPixels(dConst * this.preview.getZoom(), false);
    for (int i = 0; i < numLines; ++i) {
      LineLayout line = (LineLayout)this.lines.elementAt(i);
      switch (this.getHorizontalAlign()) {
      case -1:
        x = textIndent;
        break;
      case 0:
        // Example: panel width 600 and line width 200 give x 200.
        x = this.preview.getWidth() - line.getWidth() >> 1;
        break;
      case 1:
        x = this.preview.getWidth() - textIndent - line.getWidth();
        break;
      // Any other alignment value keeps the x of the previous line.
      default:
        break;
      }

      // The baseline moves down before drawing, so y is the bottom of each line.
      baseline += line.getHeight();

      for (int j = 0; j < line.getSegmentCount(); ++j) {
        TextSegment seg = line.getSegment(j);
        g.setFont(seg.font);
        FontFormat format = seg.format;
        if (format.isSuperscript()) {
          FontMetrics metrics = format.getFontMetrics((float)this.preview.getZoom());
          baseline -= metrics.getHeight(); // Raise the text by one line height...
          g.drawString(seg.text, x, baseline);
          baseline += metrics.getHeight(); // ...then back down to our original baseline.
        } else {
          g.drawString(seg.text, x, baseline);
        }
        // Decorations use the panel's metrics for the segment font, not the superscript metrics.
        this.drawDecorations(g, x, baseline, seg.width, format, this.preview.getFontMetrics(seg.font));

        x += seg.width;
      }
    }
  }

  /**
   * Strikethrough sits ascent/2.5 above the baseline and a third of the ascent higher for
   * superscript. Example: ascent 15 gives y-6, or y-11 for superscript. Underline codes 1 and 33
   * draw one line; codes 2 and 34 draw two.
   */
  private final void drawDecorations(Graphics g, int x, int y, int width, FontFormat fmt, FontMetrics fm) {
    int baseline = y;
    if (fmt.isStrikethrough()) {
      baseline = y - (int)((double)fm.getAscent() / 2.5D);
      if (fmt.isSuperscript()) {
        baseline = (int)((double)baseline - (double)fm.getAscent() * 0.3333D);
      }

      g.drawLine(x, baseline, x + width, baseline);
    }

    switch (fmt.getUnderline()) {
    case FontFormat.UNDERLINE_SINGLE:
    case 33:
      baseline = y + fm.getDescent();
      g.drawLine(x, baseline, x + width, baseline);
      break;
    case FontFormat.UNDERLINE_DOUBLE:
    case 34:
      baseline = y + fm.getDescent();
      g.drawLine(x, baseline, x + width, baseline);
      baseline = y;
      g.drawLine(x, baseline, x + width, baseline);
      break;
    default:
      break;
    }
  }

  /**
   * These accessors give LineLayout read access to a layout's private fields.
   */
  static Workbook getDocument(TextLayout layout) {
    return layout.document;
  }

  static FormatTable getFormatCache(TextLayout layout) {
    return layout.formatCache;
  }

  static PrintPreviewPanel2 getPreview(TextLayout layout) {
    return layout.preview;
  }
}
