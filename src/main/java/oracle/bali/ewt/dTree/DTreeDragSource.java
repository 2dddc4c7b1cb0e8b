package oracle.bali.ewt.dTree;

/**
 * Marks a DTreeItem that can be dragged.
 *
 * @see DTreeBaseItem#getDragSource
 */
public interface DTreeDragSource
{
}
