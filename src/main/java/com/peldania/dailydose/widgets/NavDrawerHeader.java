/*
 * An empty class, with no fields or methods.
 */
package com.peldania.dailydose.widgets;

public class NavDrawerHeader {
}
