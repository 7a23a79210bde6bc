package com.zenvirix.huachat.module.contact.model;

/**
 * A user found in a city by the find-friends screen: the same fields as a friend two users have in common.
 */
public class FindCityCommonFriendsInfo extends UserCommFriendInfo {
}
