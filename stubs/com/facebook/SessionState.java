// Stand-in for the Facebook SDK (a sign-in service): the states of a session that never opens.
package com.facebook;

/**
 * The SDK also has OPENING and OPENED states.
 */
public enum SessionState { CREATED, CLOSED }
