package unnamed;

/**
 * Posted on the event bus to close the open web page.
 */
public class CloseActivityEvent {
}
