/* Stand-in for the RongCloud IM message content base class. */
package io.rong.imlib.model;

/**
 * Lacks the real class's abstract encode method.
 */
public abstract class MessageContent {
}
