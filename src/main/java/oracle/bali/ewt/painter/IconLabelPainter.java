package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Paints the icon and then the label of a context, in the context's font
 * and foreground, placed by its interior alignments.  A selected context
 * is painted on the look and feel's tree selection colors, and a focused
 * one gets a focus mark around it.
 */
public class IconLabelPainter implements Painter
{
  /**
   * Gets the size of the icon and label, with a margin around them.
   */
  public Dimension getPreferredSize(PaintContext context)
  {
    Icon icon = (Icon)context.getPaintData(PaintContext.ICON_KEY);
    Object label = context.getPaintData(PaintContext.LABEL_KEY);
    int width = 0;
    int height = 0;

    if (icon != null)
    {
      width = icon.getIconWidth();
      height = icon.getIconHeight();
    }

    if (label != null)
    {
      FontMetrics metrics = context.getFontMetrics(context.getPaintFont());
      if (icon != null)
        width += _GAP;
      width += metrics.stringWidth(label.toString());
      height = Math.max(height, metrics.getHeight());
    }

    return (new Dimension(width + 2 * _MARGIN, height + 2 * _MARGIN));
  }

  /**
   * Paints the icon and label of a context into a rectangle.
   */
  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height)
  {
    Icon icon = (Icon)context.getPaintData(PaintContext.ICON_KEY);
    Object label = context.getPaintData(PaintContext.LABEL_KEY);
    Dimension size = getPreferredSize(context);
    int state = context.getPaintState();
    Color foreground = context.getPaintForeground();

    // Place the contents in the rectangle by the interior alignments
    x += (int)((width - size.width) * context.getInteriorAlignmentX());
    y += (int)((height - size.height) * context.getInteriorAlignmentY());

    // 0x20 is the selected state bit
    if ((state & 0x20) != 0)
    {
      g.setColor(UIManager.getColor("Tree.selectionBackground"));
      g.fillRect(x, y, size.width, size.height);
      foreground = UIManager.getColor("Tree.selectionForeground");
    }

    int contentX = x + _MARGIN;
    if (icon != null)
    {
      icon.paintIcon(null, g, contentX,
                     y + (size.height - icon.getIconHeight()) / 2);
      contentX += icon.getIconWidth() + _GAP;
    }

    if (label != null)
    {
      Font font = context.getPaintFont();
      FontMetrics metrics = context.getFontMetrics(font);
      g.setColor(foreground);
      g.setFont(font);
      g.drawString(label.toString(), contentX,
                   y + (size.height - metrics.getHeight()) / 2 +
                   metrics.getAscent());
    }

    // 0x40 is the focused state bit
    if ((state & 0x40) != 0)
    {
      g.setColor(foreground);
      g.drawRect(x, y, size.width - 1, size.height - 1);
    }
  }

  // Space around the contents, and between the icon and the label
  private static final int _MARGIN = 2;
  private static final int _GAP = 4;
}
