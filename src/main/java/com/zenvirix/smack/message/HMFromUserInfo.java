/*
 * Abstract base type for a message sender's details, declaring no members.
 */
package com.zenvirix.smack.message;

public abstract class HMFromUserInfo {
}
