package events;

/**
 * Posted after community messages were deleted.
 */
public class MsgCommunityDelEvent {
}
