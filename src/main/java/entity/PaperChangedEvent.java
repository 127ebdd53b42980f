package entity;

/**
 * Posted after an ovulation test paper was added, edited or removed, so views showing papers
 * reload them.
 */
public class PaperChangedEvent {
}
