package event;

/**
 * Posted when new lunar info has been cached.
 */
public class DataChangedEvent {
}
