package oracle.bali.ewt.dTree;

/**
 * Marks a DTreeItem that can be dropped on.
 *
 * @see DTreeBaseItem#getDropTarget
 */
public interface DTreeDropTarget
{
}
