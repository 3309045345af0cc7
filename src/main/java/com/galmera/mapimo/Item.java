/*
 * Declares Item, a class with no fields, methods or constructors of its own.
 */
package com.galmera.mapimo;

public class Item {
}
