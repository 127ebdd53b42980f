package event;

/**
 * Posted to close the open assistant message screen.
 */
public class FinishXiaoyouziActivityEvent {
}
