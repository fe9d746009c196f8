package com.branovex.tv.user.event;

/**
 * Posted on the EventBus to close the open login screens.
 */
public class LoginFinishEvent {
}
