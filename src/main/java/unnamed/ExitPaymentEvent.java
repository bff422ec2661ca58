package unnamed;

/**
 * Posted on the event bus when a payment flow ends with success.
 */
public class ExitPaymentEvent {
}
