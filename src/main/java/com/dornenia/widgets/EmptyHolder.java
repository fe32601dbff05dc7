/*
 * Declares an empty public class with no fields or methods.
 */
package com.dornenia.widgets;

public class EmptyHolder {
}
