package event;

/**
 * Posted after the personal recommendation setting was changed.
 */
public class PersonalRecommendChangedEvent {
}
