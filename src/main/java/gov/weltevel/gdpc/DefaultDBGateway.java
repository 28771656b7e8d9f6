package gov.weltevel.gdpc;

/**
 * The gateway the browser uses; all its work is in AbstractDBGateway.
 */
public class DefaultDBGateway extends AbstractDBGateway {
}
