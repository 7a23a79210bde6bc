/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvirix.huachat.module.user.activityorder;

public class UserOrderIndexActivity {
}
