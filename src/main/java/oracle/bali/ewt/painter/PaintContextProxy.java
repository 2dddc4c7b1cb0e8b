package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A PaintContext that hands every call on to another PaintContext.
 */
public abstract class PaintContextProxy implements PaintContext
{
  /**
   * Gets the paint context that calls are handed on to.
   */
  protected abstract PaintContext getPaintContext();

  /**
   * {@inheritDoc}
   */
  public Object getPaintData(Object key)
  {
    return (getPaintContext().getPaintData(key));
  }

  /**
   * {@inheritDoc}
   */
  public int getPaintState()
  {
    return (getPaintContext().getPaintState());
  }

  /**
   * {@inheritDoc}
   */
  public float getInteriorAlignmentX()
  {
    return (getPaintContext().getInteriorAlignmentX());
  }

  /**
   * {@inheritDoc}
   */
  public float getInteriorAlignmentY()
  {
    return (getPaintContext().getInteriorAlignmentY());
  }

  /**
   * {@inheritDoc}
   */
  public Color getPaintForeground()
  {
    return (getPaintContext().getPaintForeground());
  }

  /**
   * {@inheritDoc}
   */
  public Color getPaintBackground()
  {
    return (getPaintContext().getPaintBackground());
  }

  /**
   * {@inheritDoc}
   */
  public Font getPaintFont()
  {
    return (getPaintContext().getPaintFont());
  }

  /**
   * {@inheritDoc}
   */
  public FontMetrics getFontMetrics(Font font)
  {
    return (getPaintContext().getFontMetrics(font));
  }
}
