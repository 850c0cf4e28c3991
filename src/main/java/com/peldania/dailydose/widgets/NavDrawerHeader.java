package com.peldania.dailydose.widgets;

/**
 * The navigation drawer's header row; what it shows (name, number, picture) comes from Constants.
 */
public class NavDrawerHeader {
}
